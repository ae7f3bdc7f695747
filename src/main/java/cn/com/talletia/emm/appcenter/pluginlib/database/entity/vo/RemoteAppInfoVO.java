/*
 * Binds the AppInfoVO fields and helpers to the REMOTE_APP_INFO ORMLite table and adds only a
 * serialization version id.
 */
package cn.com.talletia.emm.appcenter.pluginlib.database.entity.vo;

import com.j256.ormlite.table.DatabaseTable;

/**
 * 远程应用信息扩展类
 * 
 */
@DatabaseTable(tableName = "REMOTE_APP_INFO")
public class RemoteAppInfoVO extends AppInfoVO
{
    private static final long serialVersionUID = 5435811036588070661L;
}
