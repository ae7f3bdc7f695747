/*
 * Keeps the home-screen app list in step with the local database and the server, and splits it
 * into pages of nine for the ViewPager adapter. loadAppsInfoData always starts an asynchronous
 * read of the installed EMM apps. When asked to reload, it also sends the get-all-apps request.
 * That request's handler drops this app's own package and passes the rest to a database task that
 * merges them and reads the table again. Each successful load goes through
 * rebuildDataAndRefreshUIEvent, which refills appList, appends the add tile, re-pages and posts
 * RefreshViewsEvent. Each load clears and refills the list, so whichever result is handled last
 * decides what is shown.
 */
package cn.com.talletia.emm.appcenter.pluginlib.biz.home.appservice;

import android.content.Context;

import cn.com.talletia.android.common.asynctask.BaseAsyncTaskResult;
import cn.com.talletia.android.common.log.Log;
import cn.com.talletia.android.common.util.StringUtil;
import cn.com.talletia.android.orm.DBManager;
import cn.com.talletia.android.orm.asynctask.DBAsyncTask;
import cn.com.talletia.android.widget.dialog.DialogManager;
import cn.com.talletia.emm.appcenter.pluginlib.R;
import cn.com.talletia.emm.appcenter.pluginlib.base.application.AppcenterApplication;
import cn.com.talletia.emm.appcenter.pluginlib.biz.common.appservice.AppCenterAppService;
import cn.com.talletia.emm.appcenter.pluginlib.biz.common.event.RefreshViewsEvent;
import cn.com.talletia.emm.appcenter.pluginlib.biz.home.adapter.HomeAppsViewPagerAdapter;
import cn.com.talletia.emm.appcenter.pluginlib.biz.home.http.GetAllAppsHttpResponse;
import cn.com.talletia.emm.appcenter.pluginlib.biz.home.model.AddAppInfoVO;
import cn.com.talletia.emm.appcenter.pluginlib.database.entity.vo.AppInfoVO;
import cn.com.talletia.emm.appcenter.pluginlib.database.entity.vo.InstalledEMMAppInfoVO;
import cn.com.talletia.emm.appcenter.pluginlib.database.entity.vo.RemoteAppInfoVO;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页应用程序应用业务处理类
 * 
 */
public class HomeAppsAppService extends AppCenterAppService
{
    private static final String TAG = HomeAppsAppService.class.getSimpleName();

    /**
     * 每页最多显示的Item个数
     */
    private static final float PAGE_SIZE = 9;

    /**
     * 首页ViewPager适配类
     */
    private HomeAppsViewPagerAdapter appsViewPagerAdapter;

    /**
     * 首页应用程序应用业务处理类的构造方法
     * 
     * @param baseMockApplication
     * @param context
     * @param appList
     * @param appsViewPagerAdapter
     */
    public HomeAppsAppService(AppcenterApplication baseMockApplication, Context context,
            List<AppInfoVO> appList, HomeAppsViewPagerAdapter appsViewPagerAdapter)
    {
        super(baseMockApplication, context);
        // Stores the caller's list reference, so the caller sees every clear, refill and remove
        // that later calls make on it.
        this.appList = appList;
        this.packageManager = context.getApplicationContext().getPackageManager();
        this.appsViewPagerAdapter = appsViewPagerAdapter;
    }
    
    /**
     * The stored apps are shown first from the database; the server sync only runs when
     * isReLoadFlag is true.
     */
    public void loadAppsInfoData(boolean isShowDialogFlag, boolean isReLoadFlag) {
        loadDBEMMApps(isShowDialogFlag);

        if (isReLoadFlag) {
            syncEMMAppDBAfterHttpRequest();
        }
    }

    private void loadDBEMMApps(boolean isShowDialogFlag) {
    	asyncDBLoadInstalledEMMApp();
    }

