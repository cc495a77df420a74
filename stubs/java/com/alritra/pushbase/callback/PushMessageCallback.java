// Stand-in for the maker's push SDK (com.alritra.pushbase): the app's push message handler.
package com.alritra.pushbase.callback;

import com.alritra.pushbase.params.PushEnum;

public interface PushMessageCallback {
    void onMessageReceive(PushEnum type, String message);

    void onMessageClick(PushEnum type, String message);
}
