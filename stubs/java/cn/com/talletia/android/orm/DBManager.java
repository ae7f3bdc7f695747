/*
 * Stand-in for the maker's framework (cn.com.talletia.android), which no registry serves:
 * opens the shared SQLite database through ORMLite, creating the tables of the entity classes
 * that its configuration's string array names, and runs database tasks. The DAOs of this project
 * all use the shared database; the user-scope configuration names no tables, so no database is
 * made for it.
 */
package cn.com.talletia.android.orm;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import cn.com.talletia.android.common.asynctask.AsyncTaskManager;
import cn.com.talletia.android.orm.asynctask.DBAsyncTask;
import cn.com.talletia.android.orm.config.DBConfig;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

public class DBManager {

    private final OrmLiteSqliteOpenHelper sharedDBHelper;

    public DBManager(Context context, DBConfig sharedDBConfig, DBConfig userScopeDBConfig) {
        sharedDBHelper = new DBHelper(context, sharedDBConfig);
    }

    public OrmLiteSqliteOpenHelper getSharedDBHelper() {
        return sharedDBHelper;
    }

    public static void execute(DBAsyncTask<?, ?, ?> task) {
        AsyncTaskManager.execute(task);
    }

    public static void executeInTransaction(OrmLiteSqliteOpenHelper dbHelper, DBAsyncTask<?, ?, ?> task) {
        task.setTransactionDBHelper(dbHelper);
        AsyncTaskManager.execute(task);
    }

    private static class DBHelper extends OrmLiteSqliteOpenHelper {

        private final String[] tableClassNames;

        DBHelper(Context context, DBConfig config) {
            super(context, context.getPackageName() + context.getString(config.getNameSuffixResId()), null,
                    context.getResources().getInteger(config.getVersionResId()));
            tableClassNames = context.getResources().getStringArray(config.getTablesResId());
        }

        @Override
        public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
            try {
                for (String className : tableClassNames) {
                    TableUtils.createTableIfNotExists(connectionSource, Class.forName(className));
                }
            } catch (Exception e) {
                throw new IllegalStateException("create tables error", e);
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion,
                int newVersion) {
            try {
                for (String className : tableClassNames) {
                    TableUtils.dropTable(connectionSource, Class.forName(className), true);
                }
            } catch (Exception e) {
                throw new IllegalStateException("drop tables error", e);
            }
            onCreate(database, connectionSource);
        }
    }
}
