package cn.com.talletia.emm.appcenter.pluginlib.biz.home.http;

import cn.com.talletia.android.appplugin.application.BaseMockApplication;
import cn.com.talletia.emm.appcenter.pluginlib.biz.common.http.ApiHttpRequest;

public class GetAppVersionHttpRequest extends ApiHttpRequest
{
    /**
     * 序列化
     */
    private static final long serialVersionUID = -1255009319391596634L;
    
    /**
     * CurVer is carried on the request object itself and is null until setCurVer is called.
     */
    private String CurVer;

    /**
     * 构造方法
     */
    public GetAppVersionHttpRequest(BaseMockApplication baseMockApplication) {
        // Takes a plain BaseMockApplication rather than AppcenterApplication and passes it
        // straight to the superclass. Host, port 443 and HTTPS are fixed.
        super(baseMockApplication, "mdm.appcenter.example", "443", true);

    	webServicePath = "emm/appExchange";
    	webServiceMethod = "service.jssm";
        CommandName = "GetAppVersion";
    }

	public String getCurVer() {
		return CurVer;
	}

	public void setCurVer(String curVer) {
		CurVer = curVer;
	}
}
