/*
 * Collects the text of each item in the activity's primary clip into a list, skipping items that
 * have no text. A null activity, an empty clip or any exception (which is logged) gives an empty
 * list, never null.
 */
package com.velnedor.sdk.base.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.velnedor.sdk.utils.Log.Logs;

import java.util.ArrayList;

public class MIDSDKCopyClipboard {
	public static ArrayList<String> getClipContent(final Activity activity) {
		ArrayList<String> clip = new ArrayList<>();
		try {
			if(activity != null) {
				ClipboardManager cmb = (ClipboardManager) activity
						.getSystemService(Context.CLIPBOARD_SERVICE);
				ClipData clipData = cmb.getPrimaryClip();
				if (clipData != null && clipData.getItemCount() > 0) {
					for (int i=0;i<clipData.getItemCount();i++){
						// getText returns null for items without text, such as URI or intent
						// items, so the null check keeps those out of the list.
						CharSequence text = clipData.getItemAt(i).getText();
						if (text != null) {
							clip.add(text.toString());
						}
					}
					Logs.fi("MIDBaseSDKLog", "getFromClipboard count=" + clip.size());
				}
			}
		}catch (Exception e) {
			Logs.fi("MIDBaseSDKLog", "getFromClipboard e:" + e.getMessage());
		}
		return clip;
	}
}
