/*
 * Stand-in for the maker's framework (cn.com.talletia.android), which no registry serves:
 * the server's answer to the EMM configuration request.
 */
package cn.com.talletia.android.emm.config.http;

import cn.com.talletia.android.app.common.http.AppHttpResponse;
import cn.com.talletia.android.emm.config.vo.EMMConfigData;

public class EMMConfigHttpResponse extends AppHttpResponse {

    private static final long serialVersionUID = 1L;

    private EMMConfigData Config;

    public EMMConfigData getConfig() {
        return Config;
    }
}
