/*
 * Starts optional analytics channels when the application starts. onCreate hands the statically
 * stored Application to init_Analytics, which passes eight fixed class names to one of two
 * reflective loaders. Each loader creates the named class through its no-argument constructor,
 * looks up a public init method taking Application or Context, and invokes it with the stored
 * Application. A failure in one channel is logged under the MID_Analytics tag and swallowed, so
 * the later channels still run in the listed order.
 */
package com.velnedor.android.channels.analyticsInfo;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.lang.reflect.Method;

public class MIDBase_Analytics_Application extends Application {

    /**
     * Shared static holder read by onCreate; it stays null unless setApplication runs first, in
     * which case every init receives null.
     */
    public static Application mMIDBase_Channels_Application;

    public void setApplication(Application application) {
        mMIDBase_Channels_Application = application;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Passes the static field rather than this instance, so setApplication must already have
        // been called for the channels to get a usable Application.
        init_Analytics(mMIDBase_Channels_Application);
    }

    // Initializes each channel's analytics entry class by reflection; channels not bundled are skipped.
    public void init_Analytics(Application mContext) {
        init_Context(mContext, "com.velnedor.android.channels.Track.MIDBase_Track_GlobalApplication", "init", new Object[]{Context.class});
        // Only AppsFlyer goes through init_Application, because its init is resolved with an
        // Application parameter instead of Context.
        init_Application(mContext, "com.velnedor.android.channels.AppsFlyer.MIDBase_AppsFlyer_GlobalApplication", "init", new Object[]{Application.class});
        init_Context(mContext, "com.velnedor.android.channels.Adjust.MIDBase_Adjust_GlobalApplication", "init", new Object[]{Context.class});
        init_Context(mContext, "com.velnedor.android.channels.TapDB.MIDBase_TapDB_GlobalApplication", "init", new Object[]{Context.class});
        init_Context(mContext, "com.velnedor.android.channels.GDT.MIDBase_GDT_GlobalApplication", "init", new Object[]{Context.class});
        init_Context(mContext, "com.velnedor.android.channels.Rangers.MIDBase_Rangers_GlobalApplication", "init", new Object[]{Context.class});
        init_Context(mContext, "com.velnedor.android.channels.UCGism.MIDBase_UCGism_GlobalApplication", "init", new Object[]{Context.class});
        init_Context(mContext, "com.velnedor.android.channels.Baiduocpc.MIDBase_Baidu_GlobalApplication", "init", new Object[]{Context.class});
    }

    /**
     * Resolves init with an Application parameter type, so the target class must declare exactly
     * that signature; a class that declares only init(Context) raises NoSuchMethodException, which
     * lands in the generic catch.
     */
    public void init_Application(Application mContext, String classname, String MethodName, Object[] args) {
        Log.i("MID_Analytics", " MIDBase_Analytics_Application init_Application mContext：" + mContext + " classname:" + classname);

        Class c = null;
        Object o = null;
        try {
            c = Class.forName(classname);
            if (c != null) {
                // newInstance needs an accessible no-argument constructor: an abstract class or
                // interface raises InstantiationException, and a non-public constructor raises
                // IllegalAccessException.
                o = c.newInstance();
                Method method = c.getMethod(MethodName, Application.class);
                Log.i("MID_Analytics", " MIDBase_Analytics_Application init_Application = " + o);
                if (o != null) {
                    method.invoke(o, mContext);
                    Log.i("MID_Analytics", " MIDBase_Analytics_Application init_Application end ");
                }
            }
        } catch (InstantiationException e) {
            Log.i("MID_Analytics", " MIDBase_Analytics_Application InstantiationException e = " + e.getMessage());
        } catch (IllegalAccessException e) {
            Log.i("MID_Analytics", " MIDBase_Analytics_Application IllegalAccessException e = " + e.getMessage());
        } catch (ClassNotFoundException e) {
            Log.i("MID_Analytics", " MIDBase_Analytics_Application ClassNotFoundException e = " + e.getMessage());
        } catch (Exception e) {
            // Also catches NoSuchMethodException and InvocationTargetException thrown from init
            // itself; nothing is rethrown, so startup continues.
            Log.i("MID_Analytics", " MIDBase_Analytics_Application Exception e = " + e.getMessage());
        }
    }

    /**
     * Same steps as init_Application, but looks up init(Context); passing the Application works
     * because Application is a subclass of Context.
     */
    public void init_Context(Application mContext, String classname, String MethodName, Object[] args) {
        Log.i("MID_Analytics", " MIDBase_Analytics_Application init_Application mContext：" + mContext + " classname:" + classname);

        Class c = null;
        Object o = null;
        try {
            c = Class.forName(classname);
            if (c != null) {
                o = c.newInstance();
                Method method = c.getMethod(MethodName, Context.class);
                Log.i("MID_Analytics", " MIDBase_Analytics_Application init_Application = " + o);
                if (o != null) {
                    method.invoke(o, mContext);
                    Log.i("MID_Analytics", " MIDBase_Analytics_Application init_Application end ");
                }
            }
        } catch (InstantiationException e) {
            Log.i("MID_Analytics", " MIDBase_Analytics_Application InstantiationException e = " + e.getMessage());
        } catch (IllegalAccessException e) {
            Log.i("MID_Analytics", " MIDBase_Analytics_Application IllegalAccessException e = " + e.getMessage());
        } catch (ClassNotFoundException e) {
            Log.i("MID_Analytics", " MIDBase_Analytics_Application ClassNotFoundException e = " + e.getMessage());
        } catch (Exception e) {
            Log.i("MID_Analytics", " MIDBase_Analytics_Application Exception e = " + e.getMessage());
        }
    }

}
