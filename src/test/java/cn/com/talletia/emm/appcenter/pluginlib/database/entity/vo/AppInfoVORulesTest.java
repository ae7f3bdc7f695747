/*
 * Checks checkIsHasNewVersion on version pairs, and full APK and icon addresses built from the
 * configuration the local server sends, then from the server address once the saved copy is
 * deleted.
 */
package cn.com.talletia.emm.appcenter.pluginlib.database.entity.vo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import cn.com.talletia.emm.appcenter.pluginlib.AppCenterTestBase;
import cn.com.talletia.emm.appcenter.pluginlib.common.config.AppCenterConfig;

import org.junit.Test;

import java.io.File;

public class AppInfoVORulesTest extends AppCenterTestBase {

    @Test
    public void onlyAHigherRemoteVersionOfUpToThreeNumbersIsNew() {
        AppInfoVO vo = new AppInfoVO();
        // Each case is local version, remote version, expected: parts compare as numbers, so
        // 1.2.10 beats 1.2.3; four parts, a non-numeric part, or a null or empty local version
        // give false.
        String[][] cases = {{"1.2.3", "1.2.10", "true"}, {"1.2.10", "1.2.3", "false"}, {"1.2.3", "1.2.3", "false"},
            {"1.9", "2", "true"}, {"1.2.3.1", "1.2.3.9", "false"}, {"1.2", "1.3-beta", "false"},
            {null, "1.0", "false"}, {"", "1.0", "false"}};
        for (String[] c : cases) {
            assertEquals(c[0] + " -> " + c[1], Boolean.valueOf(c[2]), vo.checkIsHasNewVersion(c[0], c[1]));
        }
    }

    @Test
    public void downloadAndIconAddressesComeFromTheEmmConfigurationElseTheServer() {
        startHost();
        AppInfoVO vo = new RemoteAppInfoVO();
        vo.setAppDL("sample.apk");
        vo.setIconDL("/web.png");
        String files = server.getAddress() + "/files";
        assertEquals(files + "/apk/sample.apk", vo.getFullApkDownloadUrl(app));
        assertEquals(files + "/icons/web.png", vo.getFullIconDownloadUrl(app));
        // The local server sends the same inner and outer paths, so switching to the inner net
        // changes nothing.
        AppCenterConfig.setInnerNet(true);
        assertEquals(files + "/apk/sample.apk", vo.getFullApkDownloadUrl(app));

        // The saved configuration is keyed by server host and port; without it, addresses fall
        // back to the server with one slash before the name.
        new File(context.getFilesDir(), "emm_config_127.0.0.1_" + server.getPort() + ".json").delete();
        assertEquals(server.getAddress() + "/sample.apk", vo.getFullApkDownloadUrl(app));
        assertEquals(server.getAddress() + "/web.png", vo.getFullIconDownloadUrl(app));
        vo.setAppDL("");
        assertNull(vo.getFullApkDownloadUrl(app));
    }
}
