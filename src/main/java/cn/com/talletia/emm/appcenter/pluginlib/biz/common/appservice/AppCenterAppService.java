/*
 * Launches app-center apps and keeps the app center's local tables in step with the device and the
 * server. To launch, startApp(appId) looks up the installed-app row in the background,
 * startApp(AppInfoVO) attaches its stored parameters, and startAppByType picks a native launch
 * intent, a web view mock activity or an interface action. To sync, dealIfNeedReloadAllApps
 * refreshes the snapshot of installed packages, rebuildLocalApkAndEmmAppDBData drops APK entries
 * that are no longer installed, and rebuildAllAppDBData replaces the remote, installed-app and
 * parameter tables from a server list. The four DAOs built in the constructor are shared by all of
 * these paths, and the inner DBAsyncTask classes run the table reads.
 */
package cn.com.talletia.emm.appcenter.pluginlib.biz.common.appservice;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import cn.com.talletia.android.appplugin.application.BaseMockApplication;
import cn.com.talletia.android.appplugin.appservice.BaseAppService;
import cn.com.talletia.android.common.asynctask.BaseAsyncTaskResult;
import cn.com.talletia.android.common.log.Log;
import cn.com.talletia.android.common.util.JsonUtil;
import cn.com.talletia.android.common.util.StringUtil;
import cn.com.talletia.android.http.HttpManager;
import cn.com.talletia.android.http.handler.BaseAsyncHttpResponseHandler;
import cn.com.talletia.android.orm.DBManager;
import cn.com.talletia.android.orm.asynctask.DBAsyncTask;
import cn.com.talletia.android.pushclient.model.PushMessage;
import cn.com.talletia.android.widget.dialog.DialogManager;
import cn.com.talletia.emm.appcenter.pluginlib.R;
import cn.com.talletia.emm.appcenter.pluginlib.base.application.AppcenterApplication;
import cn.com.talletia.emm.appcenter.pluginlib.biz.addapp.activity.AddableAppsMockActivity;
import cn.com.talletia.emm.appcenter.pluginlib.biz.addapp.http.AppStatisticsHttpRequest;
import cn.com.talletia.emm.appcenter.pluginlib.biz.addapp.http.AppStatisticsHttpResponse;
import cn.com.talletia.emm.appcenter.pluginlib.biz.common.activity.WebViewAppMockActivity;
import cn.com.talletia.emm.appcenter.pluginlib.biz.common.http.ApiHttpResponseHandler;
import cn.com.talletia.emm.appcenter.pluginlib.biz.common.interfaces.AppCenterInterface;
import cn.com.talletia.emm.appcenter.pluginlib.biz.home.http.GetAllAppsHttpRequest;
import cn.com.talletia.emm.appcenter.pluginlib.biz.home.http.GetAllAppsHttpResponse;
import cn.com.talletia.emm.appcenter.pluginlib.biz.home.model.AddAppInfoVO;
import cn.com.talletia.emm.appcenter.pluginlib.common.config.ApiServerConfig;
import cn.com.talletia.emm.appcenter.pluginlib.database.dao.AppParamDAO;
import cn.com.talletia.emm.appcenter.pluginlib.database.dao.InstalledEMMAppInfoDAO;
import cn.com.talletia.emm.appcenter.pluginlib.database.dao.LocalAppInfoDAO;
import cn.com.talletia.emm.appcenter.pluginlib.database.dao.RemoteAppInfoDAO;
import cn.com.talletia.emm.appcenter.pluginlib.database.entity.vo.AppInfoVO;
import cn.com.talletia.emm.appcenter.pluginlib.database.entity.vo.AppParamVO;
import cn.com.talletia.emm.appcenter.pluginlib.database.entity.vo.InstalledEMMAppInfoVO;
import cn.com.talletia.emm.appcenter.pluginlib.database.entity.vo.LocalAppInfoVO;
import cn.com.talletia.emm.appcenter.pluginlib.database.entity.vo.RemoteAppInfoVO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 *  应用中心AppService
 *
 */
public class AppCenterAppService extends BaseAppService {
    private static final String TAG = AppCenterAppService.class.getSimpleName();

    //    应用中心的BaseApplication
    private AppcenterApplication appcenterApplication;
    protected List<AppInfoVO> appList;
    protected LocalAppInfoDAO localApkAppInfoDAO;
    protected InstalledEMMAppInfoDAO installedEMMAppInfoDAO;
    protected RemoteAppInfoDAO remoteAppInfoDAO;
    protected AppParamDAO appParamDAO;

    //    应用中心的上下文
    protected Context mContext;
    /**
     * Taken from the application context in the constructor. combineLocalApkAppToEmmApp and
     * LocalAppInfoVO.fromPackageInfo use it, while loadAllLocalInstalledApps fetches its own local
     * manager from mContext for the scan itself.
     */
    protected PackageManager packageManager = null;
    /* 刷新标记 */
    public boolean isReLoadFlag = true;

    /**
     * Every DAO is built from the same application object, so each launch and sync path in this
     * class reads and writes the same tables.
     */
    public AppCenterAppService(AppcenterApplication baseMockApplication, Context context) {
        super(baseMockApplication, context);
        this.appcenterApplication = baseMockApplication;
        mContext = context;
        packageManager = context.getApplicationContext().getPackageManager();
        installedEMMAppInfoDAO = new InstalledEMMAppInfoDAO(baseMockApplication);
        localApkAppInfoDAO = new LocalAppInfoDAO(baseMockApplication);
        remoteAppInfoDAO = new RemoteAppInfoDAO(baseMockApplication);
        appParamDAO = new AppParamDAO(baseMockApplication);
    }

