/*
 * Stand-in for the maker's sign-in service (cn.com.talletia.android.securityauth), which is not
 * rebuilt: the signed-in data that the host keeps.
 */
package cn.com.talletia.android.securityauth.model;

import java.io.Serializable;

public class SSOAuthResultData implements Serializable {

    private static final long serialVersionUID = 1L;

    private String UserId;

    private String Token;

    private String AppCenterDomainUrl;

    private String AppCenterDomainPort;

    public String getUserId() {
        return UserId;
    }

    public String getToken() {
        return Token;
    }

    public String getAppCenterDomainUrl() {
        return AppCenterDomainUrl;
    }

    public String getAppCenterDomainPort() {
        return AppCenterDomainPort;
    }
}