    /**
     * The handler filters the server reply, and the merge runs only when StringUtil.isNotEmptyObj
     * accepts the filtered list, so an empty reply leaves the database and the screen unchanged.
     */
    private void syncEMMAppDBAfterHttpRequest() {
        GetAllAppsHttpResponseHandler<GetAllAppsHttpResponse> respHandler = new GetAllAppsHttpResponseHandler<GetAllAppsHttpResponse>(baseMockApplication, false){
         public void onFinish() {
                super.onFinish();

                List<RemoteAppInfoVO> tempRemoteAppsList = getRespRemoteAppsList();
                List<RemoteAppInfoVO> tempNewRemoteAppsList = new ArrayList<RemoteAppInfoVO>();
                // A null reply list is treated as no apps.
                if (tempRemoteAppsList != null) {
                    for (RemoteAppInfoVO item : tempRemoteAppsList) {
                        // 过滤掉安装自身应用
                        if (!HomeAppsAppService.this.getContext().getPackageName().equals(item.getPKNM())) {
                            // The equals is called on this app's package name, so an item whose
                            // PKNM is null does not throw and is kept.
                            tempNewRemoteAppsList.add(item);
                        }
                    }
                }

                // 只有满足条件才进行本地合并编辑
                if (StringUtil.isNotEmptyObj(tempNewRemoteAppsList)) {
                    combineLocalAppsWithRemoteApps(tempNewRemoteAppsList);
                }
            }
        };

        requestToGetAllRemoteApps(respHandler);
    }

    
    /**
     * The list is rebuilt before paging because paging reads appList; the event is posted last so
     * listeners see the adapter already updated.
     */
    protected void rebuildDataAndRefreshUIEvent(List<? extends AppInfoVO> lstAllApps) {
        rebuildAppList(lstAllApps);
        updateAppsViewPagerDataList();
        postEvent(new RefreshViewsEvent());
    }

    /**
     * 重组应用列表，并在末尾追加添加操作项
     * @param lstAllApps
     */
	protected void rebuildAppList(List<? extends AppInfoVO> lstAllApps) {
		// If the input is null, the list ends up holding only the add tile.
		this.appList.clear();
        if (lstAllApps != null) {
            this.appList.addAll(lstAllApps);
        }
        
        // The add tile always goes last, so it sits on the final page: 9 apps give 10 items and 2
        // pages, and the second page holds only the add tile.
        addLastAddOprAppInfo();
	}

    /**
     * 本地远程合并应用查询
     * 
     * @param remoteAllAppList
     */
    private void combineLocalAppsWithRemoteApps(final List<RemoteAppInfoVO> remoteAllAppList) {
        // The merge and the re-read run in one task handed to DBManager.executeInTransaction, so
        // the list read back already includes the merged remote rows.
        DBAsyncTask<Object, Object, List<InstalledEMMAppInfoVO>> ast = new DBAsyncTask<Object, Object, List<InstalledEMMAppInfoVO>>(
                getContext(), false) {
            @Override
            protected BaseAsyncTaskResult<List<InstalledEMMAppInfoVO>> doInBackgroundInner(
                    Object... params) throws Exception {
                BaseAsyncTaskResult<List<InstalledEMMAppInfoVO>> result = new BaseAsyncTaskResult<List<InstalledEMMAppInfoVO>>();

                rebuildAppDBData(remoteAllAppList);
                List<InstalledEMMAppInfoVO> lstEMMApkAppInfoVO = installedEMMAppInfoDAO
                        .queryForAll();

                result.setResult(lstEMMApkAppInfoVO);
                return result;
            }

            @Override
            protected void onPostExecuteSuccess(
                    BaseAsyncTaskResult<List<InstalledEMMAppInfoVO>> result) {
                // The re-read rows, not the server list, become the new contents of appList.
                List<InstalledEMMAppInfoVO> lstInstalledEmmApps = result.getResult();
                
                rebuildDataAndRefreshUIEvent(lstInstalledEmmApps);
            }

            @Override
            protected void onPostExecuteFailure() {
                // On failure only the default handling runs; appList and the pager keep their
                // previous contents.
                super.onPostExecuteFailure();
            }
        };
        DBManager.executeInTransaction(baseMockApplication.getSharedDBHelper(),
                ast);
    }
    
    /**
     * 增加最后的添加操作应用信息
     */
    protected void addLastAddOprAppInfo() {
        AddAppInfoVO objAddAppInfoVO = new AddAppInfoVO();
        objAddAppInfoVO.setAppIconDrawable(getResourceDrawable(R.drawable.ic_add_app));
        this.appList.add(objAddAppInfoVO);
    }
    