    /**
     * An empty or null id is logged and dropped. Otherwise it delegates with a null push message,
     * so the launched app gets no push payload.
     */
    public void startApp(String appId) {
        if (StringUtil.isEmpty(appId)) {
            Log.w(TAG, "startApp error, appId is null");
            return;
        }

        startApp(appId, null);
    }

    /**
     * The lookup runs as a DB task, and the launch happens in onPostExecuteSuccess. An id with no
     * row in the installed-app table ends there with no launch and no message. Only a failed query
     * shows a toast.
     */
    public void startApp(final String appId, final PushMessage pushMessage) {
        //        先查本地库，看本地有没有保存该应用
        DBAsyncTask<Object, Object, AppInfoVO> ast = new DBAsyncTask<Object, Object, AppInfoVO>(getContext(), true) {

            @Override
            protected BaseAsyncTaskResult<AppInfoVO> doInBackgroundInner(Object... params) throws Exception {
                BaseAsyncTaskResult<AppInfoVO> result = new BaseAsyncTaskResult<AppInfoVO>();
                InstalledEMMAppInfoVO objAppInfoVO = installedEMMAppInfoDAO.queryForId(appId);

                result.setResult(objAppInfoVO);
                return result;
            }

            @Override
            protected void onPostExecuteSuccess(BaseAsyncTaskResult<AppInfoVO> result) {
                AppInfoVO objAppInfoVO = result.getResult();

                if (objAppInfoVO != null) {
                    objAppInfoVO.setPushMessage(pushMessage);

                    // This goes on to the AppInfoVO overload, which starts a second DB task to
                    // load the parameters before anything is launched.
                    startApp(objAppInfoVO);
                }
            }

            @Override
            protected void onPostExecuteFailure() {
                DialogManager.showToast(AppCenterAppService.this.getContext(), R.string.warn_db_query_error);
            }
        };
        DBManager.execute(ast);
    }

    public void startApp(final AppInfoVO appInfoVO) {
        // The add-app placeholder tile opens the list of addable apps straight away, with no
        // parameter lookup and no type dispatch.
        if (appInfoVO instanceof AddAppInfoVO) {
            Log.i(TAG, "start AddAppInfoVO");
            //            打开可添加应用列表界面
            appcenterApplication.startMockActivity(new AddableAppsMockActivity(appcenterApplication,
                getPluginActivity()));
        } else {
            // Parameters are loaded in a DB task so that addExtParamsToIntent can later read them
            // from the same object.
            DBAsyncTask<Object, Object, AppInfoVO> ast = new DBAsyncTask<Object, Object, AppInfoVO>(getContext(), true) {

                @Override
                protected BaseAsyncTaskResult<AppInfoVO> doInBackgroundInner(Object... params) throws Exception {
                    BaseAsyncTaskResult<AppInfoVO> result = new BaseAsyncTaskResult<AppInfoVO>();
                    //                    根据应用id查询本地保存的应用参数
                    List<AppParamVO> lstDBAppParam = appParamDAO.queryAppParamsByAppId(appInfoVO.getAppId());
                    // This mutates the caller's object, and both callbacks below launch that same
                    // instance rather than result.getResult().
                    appInfoVO.setAppParams(lstDBAppParam);

                    result.setResult(appInfoVO);
                    return result;
                }

                @Override
                protected void onPostExecuteSuccess(BaseAsyncTaskResult<AppInfoVO> result) {
                    startAppByType(appInfoVO);
                }

                @Override
                protected void onPostExecuteFailure() {
                    // A failed parameter query still launches the app, using whatever parameter
                    // list the object already held.
                    startAppByType(appInfoVO);
                }
            };
            DBManager.execute(ast);
        }
    }

    //    根据应用的类型（原生native，远程web，本地web，本地Action），启动应用
    protected void startAppByType(AppInfoVO appInfoVO) {
        // The type checks run in order and the first match wins. An app that passes none of the
        // four checks is silently not launched.
        if (appInfoVO.isApkApp()) {
            Log.i(TAG, "start Apk App");
            //            打开一个Apk应用时，并不需要打开一个Activity，而是调用系统Intent，打开其他Apk的启动画面
            startNativeApp(appInfoVO);
        } else if (appInfoVO.isRemoteWebApp()) {
            Log.i(TAG, "start RemoteWeb App");
            // Only a remote web launch clears this flag, and nothing in this class sets it back to
            // true; isReLoadFlag() exposes the value.
            isReLoadFlag = false;
            startRemoteWebApp(appInfoVO);
        } else if (appInfoVO.isLocalWebApp()) {
            Log.i(TAG, "start LocalWeb App");
            startLocalWebApp(appInfoVO);
        } else if (appInfoVO.isLocalActionApp()) {
            Log.i(TAG, "start LocalAction App");
            startLocalActionApp(appInfoVO);
        }
    }

