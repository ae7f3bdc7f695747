/*
 * Pager adapter that turns a list of pages, each a list of apps, into one GridView page per entry.
 * updateDataList replaces the pages. instantiateItem inflates a grid, binds it to a new
 * HomeAppsListAdapter over that page's list, and adds it to the pager; destroyItem removes it. A
 * touch listener on each grid detects a tap-up on empty grid space and tells that grid's adapter
 * to hide its delete icons.
 */
package cn.com.talletia.emm.appcenter.pluginlib.biz.home.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;

import cn.com.talletia.android.app.common.adapter.BasePagerAdapter;
import cn.com.talletia.android.app.common.helper.ViewHelper;
import cn.com.talletia.android.common.log.Log;
import cn.com.talletia.emm.appcenter.pluginlib.R;
import cn.com.talletia.emm.appcenter.pluginlib.base.application.AppcenterApplication;
import cn.com.talletia.emm.appcenter.pluginlib.database.entity.vo.AppInfoVO;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页应用分页适配器，每页为一个应用网格
 */
public class HomeAppsViewPagerAdapter extends BasePagerAdapter
{
    /**
     * Used in log calls and as the prefix of each grid's tag.
     */
    private static final String TAG = HomeAppsListAdapter.class.getSimpleName();

    /**
     * The outer list is owned here and refilled by updateDataList. The inner page lists are the
     * caller's own objects and are handed directly to each grid adapter.
     */
    private List<List<AppInfoVO>> pagesDataList = new ArrayList<List<AppInfoVO>>();

    protected AppcenterApplication appcenterApplication;

    public HomeAppsViewPagerAdapter(AppcenterApplication appcenterApplication, Context context)
    {
        super(context);
        this.appcenterApplication = appcenterApplication;
    }

    @Override
    public int getCount()
    {
        return pagesDataList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        // instantiateItem returns the page's root view as its key, so an identity comparison is
        // enough.
        if (view == object)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    @Override
    public Object instantiateItem(final View viewPager, final int pageIndex)
    {
        Context context = getContext();

        // 初始化每个页面的Gridview
        RelativeLayout itemRootView = (RelativeLayout) LayoutInflater.from(context).inflate(
                R.layout.home_apps_gridview, null);

        final GridView gridView = ViewHelper.findGridView(itemRootView, R.id.gv_apps);
        gridView.setFocusable(true);

        // For example, the grid on page 2 is tagged with TAG followed by "2".
        gridView.setTag(TAG + pageIndex);
        // Throws IndexOutOfBoundsException if pageIndex is not below getCount.
        List<AppInfoVO> lstPageMenuItem = getPageData(pageIndex);

        final HomeAppsListAdapter appInfoVOListAdapter = new HomeAppsListAdapter(appcenterApplication, getContext(), lstPageMenuItem);

        gridView.setAdapter(appInfoVOListAdapter);

        gridView.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {

                // A disabled grid consumes touches when it is clickable or long-clickable, and its
                // adapter is never asked to hide delete icons.
                if (!gridView.isEnabled())
                {
                    return gridView.isClickable() || gridView.isLongClickable();
                }

                switch (event.getActionMasked())
                {
                    case MotionEvent.ACTION_UP:
                        // pointToPosition gives INVALID_POSITION for points not on any cell. For
                        // example, with 5 apps in a 4-column grid, a tap on the empty slots after
                        // the fifth app lands here.
                        int motionPosition = gridView.pointToPosition((int) event.getX(), (int) event.getY());
                        if (motionPosition == GridView.INVALID_POSITION)
                        {
                            Log.d(TAG, "gridView onTouchBlankPosition");
                            // 执行GridView 自定义子View的TouchBlankPosition方法
                            return appInfoVOListAdapter.onTouchBlankPosition();
                        }
                    // An ACTION_UP on a real cell falls through to this case and returns false, so
                    // the grid's own click and long-click handling still runs.
                    case MotionEvent.ACTION_DOWN:
                    default:
                        return false;
                    // A scroll also ends up returning false, leaving the event to the grid.
                    case MotionEvent.ACTION_SCROLL:
                        break;
                }
                return false;
            }
        });

        ((ViewPager) viewPager).addView(itemRootView);

        // Returning the root view makes isViewFromObject match it and lets destroyItem remove it.
        return itemRootView;

    }

    /**
     * The object here is the root view that instantiateItem returned for this position.
     */
    @Override
    public void destroyItem(View container, int position, Object object)
    {

        ((ViewPager) container).removeView((View) object);

    }

    /**
     * 
     * <更新数据>
     * @param pagesDataList 分页后的应用数据
     */

    public void updateDataList(List<List<AppInfoVO>> pagesDataList)
    {
        // A null argument leaves no pages at all. This method does not call notifyDataSetChanged,
        // so the pager only sees the change after that is called.
        this.pagesDataList.clear();
        if (pagesDataList != null)
        {
            this.pagesDataList.addAll(pagesDataList);
        }
    }

    /**
     * The returned page list is not copied; the grid adapter works on the same list that is stored
     * here.
     */
    private List<AppInfoVO> getPageData(int pageIndex)
    {
        return pagesDataList.get(pageIndex);
    }

}
