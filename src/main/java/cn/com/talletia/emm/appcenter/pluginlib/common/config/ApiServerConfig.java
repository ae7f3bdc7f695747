/*
 * Resolves the app repository server's host, port and HTTPS flag from one of three sources, chosen
 * by two static flags on AppcenterApplication. When external-address loading is on and the test
 * environment is off, each getter reads the appCenterLoadDataAddressSP shared preferences. When
 * only the test environment is on, host and port come from the static IPPort given to
 * configIpPort, picked by the inherited inner-net flag. Otherwise they come from the SSO manager,
 * with built-in defaults. configIpPort must run before the test branch is used, since
 * getServerIPPort returns null until then.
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
 * 接口服务器地址
 */
public class ApiServerConfig extends AppCenterConfig{
	private static final String TAG = ApiServerConfig.class.getSimpleName();

	/** App仓库服务器地址*/
	private static IPPort serverIPPort;
	/**
	 * Set by configIpPort. It is read by getServerHttpsFlag in the test and SSO branches, and
	 * defaults to false.
	 */
	private static boolean serverHttpsFlag = false;
	protected Context context;
	/**
	 * Static, so each new ApiServerConfig, or FileServerConfig through super, replaces the manager
	 * that every instance uses in the SSO branch.
	 */
	private static SSOAuthManager ssoAuthManager;
	public ApiServerConfig(Context context){
		ssoAuthManager = new SSOAuthManager(context);
		this.context = context;
	}


	/**
	 *配置Ip port
	 * <p>
	 *  
	 *  @param authIPPort
	 */
	public static void configIpPort(boolean serverHttpsFlag, IPPort authIPPort){
		// Both values are static and apply to every ApiServerConfig. FileServerConfig keeps its
		// own pair, set through its own configIpPort.
		setServerHttpsFlag(serverHttpsFlag);
		setServerIPPort(authIPPort);
	}
	/**
	 *配置链接类型
	 * <p>
	 *  
	 *  @param isInnerNet
	 */
	public static void configConnectionType(boolean isInnerNet) {
		// Writes the isInnerNet field inherited from AppCenterConfig, which AppCenterConfig and
		// FileServerConfig also write, so the choice is shared by all three classes.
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
	
	/**
	 *返回IP
	 * <p>
	 *  @return server ip
	 */
	public String getIp() {
		// Preference branch: it runs only with external loading on and the test environment off.
		// An unset IP yields an empty string.
		if(AppcenterApplication.USE_EXTERNAL_ADDRESS_LOAD_DATA && !AppcenterApplication.IS_TEST_ENVIRONMENT) {
			AppCenterUtils appCenterUtils = new AppCenterUtils(context);
			SharedPreferencesUtil sharedUtil = appCenterUtils.initSharedPreference();
			return sharedUtil.getString("appCenterLoadDataAddressSP", "appCenterLoadDataIp", "");
		}
		// If both flags are true, neither this test nor the one above matches, so the SSO lookup
		// runs.
		if (AppcenterApplication.IS_TEST_ENVIRONMENT && !AppcenterApplication.USE_EXTERNAL_ADDRESS_LOAD_DATA) {
			return getServerIPPort().getIp(isInnerNet);
		} else {
			String currentUrl = "appcenter-server.example";
			try {
				String ssoCurrentUrl = ssoAuthManager.getAppCenterCurrentDomainUrl();
				// An empty SSO value keeps the default host. Any exception from the lookup is
				// logged and also keeps the default.
				if(!ssoCurrentUrl.equals("")) {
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
	
	/**
	 *返回port
	 * <p>
	 *  @return server port
	 */
	public String getPort()
	{
		if(AppcenterApplication.USE_EXTERNAL_ADDRESS_LOAD_DATA && !AppcenterApplication.IS_TEST_ENVIRONMENT) {
			AppCenterUtils appCenterUtils = new AppCenterUtils(context);
			SharedPreferencesUtil sharedUtil = appCenterUtils.initSharedPreference();
			// An unset port in preferences falls back to "80".
			return sharedUtil.getString("appCenterLoadDataAddressSP", "appCenterLoadDataPort", "80");
		}
		if (AppcenterApplication.IS_TEST_ENVIRONMENT && !AppcenterApplication.USE_EXTERNAL_ADDRESS_LOAD_DATA) {
			return getServerIPPort().getPort(isInnerNet);
		} else {
			String currentPort = "80";
			try {
				// An empty result or an exception leaves the port at "80".
				String ssoCurrentPort = ssoAuthManager.getAppCenterCurrentDomainPort();
				if(!ssoCurrentPort.equals("")) {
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
	
	/**
	 * Returns null with a warning, rather than throwing, when configIpPort has not run.
	 */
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
		ApiServerConfig.isInnerNet = isInnerNet;
	}
	/**
	 *返回连接类型
	 * <p>
	 *  @return true/false
	 */
	public boolean getServerHttpsFlag() {
		if(AppcenterApplication.USE_EXTERNAL_ADDRESS_LOAD_DATA && !AppcenterApplication.IS_TEST_ENVIRONMENT) {
			AppCenterUtils appCenterUtils = new AppCenterUtils(context);
			SharedPreferencesUtil sharedUtil = appCenterUtils.initSharedPreference();
			// Parsed with Boolean.parseBoolean, so any stored text other than a case-insensitive
			// "true" gives false, and so does the default "false".
			String protocolFlag = sharedUtil.getString("appCenterLoadDataAddressSP", "appCenterLoadDataIsHttpsProtocol", "false");
			return Boolean.parseBoolean(protocolFlag);
		}
		return serverHttpsFlag;
	}

	public static void setServerHttpsFlag(boolean serverHttpsFlag) {
		ApiServerConfig.serverHttpsFlag = serverHttpsFlag;
	}

	public static void setServerIPPort(IPPort serverIPPort) {
		ApiServerConfig.serverIPPort = serverIPPort;
	}

}
