package com.alritra.gamecenter.android.third;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.calrivik.log.builder.ParamsBuilder;
import com.calrivik.log.ebarton.EventType;
import com.calrivik.log.logapi.IGASDK;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.alritra.alonesdk.internal.data.info.TokenInfo;
import com.alritra.alonesdk.internal.data.server.Result;
import com.alritra.alonesdk.internal.exception.LoginError;
import com.alritra.alonesdk.internal.log.gasdk.GASDKMnanger;
import com.alritra.alonesdk.internal.log.gasdk.SDKParamsBuilder;
import com.alritra.alonesdk.internal.login.AloneLoginReqManager;
import com.alritra.alonesdk.login.IdentityInfo;
import com.alritra.gamecenter.android.thirdSDK.manager.ThirdSDKManager;
import com.alritra.gamesdk.R;
import com.alritra.gamesdk.util.SDKLog;

import java.util.HashMap;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

/**
 * Drives one Google sign-in flow. onActivityCreate must run first, since signIn and refreshIdToken
 * use the client and activity it sets.
 */
public class Google {

    /**
     * Only results carrying this request code are handled, so it must not clash with other request
     * codes used by the host activity.
     */
    private static final int RC_SIGN_IN = 2001;
    private Subscriber<? super IdentityInfo> loginSub;
    GoogleSignInClient mGoogleSignInClient;
    GoogleSignInAccount account = null;
    private String googleClientId;
    private Activity act;
    /**
     * These three are static, so they are shared by all instances and the latest getIdentity call
     * wins.
     */
    private static String loginType;//渠道标识
    private static String loginTrackId;//登录跟踪id
    private static String interfaceType;//登录界面类型
    private HashMap<String, String> loginExtras;
    private JSONObject loginJsonObject;


    public void onActivityCreate(Activity activity) {
        act = activity;
        // The same client id is used as the ID-token audience here and is sent with the identity
        // in realLogin.
        googleClientId = act.getResources().getString(R.string.default_web_client_id);
        SDKLog.i("---googleClientId:---" + googleClientId);
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(googleClientId)
                .requestEmail()
                .build();

        mGoogleSignInClient = GoogleSignIn.getClient(activity, gso);
    }



    private void signIn() {
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        act.startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    // Silent sign-in; the result goes through the same handling as an interactive sign-in.
    private void refreshIdToken() {
        Task<GoogleSignInAccount> task = mGoogleSignInClient.silentSignIn();
        task.addOnCompleteListener(act, new OnCompleteListener<GoogleSignInAccount>() {
            @Override
            public void onComplete(@NonNull Task<GoogleSignInAccount> task) {
                handleSignInResult(task);
            }
        });
    }

    public Observable<Result<TokenInfo>> getToken(IdentityInfo identityInfo, HashMap<String, String> extras) {
        return AloneLoginReqManager.get().getToken4Sns(identityInfo, extras);
    }

    public void logoutAccount() {
        if (mGoogleSignInClient != null) {
            mGoogleSignInClient.signOut()
                    .addOnCompleteListener(act, new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {

                        }
                    });
        }

    }



    /**
     * Nothing runs until subscription. Each subscription replaces loginSub, so only the latest
     * subscriber receives the result. A missing or empty track id or interface type becomes "".
     */
    public Observable<IdentityInfo> getIdentity(final String type, final HashMap<String, String> extras) {
        return Observable.create(new Observable.OnSubscribe<IdentityInfo>() {
            @Override
            public void call(Subscriber<? super IdentityInfo> subscriber) {
                loginSub = subscriber;
                loginType = type;
                loginExtras = extras;
                loginSub = subscriber;
                //接收登录跟踪id
                loginTrackId = TextUtils.isEmpty(extras.get("sdk_login_track_id")) ? "" : extras.get("sdk_login_track_id");
                //接收登录界面类型
                interfaceType = TextUtils.isEmpty(extras.get("sdk_interface_type")) ? "" : extras.get("sdk_interface_type");
                //登录流程开始上报统计
                loginStartEvent("formal_login");
                signIn();
            }
        });
    }

