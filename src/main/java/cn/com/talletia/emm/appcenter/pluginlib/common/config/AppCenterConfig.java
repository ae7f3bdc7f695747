/*
 * Holds app-wide settings as static state: an inner-net flag that defaults to the outer net, and a
 * string map that getConfig looks up by key. Both are shared by every caller, including
 * ApiServerConfig and FileServerConfig, which write this same isInnerNet field.
 */
package cn.com.talletia.emm.appcenter.pluginlib.common.config;

import cn.com.talletia.android.common.util.StringUtil;

import java.util.Map;

/**
 * App共用配置项
 */
public class AppCenterConfig {
	/** Log tag */
	private static final String TAG = AppCenterConfig.class.getSimpleName();

	/** 是否为内网，默认为外网 */
	protected static boolean isInnerNet = false;
	/**
	 * Stores the reference given to setConfigMap, so later changes the caller makes to that map
	 * are seen here.
	 */
	protected static Map<String, String> configMap = null;
	/**
	 * 获取配置项值
	 * 
	 * @param configKey
	 * @return
	 */
	public static String getConfig(String configKey) {

		// Gives null whenever StringUtil.isEmptyObj treats the map as empty. A key the map lacks
		// also gives null.
		if (StringUtil.isEmptyObj(configMap)) {
			return null;
		}
		return configMap.get(configKey);
	}

	/**
	 * 配置链接类型
	 * 
	 * @param isInnerNet
	 */
	public static void configConnectionType(boolean isInnerNet) {
		setInnerNet(isInnerNet);
	}

	/**
	 * 配置内部链接
	 * 
	 * 
	 */
	public static void configToInnerNet() {
		setInnerNet(true);
	}

	/**
	 * 配置外部链接
	 * 
	 * 
	 */
	public static void configToOuterNet() {
		setInnerNet(false);
	}

	/**
	 * 判断内外网
	 * 
	 * @return isInnerNet
	 */
	public static boolean isInnerNet() {
		return isInnerNet;
	}

	/**
	 * 设置链接类型-内外网
	 * 
	 * @param isInnerNet
	 */
	public static void setInnerNet(boolean isInnerNet) {
		AppCenterConfig.isInnerNet = isInnerNet;
	}

	public static Map<String, String> getConfigMap() {
		return configMap;
	}

	public static void setConfigMap(Map<String, String> configMap) {
		AppCenterConfig.configMap = configMap;
	}

}
