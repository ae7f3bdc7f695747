/*
 * Stand-in for the maker's framework (cn.com.talletia.android), which no registry serves:
 * a task whose work runs off the main thread, one task after the other, and whose outcome comes
 * back on the main thread: onPostExecuteSuccess, or onPostExecuteFailure when the work threw.
 * With isShowDialogFlag set, a progress dialog stays open while it runs.
 */
package cn.com.talletia.android.common.asynctask;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.com.talletia.android.common.log.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public abstract class BaseAsyncTask<P, G, R> {

    private static final String TAG = BaseAsyncTask.class.getSimpleName();

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, TAG);
            thread.setDaemon(true);
            return thread;
        }
    });

    protected Context context;

    protected boolean isShowDialogFlag;

    protected Dialog progressDialog;

    public BaseAsyncTask(Context context, boolean isShowDialogFlag) {
        this.context = context;
        this.isShowDialogFlag = isShowDialogFlag;
    }

    public BaseAsyncTask(Context context) {
        this(context, false);
    }

    void execute(final Object... params) {
        openDialog(null, null);
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                BaseAsyncTaskResult<R> result = null;
                Exception error = null;
                try {
                    result = runInBackground(params);
                } catch (Exception e) {
                    error = e;
                }
                final BaseAsyncTaskResult<R> finalResult = result;
                final Exception finalError = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        closeDialog();
                        if (finalError != null) {
                            Log.w(TAG, "task failed", finalError);
                            onPostExecuteFailure();
                        } else {
                            onPostExecuteSuccess(finalResult);
                        }
                    }
                });
            }
        });
    }

    protected BaseAsyncTaskResult<R> runInBackground(Object... params) throws Exception {
        return doInBackgroundInner(params);
    }

    protected abstract BaseAsyncTaskResult<R> doInBackgroundInner(Object... params) throws Exception;

    protected abstract void onPostExecuteSuccess(BaseAsyncTaskResult<R> result);

    protected void onPostExecuteFailure() {
    }

    public void openDialog(String title, String message) {
        if (isShowDialogFlag) {
            try {
                closeDialog();
                progressDialog = ProgressDialog.show(context, title, message);
            } catch (Exception e) {
                Log.w(TAG, "openDialog error", e);
            }
        }
    }

    public void closeDialog() {
        if (progressDialog != null) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                Log.w(TAG, "closeDialog error", e);
            }
            progressDialog = null;
        }
    }
}