    private void startNativeApp(AppInfoVO appInfoVO) {
        //        加载原生类型应用
        Intent launchIntent = getContext().getPackageManager().getLaunchIntentForPackage(appInfoVO.getPKNM());
        // getLaunchIntentForPackage gives null when the package is not installed or has no
        // launcher activity, so the app is skipped with only a log line.
        if (launchIntent == null) {
            Log.w(TAG, "no launch intent for package " + appInfoVO.getPKNM());
            return;
        }

        // Default extras go in before the table extras. addExtParamsToIntent skips the default
        // keys, so the table cannot overwrite them.
        addParamsToIntent(launchIntent, appInfoVO);

        getContext().startActivity(launchIntent);
    }

    //    给intent加载参数
    private void addParamsToIntent(Intent launchIntent, AppInfoVO appInfoVO) {
        //        加载默认参数，如token，appId等
        addDefaultParamsToIntent(launchIntent, appInfoVO);

        //        加载其他一些其他参数
        addExtParamsToIntent(launchIntent, appInfoVO);
    }

    //    加载默认参数Source，LangId，EMMToken，AppId
    private void addDefaultParamsToIntent(Intent launchIntent, AppInfoVO appInfoVO) {
        //  Source	来源 固定值：MOA
        launchIntent.putExtra("Source", "MOA");
        //        EMMToken：从ApplicationBase中获取
        launchIntent.putExtra("EMMToken", appcenterApplication.getToken());
        //        appId系统分配的应用id
        String strAppId = appInfoVO.getAppId();
        // The id comes from the app-center record, not from the target package.
        launchIntent.putExtra("AppId", strAppId);

        String strLangId = AppcenterApplication.LANG_ID;
        launchIntent.putExtra("LangId", strLangId);

        Log.i(TAG, "add Default param to launchIntent: "+" key = " + "Source" + " , value = "
            + "MOA");
        // The token is written to the log as a fixed mask, never as its value.
        Log.i(TAG, "add Default param to launchIntent: "+" key = " + "EMMToken" + " , value = "
            + "******");
        Log.i(TAG, "add Default param to launchIntent: "+" key = " + "AppId" + " , value = "
            + strAppId);
        Log.i(TAG, "add Default param to launchIntent: "+" key = " + "LangId" + " , value = "
            + strLangId);
    }

    //    加载额外参数，就是在appParam表中的参数
    private void addExtParamsToIntent(Intent launchIntent, AppInfoVO appInfoVO) {
        // These are the parameters attached by the DB task in startApp(AppInfoVO); if that query
        // failed they may be stale or absent.
        List<AppParamVO> lstParams = appInfoVO.getAppParams();

        // A null or empty list adds nothing, and the intent keeps only the four default extras.
        if (StringUtil.isEmptyObj(lstParams)) {
            return;
        }

        //        默认参数已经加载
        String[] defaultParamKeys = {
            "Source",
            "EMMToken",
            "AppId",
            "LangId"
        };
        // Because of this list, a table row with key "AppId" is ignored, so the AppId extra always
        // stays the record's own id. Rows with an empty key are skipped as well.
        List<String> lstDefaultParamKeys = Arrays.asList(defaultParamKeys);
        String key;
        String strValue;
        for (AppParamVO item : lstParams) {
            key = item.getParamKey();
            if (StringUtil.isEmpty(key) || lstDefaultParamKeys.contains(key)) {
                continue;
            } else {
                strValue = item.getParamValue();
                // A value such as "#EMMToken#" is expanded to the live token here, while a plain
                // value passes through unchanged.
                String expValue = computeExpValue(strValue, appInfoVO, appcenterApplication);
                Log.i(TAG, "add Extra param to launchIntent: "+" key = " + key
                    + " value = " + (expValue != null && expValue.equals(appcenterApplication.getToken()) ? "******" : expValue));
                launchIntent.putExtra(key, expValue);
            }
        }
    }

    /**
     * Expands a "#name#" placeholder into a runtime value and returns any other value unchanged.
     * For example, "#AppId#" with an app id of 42 gives "42", "#Foo#" is not a known name and
     * comes back as "#Foo#", and "abc" comes back as "abc". Empty or null input is returned as it
     * is.
     */
    public static String computeExpValue(String strValue, AppInfoVO appInfoVO, AppcenterApplication app) {
        if (StringUtil.isEmpty(strValue)) {
            return strValue;
        } else if (strValue.startsWith("#") && strValue.endsWith("#")) {
            //             处理#参数名#形式，替换为对应的值
            String strVkey = strValue.replaceAll("#", "");
            // This starts as the original text, so an unknown name returns the placeholder
            // unchanged rather than null.
            String strExpValue = strValue;
            if ("Source".equals(strVkey)) {
                strExpValue = "MOA";
            } else if ("EMMToken".equals(strVkey)) {
                strExpValue = app.getToken();
            } else if ("AppId".equals(strVkey)) {
                strExpValue = appInfoVO.getAppId();
            } else if ("LangId".equals(strVkey)) {
                strExpValue = AppcenterApplication.LANG_ID;
            } else if ("DeviceType".equals(strVkey)) {
                // The device type is a fixed literal. The model and OS version below come from
                // android.os.Build at call time.
                strExpValue = "2";
            } else if ("DeviceMode".equals(strVkey)) {
                strExpValue = Build.MODEL;
            } else if ("OSVersion".equals(strVkey)) {
                strExpValue = Build.VERSION.RELEASE;
            }

            return strExpValue;
        } else {
            return strValue;
        }
    }

