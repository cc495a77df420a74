// Stand-in for Google Play services' advertising-id service, which these machines lack. Bound with the
// action com.google.android.gms.ads.identifier.service.START, it answers through its binder as the
// service's IAdvertisingIdService does: transaction 1 (getId) writes no exception, then the id.
// The id is one random UUID per install, kept in preferences until the app's data is cleared.
package com.google.android.gms.ads.identifier;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.UUID;

public class AdvertisingIdService extends Service {
    private static final String DESCRIPTOR = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";

    private final Binder binder = new Binder() {
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != 1) return super.onTransact(code, data, reply, flags);
            data.enforceInterface(DESCRIPTOR);
            reply.writeNoException();
            reply.writeString(id());
            return true;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    private synchronized String id() {
        SharedPreferences prefs = getSharedPreferences("gms_advertising_id", MODE_PRIVATE);
        String id = prefs.getString("id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("id", id).apply();
        }
        return id;
    }
}
