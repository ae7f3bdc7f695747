/*
 * Home page that shows the local apps as a paged grid and reacts to open, uninstall and refresh
 * events. initData builds the pager adapter first, then hands it and the shared appList to
 * HomeAppsAppService. initViews binds that same adapter to the ViewPager and its page indicator.
 * onResume asks the service to load app data. The event handlers delegate opening and deleting to
 * the service, while APK apps are uninstalled through the application.
 */
package cn.com.talletia.emm.appcenter.pluginlib.biz.home.activity;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import cn.com.talletia.android.appplugin.activity.BaseMockActivity;
import cn.com.talletia.android.common.log.Log;
import cn.com.talletia.android.common.util.StringUtil;
import cn.com.talletia.android.widget.view.viewpagerindicator.CirclePageIndicator;
import cn.com.talletia.emm.appcenter.pluginlib.R;
import cn.com.talletia.emm.appcenter.pluginlib.base.application.AppcenterApplication;
import cn.com.talletia.emm.appcenter.pluginlib.biz.common.event.OpenAppEvent;
import cn.com.talletia.emm.appcenter.pluginlib.biz.common.event.RefreshViewsEvent;
import cn.com.talletia.emm.appcenter.pluginlib.biz.common.event.UninstallAppEvent;
import cn.com.talletia.emm.appcenter.pluginlib.biz.home.adapter.HomeAppsViewPagerAdapter;
import cn.com.talletia.emm.appcenter.pluginlib.biz.home.appservice.HomeAppsAppService;
import cn.com.talletia.emm.appcenter.pluginlib.database.entity.vo.AppInfoVO;

import java.util.ArrayList;
import java.util.List;

/**
 * <首页应用列表页面>
 */
public class HomeAppsMockActivity extends BaseMockActivity
{
    /** <Log TAG> */
    private static final String TAG = HomeAppsMockActivity.class.getSimpleName();


    /**
     * Kept with its concrete AppcenterApplication type because the pager adapter and the service
     * constructors need that type.
     */
    private AppcenterApplication appcenterApplication;

    /**
     * 所有应用数据
     */
    private List<AppInfoVO> appList = new ArrayList<AppInfoVO>();

    /** <应用分页ViewPager适配器> */
    private HomeAppsViewPagerAdapter appsViewPagerAdapter;

    /** <HomeAppsAppService> */
    private HomeAppsAppService homeAppsAppService;

    /*********************************************View Begin /***************************************************/
    /** <应用列表对应的VPView> */
    private ViewPager vpApps;

    /*********************************************View End /***************************************************/

    public HomeAppsMockActivity(AppcenterApplication appcenterApplication, Activity context)
    {
        super(appcenterApplication, context);

        this.appcenterApplication = appcenterApplication;
    }

    protected void initContentView()
    {
        setContentView(R.layout.home_apps_main);
    }

    @Override
    public void onResume()
    {
        super.onResume();

        Log.d(TAG, "onResume");

        // 隐藏菜单栏
        hideHeaderMenuBar();
        // 展示底部栏
        showFooterMenuBar();

        // homeAppsAppService must already exist from initData, otherwise this line throws a
        // NullPointerException.
        boolean isReLoadFlag = homeAppsAppService.isReLoadFlag();
        // appList is the same list object given to the service. While it is empty (first load), a
        // loading dialog is shown; on later resumes the data is refreshed silently.
        if (StringUtil.isEmptyObj(appList))
        {
            // 加载App信息，并且展示获取对话框
            homeAppsAppService.loadAppsInfoData(true, isReLoadFlag);
        }
        else
        {
            // 加载App信息，但不展示获取对话框
            homeAppsAppService.loadAppsInfoData(false, isReLoadFlag);
        }
    }

    @Override
    protected void initData()
    {
        // The null checks stop the adapter and service from being rebuilt if initData runs again,
        // so the service keeps the same adapter that the pager shows.
        if (appsViewPagerAdapter == null)
        {
            appsViewPagerAdapter = new HomeAppsViewPagerAdapter(appcenterApplication,
                    getAppContext());
        }

        if (homeAppsAppService == null)
        {
            // appList is passed by reference, so the emptiness test in onResume sees whatever the
            // service puts in it.
            homeAppsAppService = new HomeAppsAppService(appcenterApplication, getContext(), appList, appsViewPagerAdapter);
        }
    }

    @Override
    protected void initViews()
    {
        // This relies on initData having created appsViewPagerAdapter; otherwise the pager is
        // bound to a null adapter.
        vpApps = (ViewPager) findViewById(R.id.vp_apps);
        vpApps.setAdapter(appsViewPagerAdapter);

        CirclePageIndicator menuIndicator = (CirclePageIndicator) findViewById(R.id.vpi_apps);
        // The indicator follows the pager, so its dot count tracks the adapter's page count.
        menuIndicator.setViewPager(vpApps);

    }

    @Override
    protected void initViewEvents()
    {
        super.initViewEvents();

    }

    /**
     * 
     * <刷新View的事件-1>
     * @param event 刷新事件
     */
    public void onEvent(RefreshViewsEvent event)
    {
        // Only asks the pager adapter to re-query its pages; the page data itself is not touched
        // here.
        Log.d(TAG, "RefreshViewsEvent");
        // 更新视图
        appsViewPagerAdapter.notifyDataSetChanged();
    }

    /**
     * 
     * <打开App的事件-2>
     * @param event 打开App事件
     */
    public void onEvent(OpenAppEvent event)
    {
        Log.d(TAG, "OpenAppEvent");

        AppInfoVO appInfoVO = event.getAppInfoVO();

        // 打开App
        homeAppsAppService.startApp(appInfoVO);
    }

    /**
     * 
     * <卸载App的事件-2>
     * @param event 卸载App事件
     */
    public void onEvent(UninstallAppEvent event)
    {
        Log.d(TAG, "DeleteAppEvent");

        AppInfoVO appInfoVO = event.getAppInfoVO();
        
        uninstallApp(appInfoVO);

        // After either kind of uninstall, marks that all local apps must be reloaded on the next
        // load.
        AppcenterApplication.setNeedloadAllLocalApps(getAppContext(), true);
    }

    private void uninstallApp(AppInfoVO appInfoVO)
    {
        // APK apps are uninstalled by package name (getPKNM) through the application. Every other
        // app is deleted by the service.
        if (appInfoVO.isApkApp())
        {
            AppcenterApplication.setNeedloadAllLocalApps(getContext(), true);
            baseMockApplication.uninstallAPK(appInfoVO.getPKNM(), getContext());
        }
        else
        {
            homeAppsAppService.deleteApp(appInfoVO);
        }
    }

}