    /**
     * A remote web app opens its stored access URL as is; the URL is only logged here, not
     * checked.
     */
    private void startRemoteWebApp(AppInfoVO appInfoVO) {
        WebViewAppMockActivity mockActivity = new WebViewAppMockActivity(baseMockApplication,
            baseMockApplication.getPluginActivity());
        mockActivity.setAppInfoVO(appInfoVO);
        Log.i(TAG, "startRemoteWebApp, url: " + appInfoVO.getAppAccUrl());
        baseMockApplication.startMockActivity(mockActivity);
    }

    private void startLocalWebApp(AppInfoVO appInfoVO) {
        //        本地web类型的应用，由AppCenterInterface生成访问地址
        AppCenterInterface appCenterInterface = appcenterApplication.getAppCenterInterface();

        // The generated URL overwrites appAccUrl on the shared object, so later readers of this
        // AppInfoVO see the local URL.
        String appAccUrl = appCenterInterface.gennerateLocalWebAppURL(appInfoVO);
        appInfoVO.setAppAccUrl(appAccUrl);

        WebViewAppMockActivity mockActivity = new WebViewAppMockActivity(baseMockApplication,
            baseMockApplication.getPluginActivity());
        mockActivity.setAppInfoVO(appInfoVO);
        Log.i(TAG, "startLocalWebApp, url: " + appAccUrl);
        baseMockApplication.startMockActivity(mockActivity);
    }

    private void startLocalActionApp(AppInfoVO appInfoVO) {
        AppCenterInterface appCenterInterface = appcenterApplication.getAppCenterInterface();
        Log.i(TAG, "startLocalActionApp, action: " + appInfoVO.getAppAccUrl());
        // For action apps the access URL field holds the action string that is passed to the
        // interface.
        appCenterInterface.doAction(appInfoVO.getAppAccUrl());
    }

    //获取所有设备安装非系统应用
    protected List<LocalAppInfoVO> loadAllLocalInstalledApps() {
        // If getInstalledPackages throws, the list stays null and the method returns an empty list
        // rather than failing.
        List<PackageInfo> lstPackageInfo = null;

        try {
            PackageManager packageManager = mContext.getPackageManager();
            //获取所有安装在设备上的应用程序（包括系统级的应用）
            lstPackageInfo = packageManager.getInstalledPackages(0);
        } catch (Exception e) {
            Log.i(TAG, "AppCenterAppService get packagemanager getInstalledPackages error...");
        }

        List<LocalAppInfoVO> lstLocalApps = new ArrayList<LocalAppInfoVO>();
        if (lstPackageInfo != null) {
            for (PackageInfo packageInfo : lstPackageInfo) {
                // The bit test keeps only apps without FLAG_SYSTEM. Updated system apps still
                // carry that flag, so they are excluded too.
                if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {//非系统应用
                    // The conversion uses the field packageManager, not the local manager used for
                    // the scan above.
                    LocalAppInfoVO localApp = LocalAppInfoVO.fromPackageInfo(packageInfo, packageManager);
                    lstLocalApps.add(localApp);
                }
            }
        }

        return lstLocalApps;
    }

    //注意使用异步线程方式
    public class GetAllAppsHttpResponseHandler<T extends GetAllAppsHttpResponse> extends ApiHttpResponseHandler<T> {
        /**
         * Stays null until onSuccessTrans runs, so a failed or unfinished request leaves
         * getRespRemoteAppsList() returning null.
         */
        private List<RemoteAppInfoVO> respRemoteAppsList;

        public GetAllAppsHttpResponseHandler(BaseMockApplication baseMockApplication, boolean isShowDialogFlag) {
            super(baseMockApplication, isShowDialogFlag);
        }

        public GetAllAppsHttpResponseHandler(BaseMockApplication baseMockApplication) {
            super(baseMockApplication);
        }

        @Override
        public void onSuccessTrans(T responseModelVO) {
            super.onSuccessTrans(responseModelVO);

            // The list is only stored here. Callers read it through the getter, for example to
            // pass it to rebuildAppDBData.
            respRemoteAppsList = responseModelVO.getAppList();
        }

        @Override
        public void onPopUpErrorDialog(String strTitle, String strCode, String strMsg) {
            Log.w(AppCenterAppService.TAG, strCode + strMsg);
        }

        @Override
        public void onFinish() {
            super.onFinish();
        }

        public List<RemoteAppInfoVO> getRespRemoteAppsList() {
            return respRemoteAppsList;
        }
    }

    /**
     * Server address, port and https flag are read fresh from ApiServerConfig on each call. The
     * response reaches the caller only through the handler passed in.
     */
    public void requestToGetAllRemoteApps(GetAllAppsHttpResponseHandler respHandler) {
        ApiServerConfig apiServerConfig = new ApiServerConfig(getContext());
        String AppCenterIp = apiServerConfig.getIp();
        String AppCenterPort = apiServerConfig.getPort();
        boolean AppCenterProtocolFlag = apiServerConfig.getServerHttpsFlag();

        Log.i(TAG, "requestToGetAllRemoteApps AppCenterIp = " + apiServerConfig.getIp()
            + " AppCenterPort = " + apiServerConfig.getPort());
        GetAllAppsHttpRequest objRequest = new GetAllAppsHttpRequest(appcenterApplication, AppCenterIp, AppCenterPort,
            AppCenterProtocolFlag);

        HttpManager.post(getContext(), objRequest, respHandler);
    }

