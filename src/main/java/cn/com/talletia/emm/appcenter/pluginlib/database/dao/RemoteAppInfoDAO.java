/*
 * Lists RemoteAppInfoVO rows from the AppcenterApplication's database, split by whether APP_TYPE
 * or APP_RANK equals the string "1", with the newest LOCAL_UPDATE_TIMESTAMP first. Each method
 * builds a fresh QueryBuilder on every call, so no query state carries over from one call to the
 * next.
 */
package cn.com.talletia.emm.appcenter.pluginlib.database.dao;

import cn.com.talletia.android.orm.DBManager;
import cn.com.talletia.android.orm.dao.SharedBaseDAO;
import cn.com.talletia.emm.appcenter.pluginlib.base.application.AppcenterApplication;
import cn.com.talletia.emm.appcenter.pluginlib.database.entity.vo.RemoteAppInfoVO;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

/**
 * 远程应用
 * 
 */
public class RemoteAppInfoDAO extends SharedBaseDAO<RemoteAppInfoVO>
{
    private static final String TAG = RemoteAppInfoDAO.class.getSimpleName();

    private AppcenterApplication appcenterApplication;

    // BaseDAO的构造函数，由于Generics的原因，需要将业务模型的类进行转换传入
    public RemoteAppInfoDAO(AppcenterApplication appcenterApplication)
    {
        super(RemoteAppInfoVO.class);
        this.appcenterApplication = appcenterApplication;
    }

    @Override
    public DBManager getDBManager()
    {
        return appcenterApplication.getDbManager();
    }

    public List<RemoteAppInfoVO> queryAllApkApps() throws SQLException
    {
        Dao dao = getEntityDao();
        QueryBuilder qb = dao.queryBuilder();
        qb.orderBy("LOCAL_UPDATE_TIMESTAMP", false);
        // This is an exact string compare: a stored value of "01" or " 1" does not match.
        qb.where().eq("APP_TYPE", "1");
        return qb.query();
    }

    public List<RemoteAppInfoVO> queryAllNotApkApps() throws SQLException
    {
        Dao dao = getEntityDao();
        QueryBuilder qb = dao.queryBuilder();
        qb.orderBy("LOCAL_UPDATE_TIMESTAMP", false);
        // ne never matches NULL in SQL, so rows without an APP_TYPE appear in neither this list
        // nor queryAllApkApps.
        qb.where().ne("APP_TYPE", "1");
        return qb.query();
    }

    public List<RemoteAppInfoVO> queryAllBaseAppRKApps() throws SQLException
    {
        Dao dao = getEntityDao();
        QueryBuilder qb = dao.queryBuilder();
        qb.orderBy("LOCAL_UPDATE_TIMESTAMP", false);
        // Ordering is applied before the where clause, but ORMLite builds both into the same
        // statement, so the order of these two calls does not matter.
        qb.where().eq("APP_RANK", "1");
        return qb.query();
    }

    public List<RemoteAppInfoVO> queryAllNotBaseAppRKApps() throws SQLException
    {
        Dao dao = getEntityDao();
        QueryBuilder qb = dao.queryBuilder();
        qb.orderBy("LOCAL_UPDATE_TIMESTAMP", false);
        // This is the complement of queryAllBaseAppRKApps, except that rows with a NULL APP_RANK
        // are left out of both.
        qb.where().ne("APP_RANK", "1");
        return qb.query();
    }

}
