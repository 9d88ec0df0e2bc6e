/*
 * Holds a single list of observers, and updata passes each config answer's positions and action to
 * all of them. Observers are told in the order they were added, and adding the same observer again
 * has no effect.
 */
package com.calrono.www.configs;

import com.calrono.www.ads.forAds.AdSpace;
import com.calrono.www.observers.Observer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands the positions of each config answer to its observers.
 */
public class FORADSConfigManager {
    /**
     * A copy-on-write list, so an observer added while updata is iterating joins from the next
     * call without breaking the current one.
     */
    private List<Observer> observers = new CopyOnWriteArrayList<>();

    private FORADSConfigManager() {
    }

    public static FORADSConfigManager getInstance() {
        return ConfigManagerHolder.INSTANCE;
    }

    /**
     * An observer added twice is told once.
     */
    public void addObserver(Observer observer) {
        // Duplicates are found through contains, so observers are compared with equals.
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void updata(ArrayList<AdSpace> adSpaces, int action) {
        for (Observer observer : observers) {
            observer.updata(adSpaces, action);
        }
    }

    private static class ConfigManagerHolder {
        private static final FORADSConfigManager INSTANCE = new FORADSConfigManager();
    }
}