    //异步线程方式
    public class LoadInstalledEMMAppDBAsyncTask extends DBAsyncTask<Object, Object, List<AppInfoVO>> {

        public LoadInstalledEMMAppDBAsyncTask(Context context, boolean isShowDialogFlag) {
            super(context, isShowDialogFlag);
        }

        public LoadInstalledEMMAppDBAsyncTask(Context context) {
            super(context);
        }

        @Override
        public void openDialog(String title, String message) {
            // Replaces the base progress dialog with the app-list loading layout. Any open dialog
            // is closed first, so only one is shown at a time.
            if (isShowDialogFlag) {
                try {
                    closeDialog();

                    progressDialog = new Dialog(AppCenterAppService.this.getContext(), R.style.LodingDialog);
                    progressDialog.setContentView(R.layout.layout_load_apps_dialog);
                    progressDialog.show();
                } catch (Exception e) {
                    Log.w(AppCenterAppService.TAG, "openDialog error", e);
                }
            }
        }

        @Override
        public void closeDialog() {
            if (progressDialog != null) {
                try {
                    progressDialog.dismiss();
                } catch (Exception e) {
                    Log.w(AppCenterAppService.TAG, "closeDialog dismiss error", e);
                } finally {
                    // The reference is cleared even if dismiss throws, so a later closeDialog does
                    // not try to dismiss the same dialog again.
                    progressDialog = null;
                }
            }
        }

        @Override
        protected BaseAsyncTaskResult<List<AppInfoVO>> doInBackgroundInner(Object... params) throws Exception {
            BaseAsyncTaskResult<List<AppInfoVO>> result = new BaseAsyncTaskResult<List<AppInfoVO>>();

            // The order matters: the package snapshot is refreshed if needed, APK rows no longer
            // installed are pruned, and only then is the installed-app table read.
            dealIfNeedReloadAllApps();

            rebuildLocalApkAndEmmAppDBData();

            //            查询出EMMInstalledApp表中的所有应用
            List<AppInfoVO> lstAllApps = installedEMMAppInfoDAO.queryForAll();
            result.setResult(lstAllApps);

            return result;
        }

        /**
         * Does nothing here; the list reaches a caller only if a subclass overrides this.
         */
        @Override
        protected void onPostExecuteSuccess(BaseAsyncTaskResult<List<AppInfoVO>> result) {
        }

        @Override
        protected void onPostExecuteFailure() {
            super.onPostExecuteFailure();
        }
    }

    /**
     * The caller builds and subclasses the task; this only queues it with DBManager.
     */
    public void loadDBInstalledEMMAppList(LoadInstalledEMMAppDBAsyncTask ast) {
        DBManager.execute(ast);
    }

    public class LoadAllInstalledAppDBAsyncTask extends DBAsyncTask<Object, Object, List<AppInfoVO>> {

        public LoadAllInstalledAppDBAsyncTask(Context context, boolean isShowDialogFlag) {
            super(context, isShowDialogFlag);
        }

        public LoadAllInstalledAppDBAsyncTask(Context context) {
            super(context);
        }

        @Override
        protected BaseAsyncTaskResult<List<AppInfoVO>> doInBackgroundInner(Object... params) throws Exception {
            BaseAsyncTaskResult<List<AppInfoVO>> result = new BaseAsyncTaskResult<List<AppInfoVO>>();

            //            查询出LocalAppInfo表中的本地所有应用
            List<AppInfoVO> lstAllApps = localApkAppInfoDAO.queryForAll();
            result.setResult(lstAllApps);

            return result;
        }

        @Override
        protected void onPostExecuteSuccess(BaseAsyncTaskResult<List<AppInfoVO>> result) {
        }

        @Override
        protected void onPostExecuteFailure() {
            super.onPostExecuteFailure();
        }
    }

    public void loadDBAllInstalledAppList(LoadAllInstalledAppDBAsyncTask ast) {
        DBManager.execute(ast);
    }

    public boolean isReLoadFlag() {
        return isReLoadFlag;
    }

    public class LoadRemoteAppDBAsyncTask extends DBAsyncTask<Object, Object, List<AppInfoVO>> {

        public LoadRemoteAppDBAsyncTask(Context context, boolean isShowDialogFlag) {
            super(context, isShowDialogFlag);
        }

        public LoadRemoteAppDBAsyncTask(Context context) {
            super(context);
        }

        @Override
        protected BaseAsyncTaskResult<List<AppInfoVO>> doInBackgroundInner(Object... params) throws Exception {
            BaseAsyncTaskResult<List<AppInfoVO>> result = new BaseAsyncTaskResult<List<AppInfoVO>>();

            // This returns the remote table exactly as the last rebuildAllAppDBData wrote it.
            List<AppInfoVO> lstAllApps = remoteAppInfoDAO.queryForAll();
            result.setResult(lstAllApps);

            return result;
        }

        @Override
        protected void onPostExecuteSuccess(BaseAsyncTaskResult<List<AppInfoVO>> result) {
        }

        @Override
        protected void onPostExecuteFailure() {
            super.onPostExecuteFailure();
        }
    }

