/*
 * Shows a web application inside a plugin activity and opens it with single sign-on query
 * parameters. The target app comes from appInfoVO, which setAppInfoVO must fill before initViews
 * runs, because initViews reads the app name and then builds and loads the URL at once.
 * initWVAppContent passes the access URL through addSSOParamsToUrl, which adds the fixed default
 * parameters first and then the configured extra ones, all joined by addParams. The footer buttons
 * step through WebView history, and the inner client shows a progress bar while pages load and
 * hands downloads to the system. The shared static flag currentActivityIsAppCenterSubActFlag is
 * set true on resume and false on each exit path.
 */
package cn.com.talletia.emm.appcenter.pluginlib.biz.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.talletia.android.appplugin.activity.BaseMockActivity;
import cn.com.talletia.android.appplugin.application.BaseMockApplication;
import cn.com.talletia.android.common.log.Log;
import cn.com.talletia.android.common.util.JsonUtil;
import cn.com.talletia.android.common.util.StringUtil;
import cn.com.talletia.emm.appcenter.pluginlib.R;
import cn.com.talletia.emm.appcenter.pluginlib.base.application.AppcenterApplication;
import cn.com.talletia.emm.appcenter.pluginlib.biz.common.appservice.AppCenterAppService;
import cn.com.talletia.emm.appcenter.pluginlib.database.entity.vo.AppInfoVO;
import cn.com.talletia.emm.appcenter.pluginlib.database.entity.vo.AppParamVO;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.List;

/**
 * webview 模式下应用插件Activity.
 */
public class WebViewAppMockActivity extends BaseMockActivity{
	/**
	 * TAG is used for all log lines below, including the URL, extra parameter values (the token
	 * masked) and download details.
	 */
	private static final String TAG = WebViewAppMockActivity.class.getSimpleName();
	private LinearLayout llMenuBack;
	private TextView tvTitle;
	private ProgressBar pgTitle;
	private WebView wvAppContent;
	private ImageButton ibWebviewBack;
	private ImageButton ibWebviewForward;
	private ImageButton ibWebviewRefresh;
	/**
	 * Read for the title, the access URL, the app id, the push message and the extra parameters,
	 * so it must be non-null before initViews.
	 */
	private AppInfoVO appInfoVO;
	
	public WebViewAppMockActivity(BaseMockApplication mock,
			Activity context) {
		super(mock, context);
	}
	
	/**
	 * Inflates the layout holding every view that initViews looks up by id.
	 */
	protected void initContentView() {
		setContentView(R.layout.webview_app);
	}
	
	/**
	 * The flag is set on each resume, not only the first, so it is true again after another screen
	 * cleared it; the host header and footer bars are hidden so only this layout's title bar and
	 * WebView footer show.
	 */
	@Override
	public void onResume() {
		super.onResume();
		AppcenterApplication.currentActivityIsAppCenterSubActFlag = true;
		hideHeaderMenuBar();
		hideFooterMenuBar();
	}
	
	/**
	 * Clears the shared flag on finish, after the base class has run its own finish.
	 */
	@Override
	public void finish() {
		super.finish();
		AppcenterApplication.currentActivityIsAppCenterSubActFlag = false;
	}
	
	/**
	 * The system back key skips WebView history and closes the page at once;
	 * onCheckWebViewBackPressed is the path that steps back through history first.
	 */
	@Override
	public void onBackPressed() {
		AppcenterApplication.currentActivityIsAppCenterSubActFlag = false;
		onSysBackPressed();
		return;
	}
	
	@Override
	protected void initData() {
		super.initData();
	}

	@Override
	protected void initViews()
	{
		super.initViews();
		llMenuBack = (LinearLayout) findViewById(R.id.ll_menu_back);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		pgTitle = (ProgressBar) findViewById(R.id.pg_title);
		wvAppContent = (WebView) findViewById(R.id.wv_app_content);
		ibWebviewBack = (ImageButton) findViewById(R.id.ib_webview_back);
		ibWebviewForward = (ImageButton) findViewById(R.id.ib_webview_forward);
		ibWebviewRefresh = (ImageButton) findViewById(R.id.ib_webview_refresh);
		
		// appInfoVO is dereferenced here, so a null value set before this point throws a
		// NullPointerException.
		tvTitle.setText(appInfoVO.getAppNM());
		
		// Settings and the client are installed before the first loadUrl, so the first page
		// already uses them.
		initWebViewSetting();
		initWVAppContent();
	}
	
	@Override
	protected void initViewEvents() {
		super.initViewEvents();
		initBtnMenuBackEvent();
		initWebviewFooterMenuEvent();
	}
	
	/**
	 * 初始化Webview底部菜单事件
	 */
    private void initWebviewFooterMenuEvent() {
		initIBWebviewBackEvent();
		initIBWebviewForwardEvent();
		initIBWebviewRefreshEvent();
	}