    //上报登录流程开始
    private void loginStartEvent(String typeStr) {
        // The tips object built here is reused by the fail and success events. Before the first
        // start event it is null and those events send "".
        loginJsonObject = new JSONObject();
        try {
            loginJsonObject.put("type", typeStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        GASDKMnanger.getGASDK().track(EventType.LOGIN, "sdk_c_login_by_channel_start", SDKParamsBuilder.newInstance()
                .append("sdk_login_channel_type", loginType)
                .append("sdk_login_type", ThirdSDKManager.get().getSdkLoginType(loginType))
                .append("sdk_login_track_id", loginTrackId)
                .append("sdk_interface_type", interfaceType)
                .append("sdk_event_tips", null != loginJsonObject ? loginJsonObject.toString() : "")
                .append("sdk_event_type", "normal")
        );
    }

    //上报登录失败
    private void loginFailEvent(String msg) {
        GASDKMnanger.getGASDK().track(EventType.LOGIN, "sdk_c_login_by_channel_fail", SDKParamsBuilder.newInstance()
                .append("sdk_login_type", ThirdSDKManager.get().getSdkLoginType(loginType))
                .append("sdk_login_channel_type", loginType)
                .append("sdk_login_track_id", loginTrackId)
                .append("sdk_interface_type", interfaceType)
                .append("sdk_channel_error_msg", msg)
                .append("sdk_channel_error_code", "defualt_params")
                .append("sdk_event_tips", null != loginJsonObject ? loginJsonObject.toString() : "")
                .append("sdk_event_type", "abnormal")
        );
    }

    /**
     * Results with other request codes are ignored, so the host can forward every activity result
     * here.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }
    }

    /**
     * getResult throws ApiException when sign-in fails or is cancelled. A null account emits
     * nothing to the subscriber.
     */
    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            if (account != null) {
                SDKLog.i("---account:---" + account.getId() + "email:" + account.getEmail() + "photo:" + account.getPhotoUrl() + "name:" + account.getDisplayName());
                realLogin(account);
            }
        } catch (Exception e) {
            // Signs out first, so a failed attempt leaves no cached Google account, then reports
            // the failure and errors the subscriber.
            logoutAccount();
            loginFailEvent(e.getMessage());
            if (loginSub != null) {
                loginSub.onError(new LoginError("登录失败"));
            }
            SDKLog.i("signInResult:failed msg=" + e.getMessage());
        }
    }

    private void realLogin(GoogleSignInAccount account) {
        GASDKMnanger.getGASDK().track(EventType.LOGIN, "sdk_c_login_by_channel_succ", SDKParamsBuilder.newInstance()
                .append("sdk_login_channel_type", loginType)
                .append("sdk_login_type", ThirdSDKManager.get().getSdkLoginType(loginType))
                .append("sdk_login_track_id", loginTrackId)
                .append("sdk_interface_type", interfaceType)
                .append("sdk_event_tips", null != loginJsonObject ? loginJsonObject.toString() : "")
                .append("sdk_event_type", "normal")
        );

        IdentityInfo in = new IdentityInfo();
        in.type = "google";
        in.snsType = "google";
        in.indentity = account.getId();
        HashMap<String, String> additionals = new HashMap<>();
        // An ID token is present because requestIdToken was set in the sign-in options.
        additionals.put("snsToken", account.getIdToken());
        additionals.put("googleClientId", googleClientId);
        // A missing display name or photo URL is sent as "" rather than null.
        additionals.put("googleName", (!TextUtils.isEmpty(account.getDisplayName())) ? account.getDisplayName() : "");
        additionals.put("googlePhotoUrl", (account.getPhotoUrl() != null) ? String.valueOf(account.getPhotoUrl()) : "");
        in.ids = additionals;
        // Only onNext is emitted; the subscriber gets no onCompleted from this class.
        loginSub.onNext(in);

    }

    public void onDestroy() {
        SDKLog.i("----onDestroy---");
        // Signing out on destroy keeps the Google account from carrying over to the next sign-in.
        logoutAccount();
    }
}
