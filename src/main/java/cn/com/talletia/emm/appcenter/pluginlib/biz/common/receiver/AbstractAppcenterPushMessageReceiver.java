package cn.com.talletia.emm.appcenter.pluginlib.biz.common.receiver;

import android.content.Context;

import cn.com.talletia.android.pushclient.model.PushMessage;
import cn.com.talletia.android.pushclient.receiver.AbstractPushMessageReceiver;

/**
 * 
 * AbstractAppcenterPushMessageReceiver.java.
 */
public abstract class AbstractAppcenterPushMessageReceiver extends AbstractPushMessageReceiver
{

    /**
     * 后台处理消息内容前的回调，默认不做处理
     */
    protected void onMessageContentInBackgroundPre(Context context, PushMessage msgContent, String strLJBS)
    {
    }

}
