/*
 * Opens a web app in a WebView with login and context parameters added to its access URL. onCreate
 * reads the AppInfoVO extra and, when it is missing or has an empty URL, loads a bundled asset
 * page instead. Otherwise it saves the app id to shared preferences and loads the access URL.
 * Before loading, the URL is extended first with fixed default parameters and then with the app's
 * own configured parameters. Any configured value written as #Name# is resolved to a runtime value
 * by computeExpValue.
 */
package cn.com.talletia.emm.appcenter.pluginlib.biz.common.activity;

import android.os.Build;
import android.os.Bundle;

import cn.com.talletia.android.common.log.Log;
import cn.com.talletia.android.common.util.JsonUtil;
import cn.com.talletia.android.common.util.SharedPreferencesUtil;
import cn.com.talletia.android.common.util.StringUtil;
import cn.com.talletia.android.cordova.activity.ZTEWebViewActivity;
import cn.com.talletia.android.securityauth.manager.SSOAuthDataFileManager;
import cn.com.talletia.emm.appcenter.pluginlib.base.application.AppcenterApplication;
import cn.com.talletia.emm.appcenter.pluginlib.database.entity.vo.AppInfoVO;
import cn.com.talletia.emm.appcenter.pluginlib.database.entity.vo.AppParamVO;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.List;

public class WebAppWebViewActivity extends ZTEWebViewActivity {

	private String TAG = WebAppWebViewActivity.class.getSimpleName();

	AppInfoVO appInfoVO;

	private SSOAuthDataFileManager ssoAuthDataFileManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Created before any URL is built, because getToken returns null while this manager is
		// unset.
		ssoAuthDataFileManager = new SSOAuthDataFileManager(getApplicationContext());
		appInfoVO = (AppInfoVO) getIntent().getSerializableExtra("AppInfoVO");

