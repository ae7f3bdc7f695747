/*
 * Stand-in for the maker's plug-in frame (cn.com.talletia.android.appplugin), which no registry
 * serves: the base of a plug-in's services, which post their events on EventBus.
 */
package cn.com.talletia.android.appplugin.appservice;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;

import cn.com.talletia.android.appplugin.application.BaseMockApplication;

import de.greenrobot.event.EventBus;

public class BaseAppService {

    protected BaseMockApplication baseMockApplication;

    private final Context context;

    public BaseAppService(BaseMockApplication baseMockApplication, Context context) {
        this.baseMockApplication = baseMockApplication;
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public BaseMockApplication getBaseMockApplication() {
        return baseMockApplication;
    }

    public Activity getPluginActivity() {
        return baseMockApplication.getPluginActivity();
    }

    public Drawable getResourceDrawable(int resId) {
        return context.getDrawable(resId);
    }

    public void postEvent(Object event) {
        EventBus.getDefault().post(event);
    }
}
