/*
 * Maps one key/value parameter of an app onto ORMLite columns, identified by a generated integer
 * _ID.
 */
package cn.com.talletia.emm.appcenter.pluginlib.database.entity;

import cn.com.talletia.android.app.common.vo.BaseVO;

import com.j256.ormlite.field.DatabaseField;

public class AppParam extends BaseVO
{
    private static final long serialVersionUID = -6997516359295170701L;

    /**
     * generatedId lets the database assign _ID on insert, so a new object's id stays 0 until it
     * has been created.
     */
    @DatabaseField(columnName = "_ID", generatedId = true)
    protected int id;

    /**
     * uniqueCombo on both APP_ID and param_key lets an app hold a given key only once: a second
     * row for app "A" with key "k" is rejected, while "A"/"j" and "B"/"k" are both allowed.
     */
    @DatabaseField(columnName = "APP_ID", uniqueCombo = true)
    protected String AppId;

    @DatabaseField(columnName = "param_key", uniqueCombo = true)
    private String ParamKey;

    @DatabaseField(columnName = "param_value")
    private String ParamValue;

    public String getParamKey()
    {
        return ParamKey;
    }

    public void setParamKey(String paramKey)
    {
        ParamKey = paramKey;
    }

    public String getParamValue()
    {
        return ParamValue;
    }

    public void setParamValue(String paramValue)
    {
        ParamValue = paramValue;
    }

    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public String getAppId()
    {
        return AppId;
    }

    public void setAppId(String appId)
    {
        AppId = appId;
    }

}
