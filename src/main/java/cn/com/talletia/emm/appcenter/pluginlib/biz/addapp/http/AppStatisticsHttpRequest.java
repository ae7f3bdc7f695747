/*
 * Request for the statistics service: it fixes the service path, the method and the
 * RecordDownloadData command, and carries DVer, CVer, UId and AppId fields.
 */
package cn.com.talletia.emm.appcenter.pluginlib.biz.addapp.http;

import cn.com.talletia.android.appplugin.application.BaseMockApplication;
import cn.com.talletia.emm.appcenter.pluginlib.biz.common.http.ApiHttpRequest;

public class AppStatisticsHttpRequest extends ApiHttpRequest {
	private static final long serialVersionUID = -8581530702900830527L;
	protected String DVer;
	protected String CVer;
	private String UId;
	private String AppId;
	
	/**
	 * 初始化应用中心服务器的IP地址和端口
	 */
	public AppStatisticsHttpRequest(BaseMockApplication baseMockApplication, String AppCenterIp, String AppCenterPort,
                                    boolean AppCenterProtocolFlag){
		super(baseMockApplication, AppCenterIp, AppCenterPort, AppCenterProtocolFlag);
		// Path, method and command are set after super(...) so these fixed values override
		// whatever the parent constructor sets.
		webServicePath = "emm/statistics";
		webServiceMethod = "service.jssm";
		CommandName = "RecordDownloadData";
	}
	
	public String getDVer() {
		return DVer;
	}
	public void setDVer(String dVer) {
		DVer = dVer;
	}
	public String getCVer() {
		return CVer;
	}
	public void setCVer(String cVer) {
		CVer = cVer;
	}
	
	public String getUId() {
		return UId;
	}

	public void setUId(String uId) {
		UId = uId;
	}
	
	/**
	 * Overrides the parent's accessor but reads this class's own AppId field.
	 */
	@Override
	public String getAppId() {
		return AppId;
	}

	@Override
	public void setAppId(String appId) {
		AppId = appId;
	}
}
