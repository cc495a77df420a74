/*
 * Models one analytics event and its parameter definitions parsed from JSON. The constructor
 * builds the parameter list the same way MIDBase_Analytics_Channels builds its event list. The
 * channel looks events up through getLTEventKey, while getEventParas finds a parameter by its
 * paras_gameparas_key.
 */
package com.velnedor.android.channels.analytics.data;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 统计事件
 */
public class MIDBase_Analytics_Events {

    //event_paras
    private ArrayList<MIDBase_Analytics_EventParas> eventParas;
    //event_desc
    private String eventDesc;
    //event_name
    private String eventName;
    //event_custom 事件自定义特征
    private String eventCustom;
    //event_key
    private String eventKey;

    //mid_event_key
    private String ltEventKey;

    //mid_event_id
    private String ltEventId;

    /**
     * Leaves eventParas null, so a list must be set through setEventParasList before getEventParas
     * or setEventParas is called.
     */
    public MIDBase_Analytics_Events() {

    }

    /**
     * event_paras may be an array or a single object. Array elements that are not objects are
     * skipped, and if the key is absent the list stays empty.
     */
    public MIDBase_Analytics_Events(JSONObject jso) {
        eventParas = new ArrayList<>();
        JSONArray array = jso.optJSONArray("event_paras");
        if (array != null) {
            int size = array.length();
            for (int i = 0; i < size; i++) {
                JSONObject obj = array.optJSONObject(i);
                if (obj != null) {
                    eventParas.add(new MIDBase_Analytics_EventParas(obj));
                }
            }
        } else {
            JSONObject obj = jso.optJSONObject("event_paras");
            if (obj != null)
                eventParas.add(new MIDBase_Analytics_EventParas(obj));
        }
        eventDesc = jso.optString("event_desc");
        eventName = jso.optString("event_name");
        eventCustom = jso.optString("event_custom");
        eventKey = jso.optString("event_key");
        ltEventKey = jso.optString("mid_event_key");

        // Unlike the other strings, which become empty when their key is missing, ltEventId stays
        // null when mid_event_id is absent. This lets an absent id be told apart from an empty
        // one.
        if (jso.has("mid_event_id")) {
            ltEventId = jso.optString("mid_event_id");
        }

    }

    public ArrayList<MIDBase_Analytics_EventParas> getEventParasList() {
        return eventParas;
    }

    public void setEventParasList(ArrayList<MIDBase_Analytics_EventParas> eventParas) {
        this.eventParas = eventParas;
    }

    public String getEventDesc() {
        return eventDesc;
    }

    public void setEventDesc(String eventDesc) {
        this.eventDesc = eventDesc;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getEventCustom() {
        return eventCustom;
    }

    public void setEventCustom(String eventCustom) {
        this.eventCustom = eventCustom;
    }

    public String getEventKey() {
        return eventKey;
    }

    public void setEventKey(String eventKey) {
        this.eventKey = eventKey;
    }

    public String getLTEventKey() {
        return ltEventKey;
    }

    public void setLTEventKey(String EventKey) {
        this.ltEventKey = EventKey;
    }

    public String getLTEventId() {
        return ltEventId;
    }

    public void setLTEventId(String EventId) {
        this.ltEventId = EventId;
    }


    /**
     * Returns the first parameter whose game-parameter key equals key, or null if none does.
     * Parameters parsed from JSON always have a non-null key, because optString yields an empty
     * string.
     */
    public MIDBase_Analytics_EventParas getEventParas(String key) {
        for (MIDBase_Analytics_EventParas paras : eventParas) {
            if (paras.getParasGameparasKey().equals(key)) {
                return paras;
            }
        }
        return null;
    }

    /**
     * Appends without checking for duplicates. When two parameters share a game-parameter key,
     * getEventParas returns the one added first.
     */
    public void setEventParas(MIDBase_Analytics_EventParas events) {
        this.eventParas.add(events);
    }
}
