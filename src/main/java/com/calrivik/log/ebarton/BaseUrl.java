package com.calrivik.log.ebarton;

/**
 * Log servers. Each one's URL is a setting: the system property "calrivik.log.url.&lt;NAME&gt;",
 * else "calrivik.log.url", else http://localhost:8080/.
 */
public enum BaseUrl {
    INTERNATIONAL;

    public String getBaseUrl() {
        return System.getProperty("calrivik.log.url." + name(),
                System.getProperty("calrivik.log.url", "http://localhost:8080/"));
    }
}
