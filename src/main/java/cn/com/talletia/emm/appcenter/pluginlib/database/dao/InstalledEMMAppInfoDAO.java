/*
 * Deletes and lists InstalledEMMAppInfoVO rows in the database of the AppcenterApplication passed
 * in, splitting them by whether APP_TYPE or APP_RANK equals the string "1". Each list query builds
 * a fresh ORMLite QueryBuilder, sorts by LOCAL_UPDATE_TIMESTAMP, and applies one filter, so the eq
 * and ne variants on a column divide the table between them. Rows where that column is NULL match
 * neither, because SQL's <> never matches NULL.
 */
package cn.com.talletia.emm.appcenter.pluginlib.database.dao;

import cn.com.talletia.android.orm.DBManager;
import cn.com.talletia.android.orm.dao.SharedBaseDAO;
import cn.com.talletia.emm.appcenter.pluginlib.base.application.AppcenterApplication;
import cn.com.talletia.emm.appcenter.pluginlib.database.entity.vo.InstalledEMMAppInfoVO;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;

/**
 * 所有已安装EMM应用数据库操作
 * 
 */
public class InstalledEMMAppInfoDAO extends SharedBaseDAO<InstalledEMMAppInfoVO>
{
    private static final String TAG = InstalledEMMAppInfoDAO.class.getSimpleName();

    private AppcenterApplication appcenterApplication;

    // BaseDAO的构造函数，由于Generics的原因，需要将业务模型的类进行转换传入
    public InstalledEMMAppInfoDAO(AppcenterApplication appcenterApplication)
    {
        super(InstalledEMMAppInfoVO.class);
        this.appcenterApplication = appcenterApplication;
    }

    @Override
    public DBManager getDBManager()
    {
        return appcenterApplication.getDbManager();
    }

    public int deleteAllApkApps() throws SQLException
    {
        Dao dao = getEntityDao();
        DeleteBuilder db = dao.deleteBuilder();
        // Only rows whose APP_TYPE is exactly the string "1" are removed; the return value is how
        // many rows went.
        db.where().eq("APP_TYPE", "1");
        return db.delete();
    }

    public List<InstalledEMMAppInfoVO> queryAllApkApps() throws SQLException
    {
        Dao dao = getEntityDao();
        QueryBuilder qb = dao.queryBuilder();
        // Passing false makes ORMLite sort in descending order, so the most recently updated row
        // comes first.
        qb.orderBy("LOCAL_UPDATE_TIMESTAMP", false);
        qb.where().eq("APP_TYPE", "1");
        return qb.query();
    }

    public List<InstalledEMMAppInfoVO> queryAllNotApkApps() throws SQLException
    {
        Dao dao = getEntityDao();
        QueryBuilder qb = dao.queryBuilder();
        qb.orderBy("LOCAL_UPDATE_TIMESTAMP", false);
        // This is the complement of queryAllApkApps, except that rows with a NULL APP_TYPE appear
        // in neither result.
        qb.where().ne("APP_TYPE", "1");
        return qb.query();
    }

    public List<InstalledEMMAppInfoVO> queryAllBaseAppRKApps() throws SQLException
    {
        Dao dao = getEntityDao();
        QueryBuilder qb = dao.queryBuilder();
        qb.orderBy("LOCAL_UPDATE_TIMESTAMP", false);
        // Uses the same ordering as the type queries but filters on APP_RANK instead.
        qb.where().eq("APP_RANK", "1");
        return qb.query();
    }

    public List<InstalledEMMAppInfoVO> queryAllNotBaseAppRKApps() throws SQLException
    {
        Dao dao = getEntityDao();
        QueryBuilder qb = dao.queryBuilder();
        qb.orderBy("LOCAL_UPDATE_TIMESTAMP", false);
        qb.where().ne("APP_RANK", "1");
        return qb.query();
    }

    public List<InstalledEMMAppInfoVO> queryAllNotApkAndNotBaseRKApps() throws SQLException
    {
        Dao dao = getEntityDao();
        QueryBuilder qb = dao.queryBuilder();
        qb.orderBy("LOCAL_UPDATE_TIMESTAMP", false);
        // and() joins the two ne clauses, so a row must pass both: a row with APP_TYPE "2" and
        // APP_RANK "1" is dropped, while one with "2" and "3" is kept.
        Where where = qb.where();
        where.ne("APP_TYPE", "1");
        where.and();
        where.ne("APP_RANK", "1");

        return qb.query();
    }

}
