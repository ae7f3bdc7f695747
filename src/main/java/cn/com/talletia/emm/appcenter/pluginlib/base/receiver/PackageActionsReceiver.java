/*
 * Logs package removed, added and replaced broadcasts, using the intent data with its "package:"
 * prefix stripped as the package name. Whenever the intent carries data, whatever its action, it
 * then flags the app center to reload all local apps and starts the push service.
 */
package cn.com.talletia.emm.appcenter.pluginlib.base.receiver;

import android.content.Context;
import android.content.Intent;

import cn.com.talletia.android.app.common.receiver.BaseBroadcastReceiver;
import cn.com.talletia.android.common.log.Log;
import cn.com.talletia.android.pushclient.PushManager;
import cn.com.talletia.emm.appcenter.pluginlib.base.application.AppcenterApplication;

public class PackageActionsReceiver extends BaseBroadcastReceiver{
	private static final String	TAG	= PackageActionsReceiver.class.getSimpleName();
	
    @Override
    public void onReceive(Context context, Intent intent){
     
    	String strDataString = intent.getDataString(); //package:cn.com.talletia.msg
    	
    	// With no data there is no package name, so the method returns before anything is flagged
    	// or started.
    	if (strDataString == null){
    		return;
    	}
    	
    	String packageName = strDataString.replace("package:", "");
    	String action = intent.getAction();
    	
        if(Intent.ACTION_PACKAGE_REMOVED.equals(action)){
        	Log.i(TAG, "PACKAGE_REMOVED: " + packageName);
        }
        
        if(Intent.ACTION_PACKAGE_ADDED.equals(action)){
        	Log.i(TAG, "PACKAGE_ADDED: " + packageName);
        }
        
        if(Intent.ACTION_PACKAGE_REPLACED.equals(action)){
        	Log.i(TAG, "PACKAGE_REPLACED: " + packageName);
        }

        // This runs for every intent that has data, not only for the three logged actions.
        Log.i(TAG, "setNeedloadAllLocalApps: true");
        AppcenterApplication.setNeedloadAllLocalApps(context.getApplicationContext(), true);
        PushManager.getInstance(context).startPushService();
    }
}
