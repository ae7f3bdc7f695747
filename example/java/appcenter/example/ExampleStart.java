/*
 * The start: runs the stand-in server with its sample data and the example host under
 * Robolectric, then walks through the app center as a user would, printing each screen.
 * Run by the README's start command (mvn -q test -Dtest=ExampleStart).
 */
package appcenter.example;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import appcenter.standin.AppCenterStandInServer;
import cn.com.talletia.emm.appcenter.pluginlib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

/**
 * Runs one walk-through under the Robolectric runner. A server on a free port serves the data
 * under stubs/server-data, and the example host is built with an intent carrying that port. Each
 * step taps a view, waits until the screen text shows the expected change, then prints the screen.
 * The host field is set once the activity is set up, because screen() and print() both read it.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleStart {

    private ExampleHostActivity host;

    @Test
    public void start() throws Exception {
        // Port 0 is passed here, and the port actually used is read back with getPort() for the
        // intent's server_port extra.
        AppCenterStandInServer server = new AppCenterStandInServer(0, new File("stubs/server-data"));
        server.start();
        Context context = RuntimeEnvironment.getApplication();
        // Written before the host is built, so the sign-in file is already in place when the app
        // center starts.
        ExampleHostActivity.keepSignedInUser(context, "demo", "demo-token");
        ActivityController<ExampleHostActivity> controller = Robolectric.buildActivity(ExampleHostActivity.class,
                new Intent(context, ExampleHostActivity.class)
                        .putExtra(ExampleHostActivity.EXTRA_SERVER_PORT, String.valueOf(server.getPort())));
        try {
            host = controller.setup().get();
            // waitUntil idles the main looper over and over so the asynchronous load can land; it
            // fails after 20 seconds.
            Screens.waitUntil(() -> screen().contains("[Mail]"));
            print("Home screen, filled from the stand-in server at " + server.getAddress());

            tap(Screens.tile(host, "[+]").findViewById(R.id.rl_app));
            Screens.waitUntil(() -> screen().contains("Calendar"));
            print("Add-apps screen (after tapping the add tile)");

            tap(Screens.rowControl(host, "Calendar", R.id.tv_app_add));
            // Adding Calendar drops its row from the add-apps list, so its absence marks the add
            // as done.
            Screens.waitUntil(() -> !screen().contains("Calendar"));
            print("Add-apps screen (after adding Calendar)");

            tap(host.findViewById(R.id.ll_menu_back));
            Screens.waitUntil(() -> screen().contains("[Calendar]"));
            print("Home screen (back again)");

            tap(Screens.tile(host, "[Calendar]").findViewById(R.id.rl_app));
            Screens.waitUntil(() -> screen().contains("web page: http"));
            print("Web app screen (after tapping Calendar)");

            host.onBackPressed();
            print("Home screen (after back)");
        } finally {
            // In finally, so the activity is torn down and the server stopped even when a wait
            // fails.
            controller.pause().stop().destroy();
            server.stop();
        }
    }

    private String screen() {
        return Screens.text(host);
    }

    private void print(String title) {
        System.out.println("\n=== " + title + " ===");
        System.out.println(screen());
    }

    private static void tap(View view) {
        view.performClick();
    }
}
