/*
 * Shows the list of apps the user can add, and installs or adds the one picked. initData creates
 * the list adapter and the app service over one shared appList. initViews binds that adapter to
 * the ListView, and each onResume asks the service to load the app data. A RefreshViewsEvent
 * redraws the list. An InstallAppEvent, posted by the adapter's row buttons, downloads APK apps
 * through the application, while other apps are recorded and added through the service. The static
 * sub-activity flag is set on resume and cleared on each way back out.
 */
package cn.com.talletia.emm.appcenter.pluginlib.biz.addapp.activity;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.talletia.android.appplugin.activity.BaseMockActivity;
import cn.com.talletia.android.common.log.Log;
import cn.com.talletia.android.common.util.JsonUtil;
import cn.com.talletia.android.common.util.StringUtil;
import cn.com.talletia.android.widget.dialog.DialogManager;
import cn.com.talletia.emm.appcenter.pluginlib.R;
import cn.com.talletia.emm.appcenter.pluginlib.base.application.AppcenterApplication;
import cn.com.talletia.emm.appcenter.pluginlib.biz.addapp.adapter.AddableAppsListAdapter;
import cn.com.talletia.emm.appcenter.pluginlib.biz.addapp.appservice.AddableAppsAppService;
import cn.com.talletia.emm.appcenter.pluginlib.biz.common.event.InstallAppEvent;
import cn.com.talletia.emm.appcenter.pluginlib.biz.common.event.RefreshViewsEvent;
import cn.com.talletia.emm.appcenter.pluginlib.database.entity.vo.AppInfoVO;

import java.util.ArrayList;
import java.util.List;

public class AddableAppsMockActivity extends BaseMockActivity {
    
	private static final String TAG = AddableAppsMockActivity.class.getSimpleName();

    private ListView lvAddableApps;
    
    private TextView tvAppsEmpty;
    
    private LinearLayout llMenuBack;
    
    /**
     * The same list instance goes to both the adapter and the service, so notifying the adapter
     * shows the current contents of the list the service was given.
     */
    private List<AppInfoVO> appList = new ArrayList<>();
    
    private AddableAppsListAdapter addableAppsListAdapter;
    
    private AddableAppsAppService addableAppsAppService;
    
    private AppcenterApplication appcenterApplication;
    
	public AddableAppsMockActivity(AppcenterApplication application, Activity activity) {
		super(application, activity);
		this.appcenterApplication = application;
	}

	protected void initContentView() {
        setContentView(R.layout.addable_apps_main);
	}

	@Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
	    AppcenterApplication.currentActivityIsAppCenterSubActFlag = true;

        hideHeaderMenuBar();
        hideFooterMenuBar();

    	addableAppsAppService.loadAppsInfoData();
    }
	
	@Override
	public void onBackPressed() {
		AppcenterApplication.currentActivityIsAppCenterSubActFlag = false;
		super.onBackPressed();
	}

	@Override
    protected void initData() {
        // The null checks keep the existing adapter and service if initData runs again, so the
        // list and the service stay paired.
        if(addableAppsListAdapter == null){
        	addableAppsListAdapter = new AddableAppsListAdapter(appcenterApplication, getAppContext(), appList);
        }
        if(addableAppsAppService == null){
        	addableAppsAppService = new AddableAppsAppService(appcenterApplication, getContext(), appList, addableAppsListAdapter);
        }
    }
    
    @Override
	protected void initViews() {
        // This needs the adapter that initData creates, and onResume needs the service from
        // initData.
        lvAddableApps = (ListView)findViewById(R.id.lv_addable_apps);
        lvAddableApps.setAdapter(addableAppsListAdapter);
        tvAppsEmpty = (TextView)findViewById(R.id.tv_apps_empty);
        llMenuBack = (LinearLayout)findViewById(R.id.ll_menu_back);
    }
	
	@Override
	protected void initViewEvents() {
		super.initViewEvents();
		llMenuBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			    AppcenterApplication.currentActivityIsAppCenterSubActFlag = false;
				appcenterApplication.onBackPressed();
			}
		});
	}
	
    public void onEvent(RefreshViewsEvent event) {
    	// The empty view is attached only when a refresh arrives, so the empty label cannot appear
    	// before the first load has been reported.
    	lvAddableApps.setEmptyView(tvAppsEmpty);
    	addableAppsListAdapter.notifyDataSetChanged();
    }
    
    public void onEvent(InstallAppEvent event){
    	Log.d(TAG, "InstallAppEvent");
    	AppInfoVO appInfoVO = event.getAppInfoVO();
    	//下载安装安装包
    	installApp(appInfoVO);
    	// This is set after every install event, including when installApp returns early because
    	// the download address is empty.
    	AppcenterApplication.setNeedloadAllLocalApps(getAppContext(), true);
    }

	private void installApp(AppInfoVO appInfoVO) {
		Log.d(TAG, "installApp: " + JsonUtil.toJson(appInfoVO));
		
		// APK apps need a download address; others are added through the service without any
		// download.
		if (appInfoVO.isApkApp()) {
			if (StringUtil.isEmpty(appInfoVO.getAppDL())){
				DialogManager.showToast(getContext(), R.string.error_download_app_app_dl_empty_error);
				return ;
			}
			
			//将版本号设置到默认版本字段中
			appInfoVO.setVersionName(appInfoVO.getLateVer());
			// 包名为空时使用appId作为包名
			if(StringUtil.isEmpty(appInfoVO.getPKNM())){
			    appInfoVO.setPKNM(appInfoVO.getAppId());
			}

			Log.d(TAG, "install Apk: " + JsonUtil.toJson(appInfoVO));
			
			// The item passed on has already been changed in place: its version name is set to the
			// latest version, and an empty package name is replaced by the appId.
			appcenterApplication.downloadAndInstallApk(appInfoVO);
	    } else {
	    	// Statistics are recorded before the add call, for the same item.
	    	addableAppsAppService.statisticsApp(appInfoVO);
			
			addableAppsAppService.addApp(appInfoVO);
	    }
		
	}
}
