/*
 * Hosts an app-center plugin inside a host Activity or Fragment and gives it shared services. init
 * must run first: it records the host, fixes the application context, and builds the app service,
 * EMM config manager, API server config and language helper that the other methods use. config and
 * setAppCenterLoadDataAddress feed server addresses into static config classes and shared
 * preferences. startMain downloads EMM config and then opens the home mock activity; the startApp
 * overloads go through it before handing off to the app service. downloadAndInstallApk fetches an
 * APK with a progress dialog, and the two URL builders join server paths with relative paths.
 */
package cn.com.talletia.emm.appcenter.pluginlib.base.application;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.talletia.android.appplugin.activity.BaseMockActivity;
import cn.com.talletia.android.appplugin.application.BaseMockApplication;
import cn.com.talletia.android.common.http.IPPort;
import cn.com.talletia.android.common.log.Log;
import cn.com.talletia.android.common.util.SharedPreferencesUtil;
import cn.com.talletia.android.common.util.StringUtil;
import cn.com.talletia.android.emm.config.EMMConfigManager;
import cn.com.talletia.android.emm.config.http.EMMConfigHttpResponse;
import cn.com.talletia.android.emm.config.http.EMMConfigHttpResponseHandler;
import cn.com.talletia.android.emm.config.vo.EMMConfigData;
import cn.com.talletia.android.http.HttpManager;
import cn.com.talletia.android.http.handler.BaseAsyncHttpResponseHandler;
import cn.com.talletia.android.http.handler.BaseFileHttpResponseHandler;
import cn.com.talletia.android.orm.DBManager;
import cn.com.talletia.android.orm.config.DBConfig;
import cn.com.talletia.android.pushclient.model.PushMessage;
import cn.com.talletia.android.resource.util.ResourceUtil;
import cn.com.talletia.android.securityauth.model.SSOAuthResultData;
import cn.com.talletia.emm.appcenter.pluginlib.R;
import cn.com.talletia.emm.appcenter.pluginlib.biz.common.appservice.AppCenterAppService;
import cn.com.talletia.emm.appcenter.pluginlib.biz.common.interfaces.AppCenterInterface;
import cn.com.talletia.emm.appcenter.pluginlib.biz.home.activity.HomeAppsMockActivity;
import cn.com.talletia.emm.appcenter.pluginlib.common.config.ApiServerConfig;
import cn.com.talletia.emm.appcenter.pluginlib.common.config.AppCenterConfig;
import cn.com.talletia.emm.appcenter.pluginlib.common.config.FileServerConfig;
import cn.com.talletia.emm.appcenter.pluginlib.common.util.AppCenterUtils;
import cn.com.talletia.emm.appcenter.pluginlib.database.entity.vo.AppInfoVO;

import java.io.File;
import java.net.URI;
import java.util.Map;

/**
 * 应用中心application
 */
public class AppcenterApplication extends BaseMockApplication {

    /**
     * CLASS NAME
     */
    static final String TAG = AppcenterApplication.class.getSimpleName();

    /**
     * Shared-preferences key for the flag that says whether all locally installed apps must be
     * read again; needReloadAllApps reads it and setNeedloadAllLocalApps writes or removes it.
     */
    protected static final String HAS_LOAD_ALL_LOCAL_APPS_KEY = "appcenter_Has_load_all_local_apps";

    /**
     * Value stored under the key when a reload is needed; needReloadAllApps returns true only when
     * it reads exactly this string.
     */
    protected static final String HAS_LOAD_ALL_LOCAL_APPS_VALUE_YES = "1";

    /**
     * Default that needReloadAllApps uses when the key is missing, so a deleted key reads as "no
     * reload".
     */
    protected static final String HAS_LOAD_ALL_LOCAL_APPS_VALUE_NO = "0";

    /**
     * 语言标志
     */
    public static String LANG_ID;

    /**
     * 是否为测试环境
     */
    public static boolean IS_TEST_ENVIRONMENT = false;

    /**
     * Static, so it is shared by every instance; setAppCenterLoadDataAddress overwrites it with
     * its isExternalAppIP argument on each call.
     */
    public static boolean USE_EXTERNAL_ADDRESS_LOAD_DATA = false;

    /**
     * 与appcenter交互的接口
     */
    protected AppCenterInterface appCenterInterface;

    /**
     * 应用服务
     */
    protected AppCenterAppService appCenterAppService;

    /**
     * EMM配置管理器
     */
    protected EMMConfigManager emmConfigManager;

