/*
 * openedUrl shows a web app with a fixed parameter list in WebViewAppMockActivity on the running
 * host and reads back the address printed after "web page: ". The test expects Source, EMMToken,
 * AppId and LangId first, then the app's parameters in order, with the second AppId and the empty
 * key dropped, values encoded, a null value written as empty and placeholders resolved, while the
 * token never shows in a log as "value = tok".
 */
package cn.com.talletia.emm.appcenter.pluginlib.biz.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import appcenter.example.ExampleHostActivity;
import cn.com.talletia.emm.appcenter.pluginlib.AppCenterTestBase;
import cn.com.talletia.emm.appcenter.pluginlib.base.application.AppcenterApplication;
import cn.com.talletia.emm.appcenter.pluginlib.database.entity.vo.AppParamVO;
import cn.com.talletia.emm.appcenter.pluginlib.database.entity.vo.RemoteAppInfoVO;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

public class WebAppParamsRulesTest extends AppCenterTestBase {

    private static AppParamVO param(String key, String value) {
        AppParamVO param = new AppParamVO();
        param.setParamKey(key);
        param.setParamValue(value);
        return param;
    }

    private String openedUrl(String appUrl) {
        RemoteAppInfoVO web = new RemoteAppInfoVO();
        web.setAppId("W1");
        web.setAppNM("Web");
        web.setAppAccUrl(appUrl);
        List<AppParamVO> params = new ArrayList<AppParamVO>();
        params.add(param("Who", "#AppId#"));
        params.add(param("AppId", "twice"));
        params.add(param("", "no key"));
        params.add(param("Q", "a b&c"));
        params.add(param("Empty", null));
        params.add(param("Auth", "#EMMToken#"));
        web.setAppParams(params);
        WebViewAppMockActivity screen = new WebViewAppMockActivity(app, host);
        screen.setAppInfoVO(web);
        app.startMockActivity(screen);
        // Throws if the screen holds no "web page: " text, which fails the test.
        return screen().split("web page: ")[1].split("\n")[0];
    }

    @Test
    public void parametersJoinTheAddressOnceEachEncoded() throws Exception {
        // Saved before startHost so that tok is the token the host has; both EMMToken and
        // #EMMToken# are expected to become tok.
        ExampleHostActivity.keepSignedInUser(context, "u1", "tok");
        startHost();
        AppcenterApplication.LANG_ID = "en";
        assertEquals("http://h/p?Source=MOA&EMMToken=tok&AppId=W1&LangId=en&Who=W1&Q=a+b%26c&Empty=&Auth=tok",
                openedUrl("http://h/p"));
        // An address that already has a query keeps it and gets the parameters after an &.
        assertEquals("http://h/p?x=1&Source=MOA&EMMToken=tok&AppId=W1&LangId=en&Who=W1&Q=a+b%26c&Empty=&Auth=tok",
                openedUrl("http://h/p?x=1"));
        assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> log.msg.contains("value = tok")));
    }
}
