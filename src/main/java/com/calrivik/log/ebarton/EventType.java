package com.calrivik.log.ebarton;

/**
 * Event kinds; getEventType is the "type" field sent with each event.
 */
public enum EventType {
    LOGIN("login"), GAME("game"), TRACK("track"), COIN("coin"), PROFILE("profile"), PUSH("push"), PAY("pay");

    private final String eventType;

    EventType(String eventType) {
        this.eventType = eventType;
    }

    public String getEventType() {
        return eventType;
    }
}
