/*
 * Stand-in for the maker's framework (cn.com.talletia.android), which no registry serves:
 * a background task for database work. Started by DBManager.executeInTransaction, its work runs
 * in one transaction of that database, which an exception rolls back.
 */
package cn.com.talletia.android.orm.asynctask;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import cn.com.talletia.android.common.asynctask.BaseAsyncTask;
import cn.com.talletia.android.common.asynctask.BaseAsyncTaskResult;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

public abstract class DBAsyncTask<P, G, R> extends BaseAsyncTask<P, G, R> {

    private OrmLiteSqliteOpenHelper transactionDBHelper;

    public DBAsyncTask(Context context, boolean isShowDialogFlag) {
        super(context, isShowDialogFlag);
    }

    public DBAsyncTask(Context context) {
        super(context);
    }

    public void setTransactionDBHelper(OrmLiteSqliteOpenHelper transactionDBHelper) {
        this.transactionDBHelper = transactionDBHelper;
    }

    @Override
    protected BaseAsyncTaskResult<R> runInBackground(Object... params) throws Exception {
        if (transactionDBHelper == null) {
            return super.runInBackground(params);
        }
        // The DAOs work on this same database, so on this thread their statements join the transaction.
        SQLiteDatabase database = transactionDBHelper.getWritableDatabase();
        database.beginTransaction();
        try {
            BaseAsyncTaskResult<R> result = doInBackgroundInner(params);
            database.setTransactionSuccessful();
            return result;
        } finally {
            database.endTransaction();
        }
    }
}
