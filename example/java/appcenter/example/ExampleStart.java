/*
 * The start: runs the stand-in server with its sample data and the example host under
 * Robolectric, then walks through the app center as a user would, printing each screen.
 * Run by the README's start command (mvn -q test -Dtest=ExampleStart).
 */
package appcenter.example;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import appcenter.standin.AppCenterStandInServer;
import cn.com.talletia.emm.appcenter.pluginlib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ExampleStart {

    private ExampleHostActivity host;

    @Test
    public void start() throws Exception {
        AppCenterStandInServer server = new AppCenterStandInServer(0, new File("stubs/server-data"));
        server.start();
        Context context = RuntimeEnvironment.getApplication();
        ExampleHostActivity.keepSignedInUser(context, "demo", "demo-token");
        ActivityController<ExampleHostActivity> controller = Robolectric.buildActivity(ExampleHostActivity.class,
                new Intent(context, ExampleHostActivity.class)
                        .putExtra(ExampleHostActivity.EXTRA_SERVER_PORT, String.valueOf(server.getPort())));
        try {
            host = controller.setup().get();
            Screens.waitUntil(() -> screen().contains("[Mail]"));
            print("Home screen, filled from the stand-in server at " + server.getAddress());

            tap(tileView("[+]"));
            Screens.waitUntil(() -> screen().contains("Calendar"));
            print("Add-apps screen (after tapping the add tile)");

            tap(rowControl("Calendar", R.id.tv_app_add));
            Screens.waitUntil(() -> !screen().contains("Calendar"));
            print("Add-apps screen (after adding Calendar)");

            tap(host.findViewById(R.id.ll_menu_back));
            Screens.waitUntil(() -> screen().contains("[Calendar]"));
            print("Home screen (back again)");

            tap(tileView("[Calendar]"));
            Screens.waitUntil(() -> screen().contains("web page: http"));
            print("Web app screen (after tapping Calendar)");

            host.onBackPressed();
            print("Home screen (after back)");
        } finally {
            controller.pause().stop().destroy();
            server.stop();
        }
    }

    private String screen() {
        return String.join("\n", Screens.describe(host.findViewById(android.R.id.content)));
    }

    private void print(String title) {
        System.out.println("\n=== " + title + " ===");
        System.out.println(screen());
    }

    private static void tap(View view) {
        view.performClick();
    }

    /** The tile of the home screen that shows the given text, its page turned to. */
    private View tileView(String tile) {
        ViewPager pager = host.findViewById(R.id.vp_apps);
        for (int page = 0; page < pager.getAdapter().getCount(); page++) {
            pager.setCurrentItem(page, false);
            Screens.waitUntil(() -> true);
            ViewGroup grid = pager.findViewWithTag("HomeAppsListAdapter" + page);
            for (int i = 0; i < grid.getChildCount(); i++) {
                View child = grid.getChildAt(i);
                TextView name = child.findViewById(R.id.tv_app_name);
                String shown = name.getVisibility() == View.VISIBLE ? "[" + name.getText() + "]" : "[+]";
                if (shown.equals(tile)) {
                    return child.findViewById(R.id.rl_app);
                }
            }
        }
        throw new AssertionError("no tile " + tile);
    }

    private View rowControl(String appName, int controlId) {
        ViewGroup list = host.findViewById(R.id.lv_addable_apps);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (appName.contentEquals(((TextView) row.findViewById(R.id.tv_app_name)).getText())) {
                return row.findViewById(controlId);
            }
        }
        throw new AssertionError("no row " + appName);
    }
}
