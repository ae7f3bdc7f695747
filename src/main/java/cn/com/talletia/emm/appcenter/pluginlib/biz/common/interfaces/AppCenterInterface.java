package cn.com.talletia.emm.appcenter.pluginlib.biz.common.interfaces;

import android.content.Intent;

import cn.com.talletia.android.appplugin.interfaces.AppPluginInterface;
import cn.com.talletia.emm.appcenter.pluginlib.database.entity.vo.AppInfoVO;

/**
 * Adds action dispatch, building the local web app address and activity-style lifecycle callbacks
 * to the plugin interface.
 */
public interface AppCenterInterface extends AppPluginInterface
{
    /**
     * 
     * <执行<分发>的主程序方法>
     * @param action 需要执行的动作
     */
    public void doAction(String action);

    /**
     * 
     * 生成本地WEB应用的访问地址
     * @param appinfoVO 应用信息
     * @return String 本地访问地址
     */
    public String gennerateLocalWebAppURL(AppInfoVO appinfoVO);

    public void onResume();

    public void onDestroy();

    public void onBackPressed();
    
    /**
     * 
     * onNewIntent
     * @param intent 新的Intent
     */
    public void onNewIntent(Intent intent);
    
}
