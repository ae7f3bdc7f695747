/*
 * Event object that carries the app to be installed from the sender to whoever handles the
 * install.
 */
package cn.com.talletia.emm.appcenter.pluginlib.biz.common.event;

import cn.com.talletia.emm.appcenter.pluginlib.database.entity.vo.AppInfoVO;

/**
 * 安装应用对象
 */
public class InstallAppEvent {
    private AppInfoVO appInfoVO;

    public InstallAppEvent(AppInfoVO appInfoVO) {
        this.appInfoVO = appInfoVO;
    }

    public AppInfoVO getAppInfoVO() {
        return appInfoVO;
    }

    public void setAppInfoVO(AppInfoVO appInfoVO) {
        this.appInfoVO = appInfoVO;
    }
}
