/*
 * Binds AppInfoVO items to rows of the addable-apps list. initConvertView inflates the row layout
 * only when no view is recycled, and caches its child views in a ViewHolder kept as the view's
 * tag. initViews fills each row: a random icon background stored on the item, either the download
 * button or the add label depending on isApkApp, the web icon, the name, the description and a
 * download summary. initViewEvents makes both the download button and the add label post an
 * InstallAppEvent carrying the item. AddableAppsMockActivity handles that event in its onEvent
 * method.
 */
package cn.com.talletia.emm.appcenter.pluginlib.biz.addapp.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.talletia.android.app.common.helper.BaseViewHolder;
import cn.com.talletia.android.appplugin.adapter.BaseModelAdapter;
import cn.com.talletia.android.cache.ImageLoader;
import cn.com.talletia.android.common.util.StringUtil;
import cn.com.talletia.emm.appcenter.pluginlib.R;
import cn.com.talletia.emm.appcenter.pluginlib.base.application.AppcenterApplication;
import cn.com.talletia.emm.appcenter.pluginlib.biz.common.event.InstallAppEvent;
import cn.com.talletia.emm.appcenter.pluginlib.database.entity.vo.AppInfoVO;

import java.io.File;
import java.util.List;

public class AddableAppsListAdapter extends BaseModelAdapter<AppInfoVO> {
    
	private static final String TAG = AddableAppsListAdapter.class.getSimpleName();

	/**
	 * Supplies the storage directory, the full icon URL and resource strings for each row.
	 */
	private AppcenterApplication appcenterApplication;
	
	/*********************************** ViewHolder Start **********************************************************/
	
    private static class ViewHolder extends BaseViewHolder {
        private RelativeLayout rlApp;
        private LinearLayout llAppImage;
        private ProgressBar pgbAppIcon;
        private ImageView ivAppIcon;
        private TextView tvAppName;
        private TextView tvAppDownMsg;
        private TextView tvAppDesc;
        private ImageButton ibAppDownload;
        private TextView tvAppAdd;
    }
    
	/*********************************** ViewHolder End **********************************************************/
	
	public AddableAppsListAdapter(AppcenterApplication application, Context context, List<AppInfoVO> objects){
		super(application, context, R.layout.addable_apps_listview_item, objects);
		this.appcenterApplication = application;
	}
	
	/**
	 * 初始化convertView
	 */
	protected View initConvertView(int position, View convertView) {
		// A recycled view already carries its ViewHolder tag, so only new views are inflated and
		// given a holder.
		if (convertView == null) {
			// ListView getView获取视图.
			convertView = LayoutInflater.from(getContext()).inflate(
			    getLayoutResourceId(), null);
			// BaseViewHolder静态类.
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.rlApp = (RelativeLayout) convertView.findViewById(R.id.rl_app);
            viewHolder.llAppImage = (LinearLayout) convertView.findViewById(R.id.ll_app_image);
            viewHolder.pgbAppIcon = (ProgressBar) convertView.findViewById(R.id.progress_loading);
			viewHolder.ivAppIcon = (ImageView) convertView.findViewById(R.id.iv_app_icon);
			viewHolder.tvAppName = (TextView) convertView.findViewById(R.id.tv_app_name);
            viewHolder.tvAppDesc = (TextView) convertView.findViewById(R.id.tv_app_desc);
            viewHolder.tvAppDownMsg = (TextView) convertView.findViewById(R.id.tv_app_downmsg);
			viewHolder.ibAppDownload = (ImageButton) convertView.findViewById(R.id.ib_app_download);
			viewHolder.tvAppAdd = (TextView) convertView.findViewById(R.id.tv_app_add);
			// 设置viewHolder进入convertView中.
			convertView.setTag(viewHolder);
		}
		return convertView;
	}

	@Override
	protected void initViews(final int position, BaseViewHolder viewHolder, final AppInfoVO item) {
		// The cast holds because every row view is given this ViewHolder type in initConvertView.
		final ViewHolder holder = (ViewHolder)viewHolder;
		
		initLLAppImage(position, holder, item);
		
		initDownloadAndAddBtn(position, holder, item);
		
		// 将 string 转换为 URI
		Uri uri = Uri.parse(item.getFullIconDownloadUrl(appcenterApplication));
		holder.ibAppDownload.setBackgroundResource(R.drawable.selector_btn_app_download);
		ImageLoader.loadWebImage(getContext(), holder.ivAppIcon, uri, holder.pgbAppIcon, R.drawable.ic_img_missing);
		
		holder.tvAppName.setText(item.getAppNM());
		
		final String strDesc = item.getDesc();
		final String strAppDownMsg = getAppDownMsg(item);
		holder.tvAppDesc.setText(strDesc);
		holder.tvAppDownMsg.setText(strAppDownMsg);
		// An empty description is hidden so that it takes no space in the row; the text is still
		// set first, so a recycled row never keeps an older description.
		if (StringUtil.isEmpty(strDesc)) {
            holder.tvAppDesc.setVisibility(View.GONE);			
		} else {
			holder.tvAppDesc.setVisibility(View.VISIBLE);
		}	
	}

