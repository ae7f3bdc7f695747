/*
 * Holds the Context given at construction and passes it to SharedPreferencesUtil.getInstance
 * whenever initSharedPreference is called.
 */
package cn.com.talletia.emm.appcenter.pluginlib.common.util;

import android.content.Context;

import cn.com.talletia.android.common.util.SharedPreferencesUtil;

public class AppCenterUtils {

    /**
     * 全局Context
     */
    protected Context appContext;

    public AppCenterUtils(Context appContext) {
        this.appContext = appContext;
    }

    /**
     * 函数说明： 初始化共享文件
     */
    public SharedPreferencesUtil initSharedPreference() {

        // Nothing is cached here; each call asks SharedPreferencesUtil again.
        return SharedPreferencesUtil.getInstance(appContext);
    }
}
