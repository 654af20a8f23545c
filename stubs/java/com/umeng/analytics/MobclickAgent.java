package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the analytics service, which is not rebuilt here: it only logs what the app reports.
 */
public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    public static void preInit(Context context) {
        Log.i(TAG, "preInit");
    }

    public static void init(Context context) {
        Log.i(TAG, "init");
    }

    public static void onEventObject(Context context, String event, Map<String, Object> values) {
        Log.i(TAG, event + " " + values);
    }
}
