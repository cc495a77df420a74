// Stand-in for Firebase Messaging's RemoteMessage (served only as an AAR): a message with an id,
// a data map and an optional notification part (title, body).
package com.google.firebase.messaging;

import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {

    private final String messageId;
    private final Map<String, String> data;
    private final Notification notification;

    public RemoteMessage(String messageId, Map<String, String> data, Notification notification) {
        this.messageId = messageId;
        this.data = data == null ? new HashMap<String, String>() : data;
        this.notification = notification;
    }

    public String getMessageId() {
        return messageId;
    }

    public Map<String, String> getData() {
        return data;
    }

    public Notification getNotification() {
        return notification;
    }

    public static class Notification {
        private final String title;
        private final String body;

        public Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
