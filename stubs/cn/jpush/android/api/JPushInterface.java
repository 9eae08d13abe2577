/*
 * Stand-in for the JPush push service, which can't be had here: it delivers no messages; it keeps
 * whether push is stopped and a registration id made at init.
 */
package cn.jpush.android.api;

import android.content.Context;

import java.util.UUID;

public class JPushInterface {
    private static boolean sStopped;
    private static String sRegistrationId = "";

    public static void init(Context context) {
        if (sRegistrationId.isEmpty()) sRegistrationId = UUID.randomUUID().toString();
    }

    public static boolean isPushStopped(Context context) {
        return sStopped;
    }

    public static void resumePush(Context context) {
        sStopped = false;
    }

    public static void stopPush(Context context) {
        sStopped = true;
    }

    public static String getRegistrationID(Context context) {
        return sRegistrationId;
    }
}
