package com.calrivik.log.logapi;

import com.calrivik.log.builder.ParamsBuilder;
import com.calrivik.log.ebarton.EventType;

/**
 * The GA logging SDK as the app and the account SDK use it; BartonLogAPI implements it.
 */
public interface IGASDK {

    void setUserId(String userID);

    void track(EventType eventType, String eventName, ParamsBuilder paramsBuilder);

    void stopTrackTaskThread();

    void resumeTrackTaskThread();
}