    /**
     * 根据总的Item数据，生成每页具体的显示数据，用于ViewPager显示
     * 
     * @param lstAllPageAppItem
     * @return
     */
    private List<List<AppInfoVO>> generatePagesAppsItemDataList(List<AppInfoVO> lstAllPageAppItem) {
        // Empty input gives zero pages; after rebuildAppList the list holds at least the add tile,
        // so at least one page is built.
        int iPageCount = (int) Math.ceil(lstAllPageAppItem.size() / PAGE_SIZE);
        List<List<AppInfoVO>> lstDataList = new ArrayList<List<AppInfoVO>>();

        for (int iPage = 0; iPage < iPageCount; iPage++) {
            List<AppInfoVO> lstMenuItemTemp = new ArrayList<AppInfoVO>();

            // Each page takes indices from iPage*9 up to the smaller of iPage*9+9 and the list
            // size: 20 items give pages 0–8, 9–17 and 18–19.
            for (int i = iPage * (int) PAGE_SIZE, iEnd = i + (int) PAGE_SIZE; i < lstAllPageAppItem
                    .size() && i < iEnd; i++) {
                lstMenuItemTemp.add(lstAllPageAppItem.get(i));
            }

            // Pages are added in index order, so this insert is the same as an append.
            lstDataList.add(iPage, lstMenuItemTemp);
        }

        return lstDataList;
    }
    
    /**
     * 删除某个App
     * 
     */
	public void deleteApp(final AppInfoVO deleteAppInfoVO) {	        
        // A null argument is logged and ignored; no database work starts.
        if (deleteAppInfoVO == null) {
            Log.w(TAG, "deleteAppInfoVO is null");
            return;
        }
        
        DBAsyncTask<Object, Object, AppInfoVO> ast = new DBAsyncTask<Object, Object, AppInfoVO>(
                getContext(), true) {
            @Override
            protected BaseAsyncTaskResult<AppInfoVO> doInBackgroundInner(Object... params)
                    throws Exception {
                BaseAsyncTaskResult<AppInfoVO> result = new BaseAsyncTaskResult<AppInfoVO>();
                // The row is removed from both the installed EMM table and the local APK table
                // within the same task, which is handed to executeInTransaction.
                installedEMMAppInfoDAO.delete(deleteAppInfoVO);
                localApkAppInfoDAO.delete(deleteAppInfoVO);
                result.setResult(deleteAppInfoVO);
                return result;
            }

            @Override
            protected void onPostExecuteSuccess(BaseAsyncTaskResult<AppInfoVO> result) {
                AppInfoVO objAppInfoVO = result.getResult();
                if (objAppInfoVO != null) {
                    // Removal from appList uses AppInfoVO equality and drops the first match; the
                    // list is then re-paged and the refresh event is posted.
                    appList.remove(deleteAppInfoVO);
                    updateAppsViewPagerDataList();
                    postEvent(new RefreshViewsEvent());
                }
            }

            @Override
            protected void onPostExecuteFailure() {
                // On failure a toast is shown and appList is left unchanged.
                DialogManager.showToast(HomeAppsAppService.this.getContext(), R.string.warn_db_delete_error);
            }
        };
        DBManager.executeInTransaction(baseMockApplication.getSharedDBHelper(),
                ast);
    }
	
    /**
     * 更新AppsViewPager的数据列表
     */
    private void updateAppsViewPagerDataList() {
        // Pages the whole appList, including the trailing add tile.
        List<List<AppInfoVO>> lstPageDataList = generatePagesAppsItemDataList(this.appList);
        appsViewPagerAdapter.updateDataList(lstPageDataList);
    }
	
    private void asyncDBLoadInstalledEMMApp() {
        DBAsyncTask<Object, Object, List<AppInfoVO>> ast = new DBAsyncTask<Object, Object, List<AppInfoVO>>(
                getContext(), false) {
            @Override
            protected BaseAsyncTaskResult<List<AppInfoVO>> doInBackgroundInner(
                    Object... params) throws Exception {
                BaseAsyncTaskResult<List<AppInfoVO>> result = new BaseAsyncTaskResult<List<AppInfoVO>>();
                List<AppInfoVO> lstAllApps = installedEMMAppInfoDAO.queryForAll();
                result.setResult(lstAllApps);
                return result;
            }

            @Override
            protected void onPostExecuteSuccess(BaseAsyncTaskResult<List<AppInfoVO>> result) {
                List<AppInfoVO> lstAllApps = result.getResult();
                
                // The stored rows replace appList's contents and refresh the pager.
                rebuildDataAndRefreshUIEvent(lstAllApps);
                Log.i(TAG, "Load EMM App success...");
            }

            @Override
            protected void onPostExecuteFailure() {
                super.onPostExecuteFailure();
                // A failed read is only logged; the list keeps what it held before.
                Log.i(TAG, "Load EMM App failure...");
            }
        };
        DBManager.executeInTransaction(baseMockApplication.getSharedDBHelper(),
                ast);
    }
}
