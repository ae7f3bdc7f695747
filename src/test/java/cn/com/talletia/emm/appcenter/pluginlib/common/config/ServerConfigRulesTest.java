/*
 * configuredBy replaces the resource map, so config(0) reads the given keys. The test expects a
 * full map to set the API and file servers, and an empty value in any one key, or an empty map, to
 * leave both IPPort objects exactly as they were; configuring the API server alone must not touch
 * the file server.
 */
package cn.com.talletia.emm.appcenter.pluginlib.common.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import cn.com.talletia.android.common.http.IPPort;
import cn.com.talletia.emm.appcenter.pluginlib.AppCenterTestBase;
import cn.com.talletia.emm.appcenter.pluginlib.base.application.AppcenterApplication;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

public class ServerConfigRulesTest extends AppCenterTestBase {

    private static AppcenterApplication configuredBy(final Map<String, String> map) {
        return new AppcenterApplication() {
            @Override
            public Map<String, String> getResourceHashMap(int xmlResId) {
                return map;
            }
        };
    }

    @Test
    public void anIncompleteConfigurationLeavesTheServersAsTheyWere() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("appcenter_api_server_https_flag", "true");
        map.put("appcenter_api_server_ip_outer", "10.9.9.9");
        map.put("appcenter_api_server_ip_inner", "192.168.9.9");
        map.put("appcenter_api_server_port_outer", "9443");
        map.put("appcenter_api_server_port_inner", "9080");
        map.put("appcenter_file_server_https_flag", "true");
        map.put("appcenter_file_server_ip_outer", "10.8.8.8");
        map.put("appcenter_file_server_ip_inner", "192.168.8.8");
        map.put("appcenter_file_server_port_outer", "8443");
        map.put("appcenter_file_server_port_inner", "8080");
        configuredBy(map).config(0);
        IPPort api = ApiServerConfig.getServerIPPort();
        IPPort files = FileServerConfig.getServerIPPort();
        assertEquals("10.9.9.9:9443", api.getIp(false) + ":" + api.getPort(false));
        assertEquals("192.168.8.8:8080", files.getIp(true) + ":" + files.getPort(true));

        // Each round blanks one key in a fresh copy of the full map; assertSame fails on any new
        // object, even one with equal values.
        for (String key : new HashMap<String, String>(map).keySet()) {
            Map<String, String> incomplete = new HashMap<String, String>(map);
            incomplete.put(key, "");
            configuredBy(incomplete).config(0);
            assertSame(key, api, ApiServerConfig.getServerIPPort());
            assertSame(key, files, FileServerConfig.getServerIPPort());
        }
        configuredBy(new HashMap<String, String>()).config(0);
        assertSame(api, ApiServerConfig.getServerIPPort());

        ApiServerConfig.configIpPort(false, new IPPort("a", "b", "1", "2"));
        assertSame(files, FileServerConfig.getServerIPPort());
        // A static flag; startServer sets it back to false before the next test.
        AppcenterApplication.IS_TEST_ENVIRONMENT = true;
        assertEquals(true, new FileServerConfig(context).getServerHttpsFlag());
        assertEquals(false, new ApiServerConfig(context).getServerHttpsFlag());
    }
}
