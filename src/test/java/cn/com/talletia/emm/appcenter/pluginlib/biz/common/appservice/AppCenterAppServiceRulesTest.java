/*
 * Tests the merge in filterLocalInstalledApps on hand-built lists, the pruning of the panel table
 * by rebuildAppDBData against the device table, and the placeholder values of computeExpValue. The
 * merge test builds its own service and needs no host; the other two start the host, whose
 * application supplies the database and the signed-in token.
 */
package cn.com.talletia.emm.appcenter.pluginlib.biz.common.appservice;

import static org.junit.Assert.assertEquals;

import android.os.Build;

import appcenter.example.ExampleHostActivity;
import cn.com.talletia.emm.appcenter.pluginlib.AppCenterTestBase;
import cn.com.talletia.emm.appcenter.pluginlib.base.application.AppcenterApplication;
import cn.com.talletia.emm.appcenter.pluginlib.database.dao.InstalledEMMAppInfoDAO;
import cn.com.talletia.emm.appcenter.pluginlib.database.dao.LocalAppInfoDAO;
import cn.com.talletia.emm.appcenter.pluginlib.database.entity.vo.AppInfoVO;
import cn.com.talletia.emm.appcenter.pluginlib.database.entity.vo.InstalledEMMAppInfoVO;
import cn.com.talletia.emm.appcenter.pluginlib.database.entity.vo.LocalAppInfoVO;
import cn.com.talletia.emm.appcenter.pluginlib.database.entity.vo.RemoteAppInfoVO;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class AppCenterAppServiceRulesTest extends AppCenterTestBase {

    /**
     * Every record gets the name "remote " + id and version 1.0, so the output of ids tells
     * whether a merged row took its name and version from the remote or the local record.
     */
    private static <T extends AppInfoVO> T app(T vo, String id, String type, String rank, String pkg) {
        vo.setAppId(id);
        vo.setAppNM("remote " + id);
        vo.setAppTP(type);
        vo.setAppRK(rank);
        vo.setPKNM(pkg);
        vo.setVersionName("1.0");
        return vo;
    }

    private static List<String> ids(List<? extends AppInfoVO> apps) {
        List<String> ids = new ArrayList<String>();
        for (AppInfoVO app : apps) {
            ids.add(app.getAppId() + "/" + app.getAppNM() + "/" + app.getVersionName());
        }
        return ids;
    }

    @Test
    public void theMergeKeepsBaseAppsInstalledApksAndWebAppsAlreadyOnThePanel() {
        AppCenterAppService service = new AppCenterAppService(new AppcenterApplication(), context);
        LocalAppInfoVO local = app(new LocalAppInfoVO(), "p.a", null, null, "p.a");
        local.setAppNM("Local A");
        local.setVersionName("2.0");
        RemoteAppInfoVO apkA = app(new RemoteAppInfoVO(), "R1", "1", "0", "p.a");
        RemoteAppInfoVO apkB = app(new RemoteAppInfoVO(), "R2", "1", "0", "p.b");
        RemoteAppInfoVO webSamePackage = app(new RemoteAppInfoVO(), "W1", "2", "0", "p.a");
        RemoteAppInfoVO webNotAdded = app(new RemoteAppInfoVO(), "W2", "2", "0", null);
        List<InstalledEMMAppInfoVO> onPanel = Arrays.asList(app(new InstalledEMMAppInfoVO(), "W1", "2", "0", null),
                app(new InstalledEMMAppInfoVO(), "W9", "2", "0", null));
        List<RemoteAppInfoVO> base = Arrays.asList(app(new RemoteAppInfoVO(), "B1", "1", "1", "p.x"),
                app(new RemoteAppInfoVO(), "B2", "4", "1", null));

        // Arguments are device apps, panel rows, base apps and remote apps; apkA is listed twice.
        List<InstalledEMMAppInfoVO> merged = service.filterLocalInstalledApps(Collections.singletonList(local), onPanel,
                base, Arrays.asList(apkA, apkB, webSamePackage, webNotAdded, apkA));

        // Traced: base apps come first whatever their type; R1's package p.a is installed, so both
        // copies stay with the local name and version; R2's p.b is not, so it goes; W1 is a web
        // app on the panel and keeps remote values though its package matches; W2 is off the panel
        // and goes; W9 is not remote, so it does not appear.
        assertEquals(Arrays.asList("B1/remote B1/1.0", "B2/remote B2/1.0", "R1/Local A/2.0", "R1/Local A/2.0",
                "W1/remote W1/1.0"), ids(merged));
        // All four lists null give an empty list, not null.
        assertEquals(0, service.filterLocalInstalledApps(null, null, null, null).size());
    }

    @Test
    public void apkRowsLeaveThePanelWhenTheirPackageIsNoLongerInstalled() throws Exception {
        startHost();
        InstalledEMMAppInfoDAO panel = new InstalledEMMAppInfoDAO(app);
        LocalAppInfoDAO device = new LocalAppInfoDAO(app);
        panel.clearTableData();
        panel.batchInsertOrUpdate(Arrays.asList(app(new InstalledEMMAppInfoVO(), "A", "1", "0", "p.a"),
                app(new InstalledEMMAppInfoVO(), "B", "1", "0", "p.b"), app(new InstalledEMMAppInfoVO(), "W", "2", "0", null)));
        device.clearTableData();
        device.batchInsert(Arrays.asList(app(new LocalAppInfoVO(), "p.a", null, null, "p.a"),
                app(new LocalAppInfoVO(), "p.c", null, null, "p.c"), app(new LocalAppInfoVO(), "none", null, null, "")));
        AppcenterApplication.setNeedloadAllLocalApps(context, false);

        app.getAppCenterAppService().rebuildAppDBData(null);
        // B leaves because p.b is not in the device table; A and the packageless web app W stay,
        // and the device rows p.c and the empty package add nothing.
        assertEquals(Arrays.asList("A", "W"), idsOnly(panel.queryForAll()));

        device.clearTableData();
        // With the device table empty the panel is expected to stay as it was, so an empty device
        // list is not read as every package gone.
        app.getAppCenterAppService().rebuildAppDBData(null);
        assertEquals(Arrays.asList("A", "W"), idsOnly(panel.queryForAll()));
    }

    private static List<String> idsOnly(List<InstalledEMMAppInfoVO> apps) {
        List<String> ids = new ArrayList<String>();
        for (AppInfoVO app : apps) {
            ids.add(app.getAppId());
        }
        // Sorted so the check does not depend on the order in which the table returns rows.
        Collections.sort(ids);
        return ids;
    }

    @Test
    public void placeholdersResolveAndOtherValuesStay() throws Exception {
        ExampleHostActivity.keepSignedInUser(context, "u1", "tok");
        startHost();
        AppcenterApplication.LANG_ID = "en";
        AppInfoVO vo = app(new RemoteAppInfoVO(), "A7", "2", "0", null);
        // Each pair is input and expected value; a name that is unknown, lacks either # mark, or
        // is empty comes back unchanged.
        String[][] cases = {{"#Source#", "MOA"}, {"#EMMToken#", "tok"}, {"#AppId#", "A7"}, {"#LangId#", "en"},
            {"#DeviceType#", "2"}, {"#DeviceMode#", Build.MODEL}, {"#OSVersion#", Build.VERSION.RELEASE},
            {"#Foo#", "#Foo#"}, {"AppId", "AppId"}, {"#AppId", "#AppId"}, {"", ""}};
        for (String[] c : cases) {
            // The input is the failure message, so a failing case names itself.
            assertEquals(c[0], c[1], AppCenterAppService.computeExpValue(c[0], vo, app));
        }
    }
}