    /**
     * Created in init and read by checkEMMConfigData and both URL builders for the HTTPS flag, IP
     * and port, so those methods need init to have run.
     */
    protected ApiServerConfig apiServerConfig;

    /**
     * Created in init from the application context; its language type becomes the static LANG_ID.
     */
    protected ResourceUtil resourceUtil;

    /**
     * 当前Activity是否为应用中心子Activity
     */
    public static boolean currentActivityIsAppCenterSubActFlag = false;

    /**
     * 判断当前对象是否为Activity对象
     */
    private boolean isActivityFlag = true;

    /**
     * 初始化组件应用
     * @param activity activity
     * @param parentContainer parentContainer
     */
    public void init(AppCenterInterface activity, ViewGroup parentContainer) {
        // The host must be an Activity or a support Fragment, because the context is taken
        // differently for each; any other type stops init with a RuntimeException before any state
        // changes.
        if (activity instanceof Activity) {
            //当前的对象为Activity对象
            isActivityFlag = true;
        } else if (activity instanceof Fragment) {
            //当前的对象为Fragment对象
            isActivityFlag = false;
        } else {
            //当前的对象为其他类型的对象，提示用户
            Log.i(TAG, "plese implements AppPluginInterface on Activity");
            //抛出异常
            throw new RuntimeException("plese implements AppPluginInterface on Activity");
        }
        // Reset on every init, so a new host always starts as not being an app-center
        // sub-activity.
        currentActivityIsAppCenterSubActFlag = false;

        //当前activity或者fragment中的对象
        Context fContext = null;
        //当前的activity对象
        if (isActivityFlag) {
            // For an Activity host the application context is read directly from it.
            final Activity mActivity = (Activity) activity;
            //获取应用上下文
            fContext = mActivity.getApplicationContext();
            //设置基类改变后的上下文
            super.appContext = (Application) fContext.getApplicationContext();
        } else {//当前的fragment对象
            // The fragment must already be attached, since getActivity() is dereferenced at once
            // and a detached fragment would throw here.
            Fragment fragment = (Fragment) activity;
            //获取当前fragment对象的activity上下文
            fContext = fragment.getActivity().getApplicationContext();
            //设置基类改变后的上下文
            super.appContext = (Application) fContext.getApplicationContext();
        }
        // Stored before super.init so the interface is in place while the base class sets itself
        // up.
        this.appCenterInterface = activity;

        // Runs after super.appContext is set, so the base class initialises with the application
        // context of the current host.
        super.init(activity, parentContainer);

        //设置应用服务
        appCenterAppService = new AppCenterAppService(this, fContext);

        //设置配置信息
        emmConfigManager = new EMMConfigManager(fContext);

        // Each init marks the local app list as needing a full reload, so needReloadAllApps
        // returns true until the flag is cleared.
        setNeedloadAllLocalApps(fContext, true);

        // Built after super.init, so checkEMMConfigData and the URL builders can use it once init
        // has returned.
        apiServerConfig = new ApiServerConfig(fContext);

        //多语言支持
        resourceUtil = new ResourceUtil(appContext);

        // LANG_ID is static, so the last init on any instance decides the language value seen
        // everywhere.
        LANG_ID = resourceUtil.getLocalLanguageType();

    }

    /**
     * 设置测试环境标志
     * @param environmentFlag environmentFlag
     */
    public void setAppCenterTestEnvironment(boolean environmentFlag) {
        // Static, so the flag applies to every instance and to any code that reads it, not only
        // this object.
        IS_TEST_ENVIRONMENT = environmentFlag;
    }

    /**
     * 设置数据加载的地址
     *
     * @param appcenterLoadDataIp      地址ip
     * @param appcenterLoadDataPort    地址端口号
     * @param isHttpsProtocol          是否为https协议
     * @param isExternalAppIP          从外部工程进行赋数值操作
     */
    public void setAppCenterLoadDataAddress(String appcenterLoadDataIp, String appcenterLoadDataPort,
            boolean isHttpsProtocol, boolean isExternalAppIP) {
        // The external-address flag is kept in memory, while the address itself is stored in
        // preferences below.
        USE_EXTERNAL_ADDRESS_LOAD_DATA = isExternalAppIP;
        // A new AppCenterUtils is built on each call only to get the preference helper bound to
        // appContext.
        AppCenterUtils appCenterUtils = new AppCenterUtils(appContext);
        SharedPreferencesUtil sharedUtil = appCenterUtils.initSharedPreference();
        // All three values go into the same preference group "appCenterLoadDataAddressSP", each
        // under its own key.
        sharedUtil.addOrModify("appCenterLoadDataAddressSP",
                "appCenterLoadDataIp", appcenterLoadDataIp);
        sharedUtil.addOrModify("appCenterLoadDataAddressSP",
                "appCenterLoadDataPort", appcenterLoadDataPort);
        // The HTTPS flag is stored as the string "true" or "false", since every value here is
        // saved as a string.
        sharedUtil.addOrModify("appCenterLoadDataAddressSP",
                "appCenterLoadDataIsHttpsProtocol",
                String.valueOf(isHttpsProtocol));
    }

