/*
 * Stand-in for the maker's framework (cn.com.talletia.android), which no registry serves:
 * the common part of the server's answers. ResultCode "0" is success; any other code is a
 * failure that ResultMsg explains.
 */
package cn.com.talletia.android.app.common.http;

import java.io.Serializable;

public class AppHttpResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final String SUCCESS_CODE = "0";

    private String ResultCode;

    private String ResultMsg;

    public String getResultCode() {
        return ResultCode;
    }

    public String getResultMsg() {
        return ResultMsg;
    }

    public boolean isSuccess() {
        return SUCCESS_CODE.equals(ResultCode);
    }
}
