/*
 * Event with no data that signals listeners to refresh their views.
 */
package cn.com.talletia.emm.appcenter.pluginlib.biz.common.event;

/**
 * 刷新界面事件
 */
public class RefreshViewsEvent {
    public RefreshViewsEvent() {
    }
}
