/*
 * Maps the inherited app parameter fields to the EMM_APP_PARAM table through ORMLite and adds only
 * a serialization version id.
 */
package cn.com.talletia.emm.appcenter.pluginlib.database.entity.vo;

import cn.com.talletia.emm.appcenter.pluginlib.database.entity.AppParam;

import com.j256.ormlite.table.DatabaseTable;

/**
  * App应用参数
  */
@DatabaseTable(tableName = "EMM_APP_PARAM")
public class AppParamVO  extends AppParam{

    private static final long serialVersionUID = -6618762301245128209L;
}
