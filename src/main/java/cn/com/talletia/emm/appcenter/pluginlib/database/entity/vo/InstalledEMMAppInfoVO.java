/*
 * Binds the AppInfoVO fields and helpers to the EMM_APP_INFO ORMLite table without adding any
 * members.
 */
package cn.com.talletia.emm.appcenter.pluginlib.database.entity.vo;

import com.j256.ormlite.table.DatabaseTable;

/**
 * 开放平台已安装应用信息扩展类
 * 
 */
@DatabaseTable(tableName = "EMM_APP_INFO")
public class InstalledEMMAppInfoVO extends AppInfoVO
{
    private static final long serialVersionUID = 3297684588923977473L;
}
