/*
 * Loads the apps that can still be added to the app panel and adds a chosen one. loadAppsInfoData
 * reads the remote app table and the installed table in a background task.
 * filterAddAbleInstalledApps drops base apps and apps already recorded as installed, and the
 * survivors replace the contents of the shared appList before a RefreshViewsEvent is posted.
 * addApp writes the chosen app to the installed table inside a database transaction. On success it
 * removes the app from appList and posts the same event, so the list and the view stay in step
 * with the database.
 */
package cn.com.talletia.emm.appcenter.pluginlib.biz.addapp.appservice;

import android.content.Context;

import cn.com.talletia.android.common.asynctask.AsyncTaskManager;
import cn.com.talletia.android.common.asynctask.BaseAsyncTask;
import cn.com.talletia.android.common.asynctask.BaseAsyncTaskResult;
import cn.com.talletia.android.common.log.Log;
import cn.com.talletia.android.common.util.StringUtil;
import cn.com.talletia.android.orm.DBManager;
import cn.com.talletia.android.orm.asynctask.DBAsyncTask;
import cn.com.talletia.android.widget.dialog.DialogManager;
import cn.com.talletia.emm.appcenter.pluginlib.R;
import cn.com.talletia.emm.appcenter.pluginlib.base.application.AppcenterApplication;
import cn.com.talletia.emm.appcenter.pluginlib.biz.addapp.adapter.AddableAppsListAdapter;
import cn.com.talletia.emm.appcenter.pluginlib.biz.common.appservice.AppCenterAppService;
import cn.com.talletia.emm.appcenter.pluginlib.biz.common.event.RefreshViewsEvent;
import cn.com.talletia.emm.appcenter.pluginlib.database.entity.vo.AppInfoVO;
import cn.com.talletia.emm.appcenter.pluginlib.database.entity.vo.InstalledEMMAppInfoVO;
import cn.com.talletia.emm.appcenter.pluginlib.database.entity.vo.RemoteAppInfoVO;

import java.util.ArrayList;
import java.util.List;

/**
 * 可添加应用页面的App数据处理Service
 */
public class AddableAppsAppService extends AppCenterAppService {
    private static final String TAG = AddableAppsAppService.class.getSimpleName();
    private AddableAppsListAdapter addableAppsListAdapter;

    /**
     * Keeps the caller's list object rather than copying it, so later clear, addAll and remove
     * calls change the same list the caller holds.
     */
    public AddableAppsAppService(AppcenterApplication baseMockApplication,
                                 Context context,
                                 List<AppInfoVO> appList,
                                 AddableAppsListAdapter addableAppsListAdapter) {
        super(baseMockApplication, context);
        this.appList = appList;
        packageManager = context.getPackageManager();
        this.addableAppsListAdapter = addableAppsListAdapter;
    }


    /**
     * 从数据库加载远程应用列表信息
     */
    public void loadAppsInfoData() {
        // Database reads and filtering happen in doInBackgroundInner, and appList is only changed
        // in onPostExecuteSuccess.
        BaseAsyncTask<Object, Object, List<RemoteAppInfoVO>> ast =
                new BaseAsyncTask<Object, Object, List<RemoteAppInfoVO>>(getContext(), false) {
                    @Override
                    protected BaseAsyncTaskResult<List<RemoteAppInfoVO>> doInBackgroundInner(Object... params) throws Exception {
                        BaseAsyncTaskResult<List<RemoteAppInfoVO>> result = new BaseAsyncTaskResult<>();
                        //<1>>查询远程应用列表
                        List<RemoteAppInfoVO> lstRemoteEMMApp = remoteAppInfoDAO.queryForAll();
                        //<2>>提取可添加应用数据
                        rebuildAppDBData(lstRemoteEMMApp);
                        // The installed table is read after rebuildAppDBData returns, within the
                        // same background run, so the filter sees the table as it stands after
                        // that call.
                        List<InstalledEMMAppInfoVO> lstInstalledEmmApps = installedEMMAppInfoDAO.queryForAll();
                        // 过滤掉已在应用面板的应用
                        List<RemoteAppInfoVO> lstFilterInstalledEmmApps = filterAddAbleInstalledApps(lstInstalledEmmApps, lstRemoteEMMApp);
                        //<3>>设置结果数据
                        result.setResult(lstFilterInstalledEmmApps);
                        return result;
                    }

                    @Override
                    protected void onPostExecuteSuccess(BaseAsyncTaskResult<List<RemoteAppInfoVO>> result) {
                        List<RemoteAppInfoVO> lstResult = result.getResult();
                        // The list is cleared in place even when the result is null or empty, so a
                        // failed filter leaves an empty list rather than stale entries.
                        appList.clear();
                        if (StringUtil.isNotEmptyObj(lstResult)) {
                            appList.addAll(lstResult);
                        }
                        //数据加载完成，刷新视图
                        AddableAppsAppService.this.postEvent(new RefreshViewsEvent());
                    }
                };
        AsyncTaskManager.execute(ast);
    }

