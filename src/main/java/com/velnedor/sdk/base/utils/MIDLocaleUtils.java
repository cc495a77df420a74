/*
 * Saves the user's chosen locale, as its toString form, in a private SharedPreferences file, maps
 * that saved tag back to a Locale, and applies a locale to a context's resources by updating its
 * Configuration. saveUserLocale writes the tag that getUserLocale and getUserLocaleString read.
 * baseUpdateLocale applies a locale and then saves it, and updateEnterLocale reapplies the saved
 * one. onConfigurationChangedLocale reapplies the locale held by MIDBaseDataCollector and also
 * makes it the JVM default.
 */
package com.velnedor.sdk.base.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.MIDBaseParam;
import com.velnedor.sdk.utils.Log.Logs;

import java.util.Locale;

public class MIDLocaleUtils {
    private static final String LOCALE_FILE = "LOCALE_FILE";
    private static final String LOCALE_KEY = "LOCALE_KEY";

    /**
     * Falls back to Locale.getDefault when no tag is saved or the tag matches none of the listed
     * values. For example, "zh_CN" gives LOCALE_CHINESE, both "en_XX" and "en" give
     * LOCALE_English, and "fr_FR" gives the default.
     */
    public static Locale getUserLocale(Context pContext) {
        Locale locale;

        SharedPreferences preferences = getSharedPreferences(pContext);
        String tag = preferences.getString(LOCALE_KEY, "");
        Logs.i("MIDBaseSDKLog", "getUserLocale: " + tag);

        locale = Locale.getDefault();

        if (!TextUtils.isEmpty(tag)) {
            if (tag.equals("en_SG")) {
                locale = MIDBaseParam.LOCALE_SG;
            }else if (tag.equals("zh_CN")) {
                locale = MIDBaseParam.LOCALE_CHINESE;
            } else if (tag.equals("en_PH")) {
                locale = MIDBaseParam.LOCALE_PH;
            } else if (tag.equals("th_TH")) {
                locale = MIDBaseParam.LOCALE_TH;
            } else if (tag.equals("in_ID")) {
                locale = MIDBaseParam.LOCALE_ID;
            } else if (tag.equals("en_XX")) {
                locale = MIDBaseParam.LOCALE_English;
            }else if (tag.equals("zh_MY")) {
                locale = MIDBaseParam.LOCALE_MY;
            }else if (tag.equals("ru_RU")) {
                locale = MIDBaseParam.LOCALE_RU;
            } else if (tag.equals("en")) {
                locale = MIDBaseParam.LOCALE_English;
            }

        }
        return locale;
    }

    /**
     * Returns the raw saved tag, or an empty string when nothing has been saved.
     */
    public static String getUserLocaleString(Context pContext) {
        SharedPreferences preferences = getSharedPreferences(pContext);
        return preferences.getString(LOCALE_KEY, "");
    }

    /**
     * From API 24 this is the first entry of the configuration's locale list; before that it is
     * the single locale field.
     */
    public static Locale getCurrentLocale(Context pContext) {
        Locale pResLocale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            pResLocale = pContext.getResources().getConfiguration().getLocales().get(0);
        } else {
            pResLocale = pContext.getResources().getConfiguration().locale;
        }
        return pResLocale;
    }

    public static void saveUserLocale(Context pContext, Locale pUserLocale) {
        SharedPreferences preferences = getSharedPreferences(pContext);
        SharedPreferences.Editor editor = preferences.edit();
        // Concatenating with "" stores Locale.toString. A locale with language "th" and country
        // "TH" is stored as "th_TH", the form getUserLocale compares against.
        editor.putString(LOCALE_KEY, pUserLocale + "");
        editor.apply();
    }

    /**
     * pNewUserLocale must not be null, because its toString is called before the context check.
     * The locale is applied before it is saved.
     */
    public static void baseUpdateLocale(Context pContext, Locale pNewUserLocale) {
        Logs.i("MIDBaseSDKLog", "baseUpdateLocale: " + pNewUserLocale.toString());
        if (pContext != null) {
            updateLocale(pContext, pNewUserLocale);
            saveUserLocale(pContext, pNewUserLocale);
        }else{
            Logs.i("MIDBaseSDKLog", "111 baseUpdateLocale mContext : null ");
        }
    }

    public static void updateEnterLocale(Context pContext) {
        Locale userLocale;
        userLocale = getUserLocale(pContext);
        Logs.i("MIDBaseSDKLog", "updateEnterLocale:" + userLocale.toString());
        updateLocale(pContext, userLocale);
    }

    /**
     * Setting the JVM default also changes what getUserLocale falls back to when no tag is saved.
     */
    public static void onConfigurationChangedLocale(Configuration newConfig, Context mContext) {
        Locale locale = MIDBaseDataCollector.getInstance().getmUserLocale();
        if(mContext != null && locale !=null){
            Locale.setDefault(locale);
            updateLocale(mContext, locale);
        }else{
            Logs.i("MIDBaseSDKLog", " onConfigurationChangedLocale mContext : null ");
        }
    }

    /**
     * Edits the Configuration object held by the context's resources and pushes it with
     * updateConfiguration. The contexts built by createConfigurationContext are not kept, so only
     * updateConfiguration affects pContext. The second pass repeats the update using display
     * metrics read after the first one.
     */
    public static void updateLocale(Context pContext, Locale pNewUserLocale) {
        Logs.i("MIDBaseSDKLog", "updateLocale:" + pNewUserLocale.toString());
        Configuration configuration = pContext.getResources().getConfiguration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLocale(pNewUserLocale);
        } else {
            configuration.locale = pNewUserLocale;
        }

        DisplayMetrics dm = pContext.getResources().getDisplayMetrics();
        pContext.createConfigurationContext(configuration);
        pContext.getResources().updateConfiguration(configuration, dm);

        DisplayMetrics newdDm = pContext.getResources().getDisplayMetrics();
        pContext.createConfigurationContext(configuration);
        pContext.getResources().updateConfiguration(configuration, newdDm);
    }

    /**
     * True only for a non-null locale that differs from the first locale of the current resources.
     */
    public static boolean needUpdateLocale(Context pContext, Locale pNewUserLocale) {
        if (pNewUserLocale != null && !getCurrentLocale(pContext).equals(pNewUserLocale)) {
            return true;
        }
        return false;
    }

    /**
     * Every read and write goes through this one private file and the single LOCALE_KEY.
     */
    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(LOCALE_FILE, Context.MODE_PRIVATE);
    }
}
