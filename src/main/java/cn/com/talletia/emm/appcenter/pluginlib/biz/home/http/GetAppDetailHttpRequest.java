package cn.com.talletia.emm.appcenter.pluginlib.biz.home.http;

import cn.com.talletia.emm.appcenter.pluginlib.base.application.AppcenterApplication;
import cn.com.talletia.emm.appcenter.pluginlib.biz.common.http.ApiHttpRequest;

/**
 * Request sent with the command GetAppDetail. Unlike GetAllAppsHttpRequest, its host, port 443 and
 * HTTPS are fixed here.
 */
public class GetAppDetailHttpRequest extends ApiHttpRequest
{
    /**
     * 序列化
     */
    private static final long serialVersionUID = -1255009319391596634L;

    /**
     * 构造方法
     */
    public GetAppDetailHttpRequest(AppcenterApplication baseMockApplication) {
        super(baseMockApplication, "mdm.appcenter.example", "443", true);

    	webServicePath = "emm/appExchange";
    	webServiceMethod = "service.jssm";
        CommandName = "GetAppDetail";
    }
}
