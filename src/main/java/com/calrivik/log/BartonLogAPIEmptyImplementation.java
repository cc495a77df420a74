package com.calrivik.log;

import com.calrivik.log.builder.ParamsBuilder;
import com.calrivik.log.ebarton.EventType;

/**
 * Handed out by BartonLogAPI.getInstance before init: it records and sends nothing.
 */
public class BartonLogAPIEmptyImplementation extends BartonLogAPI {

    @Override
    public void setUserId(String userID) {
    }

    @Override
    public void track(EventType eventType, String eventName, ParamsBuilder paramsBuilder) {
    }
}
