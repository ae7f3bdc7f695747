/*
 * Example helper: what the user sees of the app center's current screen, as lines of text, and
 * a wait that runs the main thread's queue until a condition holds.
 */
package appcenter.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.talletia.emm.appcenter.pluginlib.R;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

public final class Screens {

    private Screens() {
    }

    /** Runs the main thread's queue until the condition holds, 20 seconds at most. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * The visible texts: a grid's tiles as [name] ([+] for a tile without a name, and (x) beside
     * a shown delete button), a list's rows one a line (all of them, as when scrolled through),
     * controls without text by their description, a web view by its address, and each page of a
     * pager in turn.
     */
    public static List<String> describe(View root) {
        List<String> lines = new ArrayList<String>();
        describe(root, lines);
        return lines;
    }

    private static void describe(View view, List<String> lines) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof ViewPager) {
            ViewPager pager = (ViewPager) view;
            int count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
            int current = pager.getCurrentItem();
            for (int page = 0; page < count; page++) {
                pager.setCurrentItem(page, false);
                shadowOf(Looper.getMainLooper()).idle();
                lines.add("page " + (page + 1) + " of " + count + ":");
                View grid = pager.findViewWithTag("HomeAppsListAdapter" + page);
                if (grid != null) {
                    describe(grid, lines);
                }
            }
            pager.setCurrentItem(current, false);
            shadowOf(Looper.getMainLooper()).idle();
        } else if (view instanceof AbsListView) {
            AbsListView list = (AbsListView) view;
            StringBuilder tiles = new StringBuilder();
            int count = list.getAdapter() == null ? 0 : list.getAdapter().getCount();
            for (int i = 0; i < count; i++) {
                String item = String.join(" | ", texts(list.getAdapter().getView(i, null, list)));
                if (list instanceof GridView) {
                    tiles.append(item.isEmpty() ? "[+] " : "[" + item + "] ");
                } else {
                    lines.add("  " + item);
                }
            }
            if (tiles.length() > 0) {
                lines.add("  " + tiles.toString().trim());
            }
        } else if (view instanceof WebView) {
            lines.add("web page: " + shadowOf((WebView) view).getLastLoadedUrl());
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), lines);
            }
        } else {
            lines.addAll(texts(view));
        }
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<String>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ImageButton && view.getContentDescription() != null) {
            texts.add(view.getId() == R.id.ib_app_delete
                    ? "(x)" : "<" + view.getContentDescription() + ">");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** What the user sees of the host's content, one line a text, list row or grid page. */
    public static String text(Activity host) {
        return String.join("\n", describe(host.findViewById(android.R.id.content)));
    }

    /** The tile of the home screen that shows the given text, its page turned to. */
    public static View tile(Activity host, String tile) {
        ViewPager pager = host.findViewById(R.id.vp_apps);
        for (int page = 0; page < pager.getAdapter().getCount(); page++) {
            pager.setCurrentItem(page, false);
            waitUntil(() -> true);
            GridView grid = pager.findViewWithTag("HomeAppsListAdapter" + page);
            for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                View item = grid.getAdapter().getView(i, null, grid);
                String text = String.join(" | ", texts(item));
                if (tile.equals(text.isEmpty() ? "[+]" : "[" + text + "]")) {
                    return item;
                }
            }
        }
        throw new AssertionError("no tile " + tile);
    }

    /** The control of the add-apps list row of the given app. */
    public static View rowControl(Activity host, String appName, int controlId) {
        ListView list = host.findViewById(R.id.lv_addable_apps);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (appName.contentEquals(((TextView) row.findViewById(R.id.tv_app_name)).getText())) {
                return row.findViewById(controlId);
            }
        }
        throw new AssertionError("no row " + appName);
    }
}
