package cn.com.talletia.emm.appcenter.pluginlib.biz.common.http;

import cn.com.talletia.android.app.common.http.AppHttpRequest;
import cn.com.talletia.android.appplugin.application.BaseMockApplication;
import cn.com.talletia.emm.appcenter.pluginlib.base.application.AppcenterApplication;

/**
 * <AppHttpRequest 封装了应用接口请求需要的通用参数>
 */
public class ApiHttpRequest extends AppHttpRequest
{
    private static final long serialVersionUID = 6454847009196970566L;

    /**
     * 应用标识
     */
    private String AppId;

    /**
     * 构造方法
     * 
     * @param baseMockApplication
     *            baseMockApplication
     * @param AppCenterIp
     *            应用中心IP
     * @param AppCenterPort
     *            应用中心端口
     * @param AppCenterProtocolFlag
     *            应用中心协议
     */
    public ApiHttpRequest(BaseMockApplication baseMockApplication, String AppCenterIp, String AppCenterPort,
            boolean AppCenterProtocolFlag)
    {
        // The parent takes the protocol flag first, then IP and port. The application passed in
        // must be an AppcenterApplication, or the cast that reads the token throws
        // ClassCastException.
        super(AppCenterProtocolFlag, AppCenterIp, AppCenterPort);
        // 获取Token
        Token = ((AppcenterApplication) baseMockApplication).getToken();
    }

    /**
     * getter method.
     * 
     * @return return the appId
     */
    public String getAppId()
    {
        return AppId;
    }

    /**
     * setter method
     * 
     * @param appId
     *            to set
     */
    public void setAppId(String appId)
    {
        AppId = appId;
    }
}
