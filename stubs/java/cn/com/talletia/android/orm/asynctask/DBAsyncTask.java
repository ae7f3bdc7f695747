/*
 * Stand-in for the maker's framework (cn.com.talletia.android), which no registry serves:
 * a background task for database work. Started by DBManager.executeInTransaction, its work runs
 * in one transaction that an exception rolls back.
 */
package cn.com.talletia.android.orm.asynctask;

import android.content.Context;

import cn.com.talletia.android.common.asynctask.BaseAsyncTask;
import cn.com.talletia.android.common.asynctask.BaseAsyncTaskResult;

import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.support.ConnectionSource;

import java.util.concurrent.Callable;

public abstract class DBAsyncTask<P, G, R> extends BaseAsyncTask<P, G, R> {

    private ConnectionSource transactionSource;

    public DBAsyncTask(Context context, boolean isShowDialogFlag) {
        super(context, isShowDialogFlag);
    }

    public DBAsyncTask(Context context) {
        super(context);
    }

    public void setTransactionSource(ConnectionSource transactionSource) {
        this.transactionSource = transactionSource;
    }

    @Override
    protected BaseAsyncTaskResult<R> runInBackground(final Object... params) throws Exception {
        if (transactionSource == null) {
            return super.runInBackground(params);
        }
        return TransactionManager.callInTransaction(transactionSource, new Callable<BaseAsyncTaskResult<R>>() {
            @Override
            public BaseAsyncTaskResult<R> call() throws Exception {
                return doInBackgroundInner(params);
            }
        });
    }
}
