/*
 * Stores apps found on the device in the LOCAL_APP_INFO table. fromPackageInfo copies the label,
 * package name and version data from an Android PackageInfo into a new instance.
 */
package cn.com.talletia.emm.appcenter.pluginlib.database.entity.vo;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.j256.ormlite.table.DatabaseTable;

/**
 * 本机应用信息扩展类
 * 
 */
@DatabaseTable(tableName = "LOCAL_APP_INFO")
public class LocalAppInfoVO extends AppInfoVO
{
    private static final long serialVersionUID = -7254088790431098582L;

    /**
     * 根据PackageInfo创建LocalAppInfoVO对象
     * 
     * @param packageInfo		packageInfo
     * @param packageManager	packageManager
     * @return LocalAppInfoVO对象
     */
    public static LocalAppInfoVO fromPackageInfo(PackageInfo packageInfo, PackageManager packageManager)
    {
        LocalAppInfoVO localAppInfoVO = new LocalAppInfoVO();
        
        // The label is resolved through the PackageManager and then turned into a String for the
        // name field.
        localAppInfoVO.setAppNM(packageInfo.applicationInfo.loadLabel(packageManager).toString());
        localAppInfoVO.setPKNM(packageInfo.packageName);
        localAppInfoVO.setVersionName(packageInfo.versionName);
        localAppInfoVO.setVersionCode(packageInfo.versionCode);
		// The package name doubles as the app id, so each local entry is keyed by its package.
		localAppInfoVO.setAppId(packageInfo.packageName);
        
        return localAppInfoVO;
    }
}