    public void loadDBRemoteAppList(LoadRemoteAppDBAsyncTask ast) {
        DBManager.execute(ast);
    }

    /**
     * The first two steps always run. A null or empty server list stops there, and the remote,
     * installed-app and parameter tables are left as they are after pruning.
     */
    public void rebuildAppDBData(List<RemoteAppInfoVO> remoteAllAppList) throws Exception {
        dealIfNeedReloadAllApps();

        rebuildLocalApkAndEmmAppDBData();

        if (StringUtil.isNotEmptyObj(remoteAllAppList)) {
            rebuildAllAppDBData(remoteAllAppList);
        }
    }

    /**
     * When a reload is needed, the snapshot table is replaced by a fresh scan. An empty scan
     * leaves the old table in place, so a failed getInstalledPackages never wipes it.
     */
    protected void dealIfNeedReloadAllApps() throws Exception {
        //        首页加载完所有应用后，需要保存到本地LocalAppInfo表中
        //        Application判断是否需要刷新应用中心
        boolean needReloadAllApps = appcenterApplication.needReloadAllApps();
        Log.i(TAG, "needLoadAllLocalApps: " + needReloadAllApps);
        if (needReloadAllApps) {
            List<LocalAppInfoVO> lstAllLocalApps = loadAllLocalInstalledApps();

            if (StringUtil.isNotEmptyObj(lstAllLocalApps)) {
                localApkAppInfoDAO.clearTableData();
                localApkAppInfoDAO.batchInsert(lstAllLocalApps);
            }
        }
    }

    /**
     * Replaces the remote table, then rebuilds the installed-app table from the package snapshot,
     * the remote lists and the earlier installed rows, and finally replaces the parameter table.
     */
    private void rebuildAllAppDBData(List<RemoteAppInfoVO> remoteAllAppList) throws Exception {
        //        先删除之前所有的远程应用信息
        remoteAppInfoDAO.clearTableData();
        //        保存远程应用列表信息到本地数据库中
        remoteAppInfoDAO.batchInsertOrUpdate(remoteAllAppList);

        //        需要重新生成EMMInstalledApp表
        List<LocalAppInfoVO> lstLocalApkAppInfoVO = localApkAppInfoDAO.queryForAll();
        // These rows must be read before the table is cleared on the next step. Otherwise non-APK,
        // non-base apps that are already installed could not be carried over.
        List<InstalledEMMAppInfoVO> lstEmmNotApkAndNotBaseRKApps = installedEMMAppInfoDAO.queryAllNotApkAndNotBaseRKApps();

        //        删除表中所有信息
        installedEMMAppInfoDAO.clearTableData();

        //        远程应用类型为基础应用的应用列表
        List<RemoteAppInfoVO> lstRemoteBaseRankApps = remoteAppInfoDAO.queryAllBaseAppRKApps();

        //        remote APK apps  ：get from lstLocalApkAppInfoVO
        //        remote APK CW/HTML5 apps : get from lstEmmNotApkAndNotBaseRKApps
        List<RemoteAppInfoVO> lstRemoteNotBaseRankApps = remoteAppInfoDAO.queryAllNotBaseAppRKApps();

        // The merged list is the only source for the new installed-app table, so a remote app that
        // meets none of the filter rules drops out of it.
        List<InstalledEMMAppInfoVO> lstFilterInstalledEmmApps = filterLocalInstalledApps(lstLocalApkAppInfoVO,
            lstEmmNotApkAndNotBaseRKApps,
            lstRemoteBaseRankApps,
            lstRemoteNotBaseRankApps);

        installedEMMAppInfoDAO.batchInsertOrUpdate(lstFilterInstalledEmmApps);
        // Parameter errors are caught here, so the remote and installed-app tables are kept even
        // if saving the parameters fails.
        try {
            if (StringUtil.isNotEmptyObj(remoteAllAppList)) {
                // The parameter table is replaced only for a non-empty list, and apps without
                // parameters get no rows.
                appParamDAO.clearTableData();
                for (RemoteAppInfoVO item : remoteAllAppList) {
                    List<AppParamVO> appParams = item.getAppParams();
                    if (StringUtil.isNotEmptyObj(appParams)) {
                        for (AppParamVO param : appParams) {
                            // Each parameter is stamped with its owning app's id so that
                            // queryAppParamsByAppId in startApp can find it.
                            param.setAppId(item.getAppId());
                        }
                        Log.d(TAG, "RemoteAppInfoVO batchInsert appParams:" + JsonUtil.toJson(appParams));
                        appParamDAO.batchInsert(appParams);
                    }
                }
            }
        } catch (Throwable e) {
            Log.w(TAG, "deal with appParams error", e);
        }
    }

