/*
 * Stand-in for the maker's push client (cn.com.talletia.android.pushclient): the push server is
 * not rebuilt, so starting the push service only logs that it was asked for.
 */
package cn.com.talletia.android.pushclient;

import android.content.Context;

import cn.com.talletia.android.common.log.Log;

public class PushManager {

    private static final String TAG = PushManager.class.getSimpleName();

    private static PushManager instance;

    private PushManager() {
    }

    public static synchronized PushManager getInstance(Context context) {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    public void startPushService() {
        Log.i(TAG, "startPushService (stand-in: no push server)");
    }
}
