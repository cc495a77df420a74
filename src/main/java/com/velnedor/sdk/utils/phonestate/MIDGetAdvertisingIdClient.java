/*
 * Stand-in for the Google Play services advertising-id service, which is not
 * part of this build. Like the service, it hands the app one random id per
 * install (kept in the app's settings until the data is cleared).
 */

package com.velnedor.sdk.utils.phonestate;

import android.content.Context;

import com.velnedor.sdk.base.utils.MIDSDKSPUtil;

import java.util.UUID;

public class MIDGetAdvertisingIdClient {
	private static final String SP_KEY = "midbase_sp_advertising_id";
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

	public synchronized AdInfo getAdvertisingIdInfo(Context context, long timeout) throws Exception {
		String id = (String) MIDSDKSPUtil.get(context, SP_KEY, "");
		if (id.length() == 0) {
			id = UUID.randomUUID().toString();
			MIDSDKSPUtil.put(context, SP_KEY, id);
		}
		return new AdInfo(id);
	}
}