    /**
     * Builds the new installed-app list from three sources. Every base-rank remote app is
     * included, remote APK apps are included when their package is in the local snapshot, and
     * other remote apps are included when their app id is already in the old installed table. A
     * remote APK whose package is not installed on the device is left out. Matches are not
     * de-duplicated, so one remote app matching two snapshot rows is added twice.
     */
    protected List<InstalledEMMAppInfoVO> filterLocalInstalledApps(List<LocalAppInfoVO> lstLocalApkApps,
        List<InstalledEMMAppInfoVO> lstEmmNotApkAndNotBaseRKApps,
        List<RemoteAppInfoVO> lstRemoteBaseRankApps,
        List<RemoteAppInfoVO> lstRemoteNotBaseRankApps) {
        List<InstalledEMMAppInfoVO> lstFilterApps = new ArrayList<InstalledEMMAppInfoVO>();
        InstalledEMMAppInfoVO emmApp;
        if (StringUtil.isNotEmptyObj(lstRemoteBaseRankApps)) {
            for (RemoteAppInfoVO remoteItem : lstRemoteBaseRankApps) {
                emmApp = buildInstalledEMMAppFromRemoteApp(remoteItem);
                lstFilterApps.add(emmApp);
            }
        }

        if (StringUtil.isNotEmptyObj(lstLocalApkApps) && StringUtil.isNotEmptyObj(lstRemoteNotBaseRankApps)) {
            for (LocalAppInfoVO localItem : lstLocalApkApps) {
                for (RemoteAppInfoVO remoteItem : lstRemoteNotBaseRankApps) {
                    // Matching is by package name only; the version is not compared.
                    if (remoteItem.isApkApp() && localItem.getPKNM().equals(remoteItem.getPKNM())) {
                        emmApp = combineLocalApkAppToEmmApp(localItem, remoteItem);
                        lstFilterApps.add(emmApp);
                    }
                }
            }
        }

        if (StringUtil.isNotEmptyObj(lstEmmNotApkAndNotBaseRKApps) && StringUtil.isNotEmptyObj(
            lstRemoteNotBaseRankApps)) {
            for (InstalledEMMAppInfoVO localItem : lstEmmNotApkAndNotBaseRKApps) {
                for (RemoteAppInfoVO remoteItem : lstRemoteNotBaseRankApps) {
                    // Web and action apps are kept only if they were installed before, by app id,
                    // so new ones do not appear until they are added.
                    if (!remoteItem.isApkApp() && !remoteItem.isBaseRankApp()
                        && remoteItem.getAppId().equals(localItem.getAppId())) {
                        emmApp = combineRemoteAppToEmmApp(localItem, remoteItem);
                        lstFilterApps.add(emmApp);
                    }
                }
            }
        }

        return lstFilterApps;
    }

    /**
     * Every field comes from the server record, so a base app is listed whether or not anything is
     * installed on the device.
     */
    private InstalledEMMAppInfoVO buildInstalledEMMAppFromRemoteApp(RemoteAppInfoVO remoteItem) {
        InstalledEMMAppInfoVO emmApp = new InstalledEMMAppInfoVO();

        emmApp.setPKNM(remoteItem.getPKNM());
        emmApp.setAppNM(remoteItem.getAppNM());
        emmApp.setVersionName(remoteItem.getVersionName());
        emmApp.setVersionCode(remoteItem.getVersionCode());
        emmApp.setAppEng(remoteItem.getAppEng());
        emmApp.setAppRK(remoteItem.getAppRK());
        emmApp.setAppTP(remoteItem.getAppTP());
        emmApp.setAppAccUrl(remoteItem.getAppAccUrl());
        emmApp.setAppId(remoteItem.getAppId());
        emmApp.setDesc(remoteItem.getDesc());
        emmApp.setDLSum(remoteItem.getDLSum());
        emmApp.setAppDL(remoteItem.getAppDL());
        emmApp.setIconDL(remoteItem.getIconDL());
        emmApp.setLateVer(remoteItem.getLateVer());
        emmApp.setLateVerDesc(remoteItem.getLateVerDesc());
        emmApp.setPKSize(remoteItem.getPKSize());
        return emmApp;
    }

    /**
     * Name and version come from the device install, so the displayed version is the one actually
     * installed. All other fields come from the server record.
     */
    private InstalledEMMAppInfoVO combineLocalApkAppToEmmApp(LocalAppInfoVO localItem, RemoteAppInfoVO remoteItem) {
        InstalledEMMAppInfoVO emmApp = new InstalledEMMAppInfoVO();

        emmApp.setPKNM(localItem.getPKNM());
        emmApp.setAppNM(localItem.getAppNM());
        emmApp.setVersionName(localItem.getVersionName());
        emmApp.setVersionCode(localItem.getVersionCode());

        try {
            PackageInfo objPackageInfo = packageManager.getPackageInfo(localItem.getPKNM(), 0);
            remoteItem.setAppIconDrawable(objPackageInfo.applicationInfo.loadIcon(packageManager));
        } catch (PackageManager.NameNotFoundException e) {
            Log.w(TAG, "setAppIconDrawable  error");
        }

        emmApp.setAppEng(remoteItem.getAppEng());
        emmApp.setAppRK(remoteItem.getAppRK());
        emmApp.setAppTP(remoteItem.getAppTP());
        emmApp.setAppAccUrl(remoteItem.getAppAccUrl());
        emmApp.setAppId(remoteItem.getAppId());
        emmApp.setDesc(remoteItem.getDesc());
        emmApp.setDLSum(remoteItem.getDLSum());
        emmApp.setAppDL(remoteItem.getAppDL());
        emmApp.setIconDL(remoteItem.getIconDL());
        emmApp.setLateVer(remoteItem.getLateVer());
        emmApp.setLateVerDesc(remoteItem.getLateVerDesc());
        emmApp.setPKSize(remoteItem.getPKSize());
        return emmApp;
    }

