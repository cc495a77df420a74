/*
 * Holds the SDK's identifiers, its server choice and three JSON templates; subclasses fill them
 * through the protected fields and callers read them through the getters.
 */
package com.calrivik.log.builder;

import com.calrivik.log.ebarton.BaseUrl;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The logging SDK's settings. Each get...Json call gives a new object holding the configured
 * fields, which one event then fills in.
 */
public class BartonConfiguration {
    protected String projectId;
    protected String clientId;
    protected String gameId;
    protected BaseUrl baseUrl;
    protected final JSONObject baseFieldJson = new JSONObject();
    protected final JSONObject propertiesJson = new JSONObject();
    protected final JSONObject libJson = new JSONObject();

    public String getProjectId() {
        return projectId;
    }

    public String getClientId() {
        return clientId;
    }

    public String getGameId() {
        return gameId;
    }

    public BaseUrl getBaseUrl() {
        return baseUrl;
    }

    private static JSONObject copy(JSONObject json) {
        try {
            // The round trip through text makes a deep copy, so an event that fills the returned
            // object never alters the stored template.
            return new JSONObject(json.toString());
        } catch (JSONException e) {
            // The text came from a JSONObject; a parse failure is rethrown unchecked so the
            // getters need no throws clause.
            throw new IllegalStateException(e);
        }
    }

    public JSONObject getBaseFieldJson() {
        return copy(baseFieldJson);
    }

    public JSONObject getPropertiesJson() {
        return copy(propertiesJson);
    }

    public JSONObject getLibJson() {
        return copy(libJson);
    }
}
