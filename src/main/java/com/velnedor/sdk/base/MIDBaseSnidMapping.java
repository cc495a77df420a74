package com.velnedor.sdk.base;

import com.velnedor.sdk.utils.Log.Logs;

import java.io.InputStream;
import java.util.Properties;

/****
 * Maps the game's service id (sdkgameinfo.cfg) to its SNID. The table is the
 * optional asset snid_mapping.cfg (serviceId=snid per line); a service id
 * without an entry is its own SNID.
 **/
public class MIDBaseSnidMapping {
	private static MIDBaseSnidMapping mInstance;
	private Properties mMapping;

	public static synchronized MIDBaseSnidMapping getInstance() {
		if (mInstance == null) {
			mInstance = new MIDBaseSnidMapping();
		}
		return mInstance;
	}

	public String getSnidForServiceId(String serviceId) {
		if (mMapping == null) {
			mMapping = new Properties();
			try {
				InputStream in = MIDBaseDataCollector.getInstance().getApplication().getAssets().open("snid_mapping.cfg");
				mMapping.load(in);
				in.close();
			} catch (Exception e) {
				Logs.i("MIDBaseSDKLog", "MIDBaseSnidMapping no snid_mapping.cfg, e = " + e);
			}
		}
		if (serviceId == null) {
			return null;
		}
		return mMapping.getProperty(serviceId, serviceId);
	}
}
