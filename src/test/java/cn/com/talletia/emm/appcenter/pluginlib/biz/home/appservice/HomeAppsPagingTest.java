/*
 * Feeds HomeAppsAppService app lists of several sizes and checks that the shared appList is
 * refilled with those apps plus an AddAppInfoVO tile at the end, and that HomeAppsViewPagerAdapter
 * cuts the tiles into pages of nine.
 */
package cn.com.talletia.emm.appcenter.pluginlib.biz.home.appservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;

import cn.com.talletia.emm.appcenter.pluginlib.AppCenterTestBase;
import cn.com.talletia.emm.appcenter.pluginlib.R;
import cn.com.talletia.emm.appcenter.pluginlib.base.application.AppcenterApplication;
import cn.com.talletia.emm.appcenter.pluginlib.biz.home.adapter.HomeAppsViewPagerAdapter;
import cn.com.talletia.emm.appcenter.pluginlib.biz.home.model.AddAppInfoVO;
import cn.com.talletia.emm.appcenter.pluginlib.database.entity.vo.AppInfoVO;
import cn.com.talletia.emm.appcenter.pluginlib.database.entity.vo.InstalledEMMAppInfoVO;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class HomeAppsPagingTest extends AppCenterTestBase {

    @Test
    public void appsAreCutIntoPagesOfNineWithTheAddTileLast() {
        AppcenterApplication application = new AppcenterApplication();
        List<AppInfoVO> appList = new ArrayList<AppInfoVO>();
        HomeAppsViewPagerAdapter pages = new HomeAppsViewPagerAdapter(application, context);
        HomeAppsAppService service = new HomeAppsAppService(application, context, appList, pages);
        ViewPager pager = new ViewPager(context);

        // Each case is apps given, pages expected and tiles on the last page: 8 apps plus the add
        // tile fill one page of 9, 9 give pages of 9 and 1, 18 give 9, 9 and 1, and 0 leave the
        // add tile alone.
        int[][] cases = {{0, 1, 1}, {8, 1, 9}, {9, 2, 1}, {18, 3, 1}};
        for (int[] c : cases) {
            List<AppInfoVO> apps = new ArrayList<AppInfoVO>();
            for (int i = 0; i < c[0]; i++) {
                apps.add(new InstalledEMMAppInfoVO());
            }
            service.rebuildDataAndRefreshUIEvent(apps);
            // A size of c + 1, not a running total, shows that each rebuild clears appList before
            // refilling it.
            assertEquals(c[0] + 1, appList.size());
            assertTrue(appList.get(c[0]) instanceof AddAppInfoVO);
            assertEquals("pages of " + c[0], c[1], pages.getCount());
            // instantiateItem returns the page view here, which the cast relies on.
            View first = (View) pages.instantiateItem(pager, 0);
            View last = (View) pages.instantiateItem(pager, c[1] - 1);
            assertEquals(Math.min(9, c[0] + 1), ((GridView) first.findViewById(R.id.gv_apps)).getAdapter().getCount());
            assertEquals(c[2], ((GridView) last.findViewById(R.id.gv_apps)).getAdapter().getCount());
        }
    }
}
