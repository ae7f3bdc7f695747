/*
 * Stand-in for the maker's plug-in frame (cn.com.talletia.android.appplugin), which no registry
 * serves: a plug-in application carried by a host Activity (or the Activity of a support
 * Fragment). Its screens, mock activities, are shown one at a time in the host's container and
 * kept on a stack: the top one is shown; finishing it shows and resumes the one under it.
 * The main screen (isMainMockActivity) is the bottom of the stack: started while other screens
 * are open, it goes under them, and back does not close it.
 */
package cn.com.talletia.android.appplugin.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import cn.com.talletia.android.appplugin.activity.BaseMockActivity;
import cn.com.talletia.android.appplugin.interfaces.AppPluginInterface;
import cn.com.talletia.android.orm.DBManager;
import cn.com.talletia.android.securityauth.manager.SSOAuthDataFileManager;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class BaseMockApplication {

    protected Application appContext;

    protected DBManager dbManager;

    protected SSOAuthDataFileManager ssoAuthDataFileManager;

    private OrmLiteSqliteOpenHelper sharedDBHelper;

    private Activity pluginActivity;

    private ViewGroup parentContainer;

    /** The open screens, the top one last. */
    private final LinkedList<BaseMockActivity> mockActivities = new LinkedList<BaseMockActivity>();

    private boolean finishingAll;

    public void init(AppPluginInterface pluginInterface, ViewGroup parentContainer) {
        if (pluginInterface instanceof Fragment) {
            pluginActivity = ((Fragment) pluginInterface).getActivity();
        } else {
            pluginActivity = (Activity) pluginInterface;
        }
        this.parentContainer = parentContainer;
        if (appContext == null) {
            appContext = pluginActivity.getApplication();
        }
        ssoAuthDataFileManager = new SSOAuthDataFileManager(appContext);
        initDBManager();
        onCreate();
    }

    protected void initDBManager() {
    }

    public void onCreate() {
    }

    public void onDestroy() {
        finishAllMockActivity();
    }

    public Application getAppContext() {
        return appContext;
    }

    public DBManager getDbManager() {
        return dbManager;
    }

    public void initSharedDBHelper() {
        sharedDBHelper = dbManager.getSharedDBHelper();
    }

    public OrmLiteSqliteOpenHelper getSharedDBHelper() {
        return sharedDBHelper;
    }

    public Activity getPluginActivity() {
        return pluginActivity;
    }

    public Context getNativeContext() {
        return pluginActivity;
    }

    public boolean isMainMockActivity(BaseMockActivity mockActivity) {
        return false;
    }

    public void startMockActivity(BaseMockActivity mockActivity) {
        mockActivity.onCreate();
        if (isMainMockActivity(mockActivity) && !mockActivities.isEmpty()) {
            mockActivities.addFirst(mockActivity);
        } else {
            mockActivities.addLast(mockActivity);
            show(mockActivity);
        }
    }

    private void show(BaseMockActivity mockActivity) {
        parentContainer.removeAllViews();
        parentContainer.addView(mockActivity.getRootView(), new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mockActivity.onResume();
    }

    /**
     * Called by BaseMockActivity.finish().
     */
    public void finishMockActivity(BaseMockActivity mockActivity) {
        boolean wasTop = !mockActivities.isEmpty() && mockActivities.getLast() == mockActivity;
        if (!mockActivities.remove(mockActivity)) {
            return;
        }
        mockActivity.onDestroy();
        if (wasTop) {
            parentContainer.removeView(mockActivity.getRootView());
            if (!finishingAll && !mockActivities.isEmpty()) {
                show(mockActivities.getLast());
            }
        }
    }

    public void finishAllMockActivity() {
        finishingAll = true;
        try {
            while (!mockActivities.isEmpty()) {
                mockActivities.getLast().finish();
            }
        } finally {
            finishingAll = false;
        }
    }

    public void onBackPressed() {
        if (!mockActivities.isEmpty() && !isMainMockActivity(mockActivities.getLast())) {
            mockActivities.getLast().onBackPressed();
        }
    }

    public String getResourceString(int resId) {
        return appContext.getResources().getString(resId);
    }

    /**
     * Reads an XML resource of &lt;item key="..." value="..."/&gt; elements into a map.
     */
    public Map<String, String> getResourceHashMap(int xmlResId) {
        Map<String, String> map = new HashMap<String, String>();
        XmlResourceParser parser = appContext.getResources().getXml(xmlResId);
        try {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "item".equals(parser.getName())) {
                    map.put(parser.getAttributeValue(null, "key"), parser.getAttributeValue(null, "value"));
                }
            }
        } catch (XmlPullParserException | IOException e) {
            throw new IllegalArgumentException("bad configuration resource " + xmlResId, e);
        } finally {
            parser.close();
        }
        return map;
    }

    public File getAppStorage() {
        return appContext.getFilesDir();
    }

    public void installApk(File apkFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        pluginActivity.startActivity(intent);
    }

    public void uninstallAPK(String packageName, Context context) {
        Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