    /**
     * 过滤可添加应用：不能添加已安装和已在应用面板的应用
     */
    protected List<RemoteAppInfoVO> filterAddAbleInstalledApps(List<InstalledEMMAppInfoVO> lstInstalledEmmApps,
                                                               List<RemoteAppInfoVO> remoteAppList) {
        // An empty remote list yields null rather than an empty list; the success callback then
        // adds nothing.
        if (StringUtil.isEmptyObj(remoteAppList)) {
            return null;
        }

        // Replacing a missing installed list with an empty one lets the inner loop run zero times,
        // so every non-base remote app is kept.
        if (StringUtil.isEmptyObj(lstInstalledEmmApps)) {
            lstInstalledEmmApps = new ArrayList<>();
        }

        List<RemoteAppInfoVO> lstFilterApps = new ArrayList<>();
        boolean hasInstalled;
        for (RemoteAppInfoVO remoteItem : remoteAppList) {
            // Base apps are skipped before the installed check, so they are excluded even when not
            // installed.
            if (remoteItem.isBaseRankApp()) {
                // 基础应用不能添加至应用面板
                continue;
            }
            hasInstalled = false;
            for (AppInfoVO localItem : lstInstalledEmmApps) {
                // Matching is by app id only; a local entry with a null id never matches. Example:
                // remote A, B (base) and C with C installed gives the result [A].
                if (localItem.getAppId() != null && localItem.getAppId().equals(remoteItem.getAppId())) {
                    // 已在应用面板或已安装的应用
                    hasInstalled = true;
                    break;
                }
            }
            if (!hasInstalled) {
                lstFilterApps.add(remoteItem);
            }
        }
        return lstFilterApps;
    }

    /**
     * 添加选中应用,db操作回调更新视图
     */
    public void addApp(AppInfoVO addedApp) {
        // A null app is logged and ignored, and no task is started.
        if (addedApp == null) {
            Log.w(TAG, "addedApp is null");
            return;
        }
        DBAsyncTask<Object, Object, AppInfoVO> ast = new DBAsyncTask<Object, Object, AppInfoVO>(getContext(), true) {
            @Override
            protected BaseAsyncTaskResult<AppInfoVO> doInBackgroundInner(Object... params) throws Exception {
                BaseAsyncTaskResult<AppInfoVO> result = new BaseAsyncTaskResult<>();
                installedEMMAppInfoDAO.insertOrUpdate(addedApp);

                result.setResult(addedApp);
                return result;
            }

            @Override
            protected void onPostExecuteSuccess(BaseAsyncTaskResult<AppInfoVO> result) {
                AppInfoVO objAppInfoVO = result.getResult();
                if (objAppInfoVO != null) {
                    // 数据库更新成功
                    //刷新应用注册列表
                    appList.remove(addedApp);
                    //发送刷新页面的事件
                    AddableAppsAppService.this.postEvent(new RefreshViewsEvent());
                }
            }

            @Override
            protected void onPostExecuteFailure() {
                DialogManager.showToast(AddableAppsAppService.this.getContext(), R.string.warn_db_update_error);
            }
        };
        // The write runs as a transaction on the shared database helper; if it fails,
        // onPostExecuteFailure shows a toast and appList is left unchanged.
        DBManager.executeInTransaction(baseMockApplication.getSharedDBHelper(), ast);
    }


}
