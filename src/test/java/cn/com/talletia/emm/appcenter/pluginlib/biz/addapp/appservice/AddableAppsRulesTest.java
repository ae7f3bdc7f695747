/*
 * Checks filterAddAbleInstalledApps on hand-built lists, without a host: a remote app is expected
 * to be offered only when its rank is not "1" and its id is not on the panel, in the remote list's
 * order.
 */
package cn.com.talletia.emm.appcenter.pluginlib.biz.addapp.appservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import cn.com.talletia.emm.appcenter.pluginlib.AppCenterTestBase;
import cn.com.talletia.emm.appcenter.pluginlib.base.application.AppcenterApplication;
import cn.com.talletia.emm.appcenter.pluginlib.biz.addapp.adapter.AddableAppsListAdapter;
import cn.com.talletia.emm.appcenter.pluginlib.database.entity.vo.AppInfoVO;
import cn.com.talletia.emm.appcenter.pluginlib.database.entity.vo.InstalledEMMAppInfoVO;
import cn.com.talletia.emm.appcenter.pluginlib.database.entity.vo.RemoteAppInfoVO;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class AddableAppsRulesTest extends AppCenterTestBase {

    /**
     * Sets id and rank on the given object and returns it, so one helper serves both remote and
     * panel types.
     */
    private static <T extends AppInfoVO> T app(T vo, String id, String rank) {
        vo.setAppId(id);
        vo.setAppRK(rank);
        return vo;
    }

    @Test
    public void baseAppsAndAppsOnThePanelCannotBeAdded() {
        AppcenterApplication application = new AppcenterApplication();
        List<AppInfoVO> shown = new ArrayList<AppInfoVO>();
        AddableAppsAppService service = new AddableAppsAppService(application, context, shown,
                new AddableAppsListAdapter(application, context, shown));
        RemoteAppInfoVO onPanel = app(new RemoteAppInfoVO(), "A1", "0");
        RemoteAppInfoVO addable = app(new RemoteAppInfoVO(), "A2", "0");
        RemoteAppInfoVO base = app(new RemoteAppInfoVO(), "B", "1");
        List<RemoteAppInfoVO> remote = Arrays.asList(onPanel, addable, base);
        // A panel row with a null id must match no remote app.
        List<InstalledEMMAppInfoVO> panel = Arrays.asList(app(new InstalledEMMAppInfoVO(), null, "0"),
                app(new InstalledEMMAppInfoVO(), "A1", "0"));

        // A1 is on the panel and B has rank 1, so only A2 is left; an empty remote list is then
        // expected to give null, not an empty list.
        assertEquals(Collections.singletonList(addable), service.filterAddAbleInstalledApps(panel, remote));
        assertNull(service.filterAddAbleInstalledApps(panel, new ArrayList<RemoteAppInfoVO>()));
        // With no panel list only the rank rule applies: A1 and A2 stay, B goes.
        assertEquals(Arrays.asList(onPanel, addable), service.filterAddAbleInstalledApps(null, remote));
    }
}
