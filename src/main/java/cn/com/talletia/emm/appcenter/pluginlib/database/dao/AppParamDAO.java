/*
 * Reads and deletes AppParamVO rows by their APP_ID column through ORMLite builders, using the
 * DBManager of the AppcenterApplication passed in. Both methods skip the database when the ID is
 * empty, but they return different things in that case.
 */
package cn.com.talletia.emm.appcenter.pluginlib.database.dao;

import cn.com.talletia.android.common.util.StringUtil;
import cn.com.talletia.android.orm.DBManager;
import cn.com.talletia.android.orm.dao.SharedBaseDAO;
import cn.com.talletia.emm.appcenter.pluginlib.base.application.AppcenterApplication;
import cn.com.talletia.emm.appcenter.pluginlib.database.entity.vo.AppParamVO;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

/**
 * AppParam参数实体类操作接口
 * 
 */
public class AppParamDAO extends SharedBaseDAO<AppParamVO>
{
    private static final String TAG = AppParamDAO.class.getSimpleName();

    private AppcenterApplication appcenterApplication;

    // BaseDAO的构造函数，由于Generics的原因，需要将业务模型的类进行转换传入
    public AppParamDAO(AppcenterApplication appcenterApplication)
    {
        super(AppParamVO.class);
        this.appcenterApplication = appcenterApplication;
    }

    @Override
    public DBManager getDBManager()
    {
        return appcenterApplication.getDbManager();
    }

    /**
     * 删除指定应用下的APP参数
     * 
     * @param appId 应用ID
     * @return 删除的数目
     * @throws SQLException
     */
    public int deleteAppParamsByAppId(String appId) throws SQLException
    {
        if (StringUtil.isEmpty(appId))
        {
            return 0;
        }
        Dao dao = getEntityDao();
        DeleteBuilder db = dao.deleteBuilder();
        db.where().eq("APP_ID", appId);
        // Returns the count the delete reports; for example, 3 when that app had three parameter
        // rows.
        return db.delete();
    }

    /**
     * 查询指定应用下的参数
     * 
     * @param appId 应用ID
     * @return 参数列表
     * @throws SQLException
     */
    public List<AppParamVO> queryAppParamsByAppId(String appId) throws SQLException
    {
        if (StringUtil.isEmpty(appId))
        {
            // The empty-ID case gives null, not an empty list, so callers must check for null
            // before iterating.
            return null;
        }
        Dao dao = getEntityDao();
        QueryBuilder qb = dao.queryBuilder();
        qb.where().eq("APP_ID", appId);
        // ORMLite returns an empty list when the app has no parameter rows.
        return qb.query();
    }

}
