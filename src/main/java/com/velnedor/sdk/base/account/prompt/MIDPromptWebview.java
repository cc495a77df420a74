/*
 * Shows a web-view dialog before login or account switching, guarded by static flags. nativeShow
 * goes on only while ISPromptstart is false, and sets it. If the agreement is enabled, it shows
 * the native agreement view first; on confirm it either opens the web page or goes straight to the
 * next flow. show_webview also registers a bridge handler for downloads. Closing the dialog, or
 * skipping it, sets ISPromptOver and starts login or switching according to ISPromptPostFlow.
 */
package com.velnedor.sdk.base.account.prompt;

import android.content.Context;

import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.MIDBaseUnionCallBack;
import com.velnedor.sdk.base.account.MIDAccountEntry;
import com.velnedor.sdk.base.bean.MIDGameUpdateInfo;
import com.velnedor.sdk.base.jswebview.MIDJsWebviewBase;
import com.velnedor.sdk.base.update.UpdateUtils;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.base.view.MIDBase_LocalAgreementGlobal_NativeView;
import com.velnedor.sdk.utils.Log.Logs;
import com.velnedor.utils.jsbridge.BridgeHandler;
import com.velnedor.utils.jsbridge.CallBackFunction;

import org.json.JSONException;
import org.json.JSONObject;

public class MIDPromptWebview extends MIDJsWebviewBase {
	private Context mContext;

	public static boolean ISPromptstart;
	public static boolean ISPromptOver;
	/**
	 * The default 0 matches neither post-flow case, so closing starts nothing until a caller sets
	 * it to 1 or 2.
	 */
	public static int ISPromptPostFlow = 0;// 下一流程，登录或切换账号

	public static final int PromptPostFlow_Login = 1;
	/**
	 * This evaluates to 2.
	 */
	public static final int PromptPostFlow_SwitchLogin = PromptPostFlow_Login + 1;

	public static final int CallBack_Type_Login = 3;
	public static final int CallBack_Type_SwitchLogin = CallBack_Type_Login + 1;

	public MIDPromptWebview(Context context, int theme) {
		super(context, theme);
		mContext = context;
	}

	public MIDPromptWebview(final Context context) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		mContext = context;
	}

	/**
	 * 显示
	 */
	@Override
	public void show_webview(String url) {
		super.show_webview(url);
		Logs.i("MIDBaseSDKLog", "show_webview url = " + url);
		// 添加静默下载
		invokeSdkDownloadGame();
	}
	
	public void nativeShow(final String url){
		// The flag is static, so a second call on any instance returns at once; nothing here
		// resets it.
		if (ISPromptstart) {
			return;
		}
			
		ISPromptstart = true;
		// 检测是否需要显示用户须知
		if (MIDBaseDataCollector.getInstance().isOpenAgreement()) {
			// 登录协议提示
			new MIDBase_LocalAgreementGlobal_NativeView(MIDBaseDataCollector.getInstance().getmActivity(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen)
					.show_view(new MIDBase_LocalAgreementGlobal_NativeView.OnClickListener_Agreement() {
						@Override
						public void onClickConfirm(boolean isagreemnt) {
							// The web page is skipped only when the notice switch is not 1, no
							// exit tip is set, and there is no update or its type is
							// SDK_UpdateInfo_TYPE_Not; otherwise the page opens.
							if(MIDBaseDataCollector.getInstance().getNetInitData().getNoticeSwitch() != 1
									&& !MIDBaseDataCollector.getInstance().getNetInitData().isTipExitGame()
									&& (MIDBaseDataCollector.getInstance().getUpdateInfo() == null
                                    || MIDBaseDataCollector
                                    .getInstance().getUpdateInfo()
                                    .getUpdateType() == MIDGameUpdateInfo.SDK_UpdateInfo_TYPE_Not)){
								Logs.i("MIDBaseSDKLog", " MIDPromptWebview closeDialog ");
								ISPromptOver = true;
								switch (ISPromptPostFlow) {
									case PromptPostFlow_Login:
										MIDAccountEntry.getInstance().SDKAccountLogin();
										break;
									case PromptPostFlow_SwitchLogin:
										MIDAccountEntry.getInstance().SDKAccountSwitchAccount();
										break;
								}
							}else {
								show_webview(url);
							}
						}
					});
			// This runs right after show_view returns, without waiting for onClickConfirm.
			MIDBaseUnionCallBack.AgreementListener(true, true, null);
		}
		else{
			show_webview(url);
		}
	}

	/**
	 * 静默下载
	 */
	public  void invokeSdkDownloadGame() {
		mWebView.registerHandler("invokeSdkDownloadGame", new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction function) {
				// Both url and fileSize must be present; if either is missing, the page gets an
				// encoded "false" and nothing is downloaded.
				data = MIDSDKUtils.WebViewDataDeCode(data);
				try {
					JSONObject downjson = new JSONObject(data);
					String url = downjson.getString("url");
					downjson.getString("fileSize");
					Logs.i("MIDBaseSDKLog", "downjson=" + downjson.toString());
					// 下载文件
					UpdateUtils.getInstance().downloadAPK(mContext, url);
				} catch (JSONException e) {
					e.printStackTrace();
					function.onCallBack(MIDSDKUtils.WebViewDataEnCode("false"));
					return;
				}
				// The encoded "true" is sent after downloadAPK returns.
				function.onCallBack(MIDSDKUtils.WebViewDataEnCode("true"));
				
			}
		});
	}

	/**
	 * 关闭时根据下一流程执行登录或切换账号
	 */
	@Override
	protected void closeDialog() {
		// The parent's close runs before the flag is set and the next flow starts.
		super.closeDialog();
		Logs.i("MIDBaseSDKLog", " MIDPromptWebview closeDialog ");
		ISPromptOver = true;
		switch (ISPromptPostFlow) {
		case PromptPostFlow_Login:
			MIDAccountEntry.getInstance().SDKAccountLogin();
			break;
		case PromptPostFlow_SwitchLogin:
			MIDAccountEntry.getInstance().SDKAccountSwitchAccount();
			break;
		}
	}

}
