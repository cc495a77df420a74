/*
 * Holds the parsed event list of one analytics channel configuration and looks events up by their
 * mid_event_key.
 */
package com.velnedor.android.channels.analytics.data;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 渠道统计配置,包含该渠道的所有事件
 */

public class MIDBase_Analytics_Channels {


    /**
     * Null after the no-arg constructor until setEventsList supplies a list. getEvents and
     * setEvents both need it to be non-null.
     */
    private ArrayList<MIDBase_Analytics_Events> events;

    public MIDBase_Analytics_Channels() {
    }

    /**
     * Accepts events either as a JSON array or as a single object. Array elements that are not
     * objects are skipped, and a missing key gives an empty list.
     */
    public MIDBase_Analytics_Channels(JSONObject resultJSON) {
        events = new ArrayList<>();
        JSONArray array = resultJSON.optJSONArray("events");
        if (array != null) {
            int size = array.length();
            for (int i = 0; i < size; i++) {
                JSONObject obj = array.optJSONObject(i);
                if (obj != null) {
                    events.add(new MIDBase_Analytics_Events(obj));
                }
            }
        } else {
            JSONObject obj = resultJSON.optJSONObject("events");
            if (obj != null)
                events.add(new MIDBase_Analytics_Events(obj));
        }
    }


    public ArrayList<MIDBase_Analytics_Events> getEventsList() {
        return events;
    }

    public void setEventsList(ArrayList<MIDBase_Analytics_Events> events) {
        this.events = events;
    }

    /**
     * Scans the list in order and returns the first event whose mid_event_key equals eventskey, or
     * null when none match.
     */
    public MIDBase_Analytics_Events getEvents(String eventskey) {
        for (MIDBase_Analytics_Events events : this.events) {
            if (events.getLTEventKey().equals(eventskey)) {
                return events;
            }
        }
        return null;
    }

    public void setEvents(MIDBase_Analytics_Events events) {
        this.events.add(events);
    }
}
