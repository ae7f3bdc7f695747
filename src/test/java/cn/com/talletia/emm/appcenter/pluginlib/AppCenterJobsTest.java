/*
 * Tests the app center's jobs, one test each, mostly through the example host. They use the base
 * class's server, context, app and host with helpers such as startHost, tap, addApp and screen,
 * and they assert on the screen as the text Screens builds. Some tests drive the library directly
 * instead: an AppcenterApplication inside a support Fragment, a WebAppWebViewActivity built on its
 * own, the package receivers, and EventBus posts of InstallAppEvent. Reports the server receives
 * are read back through getReports() to check what the app center sent.
 */
package cn.com.talletia.emm.appcenter.pluginlib;

import static appcenter.example.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import appcenter.example.ExampleHostActivity;
import appcenter.example.Screens;
import cn.com.talletia.android.common.util.JsonUtil;
import cn.com.talletia.android.common.util.SharedPreferencesUtil;
import cn.com.talletia.android.pushclient.model.PushMessage;
import cn.com.talletia.emm.appcenter.pluginlib.base.application.AppcenterApplication;
import cn.com.talletia.emm.appcenter.pluginlib.base.receiver.PackageActionsReceiver;
import cn.com.talletia.emm.appcenter.pluginlib.biz.common.activity.WebAppWebViewActivity;
import cn.com.talletia.emm.appcenter.pluginlib.biz.common.event.InstallAppEvent;
import cn.com.talletia.emm.appcenter.pluginlib.biz.common.event.RefreshViewsEvent;
import cn.com.talletia.emm.appcenter.pluginlib.biz.common.interfaces.AppCenterInterface;
import cn.com.talletia.emm.appcenter.pluginlib.common.config.ApiServerConfig;
import cn.com.talletia.emm.appcenter.pluginlib.common.config.FileServerConfig;
import cn.com.talletia.emm.appcenter.pluginlib.database.dao.InstalledEMMAppInfoDAO;
import cn.com.talletia.emm.appcenter.pluginlib.database.entity.vo.AppInfoVO;
import cn.com.talletia.emm.appcenter.pluginlib.database.entity.vo.RemoteAppInfoVO;

import com.google.gson.JsonObject;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Proxy;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.List;

/**
 * One test a job of the app center, through the example host as a user would go.
 */
public class AppCenterJobsTest extends AppCenterTestBase {

    /**
     * Preferences key for the flag that asks for a reload of all local apps: "1" after a package
     * broadcast, "0" as the default read.
     */
    private static final String RELOAD_KEY = "appcenter_Has_load_all_local_apps";

