/*
 * Event object raised when an app in the app center is tapped, carrying that app to the handler
 * that opens it.
 */
package cn.com.talletia.emm.appcenter.pluginlib.biz.common.event;

import cn.com.talletia.emm.appcenter.pluginlib.database.entity.vo.AppInfoVO;

/**
 * 点击应用中心的应用的事件
 */
public class OpenAppEvent {

    private AppInfoVO appInfoVO;

    public OpenAppEvent(AppInfoVO appInfoVO) {
        this.appInfoVO = appInfoVO;
    }

    public AppInfoVO getAppInfoVO() {
        return appInfoVO;
    }

    public void setAppInfoVO(AppInfoVO appInfoVO) {
        this.appInfoVO = appInfoVO;
    }
}