		if (appInfoVO == null || appInfoVO.getAppAccUrl().equals("")){
			loadUrl("file:///android_asset/www/A00134/index.html");
		} else {
			String strParamsUrl = addSSOParamsToUrl(appInfoVO.getAppAccUrl());

			SharedPreferencesUtil sharedUtil = SharedPreferencesUtil.getInstance(this);
			// The app id is stored under file "webAppIdSP", key "webAppId", before the page loads.
			sharedUtil.addOrModify("webAppIdSP", "webAppId",
					appInfoVO.getAppId());
			Log.d(TAG, "load WebApp " + appInfoVO.getAppNM() + " AccUrl: " + appInfoVO.getAppAccUrl());
			loadUrl(strParamsUrl);
		}
	}

	/**
	 * 重构App访问地址，增加SSO认证参数
	 */
	private String addSSOParamsToUrl(String strAppAccUrl) {
		// The URL and the new parameters are kept in separate buffers, so addParams can check both
		// for an existing '?'.
		StringBuffer sbfUrl = new StringBuffer();
		sbfUrl.append(strAppAccUrl);
		StringBuffer sbfParam = new StringBuffer();

		addDefaultParamsToUrl(sbfUrl, sbfParam, appInfoVO);
		// 增加其它参数
		addExtParamsToUrl(sbfUrl, sbfParam, appInfoVO);

		sbfUrl.append(sbfParam.toString());

		return sbfUrl.toString();
	}

	/**
	 * Default parameters are added first, so "Source" is the one that gets '?' when the URL has no
	 * query yet.
	 */
	private void addDefaultParamsToUrl(StringBuffer sbfUrl, StringBuffer sbfParam, AppInfoVO appInfoVO) {
		//增加默认参数"Source" ，标识moa终端
		addParams(sbfUrl, sbfParam, "Source", "MOA");
		// 增加token
		addParams(sbfUrl, sbfParam, "EMMToken", getToken());
		// 增加appId
		addParams(sbfUrl, sbfParam, "AppId", appInfoVO.getAppId());
		// 增加语种
		addParams(sbfUrl, sbfParam, "LangId", AppcenterApplication.LANG_ID);
		//add push_message param
		if (appInfoVO.getPushMessage() != null) {
			addParams(sbfUrl, sbfParam, "PushMessage", JsonUtil.toJson(appInfoVO.getPushMessage()));
		}

	}

	private void addParams(StringBuffer urlSbf, StringBuffer paramSbf, String key, String value) {
		if (!urlSbf.toString().contains("?") && !paramSbf.toString().contains("?")) {
			paramSbf.append("?");
		} else {
			paramSbf.append("&");
		}

		paramSbf.append(key);
		paramSbf.append("=");

		String strEncodeParamsValue = "";
		try {
			// A value that cannot be encoded, such as a null token, is caught by the general
			// handler below and sent as an empty value.
			strEncodeParamsValue = URLEncoder.encode(value, "utf-8");
		} catch (UnsupportedEncodingException e) {
			Log.w(TAG, "encode UnsupportedEncodingException error", e);
			strEncodeParamsValue = URLEncoder.encode(value);
		} catch (Exception e) {
			Log.w(TAG, "encode error", e);
			strEncodeParamsValue = "";
		}
		paramSbf.append(strEncodeParamsValue);
	}

	private void addExtParamsToUrl(StringBuffer sbfUrl, StringBuffer sbfParam, AppInfoVO appInfoVO) {
		List<AppParamVO> lstParams = appInfoVO.getAppParams();
		if (StringUtil.isEmptyObj(lstParams))
			return;

		// Configured parameters with these keys are skipped, so the defaults already added are not
		// repeated with other values.
		String[] defaultParamKeys = { "Source", "EMMToken", "AppId", "LangId" };
		List<String> lstDefaultParamKeys = Arrays.asList(defaultParamKeys);

		for (AppParamVO item : lstParams) {
			String key = item.getParamKey();
			if (StringUtil.isEmpty(key))
				continue;

			// 如果是默认参数，不需要添加
			if (lstDefaultParamKeys.contains(key))
				continue;

			// 获取值表达式
			String strValue = item.getParamValue();

			// 解析值表达式
			String expValue = computeExpValue(strValue, appInfoVO);
			// Only the key is logged, not the value.
			Log.i(TAG, "add Extra param to sbfUrl: " + " key = " + key);
			addParams(sbfUrl, sbfParam, key, expValue);
		}
	}


	public String computeExpValue(String strValue, AppInfoVO appInfoVO) {
		if (StringUtil.isEmpty(strValue))
			return strValue;

		// Only values wrapped in '#' are resolved. replaceAll strips every '#', so "#AppId#"
		// becomes "AppId". An unknown name such as "#Foo#" is returned unchanged, hashes included.
		if (strValue.startsWith("#") && strValue.endsWith("#")) {
			String strVkey = strValue.replaceAll("#", "");
			String strExpValue = strValue;
			//Source,EMMToken,AppId,LangId,DeviceType,DeviceMode,OSVersion
			if ("Source".equals(strVkey)) {
				strExpValue = "MOA";
			} else if ("EMMToken".equals(strVkey)) {
				strExpValue = getToken();
			} else if ("AppId".equals(strVkey)) {
				strExpValue = appInfoVO.getAppId();
			} else if ("LangId".equals(strVkey)) {
				strExpValue = AppcenterApplication.LANG_ID;
			} else if ("DeviceType".equals(strVkey)) {
				strExpValue = "2";
			} else if ("DeviceMode".equals(strVkey)) {
				strExpValue = Build.MODEL;
			} else if ("OSVersion".equals(strVkey)) {
				strExpValue = Build.VERSION.RELEASE;
			} 
			return strExpValue;
		}

		return strValue;
	}

	/**
	 * 获取用户token
	 */
	public String getToken() {

		if (ssoAuthDataFileManager != null) {
			return ssoAuthDataFileManager.getToken();
		}

		return null;

	}

	/**
	 * 获取webAppId
	 */
	private String getWebAppId() {
		return appInfoVO.getAppId();
	}
}
