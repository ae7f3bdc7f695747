/*
 * Reply to a GetAppVersion request: app id, name, package, latest version with its description,
 * and download URL. Each is a String with a bare getter and setter and stays null if not set. No
 * version comparison happens here; a caller comparing LateVer with a current version must parse
 * both itself.
 */
package cn.com.talletia.emm.appcenter.pluginlib.biz.home.http;

import cn.com.talletia.android.app.common.http.AppHttpResponse;

public class GetAppVersionHttpResponse extends AppHttpResponse
{

    /**
     * 序列号
     */
    private static final long serialVersionUID = -3432716395807016831L;
    private String AppId;
    private String AppNM;
    /**
     * Named PKNM, like RemoteAppInfoVO's package field, unlike PKName in GetAppDetailHttpResponse.
     */
    private String PKNM;
    private String LateVer;
    private String LateVerDESC;
    private String DLUrl;
	public String getAppId() {
		return AppId;
	}
	public void setAppId(String appId) {
		AppId = appId;
	}
	public String getAppNM() {
		return AppNM;
	}
	public void setAppNM(String appNM) {
		AppNM = appNM;
	}
	public String getPKNM() {
		return PKNM;
	}
	public void setPKNM(String pKNM) {
		PKNM = pKNM;
	}
	public String getLateVer() {
		return LateVer;
	}
	public void setLateVer(String lateVer) {
		LateVer = lateVer;
	}
	public String getLateVerDESC() {
		return LateVerDESC;
	}
	public void setLateVerDESC(String lateVerDESC) {
		LateVerDESC = lateVerDESC;
	}
	public String getDLUrl() {
		return DLUrl;
	}
	public void setDLUrl(String dLUrl) {
		DLUrl = dLUrl;
	}
}
