/*
 * Example host: the part that a host app plays, and no more. An Activity that implements
 * AppCenterInterface, carries the app center in a container view and points it at the server
 * that the intent names (extras server_host, server_port; 127.0.0.1:8090 when absent).
 */
package appcenter.example;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import cn.com.talletia.android.securityauth.manager.SSOAuthDataFileManager;
import cn.com.talletia.emm.appcenter.pluginlib.base.application.AppcenterApplication;
import cn.com.talletia.emm.appcenter.pluginlib.biz.common.interfaces.AppCenterInterface;
import cn.com.talletia.emm.appcenter.pluginlib.database.entity.vo.AppInfoVO;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class ExampleHostActivity extends Activity implements AppCenterInterface {

    public static final String EXTRA_SERVER_HOST = "server_host";

    public static final String EXTRA_SERVER_PORT = "server_port";

    private AppcenterApplication appcenterApplication;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        setContentView(container);

        appcenterApplication = new AppcenterApplication();
        appcenterApplication.init(this, container);
        String host = getIntent().getStringExtra(EXTRA_SERVER_HOST);
        String port = getIntent().getStringExtra(EXTRA_SERVER_PORT);
        appcenterApplication.setAppCenterLoadDataAddress(host == null ? "127.0.0.1" : host,
                port == null ? "8090" : port, false, true);
        appcenterApplication.startMain();
    }

    public AppcenterApplication getAppcenterApplication() {
        return appcenterApplication;
    }

    /**
     * Keeps the signed-in user where the sign-in stand-in reads it, as the host's sign-in does.
     */
    public static void keepSignedInUser(Context context, String userId, String token) throws IOException {
        String json = "{\"UserId\":\"" + userId + "\",\"Token\":\"" + token + "\"}";
        Files.write(new File(context.getFilesDir(), SSOAuthDataFileManager.AUTH_DATA_FILE_NAME).toPath(),
                json.getBytes(StandardCharsets.UTF_8));
    }

    /** A local action app's address is an intent action that the host starts. */
    @Override
    public void doAction(String action) {
        startActivity(new Intent(action));
    }

    /** Local web apps are pages bundled with the host, one folder an app. */
    @Override
    public String gennerateLocalWebAppURL(AppInfoVO appinfoVO) {
        return "file:///android_asset/www/" + appinfoVO.getAppId() + "/index.html";
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        appcenterApplication.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        appcenterApplication.onBackPressed();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }
}
