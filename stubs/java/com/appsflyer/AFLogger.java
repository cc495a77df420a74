// Stand-in for the AppsFlyer SDK (com.appsflyer, AAR only): attribution service, plain.
package com.appsflyer;

public class AFLogger {
    public enum LogLevel {
        NONE, ERROR, WARNING, INFO, DEBUG, VERBOSE
    }
}
