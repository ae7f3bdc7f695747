/*
 * Stand-in for the maker's push client (cn.com.talletia.android.pushclient): a receiver of push
 * broadcasts that hands the message (extra "PushMessage") and its id (extra "LJBS") to
 * onMessageContentInBackgroundPre.
 */
package cn.com.talletia.android.pushclient.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.com.talletia.android.pushclient.model.PushMessage;

public abstract class AbstractPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        PushMessage message = (PushMessage) intent.getSerializableExtra("PushMessage");
        if (message != null) {
            onMessageContentInBackgroundPre(context, message, intent.getStringExtra("LJBS"));
        }
    }

    protected abstract void onMessageContentInBackgroundPre(Context context, PushMessage msgContent, String strLJBS);
}