    /**
     * Adds nothing to the base class lifecycle.
     */
    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        // Logs before delegating, so the message appears even if base teardown fails.
        Log.i(TAG, "onDestroy");
        super.onDestroy();
    }

    /**
     * Convenience overload that uses the base class application context.
     */
    protected void initDBManager() {
        initDBManager(getAppContext());
    }

    /**
     * 初始化数据库
     * @param context context
     */
    public void initDBManager(Context context) {
        // Builds the manager once; later calls do nothing while dbManager is non-null, even with a
        // different context.
        if (dbManager == null) {

            // Resource ids, not resolved values, are passed to DBConfig; this triple describes the
            // shared database (name suffix, version, table list).
            int sharedDBNameSuffixResId = R.string.database_shared_db_name_suffix;
            int sharedDBVersion = R.integer.database_shared_db_version;
            int sharedTableResIds = R.array.database_shared_tables;
            // 数据库配置对象
            DBConfig sharedDBConfig = new DBConfig(sharedDBNameSuffixResId, sharedDBVersion, sharedTableResIds);

            // Second triple for the user-scope database, read from its own resources.
            int dbNameSuffixResId = R.string.database_user_scope_db_name_suffix;
            int dbVersion = R.integer.database_user_scope_db_version;
            int tableResIds = R.array.database_user_scope_tables;
            // 数据库配置对象
            DBConfig dbConfig = new DBConfig(dbNameSuffixResId, dbVersion, tableResIds);

            // The shared config is passed before the user-scope config.
            dbManager = new DBManager(context, sharedDBConfig, dbConfig);

            // 初始化共享数据库工具类
            initSharedDBHelper();
        }
    }

    /**
     * 获取Token
     *
     * @return
     */
    public String getToken() {
        // Returns null when no SSO auth file manager exists rather than failing.
        if (ssoAuthDataFileManager != null) {
            return ssoAuthDataFileManager.getToken();
        }
        return null;
    }

    /**
     * 获取UserId
     *
     * @return
     */
    public String getUserId() {
        if (ssoAuthDataFileManager != null) {

            // The user id is read from the stored auth file on each call, not cached.
            SSOAuthResultData ssoData = ssoAuthDataFileManager.readAuthDataFromFile();

            // A missing or unreadable auth record gives null, the same result as having no file
            // manager.
            if (ssoData != null) {
                return ssoData.getUserId();
            } else {
                return null;
            }

        }

        return null;
    }

    /**
     * 直接打开首页应用中心
     */
    public void startMain() {
        // Clears the mock activity stack first so the home screen opened later is the only one
        // left.
        finishAllMockActivity();
        // The home activity is opened in onFinish, not in onSuccessTrans, so a failed config
        // download does not by itself keep the home screen from opening.
        EMMConfigHttpResponseHandler<EMMConfigHttpResponse> configRespHandler =
                new EMMConfigHttpResponseHandler<EMMConfigHttpResponse>(false) {

                    // Success only logs; storing the config is left to the base handler.
                    @Override
                    public void onSuccessTrans(EMMConfigHttpResponse responseModelVO) {
                        super.onSuccessTrans(responseModelVO);
                        Log.i(TAG, "downloadConfig Success");
                    }

                    // Failure only logs; the home screen is still opened from onFinish.
                    @Override
                    public void onFailureTrans(EMMConfigHttpResponse responseModelVO) {
                        super.onFailureTrans(responseModelVO);
                        Log.w(TAG, "downloadConfig Failure");
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        Log.i(TAG, "downloadConfig onFinish");

                        // AppcenterApplication.this is needed because plain this here refers to
                        // the anonymous handler.
                        HomeAppsMockActivity mainAct = new HomeAppsMockActivity(AppcenterApplication.this,
                                AppcenterApplication.this.getPluginActivity());
                        AppcenterApplication.this.startMockActivity(mainAct);
                    }

                };

        //检查并下载EMM配置信息
        checkEMMConfigData(configRespHandler);

    }

    /**
     * Reads the token with no null check on ssoAuthDataFileManager, so a file manager must exist
     * before startMain or startApp is called.
     */
    private void checkEMMConfigData(EMMConfigHttpResponseHandler configRespHandler) {
        String tk = ssoAuthDataFileManager.getToken();

        // The HTTPS flag, IP and port come from apiServerConfig, the API server settings that
        // config() also writes.
        boolean bHttpsFlag = apiServerConfig.getServerHttpsFlag();
        String strServerIp = apiServerConfig.getIp();
        String strServerPort = apiServerConfig.getPort();
        Log.i(TAG, "checkEMMConfigData AppCenterIp = " + strServerIp + " AppCenterPort = " + strServerPort);
        // The download result is reported only through the handler built in startMain.
        emmConfigManager.downloadConfig(tk, bHttpsFlag, strServerIp, strServerPort, configRespHandler);

    }

    /**
     * True only for the home activity type that startMain opens.
     */
    public boolean isMainMockActivity(BaseMockActivity mockAct) {
        return (mockAct instanceof HomeAppsMockActivity);
    }

    /**
     * 判断是否需要重新获取全部本地安装的应用，true表示需要重新获取
     */
    public boolean needReloadAllApps() {
        // Uses the shared preference instance for appContext, the same store
        // setNeedloadAllLocalApps writes.
        SharedPreferencesUtil spu = SharedPreferencesUtil.getInstance(appContext);
        // A missing key falls back to "0", so both "never set" and "deleted" mean no reload.
        String strFlag = spu.getString(HAS_LOAD_ALL_LOCAL_APPS_KEY, HAS_LOAD_ALL_LOCAL_APPS_VALUE_NO);
        // Any stored value other than "1" gives false.
        return HAS_LOAD_ALL_LOCAL_APPS_VALUE_YES.equals(strFlag);
    }

    /**
     * 读取本地安装的APP
     *
     * @param needLoadAllFlag true是需要读取，false 是不需要读取
     */
    public static void setNeedloadAllLocalApps(Context context, boolean needLoadAllFlag) {
        // Static, so it can run before init; init itself calls it with the host context.
        SharedPreferencesUtil spu = SharedPreferencesUtil.getInstance(context);
        if (needLoadAllFlag) {
            // True writes "1", which makes needReloadAllApps return true.
            spu.addOrModify(HAS_LOAD_ALL_LOCAL_APPS_KEY, HAS_LOAD_ALL_LOCAL_APPS_VALUE_YES);
        } else {
            // False removes the key instead of writing "0"; the default in needReloadAllApps makes
            // the two the same.
            spu.deleteItem(HAS_LOAD_ALL_LOCAL_APPS_KEY);
        }
    }

    /**
     * 配置网络连接类型
     *
     * @param isInnerNet true 内网，false 外网
     */
    public void configConnectionType(boolean isInnerNet) {
        // Only passes the choice on to AppCenterConfig; no other state here changes.
        AppCenterConfig.configConnectionType(isInnerNet);
    }

    /**
     * 配置服务器IP到服务器内网地址
     */
    public void configToInnerNet() {
        // Sets the shared inner-network switch; FileServerConfig.isInnerNet is what the URL
        // builders read when they pick a path.
        AppCenterConfig.setInnerNet(true);
    }

    /**
     * 配置服务器IP到服务器外网地址
     */
    public void configToOuterNet() {
        // Counterpart of configToInnerNet, switching the shared flag to the outer network.
        AppCenterConfig.setInnerNet(false);
    }


    /**
     * 配置apk自定义的应用服务地址和文件服务器地址
     */
    public void config(int configXmlResId) {
        // Any exception from reading the resource or applying values is only logged, so a bad
        // config file leaves the previous server settings in place.
        try {
            //试着读取预先配置好的地址
            Map<String, String> configMap = getResourceHashMap(configXmlResId);

            //如果为空，直接返回
            if (StringUtil.isEmptyObj(configMap)) {
                Log.w(TAG, "config Map is  null");
                return;
            }
            //设置配置信息
            AppCenterConfig.setConfigMap(configMap);

            //读取配置信息
            //先读取
            String apiServerHttpsFlag = configMap.get("appcenter_api_server_https_flag");
            // API server values come as outer and inner IP and port pairs so both network modes
            // can be built.
            String apiServerIpOuter = configMap.get("appcenter_api_server_ip_outer");
            String apiServerIpInner = configMap.get("appcenter_api_server_ip_inner");
            String apiServerPortOuter = configMap.get("appcenter_api_server_port_outer");
            String apiServerPortInner = configMap.get("appcenter_api_server_port_inner");

            //文件服务器
            String fileServerHttpsFlag = configMap.get("appcenter_file_server_https_flag");
            // The file server uses the same five-key layout as the API server.
            String fileServerIpOuter = configMap.get("appcenter_file_server_ip_outer");
            String fileServerIpInner = configMap.get("appcenter_file_server_ip_inner");
            String fileServerPortOuter = configMap.get("appcenter_file_server_port_outer");
            String fileServerPortInner = configMap.get("appcenter_file_server_port_inner");

            //下面再判断配置文件是否正确
            //apiserver 配置验证
            if (StringUtil.isEmpty(apiServerHttpsFlag)) {
                Log.w(TAG, "appcenter_api_server_https_flag is  null  , please config it");
                return;
            }

            // Each key is checked in turn and the first empty one ends the method; the map has
            // already been given to AppCenterConfig above, but neither server is configured.
            if (StringUtil.isEmpty(apiServerIpOuter)) {
                Log.w(TAG, "appcenter_api_server_ip_outer is  null  , please config it");
                return;
            }

            if (StringUtil.isEmpty(apiServerIpInner)) {
                Log.w(TAG, "appcenter_api_server_ip_inner is  null  , please config it");
                return;
            }

            if (StringUtil.isEmpty(apiServerPortOuter)) {
                Log.w(TAG, "appcenter_api_server_port_outer is  null  , please config it");
                return;
            }

            if (StringUtil.isEmpty(apiServerPortInner)) {
                Log.w(TAG, "appcenter_api_server_port_inner is  null  , please config it");
                return;
            }

            //验证https协议标记
            if (StringUtil.isEmpty(fileServerHttpsFlag)) {
                Log.w(TAG, "appcenter_file_server_https_flag is  null  , please config it");
                return;
            }

            if (StringUtil.isEmpty(fileServerIpOuter)) {
                Log.w(TAG, "appcenter_file_server_ip_outer is  null  , please config it");
                return;
            }

            if (StringUtil.isEmpty(fileServerIpInner)) {
                Log.w(TAG, "appcenter_file_server_ip_inner is  null  , please config it");
                return;
            }

            if (StringUtil.isEmpty(fileServerPortOuter)) {
                Log.w(TAG, "appcenter_file_server_port_outer is  null  , please config it");
                return;
            }

            if (StringUtil.isEmpty(fileServerPortInner)) {
                Log.w(TAG, "appcenter_file_server_port_inner is  null  , please config it");
                return;
            }

            //apiserver配置
            IPPort apiServerIpPort = new IPPort(apiServerIpOuter, apiServerIpInner, apiServerPortOuter, apiServerPortInner);
            // Boolean.valueOf is true only for "true" in any letter case, so a value like "1" or
            // "yes" selects plain HTTP.
            boolean apiServerHttpsFlagBoolean = Boolean.valueOf(apiServerHttpsFlag);
            // The API server is set only after all ten keys have passed, so it is never set from a
            // half-valid file.
            ApiServerConfig.configIpPort(apiServerHttpsFlagBoolean, apiServerIpPort);

            //文件服务器配置
            IPPort fileServerIpPort = new IPPort(fileServerIpOuter, fileServerIpInner, fileServerPortOuter, fileServerPortInner);
            boolean fileServerHttpsFlagBoolean = Boolean.valueOf(fileServerHttpsFlag);
            // Set after the API server, so if this call throws, the API server has already changed
            // while the file server has not.
            FileServerConfig.configIpPort(fileServerHttpsFlagBoolean, fileServerIpPort);

        } catch (Exception e) {
            // Logs only; callers are not told that config failed.
            Log.w(TAG, "config error", e);
        }

    }

    /**
     * 下载并安装应用的apk
     */
    public void downloadAndInstallApk(final AppInfoVO appInfoVO) {
        // APKs go into an update_apps folder under the app storage directory, created when it is
        // missing.
        File dir = getAppStorage();
        File appsDir = new File(dir, "update_apps");
        if (!appsDir.exists()) {
            appsDir.mkdirs();
        }
        // Name is package plus version, e.g. package a.b and version 1.2 give a.b_1.2.apk, so a
        // re-download of the same version reuses the name.
        final File apkFile = new File(appsDir, appInfoVO.getPKNM() + "_" + appInfoVO.getVersionName() + ".apk");
        // Any old file with that name is removed first so the download does not start on stale
        // bytes.
        if (apkFile.exists()) {
            apkFile.delete();
        }

        final BaseFileHttpResponseHandler fileHttpResponseHandler =
                new BaseFileHttpResponseHandler(apkFile.getAbsolutePath()) {
                    // Overridden to log, then call the two-boolean overload of the base handler.
                    public void progressStart() {
                        Log.i(TAG, "fileHttpResponseHandler...progressStart()");
                        progressStart(true, false);
                    }

                    // Builds a horizontal progress dialog of its own in place of the base
                    // handler's dialog.
                    public void progressStart(String title, String message, boolean cancelable) {
                        // Kept so the cancel button's listener can reach this handler.
                        final BaseFileHttpResponseHandler handler = this;

                        // Closes any dialog already shown so two progress dialogs never stack.
                        progressStop();
                        Log.i(TAG, "fileHttpResponseHandler...progressStart()");
                        try {
                            // Needs the context held in mContextRef to still exist; failures here
                            // are caught below and only logged, and the download goes on without a
                            // dialog.
                            progressDialog = new ProgressDialog(mContextRef.get());
                            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                            progressDialog.setTitle(title);
                            progressDialog.setMessage(message);

                            //设置自定义图片
                            loadProgressDialogIcon(progressDialog);

                            progressDialog.setIndeterminate(false);//滚动条显示方式为moving
                            progressDialog.setProgress(0);//初始进度为0
                            // Not cancelable by back or outside touch, so the cancel button is the
                            // only way to stop the download from the dialog.
                            progressDialog.setCancelable(false);
                            // The button both cancels the request and deletes the partial file, so
                            // no half-written APK is left under the final name.
                            progressDialog.setButton(getResourceString(R.string.common_cancel),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // 取消该http请求
                                            handler.cancelRequest();
                                            // 删除已下载的文件
                                            apkFile.delete();
                                        }
                                    });
                            progressDialog.show();

                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.i(TAG, "AsyncHttpResponseHandler progressStart error");
                        }
                    }

                    // A zero-length file is treated as a failed download: the user gets an error
                    // dialog and nothing is installed or counted.
                    @Override
                    public void onSuccess(File file) {
                        super.onSuccess(file);
                        Log.i(TAG, "AsyncHttpResponseHandler onSuccess");

                        if (file != null && file.length() <= 0) {
                            showAlertDialog(getNativeContext(),getResourceString(R.string.install_app_download_apk_fail));
                            return;
                        }

                        // 增加统计方法
                        appCenterAppService.statisticsApp(appInfoVO);

                        // 传递参数为本地路径
                        installApk(file);

                    }

                    // Adds the package size line to the base progress text, e.g. a size of "12.5"
                    // gives "12.50M".
                    @Override
                    public String getProgressInfo() {
                        String extInfo = "";
                        try {
                            // A size that cannot be parsed as a float is caught and logged, and
                            // the base text is returned without the size line.
                            float fPKSize = Float.valueOf(appInfoVO.getPKSize());
                            extInfo = extInfo + "\n" + getResourceString(R.string.app_downloading_file_size_text_lable)
                                    + String.format("%.2f", fPKSize) + "M";
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.i(TAG, "getProgressInfo  extInfo error", e);
                        }

                        return super.getProgressInfo() + extInfo;
                    }

                    // Rewrites the dialog message with total and downloaded sizes before the base
                    // class updates the bar.
                    @Override
                    protected void onSuccessProgress(int progress) {
                        Log.i(TAG, "..onSuccessProgress");
                        try {
                            // Only a rise above the value the dialog already shows rewrites the
                            // message; repeated or lower values skip it.
                            if (progress > progressDialog.getProgress()) {
                                float fPKSize = Float.valueOf(appInfoVO.getPKSize());

                                // Progress is a percentage, so 40 with a size of 12.5 gives 40 *
                                // 12.5 / 100 = 5.00 MB downloaded.
                                float fDownloadedSize = (progress * fPKSize) / 100;

                                String downloadedSize = String.format("%.2f", fDownloadedSize);

                                // The total size here is the raw size string from appInfoVO, while
                                // the downloaded part is shown to two decimals.
                                String newMsg = super.getProgressInfo() + "\n"
                                        + getResourceString(R.string.app_downloading_file_size_text_lable) + appInfoVO.getPKSize() + " M \n"
                                        + getResourceString(R.string.app_downloading_downloaded_file_size_text_lable) + downloadedSize + " M";

                                progressDialog.setMessage(newMsg);

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.i(TAG, "onSuccessProgress setMessage error", e);
                        }

                        // Always runs, even if the message update above threw, so the bar keeps
                        // moving.
                        super.onSuccessProgress(progress);
                    }

                    /**
                     * 为进度条提供另外一套样式图标
                     */
                    public void loadProgressDialogIcon(ProgressDialog progressDialog) {

                        // An app icon from appInfoVO is preferred; without one the base handler's
                        // default icon is used.
                        if (appInfoVO.getAppIconDrawable() == null) {

                            //使用默认提供的样式
                            progressDialog.setIcon(super.getProgressDialogIcon());

                        } else {

                            //使用数据提供的样式
                            progressDialog.setIcon(appInfoVO.getAppIconDrawable());

                        }

                    }

                    // Every reported error deletes the target file and shows the message in the
                    // custom alert on the plugin activity.
                    @Override
                    public void onPopUpErrorDialog(String strTitle, String strCode, String strMsg) {
                        Log.i(TAG, "onPopUpErrorDialog: strCode: " + strCode + ": strMsg" + strMsg);
                        if (BaseAsyncHttpResponseHandler.NETWORK_ERROR_CODE.equals(strCode)) {
                            strCode =  null;
                        }
                        apkFile.delete();
                        showAlertDialog(getPluginActivity(),strMsg);
                    }
                };

        // Built from this object, so it relies on getFullApkDownloadUrl and the EMM or API server
        // settings from init.
        String strFullUrl = appInfoVO.getFullApkDownloadUrl(this);

        try {

            // URI.create is used only as a check: a malformed URL throws here and goes to the
            // catch block before any request is made.
            URI.create(strFullUrl);
            Log.e(TAG, "download apk file url:" + strFullUrl);
            // No request parameters are sent; the handler writes to apkFile.
            HttpManager.getFile(getPluginActivity(), strFullUrl, null, fileHttpResponseHandler);

        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, "getFile error", e);
            // Reuses the handler's error path so the file is deleted and the user sees an alert
            // with the message "Error".
            fileHttpResponseHandler.onPopUpErrorDialog(null, null, "Error");

        }
    }

    /**
     * 启动指定的应用
     * @param appId appId
     * @param pushMessage pushMessage
     */
    public void startApp(String appId, PushMessage pushMessage) {
        //关闭所有的activity
        finishAllMockActivity();
        //启动mock
        startMain();
        //服务操作
        appCenterAppService.startApp(appId, pushMessage);
    }

    /**
     * 切换应用中心语言，并finish掉所有的activity
     * @param aContext aContext
     * @param languateType languateType
     */
    public void changeAppCenterLanguateType(Context aContext, String languateType) {
        // A new ResourceUtil on the caller's context, separate from the field created in init.
        ResourceUtil resourceUtil = new ResourceUtil(aContext);
        resourceUtil.changeApplicationLanguage(languateType);
        // Mock activities are closed so screens opened later are built with the new language.
        finishAllMockActivity();
    }

    public void startApp(AppInfoVO appInfoVO, PushMessage pushMessage) {
        // The push message is stored on appInfoVO so the app service can read it when the app
        // starts.
        appInfoVO.setPushMessage(pushMessage);
        startApp(appInfoVO);
    }

    /**
     * 1.启动无界面mock应用，并切换到主界面mock的应用
     * 2.启动应用
     * @param appId appId
     */
    public void startApp(String appId) {
        // startMain also closes all mock activities, so the stack is cleared twice.
        finishAllMockActivity();
        startMain();
        // The service is asked to start the app right after startMain requests the config
        // download.
        appCenterAppService.startApp(appId);
    }

    /**
     * 1.启动无界面mock应用，并切换到主界面mock的应用
     * 2.启动应用
     */
    public void startApp(AppInfoVO appInfoVO) {
        finishAllMockActivity();
        // Same order as the app-id overload: clear the stack, start the home flow, then start the
        // app.
        startMain();
        appCenterAppService.startApp(appInfoVO);
    }

    /**
     * Joins a relative APK path onto the EMM package path, or onto the API server address when no
     * EMM config file is found.
     */
    public String getFullApkDownloadUrl(String strAppDL) {

        // Null or empty input returns null, with no URL built.
        if (StringUtil.isEmpty(strAppDL)) {
            Log.i(TAG, "strAppDL is null");
            return null;
        }

        // The EMM config is looked up by the API server IP and port, so a change of server reads a
        // different stored config.
        EMMConfigData objEMMConfigData = emmConfigManager.readEMMConfigDataFromFile(apiServerConfig.getIp(),
                apiServerConfig.getPort());
        StringBuffer sbf = new StringBuffer();

        if (objEMMConfigData != null) {
            // The package path is chosen by the file server's inner or outer network flag.
            String strPackagePath = objEMMConfigData.getPackagePath(FileServerConfig.isInnerNet());

            sbf.append(strPackagePath);
            if (!strAppDL.startsWith("/") && !strPackagePath.endsWith("/")) {
                sbf.append("/");
            }

            sbf.append(strAppDL);
        } else {
            // 根据配置获取
            if (apiServerConfig.getServerHttpsFlag()) {
                sbf.append("https://");
            } else {
                sbf.append("http://");
            }
            sbf.append(apiServerConfig.getIp());
            sbf.append(":");
            sbf.append(apiServerConfig.getPort());
            // A slash is added before the path when it does not start with one.
            if (strAppDL != null && !strAppDL.startsWith("/")) {
                sbf.append("/");
            }
            if (strAppDL != null) {
                sbf.append(strAppDL);
            }

        }

        return sbf.toString();
    }

    /**
     * 获取icon下载相关的额url地址
     *
     * @param strIconDL iconDL
     * @return fullIconDownloadUrl iconDL
     */
    public String getFullIconDownloadUrl(String strIconDL) {

        // Same rules as getFullApkDownloadUrl, but uses the EMM icon path instead of the package
        // path.
        if (StringUtil.isEmpty(strIconDL)) {
            Log.i(TAG, "strIconDL is null");
            return null;
        }

        EMMConfigData objEMMConfigData = emmConfigManager.readEMMConfigDataFromFile(apiServerConfig.getIp(),
                apiServerConfig.getPort());
        StringBuffer sbf = new StringBuffer();

        if (objEMMConfigData != null) {
            // The icon path is chosen by the same inner or outer network flag as the package path.
            String strIconPath = objEMMConfigData.getIconPath(FileServerConfig.isInnerNet());

            sbf.append(strIconPath);
            // Joins with one slash when neither side supplies it.
            if (!strIconDL.startsWith("/") && !strIconPath.endsWith("/")) {
                sbf.append("/");
            }

            sbf.append(strIconDL);
        } else {
            // 根据配置获取
            if (apiServerConfig.getServerHttpsFlag()) {
                // Without EMM config, the icon URL falls back to the API server address just as
                // APK URLs do.
                sbf.append("https://");
            } else {
                sbf.append("http://");
            }
            sbf.append(apiServerConfig.getIp());
            sbf.append(":");
            sbf.append(apiServerConfig.getPort());
            if (strIconDL != null && !strIconDL.startsWith("/")) {
                sbf.append("/");
            }
            if (strIconDL != null) {
                sbf.append(strIconDL);
            }

        }

        return sbf.toString();
    }

    /**
     * Host recorded by init; the setter can replace it later without running init again.
     */
    public AppCenterInterface getAppCenterInterface() {
        return appCenterInterface;
    }

    public void setAppCenterInterface(AppCenterInterface appCenterInterface) {
        this.appCenterInterface = appCenterInterface;
    }

    /**
     * Service built in init and used by startApp and by the download success path.
     */
    public AppCenterAppService getAppCenterAppService() {
        return appCenterAppService;
    }

    public void setAppCenterAppService(AppCenterAppService appCenterAppService) {
        this.appCenterAppService = appCenterAppService;
    }

    /**
     * Manager used by checkEMMConfigData and both URL builders; replacing it changes where they
     * read config.
     */
    public EMMConfigManager getEmmConfigManager() {
        return emmConfigManager;
    }

    public void setEmmConfigManager(EMMConfigManager emmConfigManager) {
        this.emmConfigManager = emmConfigManager;
    }

    /**
     * 显示提示对话框
     */
    public void showAlertDialog(Context context, String strMsg)
    {
        // The dialog must be shown before setContentView, so its own layout is already installed
        // and is then replaced by the custom one.
        final AlertDialog ad = new AlertDialog.Builder(context).create();
        ad.show();
        // Views are looked up on the dialog window because the custom layout was set there.
        ad.getWindow().setContentView(R.layout.appcenter_down_dialog_layout);

        TextView tv_content = (TextView) ad.getWindow().findViewById(R.id.dialog_content);

        // The message is shown as given, with no fallback text for null.
        tv_content.setText(strMsg);

        // The back button in the layout only dismisses the dialog and does nothing else.
        ad.getWindow().findViewById(R.id.button_back_mydialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.dismiss();

            }
        });
    }

}