	/**
	 * 当用户点击菜单回退时，若webview中还存在上一页，则进行webview回退；否则调用系统回退按钮进行返回
	 */
    public void onCheckWebViewBackPressed() {
    	if (wvAppContent != null && wvAppContent.canGoBack())
		{
			wvAppContent.goBack();
		}else {
			this.onSysBackPressed();
		}
	}

	/**
	 * 调用系统回退按钮进行返回，即关闭当前WebView页面
	 */
	public void onSysBackPressed() {
		// Calls the base class directly, because this class's own onBackPressed calls this method
		// and would otherwise call itself again.
		super.onBackPressed();
	}

	/**
	 * 初始化WebView底部刷新按钮的处理监听
	 */
    private void initIBWebviewRefreshEvent() {
    	ibWebviewRefresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (wvAppContent != null)
				{
					wvAppContent.reload();
				}
			}
		});

	}

	/**
	 * 初始化WebView底部前进按钮的处理监听
	 */
    private void initIBWebviewForwardEvent() {
		ibWebviewForward.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (wvAppContent != null && wvAppContent.canGoForward())
				{
					wvAppContent.goForward();
				}
			}
		});
	}

	/**
	 * 初始化WebView底部返回按钮的处理监听
	 */
	private void initIBWebviewBackEvent() {
		ibWebviewBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (wvAppContent != null && wvAppContent.canGoBack())
				{
					wvAppContent.goBack();
				}
			}
		});
	}

	private void initBtnMenuBackEvent() {
		llMenuBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clears the flag before closing, as the system back key does.
				AppcenterApplication.currentActivityIsAppCenterSubActFlag = false;
				onSysBackPressed();
			}
		});
	}

	/**
	 * 添加单点登录各参数信息到App的url
	 * @param strAppAccUrl 应用的访问url
	 * @return 携带SSO各参数信息的url
	 */
	private String addSSOParamsToUrl(String strAppAccUrl) {
		// Parameters go into a separate buffer so addParams can look for an existing '?' in both
		// the base URL and the parameters added so far; they are joined to the URL only at the
		// end.
		StringBuffer sbfUrl = new StringBuffer();
		sbfUrl.append(strAppAccUrl);
		StringBuffer sbfParam = new StringBuffer();
		addDefaultParamsToUrl(sbfUrl, sbfParam, appInfoVO);
		addExtParamsToUrl(sbfUrl, sbfParam, appInfoVO);
		sbfUrl.append(sbfParam.toString());
		return sbfUrl.toString();
	}

	/**
	 * 在url后添加默认参数,若不存在push message字段则不添加
	 * @param sbfUrl 打开webview的url
	 * @param sbfParam 参数字符串
	 * @param appInfoVO 访问的应用
	 */
	private void addDefaultParamsToUrl(StringBuffer sbfUrl, StringBuffer sbfParam,
									   AppInfoVO appInfoVO) {
		//添加source参数
		addParams(sbfUrl, sbfParam, "Source", "MOA");
		//添加emmtoken参数
		AppcenterApplication app = (AppcenterApplication) getBaseMockApplication();
		// The token comes from the host application object, which must be an AppcenterApplication
		// or the cast fails.
		addParams(sbfUrl, sbfParam, "EMMToken", app.getToken());
		//添加appid参数
		addParams(sbfUrl, sbfParam, "AppId", appInfoVO.getAppId());
		//添加语言参数
		addParams(sbfUrl, sbfParam, "LangId", AppcenterApplication.LANG_ID);
		//添加PushMessage参数
		if (appInfoVO.getPushMessage() != null)
		{
			// The push message is turned into JSON and then URL-encoded like any other value; with
			// no push message the parameter is left out.
			addParams(sbfUrl, sbfParam, "PushMessage",
					JsonUtil.toJson(appInfoVO.getPushMessage()));
		}
	}

	/**
	 * 在url后添加Extra参数
	 * @param sbfUrl 打开webview的url
	 * @param sbfParam 参数字符串
	 * @param appInfoVO 访问的应用
	 */
	private void addExtParamsToUrl(StringBuffer sbfUrl, StringBuffer sbfParam,
								   AppInfoVO appInfoVO) {
		List<AppParamVO> lstParams = appInfoVO.getAppParams();
		if (StringUtil.isEmptyObj(lstParams))
		{
			return;
		}

		// Extra parameters with these keys are dropped, so configured values cannot add a second
		// copy of a default parameter.
		String[] defaultParamKeys = {"Source",
				"EMMToken", "AppId", "LangId"};
		List<String> lstDefaultParamKeys = Arrays.asList(defaultParamKeys);

		for (AppParamVO item: lstParams)
		{
			String key = item.getParamKey();
			// Entries with an empty key are skipped, since they would produce a bare "=value"
			// pair.
			if (StringUtil.isEmpty(key) || lstDefaultParamKeys.contains(key))
			{
				continue;
			}
			String strValue = item.getParamValue();
			//计算参数的值
			AppcenterApplication app = (AppcenterApplication) getBaseMockApplication();
			String expValue = AppCenterAppService.computeExpValue(
			        strValue, appInfoVO, app);
			// The value is masked in the log only when it equals the current token exactly.
			Log.i(TAG, "add Extra param to sbfUrl: "
					+ " key = " + key + " value = "
					+ (expValue != null && expValue.equals(app.getToken()) ? "******" : expValue));
			addParams(sbfUrl, sbfParam, key, expValue);
		}
	}

	/**
	 * 拼接参数
	 * @param urlSbf 保存url和参数的字符串
	 * @param paramSbf 保存参数的字符串
	 * @param key 参数的key
	 * @param value 参数的value
	 */
	private void addParams(StringBuffer urlSbf, StringBuffer paramSbf, String key, String value) {
		if (!urlSbf.toString().contains("?") && !paramSbf.toString().contains("?"))
		{
			paramSbf.append("?");
		}else {
			paramSbf.append("&");
		}
		paramSbf.append(key);
		paramSbf.append("=");
		String strEncodeParamsValue = "";
		try {
			// A null value makes encode throw a NullPointerException, which the generic catch
			// below turns into an empty value, so the key is still written as "key=".
			strEncodeParamsValue = URLEncoder.encode(value, "utf-8");
		} catch (UnsupportedEncodingException e) {
			Log.w(TAG, "encode UnsupportedEncodingException error", e);
			strEncodeParamsValue = URLEncoder.encode(value);
		}catch (Exception e) {
			Log.w(TAG, "encode error", e);
			strEncodeParamsValue = "";
		}
		paramSbf.append(strEncodeParamsValue);
	}

	/**
	 * 初始化WebView多项参数设置
	 */
	private void initWebViewSetting() {
		WebSettings mWebSettings = wvAppContent.getSettings();
		// JavaScript is on because the loaded pages are full web apps; every form of zoom is off.
		mWebSettings.setJavaScriptEnabled(true);
		mWebSettings.setLightTouchEnabled(true);
		mWebSettings.setDisplayZoomControls(false);
		mWebSettings.setBuiltInZoomControls(false);
		mWebSettings.setSupportZoom(false);
		// A wide viewport together with overview mode makes the page fit the screen width when it
		// first loads.
		mWebSettings.setUseWideViewPort(true);
		mWebSettings.setLoadWithOverviewMode(true);
		try {
			//隐藏缩放控件
			mWebSettings.setDisplayZoomControls(false);
		} catch (Throwable e) {
			Log.w(TAG, "setDisplayZoomControls error", e);
		}
		//关闭触感反馈
		wvAppContent.setHapticFeedbackEnabled(false);
		//页面跳转与下载均由自定义的WebViewClient处理
		MyWebViewClient objMyWebViewClient = new MyWebViewClient();
		// One client object handles both navigation and downloads, so both paths share the same
		// progress bar and context.
		wvAppContent.setWebViewClient(objMyWebViewClient);
		wvAppContent.setDownloadListener(objMyWebViewClient);
	}

	/**
	 * 加载Webview应用并显示
	 */
	private void initWVAppContent() {
		String strAppAccUrl = appInfoVO.getAppAccUrl();
		Log.d(TAG, "load WebApp " + appInfoVO.getAppNM() + " AccUrl: " + strAppAccUrl);

		//拼接参数
		String strParamsUrl = addSSOParamsToUrl(strAppAccUrl);
		Log.d(TAG, "load WebApp " + appInfoVO.getAppNM() + " with SSO params");

		// The WebView only sees the URL with the parameters added; the log line above leaves out
		// the query string so the token is not printed.
		wvAppContent.loadUrl(strParamsUrl);
	}

	public class MyWebViewClient extends WebViewClient implements DownloadListener
    {
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
        {
            // Any certificate error cancels the load, so the page stays as it was.
            handler.cancel();
        }
        
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
        		// Returning true after loading the URL in the same view keeps every link inside
        		// this WebView instead of opening another app.
        		view.loadUrl(url);
        		return true;
        }
        
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The progress bar shows from the start of each page load until onPageFinished hides
            // it.
            pgTitle.setVisibility(View.VISIBLE);
        }
  
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            pgTitle.setVisibility(View.GONE);
        }

		@Override
		public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
			Log.i(TAG, "url=" + url);
			Log.i(TAG, "userAgent=" + userAgent);
			Log.i(TAG, "contentDisposition=" + contentDisposition);
			Log.i(TAG, "mimetype=" + mimetype);
			Log.i(TAG, "contentLength=" + contentLength);
			// The download URL is not fetched here; an ACTION_VIEW intent started from the host
			// context lets another app on the device handle it.
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			getContext().startActivity(intent);
		}
    }

	public AppInfoVO getAppInfoVO() {
		return appInfoVO;
	}

	public void setAppInfoVO(AppInfoVO appInfoVO) {
		this.appInfoVO = appInfoVO;
	}
}
