/*
 * Provides an on-device network diagnosis screen. onCreate reads the initUrl entry from the
 * sdkgameinfo.cfg asset, takes its host and puts it in the input field. Either button runs ping on
 * a worker thread and appends its output to the result view on the UI thread. It then starts a
 * traceroute to the same input, whose callbacks keep appending text. A loading indicator is shown
 * when the ping starts and is stopped only by the traceroute's success or failure callback, so the
 * two steps always run in that order.
 */
package com.velnedor.sdk.base.netCheck;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.velnedor.sdk.base.ndklibrary.MIDBasePingForAndroid;
import com.velnedor.sdk.base.ndklibrary.MIDBaseTraceRoute;
import com.velnedor.sdk.base.ndklibrary.MIDBaseTraceRouteCallback;
import com.velnedor.sdk.base.ndklibrary.MIDBaseTraceRouteResult;
import com.velnedor.sdk.base.view.MIDLoading;
import com.velnedor.sdk.utils.Log.Logs;
import com.velnedor.sdk.utils.res.MIDRhelperUtil;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * 网络诊断Activity
 */
public class MIDBaseNetCheckActivity extends Activity implements View.OnClickListener{

    /**
     * 诊断Button
     */
    private Button mTracerouteButton;

    /**
     * tracerout命令实例
     */
    private MIDBaseTraceRoute mTraceRoute;

    /**
     * 输入
     */
    private EditText mEditText;

    /**
     * 输出
     */
    private TextView mResult;

    /**
     * Second trigger; onClick sends it to the same ping-then-traceroute sequence as
     * mTracerouteButton.
     */
    private Button mPingButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout and view ids are looked up by resource name at runtime, so the layout must define
        // traceroute_button, ping_button, urlInputText and result or the lookups below find no
        // view.
        setContentView(MIDRhelperUtil.getLayoutResIDByName(this, "midbase_activity_netcheck"));

        Intent intent = this.getIntent();
        //解析intent
        handleintent(intent);

        // 声明
        mTracerouteButton = (Button) findViewById(MIDRhelperUtil.getIdResIDByName(this, "traceroute_button"));
        mPingButton = (Button) findViewById(MIDRhelperUtil.getIdResIDByName(this, "ping_button"));
        mEditText = (EditText) findViewById(MIDRhelperUtil.getIdResIDByName(this, "urlInputText"));
        mResult = (TextView) findViewById(MIDRhelperUtil.getIdResIDByName(this, "result"));

        mTracerouteButton.setOnClickListener(this);
        mPingButton.setOnClickListener(this);

        // One traceroute instance is kept for the activity's life; doTraceRoute replaces its
        // callback on every run.
        mTraceRoute = new MIDBaseTraceRoute();
        
        // getInitUrl returns an empty string when the asset cannot be read, and null when the key
        // is absent; either makes the URL constructor fail, and that failure is rethrown
        // unchecked, ending onCreate.
        String initUrl = getInitUrl();
        String host = "";
        try {
            URL url = new URL(initUrl);
            host = url.getHost();
        } catch (MalformedURLException e) {
            throw new RuntimeException(e);
        }
        mEditText.setText(host);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent delivered to an existing instance only goes through the same logging; the
        // input field and results are left as they are.
        handleintent(intent);
    }

    /**
     * 解析intent
     * @param intent
     */
    private void handleintent(Intent intent) {
        // Only VIEW intents that carry a data URI are handled, and handling is limited to logging
        // the URI string.
        if (intent.getData() != null) {
            if(Intent.ACTION_VIEW.equals(intent.getAction())){
                String strUri = intent.getDataString();
                Logs.i("MIDBaseSDKLog", " strUri:"+strUri);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Both buttons start the same doPing, which itself chains into doTraceRoute.
        if (v == mTracerouteButton) {
            doPing();
        } else if (v == mPingButton) {
            doPing();
        }
    }

    /**
     * ping命令
     */
    private void doPing() {
        // Clearing first means the newline appended after the ping is the first thing in the view.
        mResult.setText("");
        MIDLoading.show_Loading(this, "Loading....", false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The ping runs off the main thread because the call blocks until it returns its
                // output; only the returned text crosses back to the UI thread.
                final String res = MIDBasePingForAndroid.ping(mEditText.getText().toString());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String text = mResult.getText().toString();
                        text += "\n";
                        text += res;
                        mResult.setText(text);

                        // Traceroute starts only after the ping text is shown, so its output
                        // always follows the ping result in the view.
                        doTraceRoute();
                    }
                });
            }
        }).start();
    }
    
    /**
     * tracerout命令
     */
    private void doTraceRoute() {
        // Each callback reads the current text and appends to it, so output accumulates after the
        // ping result; success and failure are the only points where the loading indicator from
        // doPing is dismissed.
        mTraceRoute.setCallback(new MIDBaseTraceRouteCallback() {

            @Override
            public void onSuccess(MIDBaseTraceRouteResult result) {
                String text = mResult.getText().toString();
                text += "\n traceroute finish \n";
                mResult.setText(text);
                MIDLoading.stop_Loading();
            }

            @Override
            public void onUpdate(String content) {
                String text = mResult.getText().toString();
                text += content;
                mResult.setText(text);
            }

            @Override
            public void onFailed(int code, String reason) {
                String text = mResult.getText().toString();
                text += " \n traceroute failed.";
                text += "code:" + code;
                text += ", reason:" + reason;
                mResult.setText(text);
                MIDLoading.stop_Loading();
            }
        });
        // The host is read again from the field at this point, so an edit made while the ping ran
        // is what traceroute uses.
        mTraceRoute.traceRoute(mEditText.getText().toString(), true);
    }

    /**
     * 初始化url
     */
    public String getInitUrl() {
        Properties props = new Properties();
        String result = "";
        try {
            // Properties.load on an InputStream decodes as ISO-8859-1, which is why
            // getPropertyString re-encodes the value.
            InputStream in = new BufferedInputStream(getAssets().open("sdkgameinfo.cfg"));
            props.load(in);
            result = getPropertyString(props, "initUrl");
            in.close();
        }
        catch (Exception e) {
            // Any failure, including a missing asset, is only logged and the empty default is
            // returned.
            Logs.f("MIDBaseSDKLog", "parseLocalData, e == " + e);
        }
        return result;
    }

    /**
     * @param key
     * @返回值说明 根据key取得配置文件中的值(如果有中文的处理)
     */
    private String getPropertyString(Properties props, String key) {
        // A missing key gives null here; getBytes then throws, the catch logs it, and null is
        // returned.
        String result = props.getProperty(key);
        try {
            // Turning the ISO-8859-1 characters back into their raw bytes and decoding those as
            // UTF-8 restores non-ASCII text, e.g. the two characters Ã© (bytes C3 A9) become é.
            result = new String(result.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
        } catch (Exception e) {
            Logs.fi("MIDBaseSDKLog", "getPropertyString, props == " + props + " key = " + key);
        }
        return result;
    }
}
