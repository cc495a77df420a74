/*
 * Gathers one event's string params in a LinkedHashMap through chained append calls.
 */
package com.calrivik.log.builder;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One event's parameters, in the order they were appended.
 */
public class ParamsBuilder {
    private final Map<String, String> params = new LinkedHashMap<>();

    public static ParamsBuilder newInstance() {
        return new ParamsBuilder();
    }

    public ParamsBuilder append(String key, String value) {
        // Appending a key again keeps its first position but takes the new value.
        params.put(key, value);
        return this;
    }

    public Map<String, String> getParams() {
        // Returns the live map, not a copy, so later appends show through.
        return params;
    }
}