    /**
     * Every copied field comes from remoteItem, so a carried-over web or action app takes the
     * server's current data.
     */
    private InstalledEMMAppInfoVO combineRemoteAppToEmmApp(InstalledEMMAppInfoVO localItem,
        RemoteAppInfoVO remoteItem) {
        InstalledEMMAppInfoVO emmApp = new InstalledEMMAppInfoVO();

        emmApp.setPKNM(remoteItem.getPKNM());
        emmApp.setAppNM(remoteItem.getAppNM());
        emmApp.setVersionName(remoteItem.getVersionName());
        emmApp.setVersionCode(remoteItem.getVersionCode());
        emmApp.setAppEng(remoteItem.getAppEng());
        emmApp.setAppRK(remoteItem.getAppRK());
        emmApp.setAppTP(remoteItem.getAppTP());
        emmApp.setAppAccUrl(remoteItem.getAppAccUrl());
        emmApp.setAppId(remoteItem.getAppId());
        emmApp.setDesc(remoteItem.getDesc());
        emmApp.setDLSum(remoteItem.getDLSum());
        emmApp.setAppDL(remoteItem.getAppDL());
        emmApp.setIconDL(remoteItem.getIconDL());
        emmApp.setLateVer(remoteItem.getLateVer());
        emmApp.setLateVerDesc(remoteItem.getLateVerDesc());
        emmApp.setPKSize(remoteItem.getPKSize());
        return emmApp;
    }

    /**
     * Deletes APK rows from the installed-app table whose package is missing from the snapshot.
     * For example, rows for packages a and b against a snapshot holding only a will delete b.
     */
    private void rebuildLocalApkAndEmmAppDBData() throws Exception {
        //        查询出本地LocalAppInfo表中的所有应用以及EMMInstalledApp中的APK类型应用，并且比较一致性：
        //        根据包名list二重循环
        //        本地存在应用的，则不需要理会，继续找下一个应用，全部对比后还没找到，则需要从EMMInstalledApp中删除该应用
        List<LocalAppInfoVO> lstLocalApkAppInfoVO = localApkAppInfoDAO.queryForAll();
        List<InstalledEMMAppInfoVO> lstEMMApkAppInfoVO = installedEMMAppInfoDAO.queryAllApkApps();

        // If either list is empty nothing is deleted; an empty snapshot therefore keeps every APK
        // row.
        if (StringUtil.isEmptyObj(lstLocalApkAppInfoVO) || StringUtil.isEmptyObj(lstEMMApkAppInfoVO)) {
            return;
        }

        boolean inlocal;
        String strLocalPKNM;
        List<InstalledEMMAppInfoVO> lstHasUninstallEmmApkApps = new ArrayList<InstalledEMMAppInfoVO>();
        for (InstalledEMMAppInfoVO emmApk : lstEMMApkAppInfoVO) {
            inlocal = false;
            for (LocalAppInfoVO localApk : lstLocalApkAppInfoVO) {
                strLocalPKNM = localApk.getPKNM();
                // Empty package names in the snapshot never count as a match.
                if (StringUtil.isNotEmpty(strLocalPKNM) && strLocalPKNM.equals(emmApk.getPKNM())) {
                    inlocal = true;
                    break;
                }
            }

            if (!inlocal) {
                lstHasUninstallEmmApkApps.add(emmApk);
            }
        }

        // All missing rows are removed in one batch after the scan, not one by one inside the
        // loop.
        installedEMMAppInfoDAO.batchDelete(lstHasUninstallEmmApkApps);
    }

    /**
     * Reports one use of the app to the server, with its latest version, the current user id and
     * the app id. The response is only logged, and nothing is retried.
     */
    public void statisticsApp(AppInfoVO appInfoVO) {
        Log.d(TAG, "statisticsApp, appInfoVO :" + JsonUtil.toJson(appInfoVO));
        ApiServerConfig apiServerConfig = new ApiServerConfig(getContext());
        String AppCenterIp = apiServerConfig.getIp();
        String AppCenterPort = apiServerConfig.getPort();
        boolean AppCenterProtocolFlag = apiServerConfig.getServerHttpsFlag();

        Log.i(TAG, "statisticsApp AppCenterIp = " + apiServerConfig.getIp()
            + " AppCenterPort = " + apiServerConfig.getPort());
        AppStatisticsHttpRequest objRequest = new AppStatisticsHttpRequest(appcenterApplication, AppCenterIp,
            AppCenterPort, AppCenterProtocolFlag);
        objRequest.setDVer(appInfoVO.getLateVer());
        objRequest.setUId(appcenterApplication.getUserId());
        objRequest.setAppId(appInfoVO.getAppId());

        BaseAsyncHttpResponseHandler<AppStatisticsHttpResponse> respHandler = new BaseAsyncHttpResponseHandler<AppStatisticsHttpResponse>(
            false) {

            @Override
            public void onSuccess(String content) {
                Log.d(AppCenterAppService.TAG, "statisticsApp onSuccess");
            }

            @Override
            public void onFailure(Throwable th) {
                Log.d(AppCenterAppService.TAG, "statisticsApp onFailure");
            }
        };

        // The application context is used so that the request does not depend on the plugin
        // context that started it.
        HttpManager.post(getContext().getApplicationContext(), objRequest, respHandler);
    }
}
