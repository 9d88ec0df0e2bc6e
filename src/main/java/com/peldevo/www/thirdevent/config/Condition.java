package com.peldevo.www.thirdevent.config;

/**
 * A rule's condition: the value at key (a dotted path into the event) compared with value by
 * symbol (a MatchSymbol tag); type "2" compares the running sum of that value instead.
 */
public class Condition {

    private String key;
    private String value;
    private String symbol;
    private String type;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getType() {
        return type;
    }
}