    /**
     * A support Fragment can host the app center, and then getPluginActivity returns the
     * fragment's activity. init rejects a host that is neither an Activity nor a Fragment. That
     * host is made here as a dynamic proxy of AppCenterInterface whose methods all return null.
     */
    @Test
    public void embedsInAnActivityOrASupportFragmentAndRefusesOtherHosts() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HostFragment fragment = new HostFragment();
        // The fragment is added and its pending transactions are executed before init, so it is
        // already attached to the activity when init is called.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "app center").commit();
        activity.getSupportFragmentManager().executePendingTransactions();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);

        AppcenterApplication fragmentApp = new AppcenterApplication();
        fragmentApp.init(fragment, container);
        fragmentApp.setAppCenterLoadDataAddress("127.0.0.1", String.valueOf(server.getPort()), false, true);
        fragmentApp.startMain();
        waitUntil(() -> String.join("\n", Screens.describe(container)).contains("[Mail]"));
        assertEquals(activity, fragmentApp.getPluginActivity());
        fragmentApp.onDestroy();

        try {
            AppCenterInterface plainHost = (AppCenterInterface) Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class<?>[] {AppCenterInterface.class}, (proxy, method, args) -> null);
            new AppcenterApplication().init(plainHost, container);
            fail("a host that is neither an Activity nor a Fragment");
        } catch (RuntimeException e) {
            // The refusal is a RuntimeException with exactly this message.
            assertEquals("plese implements AppPluginInterface on Activity", e.getMessage());
        }
    }

    @Test
    public void pointsAtTheConfiguredOrGivenServerElseTheSignedInDomain() throws Exception {
        startHost();
        ApiServerConfig api = new ApiServerConfig(context);
        assertEquals("127.0.0.1", api.getIp());
        assertEquals(String.valueOf(server.getPort()), api.getPort());

        app.setAppCenterLoadDataAddress("", "", false, false);
        app.setAppCenterTestEnvironment(true);
        app.config(R.xml.appcenter_server_config);
        FileServerConfig files = new FileServerConfig(context);
        assertEquals("127.0.0.1:8090", api.getIp() + ":" + api.getPort());
        assertEquals("127.0.0.1:8090", files.getIp() + ":" + files.getPort());
        app.configToInnerNet();
        assertEquals("8091", api.getPort());
        assertEquals("8091", files.getPort());
        app.configConnectionType(false);
        assertEquals("8090", api.getPort());

        // Outside the test environment the API address is appcenter-server.example:80, until the
        // sign-in file carries AppCenterDomainUrl and AppCenterDomainPort; from then on those
        // values are used, here emm.corp.example:8443.
        app.setAppCenterTestEnvironment(false);
        assertEquals("appcenter-server.example:80", api.getIp() + ":" + api.getPort());
        // Written directly because keepSignedInUser only writes the UserId and Token keys, not the
        // domain fields.
        Files.write(new File(context.getFilesDir(), "sso_auth_data.json").toPath(),
                "{\"AppCenterDomainUrl\":\"emm.corp.example\",\"AppCenterDomainPort\":\"8443\"}".getBytes());
        assertEquals("emm.corp.example:8443", api.getIp() + ":" + api.getPort());
    }

    @Test
    public void homeShowsTheMergedAppsNineAPageAndOpensWithTheServerDown() throws Exception {
        installPackage("com.example.notes", "Notes");
        startHost();
        // Splitting on the "page N of M:" headers leaves an empty first part, so three parts mean
        // two pages.
        String[] pages = screen().split("page \\d of \\d:\n");
        assertEquals(3, pages.length);
        // Each tile adds one "[", so nine on page one means a full first page. The add tile ends
        // the second page.
        assertEquals(9, pages[1].split("\\[").length - 1);
        assertTrue(pages[2], pages[2].trim().endsWith("[+]"));
        for (String app : new String[] {"Mail", "News", "Settings", "Portal", "Wiki", "Tasks", "Meetings",
                "Expenses", "Travel", "Contacts", "Notes"}) {
            assertTrue(app, screen().contains("[" + app + "]"));
        }
        // Calendar can be added from the add-apps screen but is not on home until then.
        assertFalse(screen().contains("[Calendar]"));
        GridView grid = host.findViewById(R.id.vp_apps).findViewWithTag("HomeAppsListAdapter1");
        View addTile = grid.getAdapter().getView(grid.getCount() - 1, null, grid);
        // The add tile's view is passed as convertView for the first app. The name must come back
        // visible, so a recycled add tile does not leave it hidden.
        assertEquals(View.VISIBLE, grid.getAdapter().getView(0, addTile, grid).findViewById(R.id.tv_app_name).getVisibility());
        // The EMM config fetched at start is kept in a file keyed by host and port.
        assertNotNull(app.getEmmConfigManager().readEMMConfigDataFromFile("127.0.0.1",
                String.valueOf(server.getPort())));

        // With the server stopped, a new host on the same port still shows the apps, the installed
        // Notes included.
        stopHost();
        server.stop();
        startHostOn(server.getPort());
        waitUntil(() -> screen().contains("[Notes]"));
        assertTrue(screen().contains("[Mail]"));
    }

    /**
     * Tile taps by app type. Mail does nothing until its package is installed, then launches it
     * with the sign-in extras. News loads the server page with the sign-in query. Contacts loads
     * the host's bundled page from gennerateLocalWebAppURL with the same query. Settings starts
     * its intent action through doAction. The add tile opens the add-apps list.
     */
    @Test
    public void tappingATileOpensTheAppByItsType() throws Exception {
        ExampleHostActivity.keepSignedInUser(context, "u1", "tok");
        startHost();
        tap("[Mail]");
        // The sleep plus one idle gives any launch time to surface, so the null below means
        // nothing was started, not that it came late.
        sleep(300);
        waitUntil(() -> true);
        assertNull(peekStarted());

        installPackage("com.example.mail", "Mail");
        tap("[Mail]");
        waitUntil(() -> peekStarted() != null);
        Intent launch = nextStartedActivity();
        assertEquals("com.example.mail", launch.getComponent().getPackageName());
        Bundle extras = launch.getExtras();
        assertEquals("MOA", extras.getString("Source"));
        assertEquals("tok", extras.getString("EMMToken"));
        assertEquals("A001", extras.getString("AppId"));
        assertEquals(AppcenterApplication.LANG_ID, extras.getString("LangId"));
        assertEquals("2", extras.getString("Device"));
        assertEquals("tok", extras.getString("Auth"));
        // No log line may carry the token in the form "value = tok".
        assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> log.msg.contains("value = tok")));

        tap("[News]");
        waitUntil(() -> screen().contains("web page: "));
        assertTrue(screen().contains("web page: " + server.getAddress()
                + "/files/web/app.html?Source=MOA&EMMToken=tok&AppId=A002&LangId=en\n"));
        host.onBackPressed();

        tap("[Contacts]");
        waitUntil(() -> screen().contains("web page: "));
        assertTrue(screen().contains("web page: file:///android_asset/www/A012/index.html?Source=MOA&"));
        host.onBackPressed();

        tap("[Settings]");
        waitUntil(() -> peekStarted() != null);
        assertEquals("android.settings.SETTINGS", nextStartedActivity().getAction());

        tap("[+]");
        waitUntil(() -> screen().contains("Scan | Scan a code"));
    }

    /**
     * A long press shows the delete button on Calendar and Notes but not on Mail or the add tile.
     */
    @Test
    public void aLongPressShowsTheDeleteButtonThatRemovesTheApp() throws Exception {
        installPackage("com.example.notes", "Notes");
        startHost();
        addApp("Calendar");

        longPress("[Mail]");
        longPress("[+]");
        assertFalse(screen().contains("(x)"));
        longPress("[Calendar]");
        assertTrue(screen().contains("[Calendar | (x)]"));

        GridView grid = host.findViewById(R.id.vp_apps).findViewWithTag("HomeAppsListAdapter1");
        // An ACTION_UP one pixel above the grid's bottom edge hides the delete button again.
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, grid.getHeight() - 1, 0));
        assertFalse(screen().contains("(x)"));

        // Clearing the reload flag first lets needReloadAllApps show that the delete set it again.
        AppcenterApplication.setNeedloadAllLocalApps(context, false);
        longPress("[Calendar]");
        Screens.tile(host, "[Calendar | (x)]").findViewById(R.id.ib_app_delete).performClick();
        waitUntil(() -> !screen().contains("[Calendar"));
        // A011 is Calendar's id, and it is gone from the stored app table.
        assertNull(new InstalledEMMAppInfoDAO(app).queryForId("A011"));
        assertTrue(app.needReloadAllApps());

        // For the installed Notes, delete starts the system uninstall of its package instead.
        longPress("[Notes]");
        Screens.tile(host, "[Notes | (x)]").findViewById(R.id.ib_app_delete).performClick();
        Intent uninstall = nextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals(Uri.parse("package:com.example.notes"), uninstall.getData());
    }

    /**
     * The list shows Notes with a download button and its size, and Calendar and Scan with Add.
     * After a restart with Notes installed and Calendar added, only Scan is left. Adding it leaves
     * the "No apps to add" message, and back returns to a home that shows both added apps.
     */
    @Test
    public void theAddAppsScreenListsWhatCanBeAddedAndGoesBackToTheReloadedHome() throws Exception {
        startHost();
        tap("[+]");
        waitUntil(() -> screen().contains("Calendar | "));
        // Rows as Screens renders them: name, description, download count, then either the Add
        // text or the download button by its description. The double spaces are part of the
        // rendered text.
        assertEquals("Back\n"
                + "  Notes | Note taking | 100  downloads  0.01M | <Download>\n"
                + "  Calendar | Shared calendar | 110  downloads | Add\n"
                + "  Scan | Scan a code | 130  downloads | Add", screen());
        ImageView icon = ((ViewGroup) host.findViewById(R.id.lv_addable_apps)).getChildAt(0)
                .findViewById(R.id.iv_app_icon);
        // The first row's icon loads asynchronously, so the wait lasts until it has a drawable.
        waitUntil(() -> icon.getDrawable() != null);
        ListView list = host.findViewById(R.id.lv_addable_apps);
        AppInfoVO notes = (AppInfoVO) list.getAdapter().getItem(0);
        notes.setDesc("");
        // A row built with an empty description is then reused as convertView for the described
        // app and must show the description again.
        View plainRow = list.getAdapter().getView(0, null, list);
        notes.setDesc("Note taking");
        assertEquals(View.VISIBLE, list.getAdapter().getView(0, plainRow, list).findViewById(R.id.tv_app_desc).getVisibility());

        stopHost();
        installPackage("com.example.notes", "Notes");
        startHost();
        addApp("Calendar");
        tap("[+]");
        waitUntil(() -> screen().contains("Scan | "));
        assertFalse(screen().contains("No apps to add"));
        Screens.rowControl(host, "Scan", R.id.tv_app_add).performClick();
        waitUntil(() -> screen().equals("Back\nNo apps to add"));
        host.findViewById(R.id.ll_menu_back).performClick();
        waitUntil(() -> screen().contains("[Scan]"));
        assertTrue(screen().contains("[Calendar]"));
    }

    /**
     * Adding the web app Scan (A013) sends a RecordDownloadData report with its version and stores
     * it in the app table.
     */
    @Test
    public void addingAWebAppReportsItAndPutsItOnTheHomeScreen() throws Exception {
        ExampleHostActivity.keepSignedInUser(context, "u1", "tok");
        startHost();
        addApp("Scan");
        waitUntil(() -> !server.getReports().isEmpty());
        JsonObject report = server.getReports().get(0);
        assertEquals("RecordDownloadData", report.get("CommandName").getAsString());
        assertEquals("A013", report.get("AppId").getAsString());
        assertEquals("1.0.13", report.get("DVer").getAsString());
        assertNotNull(new InstalledEMMAppInfoDAO(app).queryForId("A013"));
    }

    /**
     * Download on Notes opens a progress dialog that shows the size. The file lands at
     * update_apps/<package>_<version>.apk, the dialog closes, the package installer is started on
     * that file, and A010 is reported.
     */
    @Test
    public void anApkAppIsDownloadedWithProgressThenReportedAndInstalled() throws Exception {
        startHost();
        tap("[+]");
        waitUntil(() -> screen().contains("Notes | "));

        Screens.rowControl(host, "Notes", R.id.ib_app_download).performClick();
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(shadowOf(progress).getMessage().toString().contains("Size: 0.01M"));
        waitUntil(() -> peekStarted() != null);
        Intent install = nextStartedActivity();
        File apk = new File(context.getFilesDir(), "update_apps/com.example.notes_1.0.10.apk");
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(Uri.fromFile(apk), install.getData());
        // The whole file arrived: 549 bytes were served for Notes.
        assertEquals(549, apk.length());
        assertFalse(progress.isShowing());
        waitUntil(() -> !server.getReports().isEmpty());
        assertEquals("A010", server.getReports().get(0).get("AppId").getAsString());

        // On a second download, after the dialog's positive button is pressed, no apk file is
        // left.
        Screens.rowControl(host, "Notes", R.id.ib_app_download).performClick();
        ((ProgressDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        sleep(300);
        waitUntil(() -> true);
        assertFalse(apk.exists());

        // An app whose download path is not on the server ends in an alert, not the progress
        // dialog, whose text starts with the HTTP 404 status.
        RemoteAppInfoVO missing = apkApp("apk/missing.apk");
        EventBus.getDefault().post(new InstallAppEvent(missing));
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        TextView message = ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.dialog_content);
        assertTrue(message.getText().toString().startsWith("HTTP 404"));

        // With no download address at all, a toast is the only result.
        EventBus.getDefault().post(new InstallAppEvent(apkApp(null)));
        assertEquals("This app has no download address.", ShadowToast.getTextOfLatestToast());
    }

    /**
     * On the web app screen, page start and finish show and hide the title progress. Links load in
     * the same view, and the back button steps back in history when it can. SSL errors are
     * cancelled, and downloads go to an ACTION_VIEW intent. Both the menu back and the system back
     * return home.
     */
    @Test
    public void theWebAppScreenLoadsNavigatesAndCloses() throws Exception {
        startHost();
        tap("[News]");
        waitUntil(() -> screen().contains("web page: "));
        assertTrue(screen().startsWith("Back\nNews\nweb page: "));
        WebView webView = host.findViewById(R.id.wv_app_content);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        View progress = host.findViewById(R.id.pg_title);

        client.onPageStarted(webView, "http://127.0.0.1/next", null);
        assertEquals(View.VISIBLE, progress.getVisibility());
        client.onPageFinished(webView, "http://127.0.0.1/next");
        assertEquals(View.GONE, progress.getVisibility());

        // Returning true means the client loaded the link itself, in this same web view.
        assertTrue(client.shouldOverrideUrlLoading(webView, "http://127.0.0.1/next"));
        assertEquals("http://127.0.0.1/next", shadowOf(webView).getLastLoadedUrl());
        shadowOf(webView).setCanGoBack(true);
        host.findViewById(R.id.ib_webview_back).performClick();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());

        boolean[] cancelled = {false};
        client.onReceivedSslError(webView, new SslErrorHandler() {
            @Override
            public void cancel() {
                cancelled[0] = true;
            }
        }, null);
        assertTrue(cancelled[0]);

        shadowOf(webView).getDownloadListener().onDownloadStart("http://127.0.0.1/f.pdf", "", "", "application/pdf", 1);
        Intent view = nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("http://127.0.0.1/f.pdf"), view.getData());

        host.findViewById(R.id.ll_menu_back).performClick();
        assertTrue(screen().contains("[Mail]"));
        tap("[News]");
        waitUntil(() -> screen().contains("web page: "));
        host.onBackPressed();
        assertTrue(screen().contains("[Mail]"));
    }

    /**
     * Built on its own with an AppInfoVO extra, the activity adds the sign-in parameters after the
     * app's own query, joined with & because ?x=1 is already there. The push message is added as
     * URL-encoded JSON, and the app id is stored under webAppIdSP. Without an extra, the activity
     * loads the bundled A00134 page.
     */
    @Test
    public void webAppWebViewActivityOpensTheAppWithSignInParametersOrTheBundledPage() throws Exception {
        ExampleHostActivity.keepSignedInUser(context, "u1", "tok");
        AppcenterApplication.LANG_ID = "en";
        RemoteAppInfoVO web = new RemoteAppInfoVO();
        web.setAppId("A002");
        web.setAppNM("News");
        web.setAppAccUrl("http://127.0.0.1/news?x=1");
        PushMessage push = new PushMessage("Hello", "News for you");
        web.setPushMessage(push);
        WebAppWebViewActivity activity = Robolectric.buildActivity(WebAppWebViewActivity.class,
                new Intent(context, WebAppWebViewActivity.class).putExtra("AppInfoVO", web)).setup().get();
        assertEquals("http://127.0.0.1/news?x=1&Source=MOA&EMMToken=tok&AppId=A002&LangId=en&PushMessage=" + URLEncoder.encode(JsonUtil.toJson(push), "utf-8"),
                loadedUrl(activity));
        assertEquals("A002", SharedPreferencesUtil.getInstance(context).getString("webAppIdSP", "webAppId", null));

        WebAppWebViewActivity bundled = Robolectric.buildActivity(WebAppWebViewActivity.class).setup().get();
        assertEquals("file:///android_asset/www/A00134/index.html", loadedUrl(bundled));
    }

    /**
     * startApp opens News over home in three ways: by id, by id plus a push, and by a stored
     * AppInfoVO plus a push. EMMToken is empty because no user is signed in here.
     */
    @Test
    public void startAppOpensTheAppByIdOrPushMessageOverTheHomeScreen() throws Exception {
        startHost();
        String news = "web page: " + server.getAddress() + "/files/web/app.html?Source=MOA&EMMToken=&AppId=A002";

        app.startApp("A002");
        waitUntil(() -> screen().contains(news));
        host.onBackPressed();
        waitUntil(() -> screen().contains("[Mail]"));

        PushMessage push = new PushMessage("Hi", "There");
        app.startApp("A002", push);
        waitUntil(() -> screen().contains(news));
        assertTrue(screen().contains("&PushMessage=" + URLEncoder.encode(JsonUtil.toJson(push), "utf-8")));

        AppInfoVO stored = new InstalledEMMAppInfoDAO(app).queryForId("A002");
        app.startApp(stored, push);
        waitUntil(() -> screen().contains(news) && screen().contains("PushMessage="));

        // A999 matches no app, so after the wait no web page is on screen.
        app.startApp("A999");
        waitUntil(() -> screen().contains("[Mail]"));
        sleep(300);
        waitUntil(() -> true);
        assertFalse(screen().contains("web page"));

        // An empty id only logs an error under the AppCenterAppService tag.
        app.startApp("");
        assertTrue(ShadowLog.getLogsForTag("AppCenterAppService").stream()
                .anyMatch(log -> log.msg.equals("startApp error, appId is null")));
    }

    /**
     * A broadcast without package data leaves the flag at "0". Added, removed and replaced
     * broadcasts with a package URI each have exactly one registered receiver. Running it sets the
     * flag to "1" and logs a push service start.
     */
    @Test
    public void packageBroadcastsFlagTheReloadAndStartThePushService() throws Exception {
        SharedPreferencesUtil preferences = SharedPreferencesUtil.getInstance(context);
        AppcenterApplication.setNeedloadAllLocalApps(context, false);
        new PackageActionsReceiver().onReceive(context, new Intent(Intent.ACTION_PACKAGE_ADDED));
        assertEquals("0", preferences.getString(RELOAD_KEY, "0"));

        for (String action : new String[] {Intent.ACTION_PACKAGE_ADDED, Intent.ACTION_PACKAGE_REMOVED,
                Intent.ACTION_PACKAGE_REPLACED}) {
            Intent broadcast = new Intent(action, Uri.parse("package:com.example.notes"));
            // Querying the package manager checks the manifest registration, not only the receiver
            // class.
            List<ResolveInfo> receivers = context.getPackageManager().queryBroadcastReceivers(broadcast, 0);
            assertEquals(action, 1, receivers.size());
            AppcenterApplication.setNeedloadAllLocalApps(context, false);
            ShadowLog.clear();
            ((BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name).getDeclaredConstructor()
                    .newInstance()).onReceive(context, broadcast);
            assertEquals(action, "1", preferences.getString(RELOAD_KEY, "0"));
            assertTrue(ShadowLog.getLogsForTag("PushManager").stream()
                    .anyMatch(log -> log.msg.startsWith("startPushService")));
        }
    }

    /**
     * Switching the language closes every screen, so the screen text is empty. The next startMain
     * shows the add-apps labels in the new language, while the app names and descriptions stay as
     * served.
     */
    @Test
    public void theLanguageSwitchClosesTheScreensAndTheNextStartSpeaksIt() {
        startHost();
        try {
            app.changeAppCenterLanguateType(host, "zh");
            assertEquals("", screen());
            app.startMain();
            waitUntil(() -> screen().contains("[Mail]"));
            tap("[+]");
            waitUntil(() -> screen().contains("Calendar | "));
            assertTrue(screen().startsWith("返回\n"));
            assertTrue(screen().contains("Calendar | Shared calendar | 110  次下载 | 添加"));
        } finally {
            // Switched back in finally so the English texts asserted in other tests still hold.
            app.changeAppCenterLanguateType(host, "en");
        }
    }

    /**
     * Token and user are null before sign-in. Right after the file is written, the getters return
     * its values without a restart, and the report carries them as Token and UId.
     */
    @Test
    public void theSignedInTokenAndUserGoIntoTheRequests() throws Exception {
        startHost();
        assertNull(app.getToken());
        assertNull(app.getUserId());

        ExampleHostActivity.keepSignedInUser(context, "u1", "tok");
        assertEquals("tok", app.getToken());
        assertEquals("u1", app.getUserId());
        addApp("Calendar");
        waitUntil(() -> !server.getReports().isEmpty());
        assertEquals("tok", server.getReports().get(0).get("Token").getAsString());
        assertEquals("u1", server.getReports().get(0).get("UId").getAsString());
    }

    /**
     * The first back closes the add-apps screen, and a second back on home keeps home. onDestroy
     * empties the screen and leaves no subscriber for RefreshViewsEvent.
     */
    @Test
    public void backClosesTheTopScreenAndDestroyClosesThemAll() {
        startHost();
        tap("[+]");
        waitUntil(() -> screen().startsWith("Back\n"));
        app.onBackPressed();
        assertTrue(screen().contains("[Mail]"));
        app.onBackPressed();
        assertTrue(screen().contains("[Mail]"));

        app.onDestroy();
        assertEquals("", screen());
        assertFalse(EventBus.getDefault().hasSubscriberForEvent(RefreshViewsEvent.class));
    }

    /**
     * Peeks without taking the intent, so nextStartedActivity can still get it afterwards.
     */
    private Intent peekStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    }

    private static String loadedUrl(WebAppWebViewActivity activity) {
        // The activity's web view is the first child of its content view.
        WebView webView = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        return shadowOf(webView).getLastLoadedUrl();
    }

    /**
     * Builds an apk-type app ("1") with the given download address; null takes the no-address
     * path.
     */
    private static RemoteAppInfoVO apkApp(String appDL) {
        RemoteAppInfoVO apk = new RemoteAppInfoVO();
        apk.setAppId("A100");
        apk.setAppNM("Missing");
        apk.setAppTP("1");
        apk.setPKNM("com.example.missing");
        apk.setLateVer("1.0");
        apk.setPKSize("1");
        apk.setAppDL(appDL);
        return apk;
    }

    /**
     * A support Fragment host whose methods do nothing, enough for init and startMain.
     */
    public static class HostFragment extends Fragment implements AppCenterInterface {
        @Override
        public void doAction(String action) {
        }

        @Override
        public String gennerateLocalWebAppURL(AppInfoVO appinfoVO) {
            return null;
        }

        @Override
        public void onBackPressed() {
        }

        @Override
        public void onNewIntent(Intent intent) {
        }
    }
}
