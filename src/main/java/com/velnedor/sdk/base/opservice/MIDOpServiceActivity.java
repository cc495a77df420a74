/*
 * Hosts an Activity for the image-upload flow. On creation it records itself in a static field and
 * asks MIDOpServiceUpdateImageModel to start the game-image update. It forwards the activity
 * result to MIDOpServiceUpdateImage and then finishes. The static reference and the model's active
 * flag are cleared together, either on close or on destroy.
 */
package com.velnedor.sdk.base.opservice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.velnedor.sdk.utils.Log.Logs;

public class MIDOpServiceActivity extends Activity {
	/**
	 * Holds the single tracked instance, or null when none is live. MIDOpServiceEntry reads it as
	 * the network context.
	 */
	public static MIDOpServiceActivity mOpService_Activity;

	public static MIDOpServiceActivity getOpServiceActivity() {
		return mOpService_Activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mOpService_Activity = this;
		try {
			MIDOpServiceUpdateImageModel.getInstance().updateGameImage();
		} catch (Exception e) {
			e.printStackTrace();
			Logs.e("MIDBaseSDKLog", " MIDOpServiceActivity onCreate e=" + e);
			// If starting the update throws, the activity closes at once instead of staying open
			// with nothing to do.
			closeOpServiceActivity();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// The reference is cleared only when it points at this instance, so destroying an older
		// instance does not wipe a newer one.
		if (mOpService_Activity == this) {
			mOpService_Activity = null;
			MIDOpServiceUpdateImageModel.getInstance().setOpServiceActFlag(false);
		}
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logs.i("MIDBaseSDKLog", " MIDOpServiceActivity onActivityResult");
		MIDOpServiceUpdateImage.getInstance().serviceActivityResult(requestCode, resultCode, data);
		// The activity finishes right after forwarding, so each instance handles exactly one
		// result.
		closeOpServiceActivity();
	}
	
	/**
	 * Finishes whichever instance is registered, not necessarily this one. It resets the model
	 * flag even when none is registered.
	 */
	public void closeOpServiceActivity(){
		if(mOpService_Activity != null){
			mOpService_Activity.finish();
			mOpService_Activity = null;
		}
		MIDOpServiceUpdateImageModel.getInstance().setOpServiceActFlag(false);
	}
}
