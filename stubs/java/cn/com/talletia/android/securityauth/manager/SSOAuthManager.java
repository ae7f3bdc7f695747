/*
 * Stand-in for the maker's sign-in service (cn.com.talletia.android.securityauth), which is not
 * rebuilt: the app-center domain of the signed-in data, "" when nobody is signed in.
 */
package cn.com.talletia.android.securityauth.manager;

import android.content.Context;

import cn.com.talletia.android.securityauth.model.SSOAuthResultData;

public class SSOAuthManager {

    private final SSOAuthDataFileManager authDataFileManager;

    public SSOAuthManager(Context context) {
        authDataFileManager = new SSOAuthDataFileManager(context);
    }

    public String getAppCenterCurrentDomainUrl() {
        SSOAuthResultData data = authDataFileManager.readAuthDataFromFile();
        return data == null || data.getAppCenterDomainUrl() == null ? "" : data.getAppCenterDomainUrl();
    }

    public String getAppCenterCurrentDomainPort() {
        SSOAuthResultData data = authDataFileManager.readAuthDataFromFile();
        return data == null || data.getAppCenterDomainPort() == null ? "" : data.getAppCenterDomainPort();
    }
}
