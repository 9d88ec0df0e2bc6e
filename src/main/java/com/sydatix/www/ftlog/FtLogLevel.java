/*
 * Maps a configured threshold id to the message level ids it lets through, so a higher threshold
 * allows fewer levels. getLevelById resolves the id read from the config, and contains tests a
 * message's level against it.
 */
package com.sydatix.www.ftlog;

import java.util.Arrays;
import java.util.List;

public enum FtLogLevel {

    VERBOSE("1", Arrays.asList("1","2","3")),

    WARN("2", Arrays.asList("2","3")),

    ERROR("3", Arrays.asList("3"));

    private String id;

    private List<String> levels;

    FtLogLevel(String id, List<String> levels) {
        this.id = id;
        this.levels = levels;
    }

    public String getId() {
        return id;
    }

    public static FtLogLevel getLevelById(String level) {
        for (FtLogLevel logLevel : values()) {
            if (logLevel.getId().equals(level))return logLevel;
        }
        // Unknown or null ids return null, which FtLogHttpAgency.logger treats as no logging.
        return null;
    }

    public boolean contains(String levelId){
        return levels.contains(levelId);
    }



}
