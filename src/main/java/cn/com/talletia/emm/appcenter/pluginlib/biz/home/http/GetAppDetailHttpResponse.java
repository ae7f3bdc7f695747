/*
 * Reply to a GetAppDetail request: a flat set of string fields, each with a bare getter and setter
 * and no checks, so any field the reply leaves unset stays null. Every value, including counts,
 * sizes and versions, is kept as a String, and callers must parse it before doing arithmetic or
 * comparisons.
 */
package cn.com.talletia.emm.appcenter.pluginlib.biz.home.http;

import cn.com.talletia.android.app.common.http.AppHttpResponse;

public class GetAppDetailHttpResponse extends AppHttpResponse
{
    /**
     * 序列化
     */
    private static final long serialVersionUID = -1255009319391596634L;
    private String AppId;
    private String AppNM;
    private String AppEng;
    private String LateVer;
    /**
     * The package field is named PKName here, whereas GetAppVersionHttpResponse and
     * RemoteAppInfoVO use PKNM; code that matches packages across these types must read the right
     * accessor.
     */
    private String PKName;
    private String DESC;
    private String DLSum;
    /**
     * DLSum and PKSize are held as text, not numbers, so they cannot be used for arithmetic as
     * they are.
     */
    private String PKSize;
    private String IconDL;
    private String AppDL;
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
	public String getAppEng() {
		return AppEng;
	}
	public void setAppEng(String appEng) {
		AppEng = appEng;
	}
	public String getLateVer() {
		return LateVer;
	}
	public void setLateVer(String lateVer) {
		LateVer = lateVer;
	}
	public String getPKName() {
		return PKName;
	}
	public void setPKName(String pKName) {
		PKName = pKName;
	}
	public String getDESC() {
		return DESC;
	}
	public void setDESC(String dESC) {
		DESC = dESC;
	}
	public String getDLSum() {
		return DLSum;
	}
	public void setDLSum(String dLSum) {
		DLSum = dLSum;
	}
	public String getPKSize() {
		return PKSize;
	}
	public void setPKSize(String pKSize) {
		PKSize = pKSize;
	}
	public String getIconDL() {
		return IconDL;
	}
	public void setIconDL(String iconDL) {
		IconDL = iconDL;
	}
	public String getAppDL() {
		return AppDL;
	}
	public void setAppDL(String appDL) {
		AppDL = appDL;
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
