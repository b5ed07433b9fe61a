/*
 * Collects one call's parameters in insertion order and hands them out as the map for ApiService's
 * form calls.
 */
package com.valmerix.retrofit2;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The parameters of one API call, gathered by a {@link Builder}.
 */
public class CommonParams {

    private final Map<String, String> map;

    public CommonParams(Builder builder) {
        // The builder's own map is kept, not copied, so later add calls on that builder also
        // change this object.
        this.map = builder.map;
    }

    public Map<String, String> getMap() {
        return map;
    }

    @Override
    public String toString() {
        return map.toString();
    }

    public static class Builder {

        private final Map<String, String> map = new LinkedHashMap<>();

        // add takes the value first and the key second.
        public Builder add(Object value, String key) {
            // String.valueOf stores 101 as "101" and null as "null"; a repeated key keeps its
            // first position but takes the new value.
            map.put(key, String.valueOf(value));
            return this;
        }
    }
}
