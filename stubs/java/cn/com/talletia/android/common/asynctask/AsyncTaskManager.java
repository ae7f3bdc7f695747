/*
 * Stand-in for the maker's framework (cn.com.talletia.android), which no registry serves:
 * starts background tasks.
 */
package cn.com.talletia.android.common.asynctask;

public final class AsyncTaskManager {

    private AsyncTaskManager() {
    }

    public static void execute(BaseAsyncTask<?, ?, ?> task) {
        task.execute();
    }
}
