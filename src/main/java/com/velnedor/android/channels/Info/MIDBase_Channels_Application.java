/*
 * Delegates the application lifecycle to an SDK application class that is loaded by name through
 * reflection. The framework calls attachBaseContext before onCreate. That call installs MultiDex,
 * creates the delegate with its no-argument constructor, hands it this object through
 * setApplication and then calls its attachBaseContext. If creation fails, only the static
 * attachBaseContext runs, and it just logs. The delegate is kept in a field, and the other
 * lifecycle callbacks forward to it after their superclass call whenever it is non-null.
 * Reflection failures are logged and swallowed, so the app keeps running without a delegate.
 */
package com.velnedor.android.channels.Info;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import androidx.multidex.MultiDex;

import com.velnedor.sdk.utils.Log.Logs;

import java.lang.reflect.Method;

public class MIDBase_Channels_Application extends Application {
    private static final String Application_Name = "com.velnedor.sdk.base.application.MIDSdkApplication";
    /**
     * Null until attachBaseContext creates the delegate. It stays null when the class can't be
     * found or instantiated, and each forwarding callback checks for that.
     */
    private Application mBaseApplication;

    public MIDBase_Channels_Application() {
    }

    public void onCreate() {
        super.onCreate();
        Logs.i("MIDBaseSDKLog", "Base_Channels_Application, onCreate");
        if (this.mBaseApplication != null) {
            this.mBaseApplication.onCreate();
        }

        // Init runs after the delegate's onCreate and only writes a log line.
        Init(this);
    }

    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed before the reflective lookup so that Class.forName can resolve classes packed
        // in secondary dex files.
        MultiDex.install(this);
        Logs.i("MIDBaseSDKLog", "Base_Channels_Application, attachBaseContext");
        if (this.mBaseApplication == null) {
            this.mBaseApplication = (Application)this.init_Application("com.velnedor.sdk.base.application.MIDSdkApplication", "setApplication", new Class[]{Application.class}, this);
        }

        if (this.mBaseApplication != null) {
            // Passes this wrapper, not base, as the Context argument, so the delegate's
            // attachBaseContext receives an application whose own base context is already
            // attached.
            this.Application_invoke(this.mBaseApplication, "com.velnedor.sdk.base.application.MIDSdkApplication", "attachBaseContext", new Class[]{Context.class}, this);
        } else {
            attachBaseContext(this, base);
        }

    }

    public void onTerminate() {
        super.onTerminate();
        if (this.mBaseApplication != null) {
            this.mBaseApplication.onTerminate();
        }

    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (this.mBaseApplication != null) {
            this.mBaseApplication.onConfigurationChanged(newConfig);
        }

    }

    public void onLowMemory() {
        super.onLowMemory();
        if (this.mBaseApplication != null) {
            this.mBaseApplication.onLowMemory();
        }

    }

    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if (this.mBaseApplication != null) {
            this.mBaseApplication.onTrimMemory(level);
        }

    }

    public static void Init(Context context) {
        Logs.i("MIDBaseSDKLog", "Base_Channels_Application, Init");
    }

    public static void attachBaseContext(Application application, Context base) {
        Logs.i("MIDBaseSDKLog", "Base_Channels_Application, attachBaseContext");
    }

    /**
     * Returns the new instance even when the follow-up method call fails, because
     * Application_invoke catches its own errors. It returns null only when loading or
     * instantiating the class fails.
     */
    private Object init_Application(String ClassName, String methndName, Class[] classes, Object... objects) {
        Object mBaseActivity = null;

        try {
            Class mClassName = Class.forName(ClassName);
            if (mClassName != null) {
                mBaseActivity = mClassName.newInstance();
                this.Application_invoke(mBaseActivity, ClassName, methndName, classes, objects);
            }
        } catch (InstantiationException e) {
            Logs.i("MIDBaseSDKLog", "  base InstantiationException e = " + e.getMessage());
        } catch (IllegalAccessException e) {
            Logs.i("MIDBaseSDKLog", "  base IllegalAccessException e = " + e.getMessage());
        } catch (ClassNotFoundException e) {
            Logs.i("MIDBaseSDKLog", "  base ClassNotFoundException e = " + e.getMessage());
        } catch (Exception e) {
            Logs.i("MIDBaseSDKLog", "  base Exception e = " + e.getMessage());
        }

        return mBaseActivity;
    }

    /**
     * getMethod matches a public method by name and exact parameter types. Exceptions thrown
     * inside the invoked method arrive wrapped and end in the generic Exception branch, so they
     * are only logged.
     */
    private void Application_invoke(Object init_Application, String ClassName, String methndName, Class[] classes, Object... objects) {
        try {
            Class cls = Class.forName(ClassName);
            if (cls != null) {
                Method method = cls.getMethod(methndName, classes);
                Logs.i("MIDBaseSDKLog", " Application_invoke init_Application = " + init_Application);
                if (init_Application != null) {
                    method.invoke(init_Application, objects);
                }
            }
        } catch (IllegalAccessException e) {
            Logs.i("MIDBaseSDKLog", " Application_invoke IllegalAccessException e = " + e.getMessage());
        } catch (ClassNotFoundException e) {
            Logs.i("MIDBaseSDKLog", " Application_invoke ClassNotFoundException e = " + e.getMessage());
        } catch (Exception e) {
            Logs.i("MIDBaseSDKLog", " Application_invoke Exception e = " + e.getMessage());
        }

    }
}
