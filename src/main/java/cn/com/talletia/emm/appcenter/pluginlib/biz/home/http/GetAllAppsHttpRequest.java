/*
 * Request for the GetALLApps command, sent to emm/appExchange with method service.jssm. Unlike the
 * detail and version requests, which fix host, port 443 and HTTPS, it takes the host, port and
 * protocol flag from its caller and passes them straight to ApiHttpRequest.
 */
package cn.com.talletia.emm.appcenter.pluginlib.biz.home.http;

import cn.com.talletia.emm.appcenter.pluginlib.base.application.AppcenterApplication;
import cn.com.talletia.emm.appcenter.pluginlib.biz.common.http.ApiHttpRequest;

public class GetAllAppsHttpRequest extends ApiHttpRequest
{
    /**
     * 序列化
     */
    private static final long serialVersionUID = -1255009319391596634L;

    /**
     * 构造方法
     * 
     * @param baseMockApplication
     */
    public GetAllAppsHttpRequest(AppcenterApplication baseMockApplication, String AppCenterIp,
            String AppCenterPort, boolean AppCenterProtocolFlag) {
        super(baseMockApplication, AppCenterIp, AppCenterPort, AppCenterProtocolFlag);

    	webServicePath = "emm/appExchange";
    	webServiceMethod = "service.jssm";
        CommandName = "GetALLApps";
    }
}
