/*
 * Stand-in for the maker's framework (cn.com.talletia.android), which no registry serves:
 * a request to the app-center server. Its non-transient fields, those of subclasses included,
 * are the JSON body; the transient ones say where it goes:
 * http[s]://ip:port/webServicePath/webServiceMethod.
 */
package cn.com.talletia.android.app.common.http;

import java.io.Serializable;

public class AppHttpRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    protected transient boolean https;

    protected transient String ip;

    protected transient String port;

    protected transient String webServicePath;

    protected transient String webServiceMethod;

    protected String Token;

    protected String CommandName;

    public AppHttpRequest(boolean https, String ip, String port) {
        this.https = https;
        this.ip = ip;
        this.port = port;
    }

    public String getUrl() {
        return (https ? "https://" : "http://") + ip + ":" + port + "/" + webServicePath + "/" + webServiceMethod;
    }
}