	private void initDownloadAndAddBtn(final int position, final ViewHolder holder,
		final AppInfoVO item) {
		 // The cached APK path is <storage>/update_apps/<package name or appId>_<latest
		 // version>.apk. For example, with an empty package name, appId "42" and latest version
		 // "1.2", the path is update_apps/42_1.2.apk.
		 File dir = appcenterApplication.getAppStorage();
		 File appsDir = new File(dir,"update_apps");
		 String pkNM =item.getPKNM();
		 if(StringUtil.isEmpty(pkNM)){
			 pkNM = item.getAppId();
		 }
		 File apkFile =  new File(appsDir, pkNM + "_" + item.getLateVer() + ".apk");
		
		if (item.isApkApp()) {
		    // For an APK app, a cached file for this version is deleted on every bind. In both
		    // branches the row shows the download button and hides the add label.
		    if (apkFile.exists()) {
			    apkFile.delete();
				holder.tvAppAdd.setVisibility(View.GONE);
				holder.ibAppDownload.setVisibility(View.VISIBLE);
			}else {
				holder.tvAppAdd.setVisibility(View.GONE);
				holder.ibAppDownload.setVisibility(View.VISIBLE);
			}
	    }else{
	    	// Non-APK rows swap the download button for the add label, using the install label
	    	// text.
	    	holder.ibAppDownload.setVisibility(View.GONE);
	    	holder.tvAppAdd.setVisibility(View.VISIBLE);
	    	holder.tvAppAdd.setText(appcenterApplication.getResourceString(R.string.install_app_text_label));
	    }
	}

	private void initLLAppImage(final int position, final ViewHolder holder,
		final AppInfoVO item) {
	    // A background is generated only while the stored id is zero or less. Once stored on the
	    // item, it stays the same when the row scrolls away and is bound again.
	    if(item.getAddAppIconBGRadomResId() <= 0){
            // 初始化每个图标背景
            item.setAddAppIconBGRadomResId(generateRadomBgResId());
	    }
        holder.llAppImage.setBackgroundResource(item.getAddAppIconBGRadomResId());
    }
	
	private int generateRadomBgResId() {
		
		// Math.random()*9 lies in [0, 9), so number is an integer from 1 to 9. number % 3 is then
		// 0, 1 or 2, with three of the nine values each. For example, a number of 5 gives 5 % 3 =
		// 2, which selects bg_app_add_icon_3.
		int number = (int)((Math.random()*9)+1);
		int num = number % 3;
		int resId = R.drawable.bg_app_add_icon_1;
		switch (num) {
		case 0:
			resId = R.drawable.bg_app_add_icon_1;
			break;
        case 1:
			resId = R.drawable.bg_app_add_icon_2;
			break;	
        case 2:
			resId = R.drawable.bg_app_add_icon_3;
			break;
        case 3:
			resId = R.drawable.bg_app_add_icon_4;
		    break;
		default:
			break;
		}
		
		return resId;
	}

	/**
	 * For APK apps the summary is download count, suffix and size in megabytes, separated by two
	 * spaces. For example, 120 downloads and size 3.5 give "120  <suffix>  3.5M". Other apps omit
	 * the size.
	 */
	public String getAppDownMsg(final AppInfoVO item) {
		final String strDownloadSuffix = getResourceString(R.string.app_download_info_text_suffix);
		String strDMsg = "";
		if (item.isApkApp()) {
			strDMsg = item.getDLSum() + "  " + strDownloadSuffix + "  " + item.getPKSize() + "M";
		} else {
			strDMsg = item.getDLSum() + "  " + strDownloadSuffix;
		}
		return strDMsg;
	}

	@Override
	protected void initViewEvents(final int position, BaseViewHolder viewHolder, final AppInfoVO item) {
		final ViewHolder holder = (ViewHolder)viewHolder;
		
        initRLAppEvent(position, holder, item);
		
		initIBAppDownloadEvent(position, holder, item);
	}
	
	private void initIBAppDownloadEvent(final int position, final ViewHolder holder, final AppInfoVO item) {
		holder.ibAppDownload.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The icon currently shown in the row is stored on the item at click time, so the
				// event carries it along with the app data.
				item.setAppIconDrawable(holder.ivAppIcon.getDrawable());
				// 发送安装应用事件
				postEvent(new InstallAppEvent(item));
			}
		});
		// The add label posts the same event as the download button; the handler of
		// InstallAppEvent chooses between download and add by isApkApp.
		holder.tvAppAdd.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				item.setAppIconDrawable(holder.ivAppIcon.getDrawable());
				// 发送安装应用事件
				postEvent(new InstallAppEvent(item));
			}
		});
	}

	private void initRLAppEvent(int position, final ViewHolder holder, final AppInfoVO item) {
    }
}
