/*
 * Grid adapter for one page of home-screen apps. initConvertView inflates a cell only when none is
 * recycled and stores its child views in a ViewHolder tag. initViews fills the icon, delete button
 * and name for the item. initViewEvents wires a click to post an OpenAppEvent, a long press to set
 * the delete-icon flag, and the delete button to post an UninstallAppEvent. The delete-icon state
 * lives on each AppInfoVO rather than on the view, so notifyDataSetChanged redraws it, and
 * onTouchBlankPosition clears it on every item of this page.
 */
package cn.com.talletia.emm.appcenter.pluginlib.biz.home.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.talletia.android.app.common.helper.BaseViewHolder;
import cn.com.talletia.android.appplugin.adapter.BaseModelAdapter;
import cn.com.talletia.android.cache.ImageLoader;
import cn.com.talletia.android.common.util.StringUtil;
import cn.com.talletia.emm.appcenter.pluginlib.R;
import cn.com.talletia.emm.appcenter.pluginlib.base.application.AppcenterApplication;
import cn.com.talletia.emm.appcenter.pluginlib.biz.common.event.OpenAppEvent;
import cn.com.talletia.emm.appcenter.pluginlib.biz.common.event.UninstallAppEvent;
import cn.com.talletia.emm.appcenter.pluginlib.biz.home.model.AddAppInfoVO;
import cn.com.talletia.emm.appcenter.pluginlib.database.entity.vo.AppInfoVO;

import java.util.List;

/**
 * <首页应用网格列表适配器>
 *
 */
public class HomeAppsListAdapter extends BaseModelAdapter<AppInfoVO>
{
	private static final String TAG = HomeAppsListAdapter.class.getSimpleName();

	/**
	 * Needed to build each item's full icon download URL in initIVAppIcon.
	 */
	private AppcenterApplication appcenterApplication;

	/**
	 * 构造器
	 *
	 * @param baseMockApplication
	 * @param context
	 * @param objects
	 */
	public HomeAppsListAdapter(AppcenterApplication baseMockApplication, Context context,
			List<AppInfoVO> objects)
	{
		// The layout id given to the base is what getLayoutResourceId returns when a new cell is
		// inflated.
		super(baseMockApplication,context,R.layout.home_apps_gridview_item, objects);
		appcenterApplication = baseMockApplication;
	}

	protected View initConvertView(int position, View convertView)
	{
		// A recycled cell already carries its ViewHolder tag and is returned unchanged; only a
		// null convertView is inflated.
		if (null == convertView)
		{
			// Inflating with a null parent means the root view's XML layout params are not applied
			// against a parent.
			convertView=LayoutInflater.from(getContext()).inflate(getLayoutResourceId(), null);
			
			ViewHolder holder = new ViewHolder();
			// 根View
			holder.rlRootView = (RelativeLayout) convertView.findViewById(R.id.rl_root_view);
			// Item对应的本地View
			holder.rlApp = (RelativeLayout) convertView.findViewById(R.id.rl_app);
			// 是否有最新版本的图标
			holder.ivAppHasNewVertion = (ImageView) convertView.findViewById(R.id.iv_app_has_new_vertion);
			holder.ibAppDelete = (ImageButton) convertView.findViewById(R.id.ib_app_delete);
			// App图标的背景View属性
			holder.rlAppIconBg = (RelativeLayout) convertView.findViewById(R.id.rl_app_icon_bg);
			// App对应的进度条View
			holder.pgbAppIcon = (ProgressBar) convertView.findViewById(R.id.progress_loading);
			// App对应的ImageView
			holder.ivAppIcon = (ImageView) convertView.findViewById(R.id.iv_app_icon);
			// App对应的TextView
			holder.tvAppName = (TextView) convertView.findViewById(R.id.tv_app_name);

			// initViews and initViewEvents cast the BaseViewHolder they receive back to this
			// ViewHolder type.
			convertView.setTag(holder);
		}
		
		return convertView;
	}
	
	@Override
	protected void initViews(final int position,BaseViewHolder viewHolder, final AppInfoVO item)
	{
		ViewHolder holder=(ViewHolder)viewHolder;
		// 设置AppBG
        initAppBg(position,holder,item);
        
        // 设置App图标
        initIVAppIcon(position,holder,item); 
        
        // 设置是否有最新版本的图标
        initIVAppHasNewVersion(position,holder,item);
        
        // 设置App删除图标                
        initIBAppDelete(position,holder,item);
        
        // 设置App名称
        holder.tvAppName.setText(item.getAppNM());
	}
	
	private void initAppBg(int position,ViewHolder holder,final AppInfoVO item)
	{
	}
	
