package com.calrivik.log.utils;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class Utils {

    /**
     * Copies every key of source into dest, replacing dest's value for a key both hold.
     */
    public static void mergeJSONObject(JSONObject source, JSONObject dest) throws JSONException {
        Iterator<String> keys = source.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            dest.put(key, source.get(key));
        }
    }
}
