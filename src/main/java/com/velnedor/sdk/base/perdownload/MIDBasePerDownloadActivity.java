/*
 * Shows a read-external-storage explanation dialog when needed and reports the permission outcome
 * to the listener held by MIDBaseDataCollector. onCreate uses the rationale flag and a stored
 * apply count to decide between showing the MIDTip dialog and finishing at once with a denial.
 * onRequestPermissionsResult finishes the activity and calls granted or denied on that listener
 * when a result arrives. The listener is looked up on each use and skipped when null.
 */
package com.velnedor.sdk.base.perdownload;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.opservice.MIDOpServiceActivity;
import com.velnedor.sdk.base.opservice.MIDOpServicePermission;
import com.velnedor.sdk.base.opservice.MIDOpServiceUpdateImage;
import com.velnedor.sdk.base.view.MIDTip;
import com.velnedor.sdk.utils.Log.Logs;
import com.velnedor.sdk.utils.permission.MIDPermission;

import java.util.Arrays;

public class MIDBasePerDownloadActivity extends Activity {
	
	/**
	 * Created only in the dialog branch of onCreate; stays null when the activity finishes
	 * straight away.
	 */
	private MIDTip mMIDTip;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logs.i("MIDBaseSDKLog", "支持文件读取权限。onCreate checkFlag:" + MIDOpServicePermission.checkPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE));
		// Stored count of earlier prompts, written as 1 below; 0 means this device has not been
		// prompted through this path yet.
		int mOpServiceAppalys = MIDOpServiceUpdateImage.ReadApplyNum(this);
		boolean  hasrefuse = shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE);
		Logs.i("MIDBaseSDKLog", "支持文件读取权限。onCreate hasrefuse:" + hasrefuse + " ApplyNum:" + mOpServiceAppalys);
		
		MIDOpServiceActivity.mOpService_Activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
		// Reduces to hasrefuse or a zero count. First run: the count is 0, so the dialog shows and
		// the count becomes 1. Later, with no rationale and a count of 1 (for example after the
		// user chose not to be asked again), the else branch reports denial without any prompt.
		if(hasrefuse || (!hasrefuse&&mOpServiceAppalys==0)){//申请过就不再申请，之前拒绝过再申请
			MIDOpServiceUpdateImage.SaveApplyNum(this,1);
			mMIDTip = new MIDTip(this, true, "确定",  "", "必须打开文件读取权限,用于加载资源", mOnTipClickListener);
			mMIDTip.show();
		}else{
			Logs.i("MIDBaseSDKLog", " 不在询问 requestPermission start");
			// Finishes before notifying, so the listener runs while this activity is already
			// closing; the denied list holds only the read-storage permission.
			activityFinish();
			if(MIDBaseDataCollector.getInstance().getPerDownPermissionListener() != null) {
				MIDBaseDataCollector.getInstance().getPerDownPermissionListener().denied(Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE));
			}
		}	
	}
	
	/**
	 * Confirm runs requestPermission; the cancel handler has an empty body.
	 */
	private MIDTip.OnTipClickListener mOnTipClickListener = new MIDTip.OnTipClickListener() {
		@Override
		public void onClickConfirm() {
			Logs.i("MIDBaseSDKLog", "mOnTipClickListener 授权");
			requestPermission();
		}
		
		@Override
		public void onClickCancel() {
		}
	};
	
	/**
	 * Logs whether MIDPermission.checkPermission reports the read-storage permission as held; it
	 * sets no state and does not finish the activity.
	 */
	private void requestPermission() {
		Logs.i("MIDBaseSDKLog", " requestPermission start");
		
		if(MIDPermission.checkPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
			Logs.i("MIDBaseSDKLog", "支持文件读取权限。");
		} else {
			Logs.i("MIDBaseSDKLog", "不支持文件读取权限。");
		}
	}
	
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logs.i("MIDBaseSDKLog", "onActivityResult requestCode:" + requestCode + " resultCode:" + resultCode);
			
	}
	
	@Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Logs.i("MIDBaseSDKLog", "onRequestPermissionsResult requestCode:" + requestCode + " permissions:" + Arrays.toString(permissions) + " grantResults:" + Arrays.toString(grantResults));
        
        // Only the first entry is checked. An empty grantResults array, as when the request is
        // interrupted, goes to the denied branch.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Logs.i("MIDBaseSDKLog", "onRequestPermissionsResult 同意了授权");
            
            activityFinish();
            
            if(MIDBaseDataCollector.getInstance().getPerDownPermissionListener() != null) {
            	MIDBaseDataCollector.getInstance().getPerDownPermissionListener().granted();
            }
        } else {
            Logs.i("MIDBaseSDKLog", "onRequestPermissionsResult 拒绝了授权");
            
            activityFinish();
            
            
            if(MIDBaseDataCollector.getInstance().getPerDownPermissionListener() != null) {
            	// Passes every permission from this request, not only the refused ones.
            	MIDBaseDataCollector.getInstance().getPerDownPermissionListener().denied(Arrays.asList(permissions));
            }
           
        }
        
    }
	
	private void activityFinish() {
		finish();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	

}
