/*
 * Binds LocalAppInfoVO to the AppcenterApplication's DBManager and adds no queries of its own, so
 * every read and write goes through the inherited SharedBaseDAO methods.
 */
package cn.com.talletia.emm.appcenter.pluginlib.database.dao;

import cn.com.talletia.android.orm.DBManager;
import cn.com.talletia.android.orm.dao.SharedBaseDAO;
import cn.com.talletia.emm.appcenter.pluginlib.base.application.AppcenterApplication;
import cn.com.talletia.emm.appcenter.pluginlib.database.entity.vo.LocalAppInfoVO;

/**
 * App的基本信息
 * 
 */
public class LocalAppInfoDAO extends SharedBaseDAO<LocalAppInfoVO>
{
    private static final String TAG = LocalAppInfoDAO.class.getSimpleName();

    private AppcenterApplication appcenterApplication;

    // BaseDAO的构造函数，由于Generics的原因，需要将业务模型的类进行转换传入
    public LocalAppInfoDAO(AppcenterApplication appcenterApplication)
    {
        super(LocalAppInfoVO.class);
        this.appcenterApplication = appcenterApplication;
    }

    @Override
    public DBManager getDBManager()
    {
        // If the constructor received a null application, the failure shows up here as a
        // NullPointerException, not at construction.
        return appcenterApplication.getDbManager();
    }

}
