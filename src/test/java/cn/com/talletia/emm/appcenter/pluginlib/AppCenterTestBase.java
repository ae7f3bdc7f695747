/*
 * Before each test, the application's static settings are reset and a local HTTP server is built
 * from stubs/server-data and started; after each test, any running host is stopped, then the
 * server. startHost or startHostOn fills controller, host and app, so screen, tap, longPress and
 * addApp work only after one of them has run. installPackage and nextStartedActivity work through
 * Robolectric shadows and need no host.
 */
package cn.com.talletia.emm.appcenter.pluginlib;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import appcenter.example.ExampleHostActivity;
import appcenter.example.Screens;
import appcenter.standin.AppCenterStandInServer;
import cn.com.talletia.emm.appcenter.pluginlib.base.application.AppcenterApplication;
import cn.com.talletia.emm.appcenter.pluginlib.common.config.AppCenterConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.IOException;

/**
 * Each test gets the stand-in server on a free port and, through startHost, the example host
 * pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCenterTestBase {

    protected Context context;

    protected AppCenterStandInServer server;

    /**
     * Null while no host runs; stopHost checks and clears it, so stopAll also works for tests that
     * never start a host.
     */
    protected ActivityController<ExampleHostActivity> controller;

    protected ExampleHostActivity host;

    protected AppcenterApplication app;

    @Before
    public void startServer() throws IOException {
        // The application keeps its settings in static fields, which outlive a test.
        AppcenterApplication.IS_TEST_ENVIRONMENT = false;
        AppcenterApplication.USE_EXTERNAL_ADDRESS_LOAD_DATA = false;
        AppCenterConfig.setInnerNet(false);
        context = RuntimeEnvironment.getApplication();
        // Port 0 lets the system choose a free port, which getPort reads back; the data folder
        // path is relative to the working directory of the test run.
        server = new AppCenterStandInServer(0, new File("stubs/server-data"));
        server.start();
    }

    @After
    public void stopAll() {
        // The host goes down before the server, so requests it still has under way meet a running
        // server.
        stopHost();
        server.stop();
    }

    /** Starts the example host on the stand-in server and waits for the merged home screen. */
    protected void startHost() {
        startHostOn(server.getPort());
        // The home screen counts as ready once its text shows a [Mail] tile.
        Screens.waitUntil(() -> screen().contains("[Mail]"));
    }

    protected void startHostOn(int port) {
        controller = Robolectric.buildActivity(ExampleHostActivity.class, new Intent(context, ExampleHostActivity.class)
                .putExtra(ExampleHostActivity.EXTRA_SERVER_PORT, String.valueOf(port)));
        host = controller.setup().get();
        app = host.getAppcenterApplication();
    }

    protected void stopHost() {
        if (controller != null) {
            // Lets the requests and tasks under way end within this test.
            sleep(300);
            Screens.waitUntil(() -> true);
            // Clearing controller makes a second stopHost call do nothing; host and app keep their
            // last values.
            controller.pause().stop().destroy();
            controller = null;
        }
    }

    protected String screen() {
        return Screens.text(host);
    }

    protected void tap(String tile) {
        // The click goes to the rl_app view inside the tile, not to the tile view itself.
        Screens.tile(host, tile).findViewById(R.id.rl_app).performClick();
    }

    protected void longPress(String tile) {
        Screens.tile(host, tile).findViewById(R.id.rl_app).performLongClick();
    }

    /** Adds an app through the add-apps screen and returns to the home screen. */
    protected void addApp(String name) {
        // Waits for the app's row on the add-apps screen, clicks its add control, and takes the
        // row's going away as the sign the app was added before returning home.
        tap("[+]");
        Screens.waitUntil(() -> screen().contains(name + " | "));
        Screens.rowControl(host, name, R.id.tv_app_add).performClick();
        Screens.waitUntil(() -> !screen().contains(name + " | "));
        host.findViewById(R.id.ll_menu_back).performClick();
        Screens.waitUntil(() -> screen().contains("[" + name + "]"));
    }

    protected static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // An interrupt becomes a test failure, since this helper declares no checked
            // exception.
            throw new AssertionError(e);
        }
    }

    /** Installs a package with a launcher activity on the device. */
    protected void installPackage(String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionName = "1.0.0";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        PackageManager packageManager = context.getPackageManager();
        ShadowPackageManager shadowPackageManager = shadowOf(packageManager);
        shadowPackageManager.installPackage(info);
        // The launcher activity is named packageName + ".Main", for example p.a.Main for p.a; the
        // MAIN and LAUNCHER filter lets launcher queries on the package manager find it.
        ComponentName launcher = new ComponentName(packageName, packageName + ".Main");
        shadowPackageManager.addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowPackageManager.addIntentFilterForActivity(launcher, filter);
    }

    protected Intent nextStartedActivity() {
        // Robolectric removes the returned intent from its queue, so each call gives the next one,
        // and null once none are left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
