/*
 * Extends the stored app record with display-only state and with helpers that read its code
 * fields. The type checks compare the app-type and rank codes as strings, so a null code simply
 * yields false. hasNewVersion turns the installed and latest version strings into weighted
 * integers through checkIsHasNewVersion and computeVersionNum, and reports whether the remote one
 * is larger. The URL helpers pass the stored relative paths to the given AppcenterApplication to
 * build full addresses.
 */
package cn.com.talletia.emm.appcenter.pluginlib.database.entity.vo;

import android.graphics.drawable.Drawable;

import cn.com.talletia.android.common.log.Log;
import cn.com.talletia.android.pushclient.model.PushMessage;
import cn.com.talletia.emm.appcenter.pluginlib.base.application.AppcenterApplication;
import cn.com.talletia.emm.appcenter.pluginlib.database.entity.AppInfo;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * 开放平台应用信息扩展类(用于显示)
 * 
 */
public class AppInfoVO extends AppInfo
{
    private static final long serialVersionUID = -1648738718598222169L;
    
    private static final String TAG = AppInfoVO.class.getSimpleName();

    /* 该字段不参与序列化 */
    @Expose( serialize = false, deserialize = false)
    private Drawable appIconDrawable = null;
    
    @Expose( serialize = false, deserialize = false)
    private int addAppIconBGRadomResId;

    /**
     * Runtime-only toggle that starts false on every new instance.
     */
    private boolean showDeleteIconFlag = false;

    /**
      * 是否为基线应用
      *
      * @return 是否为基线应用
      */
    public boolean isBaseRankApp()
    {
        // Calling equals on the literal keeps a null rank code from throwing, and null counts as
        // not a baseline app.
        return "1".equals(getAppRK());
    }

    /**
      * 是否为APK应用
      *
      * @return 是否为APK应用
      */
    public boolean isApkApp()
    {
        // Type codes are 1 for APK, 2 for remote web, 3 for local web and 4 for local action, so
        // at most one of these four checks is true.
        return "1".equals(getAppTP());
    }

    /**
      * 是否为远程WEB应用
      *
      * @return 是否为远程WEB应用
      */
    public boolean isRemoteWebApp()
    {
        return "2".equals(getAppTP());
    }

    /**
      * 是否为原生WEB应用
      *
      * @return 是否为原生WEB应用
      */
    public boolean isLocalWebApp()
    {
        return "3".equals(getAppTP());
    }

    /**
      * 是否为本地动作应用
      *
      * @return 是否为本地动作应用
      */
    public boolean isLocalActionApp()
    {
        return "4".equals(getAppTP());
    }
    
    
    /**
     * 比较是否有新版本
     * 
     * @return 是否有新版本
     */
    public boolean hasNewVersion()
    {
        String strLocalVer = getVersionName();
        String strRemoteVer = getLateVer();
        
        // Any failure in the comparison yields false rather than an exception.
        return checkIsHasNewVersion(strLocalVer, strRemoteVer);
    }
    
    

    /**
      * 校验是否有新版本
      *
      * @param appCurrentVersion 当前版本
      * @param latestVersion 最新的版本
      */
    protected boolean checkIsHasNewVersion(String appCurrentVersion, String latestVersion)
    {
        boolean hasNewVersion = false;
        try
        {
            Log.d(TAG, "strLocalVer: " + appCurrentVersion + ", strRemoteVer: " + latestVersion);
            // The dot is escaped because split takes a regex in which a bare dot matches any
            // character. A null version throws here and is caught below as false.
            String[] arrayLocalVer = appCurrentVersion.split("\\.");
            String[] arrayRemoteVer = latestVersion.split("\\.");

            // 把本地和远程版本号转换
            int iLocalVerNum = computeVersionNum(arrayLocalVer);
            int iRemoteVerNum = computeVersionNum(arrayRemoteVer);
            Log.d(TAG, "iLocalVerNum: " + iLocalVerNum + ", iRemoteVerNum: " + iRemoteVerNum);

            // 判断是否有新版本
            hasNewVersion = iRemoteVerNum > iLocalVerNum;
        }
        catch (NumberFormatException e)
        {
            // A segment that is not a number, such as 3-beta in 1.2.3-beta, lands here and the
            // result stays false.
            Log.w(TAG, "check new version NumberFormatException", e);
        }
        catch (Exception e)
        {
            Log.w(TAG, "check new version error", e);
        }

        return hasNewVersion;
    }

    /**
      * 计算版本号
      *
      * @param strVersionArray strVersionArray
      * @return int
      */
    protected int computeVersionNum(String[] strVersionArray)
    {
        int computeNumber = 0;
        for (int i = 0; i < strVersionArray.length; i++)
        {
            if (i < 3)
            {
                // Segment i is weighted by 100^(3-i). For example, 1.2.3 gives 1000000 + 20000 +
                // 300 = 1020300, and 1.10 gives 1100000, so 1.10 counts as newer.
                computeNumber += (int) (Integer.valueOf(strVersionArray[i]) * Math.pow(100, 3 - i));
            }
        }
        return computeNumber;
    }

    /**
     * 获取完整的APK下载地址
     * 
     * @param appcenterApplication appcenterApplication
     * @return 完整的APK下载地址
     */
    public String getFullApkDownloadUrl(AppcenterApplication appcenterApplication)
    {
        String strAppDL = getAppDL();
        
        // The application object turns the stored download path into a full address.
        return appcenterApplication.getFullApkDownloadUrl(strAppDL);
    }
    
    /**
     * 获取完整的图标下载地址
     * @param appcenterApplication appcenterApplication
     * @return 完整的图标下载地址
     */
    public String getFullIconDownloadUrl(AppcenterApplication appcenterApplication)
    {
        String strIconDL = getIconDL();
        
        return appcenterApplication.getFullIconDownloadUrl(strIconDL);
    }

    /**
     * 实时获取删除标记
     */
    public boolean isShowDeleteIconFlag()
    {
        return showDeleteIconFlag;
    }

    /**
     * 动态设置对应App删除标记
     */
    public void setShowDeleteIconFlag(boolean deleteFlag)
    {
        this.showDeleteIconFlag = deleteFlag;
    }
    
    /**
     * 获取应用图标背景图片随机资源id
     * @return addAppIconBGRadomResId
     */
    public int getAddAppIconBGRadomResId()
    {
        return addAppIconBGRadomResId;
    }

    /**
     * 设置应用图标背景图片随机资源id
     * @param addAppIconBGRadomResId		随机资源id
     */
    public void setAddAppIconBGRadomResId(int addAppIconBGRadomResId)
    {
        this.addAppIconBGRadomResId = addAppIconBGRadomResId;
    }

    /**
     * 获取图标图片
     * @return 图标图片
     */
	public Drawable getAppIconDrawable()
	{
		return appIconDrawable;
	}

	/**
	 * 设置App图标
	 * @param appIcon app图标
	 */
	public void setAppIconDrawable(Drawable appIcon)
	{
		this.appIconDrawable = appIcon;
	}


    /**
     * Parameter entries for this app, held as AppParamVO records.
     */
    private List<AppParamVO> AppParams;

    public List<AppParamVO> getAppParams() {
        return AppParams;
    }

    public void setAppParams(List<AppParamVO> appParams) {
        AppParams = appParams;
    }

    @Expose(serialize = false, deserialize = false)
    private PushMessage pushMessage;

    public PushMessage getPushMessage() {
        return pushMessage;
    }

    public void setPushMessage(PushMessage pushMessage) {
        this.pushMessage = pushMessage;
    }
}
