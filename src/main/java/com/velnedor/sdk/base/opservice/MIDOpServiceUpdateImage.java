/*
 * Finishes an image upload that the service page started. When the picker activity returns, it
 * reads the pending upload URL and page callback from MIDOpServiceUpdateImageModel and copies the
 * picked image into the app cache. It then uploads that copy through MIDOpServiceNet. A cancelled
 * pick, a failed copy or a missing URL answers the page at once without uploading. Otherwise the
 * upload's reply is passed back, and every answer is posted to the main thread. A separate
 * persisted counter of storage-permission requests is kept through MIDSDKSPUtil.
 */
package com.velnedor.sdk.base.opservice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.utils.MIDSDKSPUtil;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.utils.Log.Logs;
import com.velnedor.utils.jsbridge.CallBackFunction;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Takes the image picked in MIDOpServiceActivity, uploads it through MIDOpServiceNet and answers
 * the service page with the upload reply.
 */
public class MIDOpServiceUpdateImage {
	/**
	 * Key of an int value, so reads must pass an Integer default or SharedPreferences throws on
	 * the type mismatch.
	 */
	private static final String SP_APPLY_NUM = "midbase_sp_opservice_applynum";
	private static MIDOpServiceUpdateImage instance;

	public static synchronized MIDOpServiceUpdateImage getInstance() {
		if (instance == null) {
			instance = new MIDOpServiceUpdateImage();
		}
		return instance;
	}

	/** How often the storage permission was asked for. */
	public static int ReadApplyNum(Context context) {
		// The Integer default 0 makes MIDSDKSPUtil use getInt, so the count is 0 until
		// SaveApplyNum first stores one.
		return (Integer) MIDSDKSPUtil.get(context, SP_APPLY_NUM, 0);
	}

	public static void SaveApplyNum(Context context, int num) {
		MIDSDKSPUtil.put(context, SP_APPLY_NUM, num);
	}

	public void serviceActivityResult(int requestCode, int resultCode, Intent data) {
		// Results for other request codes are ignored and leave the model's pending URL and
		// callback in place.
		if (requestCode != MIDOpServiceUpdateImageModel.REQUEST_PICK_IMAGE) {
			return;
		}
		final CallBackFunction callBack = MIDOpServiceUpdateImageModel.getInstance().getCallBack();
		String url = MIDOpServiceUpdateImageModel.getInstance().getUploadUrl();
		Context context = MIDBaseDataCollector.getInstance().getmActivity().getApplicationContext();
		String path = null;
		if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
			path = copyImage(context, data);
		}
		// Example: the user backs out of the picker, resultCode is not RESULT_OK, path stays null,
		// and the page gets {"status":"-1"}.
		if (path == null || MIDSDKUtils.isEmpty(url)) {
			answer(callBack, null);
			return;
		}
		// Success and failure both hand the reply through unchanged, so the page tells them apart
		// by its content.
		new MIDOpServiceNet(context).toUpdateImage(url, path, new MIDOpServiceCallBack() {
			@Override
			public void MIDOpServiceSuccess(JSONObject response) {
				answer(callBack, response);
			}

			@Override
			public void MIDOpServiceFail(JSONObject response) {
				answer(callBack, response);
			}
		});
	}

	/** The picked image as a file the uploader can read. */
	private String copyImage(Context context, Intent data) {
		try {
			String name = data.getData().getLastPathSegment();
			// "photo.png" keeps ".png"; a name with no dot, or only a leading one such as ".png",
			// falls back to ".jpg".
			String type = (name != null && name.lastIndexOf('.') > 0) ? name.substring(name.lastIndexOf('.')) : ".jpg";
			// The name is fixed, so each pick overwrites the previous copy in the cache directory.
			File file = new File(context.getCacheDir(), "opservice_image" + type);
			try (InputStream in = context.getContentResolver().openInputStream(data.getData());
					FileOutputStream out = new FileOutputStream(file)) {
				byte[] buffer = new byte[8192];
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
				// The try-with-resources closes both streams before the path is returned, so the
				// whole file is written when the uploader opens it.
				return file.getPath();
			}
		} catch (Exception e) {
			Logs.e("MIDBaseSDKLog", "opservice copyImage e =" + e);
			// A null path makes the caller answer the page with the -1 status instead of
			// uploading.
			return null;
		}
	}

	/** The page gets the server's reply, or {"status":"-1"} when there was none. */
	private void answer(final CallBackFunction callBack, final JSONObject response) {
		if (callBack == null) {
			return;
		}
		// Posting to the main looper means the bridge callback runs on the UI thread, whatever
		// thread the upload reply came on.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				String result = response != null ? response.toString() : "{\"status\":\"-1\"}";
				callBack.onCallBack(MIDSDKUtils.WebViewDataEnCode(result));
			}
		});
	}
}
