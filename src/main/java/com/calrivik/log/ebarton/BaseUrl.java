package com.calrivik.log.ebarton;

/**
 * Log servers. The URL is a setting: the system property "calrivik.log.url", else http://localhost:8080/.
 */
public enum BaseUrl {
    INTERNATIONAL;

    public String getBaseUrl() {
        return System.getProperty("calrivik.log.url", "http://localhost:8080/");
    }
}
