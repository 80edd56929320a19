// Stand-in for the Umeng analytics SDK; it keeps nothing and contacts nothing.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

/**
 * All methods are empty; Umeng's record sessions, pages and events.
 */
public class MobclickAgent {
    public static void onResume(Context context) {
    }

    public static void onResume(Context context, String appkey, String channel) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void onEvent(Context context, String eventId, Map<String, String> values) {
    }

    public static void openActivityDurationTrack(boolean track) {
    }
}
