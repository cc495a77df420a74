/*
 * Collects the app's settings through a fluent Builder that writes straight into one
 * GAConfiguration, which build then hands back.
 */
package com.calrivik.log.builder;

import android.content.Context;

import com.calrivik.log.ebarton.BaseUrl;

import org.json.JSONException;

/**
 * The configuration the app builds; its common params go into every event's properties.
 */
public class GAConfiguration extends BartonConfiguration {
    private Context context;

    public Context getContext() {
        return context;
    }

    public static class Builder {
        /**
         * build returns this same object, so a with... call made after build still changes the
         * configuration already handed out.
         */
        private final GAConfiguration c = new GAConfiguration();

        public Builder withContext(Context context) {
            c.context = context;
            return this;
        }

        public Builder withBaseUrl(BaseUrl baseUrl) {
            c.baseUrl = baseUrl;
            return this;
        }

        public Builder withProjectId(String projectId) {
            c.projectId = projectId;
            return this;
        }

        public Builder withClientId(String clientId) {
            c.clientId = clientId;
            return this;
        }

        public Builder withGameId(String gameId) {
            c.gameId = gameId;
            return this;
        }

        public Builder withCommonParams(String key, String value) {
            try {
                // A repeated key replaces the earlier value; this object is the template that
                // getPropertiesJson copies.
                c.propertiesJson.put(key, value);
            } catch (JSONException e) {
                // A JSONException from put is rethrown unchecked, so the chain needs no try block.
                throw new IllegalArgumentException(e);
            }
            return this;
        }

        public GAConfiguration build() {
            return c;
        }
    }
}
