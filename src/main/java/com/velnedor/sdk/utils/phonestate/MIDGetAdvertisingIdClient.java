/*
 * Reads the advertising id by binding Google Play services' identifier service, waiting on a latch
 * for the binder that onServiceConnected hands over, then making one raw binder transaction and
 * parsing the reply parcel. After a successful bind, every path unbinds in the finally block, so
 * no connection outlives the call. The wait blocks the calling thread, and connection callbacks
 * arrive on the main thread, so calling from the main thread ends only at the timeout.
 */
package com.velnedor.sdk.utils.phonestate;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Client of Google Play services' advertising-id service: binds the service, reads the id
 * through its binder and unbinds. Call it off the main thread, where the connection arrives.
 */
public class MIDGetAdvertisingIdClient {
	private static final String SERVICE_ACTION = "com.google.android.gms.ads.identifier.service.START";
	private static final String SERVICE_PACKAGE = "com.google.android.gms";
	private static final String SERVICE_DESCRIPTOR = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";
	/**
	 * The transaction code of the get-id call; the token written before it must name
	 * SERVICE_DESCRIPTOR.
	 */
	private static final int TRANSACTION_GET_ID = 1;
	private static MIDGetAdvertisingIdClient mInstance;

	public static final class AdInfo {
		private final String advertisingId;

		AdInfo(String advertisingId) {
			this.advertisingId = advertisingId;
		}

		public String getId() {
			return advertisingId;
		}
	}

	public static synchronized MIDGetAdvertisingIdClient getInstance() {
		if (mInstance == null) {
			mInstance = new MIDGetAdvertisingIdClient();
		}
		return mInstance;
	}

	/** Throws when Play services can't be bound or doesn't connect within timeout ms. */
	public AdInfo getAdvertisingIdInfo(Context context, long timeout) throws Exception {
		// The one-element array lets the anonymous connection hand back the binder, and the
		// latch's countDown makes that write visible to the thread returning from await.
		final IBinder[] binder = new IBinder[1];
		final CountDownLatch connected = new CountDownLatch(1);
		ServiceConnection connection = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				binder[0] = service;
				connected.countDown();
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
			}
		};
		Intent intent = new Intent(SERVICE_ACTION).setPackage(SERVICE_PACKAGE);
		// A false return means nothing was bound, so the method throws before the try and no
		// unbind is needed.
		if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
			throw new IOException("Google Play services not available");
		}
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			// The timeout is in ms: 5000 waits at most 5 s, then throws TimeoutException, and the
			// finally block still unbinds.
			if (!connected.await(timeout, TimeUnit.MILLISECONDS)) {
				throw new TimeoutException("advertising id service not connected in " + timeout + " ms");
			}
			data.writeInterfaceToken(SERVICE_DESCRIPTOR);
			binder[0].transact(TRANSACTION_GET_ID, data, reply, 0);
			// Rethrows any exception the service wrote into the reply, before the id string is
			// read.
			reply.readException();
			return new AdInfo(reply.readString());
		} finally {
			reply.recycle();
			data.recycle();
			context.unbindService(connection);
		}
	}
}
