/*
 * Maps one app record onto ORMLite columns. Every field is a String except versionCode, and the
 * setters store values exactly as given, with no checks or conversion.
 */
package cn.com.talletia.emm.appcenter.pluginlib.database.entity;

import cn.com.talletia.android.app.common.vo.BaseVO;

import com.j256.ormlite.field.DatabaseField;

public class AppInfo extends BaseVO
{

    /**
     * This is the fixed stream ID Java serialization uses for this class; changing it stops
     * previously serialized instances from loading.
     */
    private static final long serialVersionUID = -1648738718598222169L;

    /**
     * id = true makes APP_ID the primary key, supplied by the caller rather than generated, so two
     * records with the same AppId cannot both exist as rows. The field is protected so subclasses
     * can reach it directly.
     */
    @DatabaseField(columnName = "APP_ID", id = true)
    protected String AppId;

    @DatabaseField(columnName = "APP_NAME")
    private String AppNM;

    /**
     * APP_RANK is stored as text, so any filter on it is a string comparison, not a numeric one.
     */
    @DatabaseField(columnName = "APP_RANK")
    private String AppRK;

    @DatabaseField(columnName = "APP_EN_NAME")
    private String AppEng;

    @DatabaseField(columnName = "APP_PACKAGE_NAME")
    private String PKNM;

    @DatabaseField(columnName = "APP_ACCESS_URL")
    private String AppAccUrl;

    /**
     * APP_TYPE is text as well; a value of 1 must be written as the string "1" to match such
     * filters.
     */
    @DatabaseField(columnName = "APP_TYPE")
    private String AppTP;

    @DatabaseField(columnName = "APP_LATEST_VERSION")
    private String LateVer;

    @DatabaseField(columnName = "APP_LATEST_VERSION_DESC")
    private String LateVerDesc;

    @DatabaseField(columnName = "APP_DOWNLOAD_URL")
    private String AppDL;

    @DatabaseField(columnName = "APP_DESC")
    private String Desc;

    /**
     * DLSum and PKSize are stored as strings, so ordering by those columns in SQL would be
     * lexical: "9" sorts after "10".
     */
    @DatabaseField(columnName = "APP_DLSUM")
    private String DLSum;

    @DatabaseField(columnName = "APP_ICONDL_URL")
    private String IconDL;

    @DatabaseField(columnName = "APP_PKSIZE")
    private String PKSize;

    /**
     * The column names are spelled APP_VERTION_NAME and APP_VERTION_CODE, and any raw query must
     * use those exact spellings.
     */
    @DatabaseField(columnName = "APP_VERTION_NAME")
    private String versionName;

    /**
     * This is the only numeric column; an unset value is stored as 0 because an int cannot be
     * null.
     */
    @DatabaseField(columnName = "APP_VERTION_CODE")
    private int versionCode;

    public String getAppId()
    {
        return AppId;
    }

    public void setAppId(String appId)
    {
        // There is no trimming or null check, so an empty or null ID reaches the primary key
        // exactly as given.
        AppId = appId;
    }

    public String getAppNM()
    {
        return AppNM;
    }

    public void setAppNM(String appNM)
    {
        AppNM = appNM;
    }

    public String getPKNM()
    {
        return PKNM;
    }

    public void setPKNM(String pKNM)
    {
        PKNM = pKNM;
    }

    public String getLateVer()
    {
        return LateVer;
    }

    public void setLateVer(String lateVer)
    {
        LateVer = lateVer;
    }

    public String getVersionName()
    {
        return versionName;
    }

    public void setVersionName(String versionName)
    {
        this.versionName = versionName;
    }

    public int getVersionCode()
    {
        return versionCode;
    }

    public void setVersionCode(int versionCode)
    {
        this.versionCode = versionCode;
    }

    public String getDesc()
    {
        return Desc;
    }

    public void setDesc(String desc)
    {
        Desc = desc;
    }

    public String getDLSum()
    {
        return DLSum;
    }

    public void setDLSum(String dLSum)
    {
        DLSum = dLSum;
    }

    public String getIconDL()
    {
        return IconDL;
    }

    public void setIconDL(String iconDL)
    {
        IconDL = iconDL;
    }

    public String getPKSize()
    {
        return PKSize;
    }

    public void setPKSize(String pKSize)
    {
        PKSize = pKSize;
    }

    public String getAppEng()
    {
        return AppEng;
    }

    public void setAppEng(String appEng)
    {
        AppEng = appEng;
    }

    public String getAppAccUrl()
    {
        return AppAccUrl;
    }

    public void setAppAccUrl(String appAccUrl)
    {
        AppAccUrl = appAccUrl;
    }

    public String getAppTP()
    {
        return AppTP;
    }

    public void setAppTP(String appTP)
    {
        AppTP = appTP;
    }

    public String getLateVerDesc()
    {
        return LateVerDesc;
    }

    public void setLateVerDesc(String lateVerDesc)
    {
        LateVerDesc = lateVerDesc;
    }

    public String getAppDL()
    {
        return AppDL;
    }

    public void setAppDL(String appDL)
    {
        AppDL = appDL;
    }

    public String getAppRK()
    {
        return AppRK;
    }

    public void setAppRK(String appRK)
    {
        AppRK = appRK;
    }

}