    private void initIBAppDelete(int position,ViewHolder holder,final AppInfoVO item)
    {
        // The flag is set by the long-press handler and cleared by onTouchBlankPosition. GONE
        // removes the button from layout, not just from sight.
        if (item.isShowDeleteIconFlag())
        {
            holder.ibAppDelete.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.ibAppDelete.setVisibility(View.GONE);
        }

    }
	
    /**
     * The new-version badge is hidden for every item regardless of its data.
     */
    private void initIVAppHasNewVersion(int position,ViewHolder holder,final AppInfoVO item)
    {
        // 不显示最新版本小图标
        holder.ivAppHasNewVertion.setVisibility(View.GONE);
    }
	
	private void initIVAppIcon(int position,ViewHolder holder,final AppInfoVO item)
    {
        // The add placeholder uses its own drawable and hides both the progress bar and the name.
        // Real apps set the name back to VISIBLE because a recycled cell may have been a
        // placeholder.
        if (item instanceof AddAppInfoVO)
        {
            holder.ivAppIcon.setImageDrawable(item.getAppIconDrawable());
            
            holder.pgbAppIcon.setVisibility(View.GONE);
            holder.tvAppName.setVisibility(View.GONE);
        }
        else
        {
            holder.tvAppName.setVisibility(View.VISIBLE);
            // When the URL is empty, the icon is cleared so a recycled cell does not keep a
            // previous app's image, and the progress bar is hidden.
            if (StringUtil.isNotEmpty(item.getFullIconDownloadUrl(appcenterApplication)))
            {
                Uri imgUri = Uri.parse(item.getFullIconDownloadUrl(appcenterApplication));

                // Passes the cell's progress bar and a missing-image drawable to the loader along
                // with the target ImageView.
                ImageLoader.loadWebImage(getContext(), holder.ivAppIcon, imgUri,
                        holder.pgbAppIcon, R.drawable.ic_img_missing);
            }
            else
            {
                holder.ivAppIcon.setImageDrawable(null);

                holder.pgbAppIcon.setVisibility(View.GONE);
            }
        }
    }
	
	@Override
	protected void initViewEvents(final int position,BaseViewHolder viewHolder, final AppInfoVO item)
	{
		ViewHolder holder=(ViewHolder)viewHolder;
		// 页面单击及长按事件
        initRLAppEvent(position,holder,item);
        // 删除按钮点击事件
        initIBAppDeleteEvent(position,holder,item);
	}
	
    /**
     * 
     * 页面单击及长按事件
     */
    private void initRLAppEvent(int position, ViewHolder holder, final AppInfoVO item)
    {
        holder.rlApp.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Posts an OpenAppEvent carrying this item; HomeAppsMockActivity has an onEvent
                // handler for this event type that starts the app through its service.
                postEvent(new OpenAppEvent(item));
            }
        });

        holder.rlApp.setOnLongClickListener(new View.OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View v)
            {

                // 添加占位项和基础应用长按不显示删除按钮，其余应用显示
                if (item instanceof AddAppInfoVO || item.isBaseRankApp())
                {
                    item.setShowDeleteIconFlag(false);
                }
                else
                {
                    item.setShowDeleteIconFlag(true);
                }
                // Redraws the grid so initIBAppDelete applies the new flag. Returning true
                // consumes the long press, so no click follows it.
                notifyDataSetChanged();

                return true;
            }
        });

    }
	
    /**
     * 
     * 删除按钮点击事件
     */
    private void initIBAppDeleteEvent(int position,ViewHolder holder,final AppInfoVO item)
    {
        holder.ibAppDelete.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Posts an UninstallAppEvent; the activity's handler picks the APK uninstall or
                // the service delete for this item.
                postEvent(new UninstallAppEvent(item));
            }
        });
    }

    /**
     * 点击空白处时隐藏所有删除按钮
     */
    public boolean onTouchBlankPosition()
    {
        // Clears the delete flag on every item, then redraws.
        List<AppInfoVO> lstApps = getData();
        if (getData() != null)
        {
            for (AppInfoVO item : lstApps)
            {
                item.setShowDeleteIconFlag(false);
            }

            notifyDataSetChanged();
            return true;
        }
        // Both branches return true, so the grid's touch listener consumes a tap-up on blank space
        // even when there is no data.
        return true;
    }
    
    /**
     * Caches each cell's child views so that binding a recycled cell skips findViewById.
     */
    private static class ViewHolder extends BaseViewHolder
    {
        private RelativeLayout rlRootView;
        private RelativeLayout rlApp;
        private ImageView ivAppHasNewVertion;
        private ImageButton ibAppDelete;
        private ProgressBar pgbAppIcon;
        private RelativeLayout rlAppIconBg;
        private ImageView ivAppIcon;
        private TextView tvAppName;
    }

}
