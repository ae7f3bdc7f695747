/*
 * Event object that carries the app to be uninstalled from the sender to the handler that removes
 * it.
 */
package cn.com.talletia.emm.appcenter.pluginlib.biz.common.event;

import cn.com.talletia.emm.appcenter.pluginlib.database.entity.vo.AppInfoVO;

/**
 * 卸载应用事件
 */
public class UninstallAppEvent {
    private AppInfoVO appInfoVO;

    public UninstallAppEvent(AppInfoVO appInfoVO) {
        this.appInfoVO = appInfoVO;
    }

    public AppInfoVO getAppInfoVO() {
        return appInfoVO;
    }

    public void setAppInfoVO(AppInfoVO appInfoVO) {
        this.appInfoVO = appInfoVO;
    }
}
