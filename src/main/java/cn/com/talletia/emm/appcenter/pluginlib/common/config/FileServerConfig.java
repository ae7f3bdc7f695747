/*
 * Resolves the file server's host, port and HTTPS flag using the same three-way choice as
 * ApiServerConfig. Values come from the appCenterLoadDataAddressSP preferences when external
 * loading is on outside the test environment. In the test environment they come from the IPPort
 * set through this class's configIpPort. Otherwise they come from the SSO manager, with built-in
 * defaults. Its static address, HTTPS flag and SSO manager hide the parent's fields, so
 * configuring one server leaves the other's address alone. The inner-net flag is the single
 * AppCenterConfig field, and the preference branch reads the same keys as the parent, so both
 * servers share those values.
 */
package cn.com.talletia.emm.appcenter.pluginlib.common.config;

import android.content.Context;

import cn.com.talletia.android.common.http.IPPort;
import cn.com.talletia.android.common.log.Log;
import cn.com.talletia.android.common.util.SharedPreferencesUtil;
import cn.com.talletia.android.securityauth.manager.SSOAuthManager;
import cn.com.talletia.emm.appcenter.pluginlib.base.application.AppcenterApplication;
import cn.com.talletia.emm.appcenter.pluginlib.common.util.AppCenterUtils;

/**
 * 文件服务器地址
 */
public class FileServerConfig extends ApiServerConfig {
	private static final String TAG = FileServerConfig.class.getSimpleName();

	/**
	 * Hides ApiServerConfig.serverIPPort. getServerIPPort in this class reads only this field.
	 */
	private static IPPort serverIPPort;
	private static boolean serverHttpsFlag = false;

	/**
	 * Hidden copy of the parent's manager. The constructor fills both, the parent's through super
	 * and this one directly.
	 */
	private static SSOAuthManager ssoAuthManager;

	public FileServerConfig(Context context) {
		super(context);
		// Assigned after super so this class's static field also holds a manager. The getters here
		// use this field, not the parent's.
		ssoAuthManager = new SSOAuthManager(context);
	}

	/**
	 *配置ip port
	 * <p>
	 *  @param fileIPPort
	 */
	public static void configIpPort(boolean serverHttpsFlag, IPPort fileIPPort){
		// Static methods are hidden, not overridden, so calling ApiServerConfig.configIpPort never
		// reaches these fields.
		setServerHttpsFlag(serverHttpsFlag);
		setServerIPPort(fileIPPort);
	}
	/**
	 *配置链接类型
	 * <p>
	 *  
	 *  @param isInnerNet
	 */
	public static void configConnectionType(boolean isInnerNet) {
		setInnerNet(isInnerNet);
	}
	/**
	 *配置内部链接
	 * <p>
	 *  
	 */
	public static void configToInnerNet() {
		setInnerNet(true);
	}
	/**
	 *配置外部链接
	 * <p>
	 *  
	 */
	public static void configToOuterNet() {
		setInnerNet(false);
	}

	public String getIp() {
		if (AppcenterApplication.USE_EXTERNAL_ADDRESS_LOAD_DATA && !AppcenterApplication.IS_TEST_ENVIRONMENT) {
			AppCenterUtils appCenterUtils = new AppCenterUtils(context);
			SharedPreferencesUtil sharedUtil = appCenterUtils.initSharedPreference();
			// Same preference file and keys as ApiServerConfig, so in this branch both servers
			// resolve to one host.
			return sharedUtil.getString("appCenterLoadDataAddressSP",
					"appCenterLoadDataIp", "");
		}
		if (AppcenterApplication.IS_TEST_ENVIRONMENT && !AppcenterApplication.USE_EXTERNAL_ADDRESS_LOAD_DATA) {
			// The unqualified call binds to this class's getServerIPPort, so the test branch needs
			// FileServerConfig.configIpPort, not the parent's.
			return getServerIPPort().getIp(isInnerNet);
		} else {
			String currentUrl = "appcenter-server.example";
			try {
				String ssoCurrentUrl = ssoAuthManager.getAppCenterCurrentDomainUrl();
				// An empty SSO value or a caught exception keeps the default host.
				if (!ssoCurrentUrl.equals("")) {
					currentUrl = ssoCurrentUrl;
				}
			} catch (Exception e) {
				Log.i(TAG, "app center get url from ssoAuthManager error");
				e.printStackTrace();
			}
			Log.i(TAG, "app center url = " + currentUrl);
			return currentUrl;
		}
	}

	public String getPort() {
		if (AppcenterApplication.USE_EXTERNAL_ADDRESS_LOAD_DATA && !AppcenterApplication.IS_TEST_ENVIRONMENT) {
			AppCenterUtils appCenterUtils = new AppCenterUtils(context);
			SharedPreferencesUtil sharedUtil = appCenterUtils.initSharedPreference();
			// An unset port falls back to "80", as in the parent.
			return sharedUtil.getString("appCenterLoadDataAddressSP", "appCenterLoadDataPort",
					"80");
		}
		if (AppcenterApplication.IS_TEST_ENVIRONMENT && !AppcenterApplication.USE_EXTERNAL_ADDRESS_LOAD_DATA) {
			// If both flags are true, neither test above matches, and the SSO port, default "80",
			// is returned.
			return getServerIPPort().getPort(isInnerNet);
		} else {
			String currentPort = "80";
			try {
				String ssoCurrentPort = ssoAuthManager.getAppCenterCurrentDomainPort();
				if (!ssoCurrentPort.equals("")) {
					currentPort = ssoCurrentPort;
				}
			} catch (Exception e) {
				Log.i(TAG, "app center get port from ssoAuthManager error");
				e.printStackTrace();
			}
			Log.i(TAG, "app center port = " + currentPort);
			return currentPort;
		}
	}

	public static IPPort getServerIPPort() {
		if (serverIPPort == null) {
			Log.w(TAG, "please configIpPort");
			return null;
		}
		return serverIPPort;
	}

	/**
	 *判断内外网
	 * <p>
	 *  @return isInnerNet
	 */
	public static boolean isInnerNet() {
		return isInnerNet;
	}
	/**
	 *设置链接类型-内外网
	 * <p>
	 *  
	 *  @param isInnerNet
	 */
	public static void setInnerNet(boolean isInnerNet) {
		// This is the same static field as AppCenterConfig.isInnerNet, so it also changes the
		// connection type ApiServerConfig uses.
		FileServerConfig.isInnerNet = isInnerNet;
	}
	/**
	 *返回连接类型
	 * <p>
	 *  @return true/false
	 */
	public boolean getServerHttpsFlag() {
		if (AppcenterApplication.USE_EXTERNAL_ADDRESS_LOAD_DATA && !AppcenterApplication.IS_TEST_ENVIRONMENT) {
			AppCenterUtils appCenterUtils = new AppCenterUtils(context);
			SharedPreferencesUtil sharedUtil = appCenterUtils.initSharedPreference();
			String protocolFlag = sharedUtil.getString("appCenterLoadDataAddressSP",
					"appCenterLoadDataIsHttpsProtocol", "false");
			// Any stored text other than a case-insensitive "true" parses to false.
			return Boolean.parseBoolean(protocolFlag);
		}
		// Outside the preference branch, returns the flag set by this class's configIpPort, false
		// by default, independent of the API server's flag.
		return serverHttpsFlag ;
	}

	public static void setServerHttpsFlag(boolean serverHttpsFlag) {
		FileServerConfig.serverHttpsFlag = serverHttpsFlag;
	}

	public static void setServerIPPort(IPPort serverIPPort) {
		FileServerConfig.serverIPPort = serverIPPort;
	}
}
