/*
 * Stand-in for the maker's framework (cn.com.talletia.android), which no registry serves:
 * fetches the EMM configuration from the app-center server (emm/config/service.jssm, command
 * GetEMMConfig) and keeps it in a file per server, ip and port.
 */
package cn.com.talletia.android.emm.config;

import android.content.Context;

import cn.com.talletia.android.app.common.http.AppHttpRequest;
import cn.com.talletia.android.common.log.Log;
import cn.com.talletia.android.common.util.JsonUtil;
import cn.com.talletia.android.emm.config.http.EMMConfigHttpResponse;
import cn.com.talletia.android.emm.config.http.EMMConfigHttpResponseHandler;
import cn.com.talletia.android.emm.config.vo.EMMConfigData;
import cn.com.talletia.android.http.HttpManager;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class EMMConfigManager {

    private static final String TAG = EMMConfigManager.class.getSimpleName();

    private final Context context;

    public EMMConfigManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public void downloadConfig(String token, boolean isHttps, final String ip, final String port,
            final EMMConfigHttpResponseHandler<EMMConfigHttpResponse> handler) {
        HttpManager.post(context, new EMMConfigHttpRequest(token, isHttps, ip, port),
                new EMMConfigHttpResponseHandler<EMMConfigHttpResponse>(false) {
                    @Override
                    public void onSuccessTrans(EMMConfigHttpResponse response) {
                        saveEMMConfigData(ip, port, response.getConfig());
                        handler.onSuccessTrans(response);
                    }

                    @Override
                    public void onFailureTrans(EMMConfigHttpResponse response) {
                        handler.onFailureTrans(response);
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        handler.onFailure(error);
                    }

                    @Override
                    public void onPopUpErrorDialog(String strTitle, String strCode, String strMsg) {
                        handler.onPopUpErrorDialog(strTitle, strCode, strMsg);
                    }

                    @Override
                    public void onFinish() {
                        handler.onFinish();
                    }
                });
    }

    public EMMConfigData readEMMConfigDataFromFile(String ip, String port) {
        return JsonUtil.fromJsonFile(configFile(ip, port), EMMConfigData.class);
    }

    private void saveEMMConfigData(String ip, String port, EMMConfigData data) {
        if (data == null) {
            return;
        }
        try {
            Files.write(configFile(ip, port).toPath(), JsonUtil.toJson(data).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Log.w(TAG, "save EMM config error", e);
        }
    }

    private File configFile(String ip, String port) {
        return new File(context.getFilesDir(), "emm_config_" + ip + "_" + port + ".json");
    }

    private static class EMMConfigHttpRequest extends AppHttpRequest {

        private static final long serialVersionUID = 1L;

        EMMConfigHttpRequest(String token, boolean isHttps, String ip, String port) {
            super(isHttps, ip, port);
            Token = token;
            webServicePath = "emm/config";
            webServiceMethod = "service.jssm";
            CommandName = "GetEMMConfig";
        }
    }
}
