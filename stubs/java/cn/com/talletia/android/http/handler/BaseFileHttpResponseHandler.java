/*
 * Stand-in for the maker's framework (cn.com.talletia.android), which no registry serves:
 * the callbacks of a file download into filePath, with a horizontal progress dialog on the
 * activity that started it.
 */
package cn.com.talletia.android.http.handler;

import android.app.Activity;
import android.app.ProgressDialog;

import cn.com.talletia.android.common.log.Log;

import java.io.File;
import java.lang.ref.WeakReference;

public class BaseFileHttpResponseHandler {

    private static final String TAG = BaseFileHttpResponseHandler.class.getSimpleName();

    protected ProgressDialog progressDialog;

    protected WeakReference<Activity> mContextRef = new WeakReference<Activity>(null);

    private final File file;

    private volatile boolean cancelled;

    public BaseFileHttpResponseHandler(String filePath) {
        this.file = new File(filePath);
    }

    public File getFile() {
        return file;
    }

    public void setContext(Activity activity) {
        mContextRef = new WeakReference<Activity>(activity);
    }

    public void progressStart() {
        progressStart(true, false);
    }

    public void progressStart(boolean showProgress, boolean cancelable) {
        if (showProgress) {
            progressStart(null, getProgressInfo(), cancelable);
        }
    }

    public void progressStart(String title, String message, boolean cancelable) {
        progressStop();
        Activity activity = mContextRef.get();
        if (activity == null) {
            return;
        }
        progressDialog = new ProgressDialog(activity);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle(title);
        progressDialog.setMessage(message);
        progressDialog.setIcon(getProgressDialogIcon());
        progressDialog.setCancelable(cancelable);
        progressDialog.show();
    }

    public void progressStop() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public void cancelRequest() {
        cancelled = true;
        progressStop();
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void onSuccess(File file) {
        Log.i(TAG, "downloaded " + file);
    }

    public String getProgressInfo() {
        return "Downloading";
    }

    public void sendProgressMessage(int progress) {
        onSuccessProgress(progress);
    }

    protected void onSuccessProgress(int progress) {
        if (progressDialog != null) {
            progressDialog.setProgress(progress);
        }
    }

    public int getProgressDialogIcon() {
        return android.R.drawable.stat_sys_download;
    }

    public void onPopUpErrorDialog(String strTitle, String strCode, String strMsg) {
        Log.w(TAG, "download error " + strCode + ": " + strMsg);
    }
}
