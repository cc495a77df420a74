package com.velnedor.sdk.base.opservice;

import android.content.Intent;

import com.velnedor.utils.jsbridge.CallBackFunction;

/**
 * Holds the upload the service page asked for (invokeSdkUploadImg) while MIDOpServiceActivity
 * lets the user pick the image.
 */
public class MIDOpServiceUpdateImageModel {
	public static final int REQUEST_PICK_IMAGE = 10101;

	private static MIDOpServiceUpdateImageModel instance;
	private String mUploadUrl;
	private CallBackFunction mCallBack;
	private boolean mOpServiceActFlag = false;

	public static synchronized MIDOpServiceUpdateImageModel getInstance() {
		if (instance == null) {
			instance = new MIDOpServiceUpdateImageModel();
		}
		return instance;
	}

	/** fileSize is the page's size hint; MIDOpServiceNet shrinks every image to at most 200 KB anyway. */
	public void setUpdateImageInfo(String uploadUrl, String fileSize, CallBackFunction callBack) {
		mUploadUrl = uploadUrl;
		mCallBack = callBack;
	}

	/** Opens the image picker; with no picker this throws and the activity closes. */
	public void updateGameImage() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		MIDOpServiceActivity.mOpService_Activity.startActivityForResult(intent, REQUEST_PICK_IMAGE);
	}

	public void setOpServiceActFlag(boolean flag) {
		mOpServiceActFlag = flag;
	}

	public boolean getOpServiceActFlag() {
		return mOpServiceActFlag;
	}

	public void cleanUpdateImageModel() {
		mUploadUrl = null;
		mCallBack = null;
		mOpServiceActFlag = false;
	}

	String getUploadUrl() {
		return mUploadUrl;
	}

	CallBackFunction getCallBack() {
		return mCallBack;
	}
}
