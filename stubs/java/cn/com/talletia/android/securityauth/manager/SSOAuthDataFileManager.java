/*
 * Stand-in for the maker's sign-in service (cn.com.talletia.android.securityauth), which is not
 * rebuilt: reads the signed-in data that the host keeps as JSON in the app's file
 * sso_auth_data.json (UserId, Token, AppCenterDomainUrl, AppCenterDomainPort). Nobody is signed
 * in while that file is missing.
 */
package cn.com.talletia.android.securityauth.manager;

import android.content.Context;

import cn.com.talletia.android.common.util.JsonUtil;
import cn.com.talletia.android.securityauth.model.SSOAuthResultData;

import java.io.File;

public class SSOAuthDataFileManager {

    public static final String AUTH_DATA_FILE_NAME = "sso_auth_data.json";

    private final Context context;

    public SSOAuthDataFileManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public SSOAuthResultData readAuthDataFromFile() {
        return JsonUtil.fromJsonFile(new File(context.getFilesDir(), AUTH_DATA_FILE_NAME), SSOAuthResultData.class);
    }

    public String getToken() {
        SSOAuthResultData data = readAuthDataFromFile();
        return data == null ? null : data.getToken();
    }
}
