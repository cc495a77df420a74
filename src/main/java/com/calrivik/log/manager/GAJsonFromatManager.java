/*
 * Merges the three JSON parts of an event into one object; the Builder only stores the parts and
 * genarateSendJson assembles them.
 */
package com.calrivik.log.manager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lays out one event for sending: the base fields at the top, with "properties" and "lib" objects.
 */
public class GAJsonFromatManager {
    private JSONObject baseFieldJson;
    private JSONObject libJson;
    private JSONObject propertiesJson;

    public JSONObject genarateSendJson() throws JSONException {
        // Each part is copied through its text, so the caller's objects stay unchanged; all three
        // must be set first, or toString is called on null.
        JSONObject json = new JSONObject(baseFieldJson.toString());
        // These keys are put after the base copy, so a base field named properties or lib is
        // replaced.
        json.put("properties", new JSONObject(propertiesJson.toString()));
        json.put("lib", new JSONObject(libJson.toString()));
        return json;
    }

    public static class Builder {
        private final GAJsonFromatManager m = new GAJsonFromatManager();

        public Builder withBaseFieldJson(JSONObject json) {
            m.baseFieldJson = json;
            return this;
        }

        public Builder withLibJson(JSONObject json) {
            m.libJson = json;
            return this;
        }

        public Builder withPropertiesJson(JSONObject json) {
            m.propertiesJson = json;
            return this;
        }

        public GAJsonFromatManager build() {
            return m;
        }
    }
}
