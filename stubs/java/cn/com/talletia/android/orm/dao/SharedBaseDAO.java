/*
 * Stand-in for the maker's framework (cn.com.talletia.android), which no registry serves:
 * the data access of one entity table in the shared database, on an ORMLite Dao. Rows may be
 * handed in as any subclass of the entity's mapped class.
 */
package cn.com.talletia.android.orm.dao;

import cn.com.talletia.android.orm.DBManager;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.List;

@SuppressWarnings({"unchecked", "rawtypes"})
public abstract class SharedBaseDAO<T> {

    private final Class<T> entityClass;

    public SharedBaseDAO(Class<T> entityClass) {
        this.entityClass = entityClass;
    }

    public abstract DBManager getDBManager();

    public Dao<T, Object> getEntityDao() throws SQLException {
        return getDBManager().getSharedDBHelper().getDao(entityClass);
    }

    private Dao rawDao() throws SQLException {
        return getEntityDao();
    }

    public T queryForId(String id) throws SQLException {
        return getEntityDao().queryForId(id);
    }

    public <E> List<E> queryForAll() throws SQLException {
        return (List<E>) rawDao().queryForAll();
    }

    public int insertOrUpdate(Object data) throws SQLException {
        return rawDao().createOrUpdate(data).getNumLinesChanged();
    }

    public int delete(Object data) throws SQLException {
        return rawDao().delete(data);
    }

    public int batchInsert(List<?> datas) throws SQLException {
        return datas == null || datas.isEmpty() ? 0 : rawDao().create(datas);
    }

    public void batchInsertOrUpdate(List<?> datas) throws SQLException {
        if (datas != null) {
            for (Object data : datas) {
                insertOrUpdate(data);
            }
        }
    }

    public int batchDelete(List<?> datas) throws SQLException {
        return datas == null || datas.isEmpty() ? 0 : rawDao().delete(datas);
    }

    public int clearTableData() throws SQLException {
        return TableUtils.clearTable(getEntityDao().getConnectionSource(), entityClass);
    }
}
