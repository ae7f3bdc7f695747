/*
 * Stand-in for the maker's sign-in service (cn.com.talletia.android.securityauth), which is not
 * rebuilt: reads the signed-in data that the host keeps as JSON in the app's file
 * sso_auth_data.json (UserId, Token, AppCenterDomainUrl, AppCenterDomainPort). Nobody is signed
 * in while that file is missing.
 */
package cn.com.talletia.android.securityauth.manager;

import android.content.Context;

import cn.com.talletia.android.common.log.Log;
import cn.com.talletia.android.common.util.JsonUtil;
import cn.com.talletia.android.securityauth.model.SSOAuthResultData;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class SSOAuthDataFileManager {

    public static final String AUTH_DATA_FILE_NAME = "sso_auth_data.json";

    private static final String TAG = SSOAuthDataFileManager.class.getSimpleName();

    private final Context context;

    public SSOAuthDataFileManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public SSOAuthResultData readAuthDataFromFile() {
        File file = new File(context.getFilesDir(), AUTH_DATA_FILE_NAME);
        if (!file.exists()) {
            return null;
        }
        try {
            return JsonUtil.fromJson(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8),
                    SSOAuthResultData.class);
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "read auth data error", e);
            return null;
        }
    }

    public String getToken() {
        SSOAuthResultData data = readAuthDataFromFile();
        return data == null ? null : data.getToken();
    }
}
