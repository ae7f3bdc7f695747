/*
 * Stand-in for the maker's framework (cn.com.talletia.android), which no registry serves:
 * the callbacks of the EMM configuration request.
 */
package cn.com.talletia.android.emm.config.http;

import cn.com.talletia.android.http.handler.BaseAsyncHttpResponseHandler;

public class EMMConfigHttpResponseHandler<T extends EMMConfigHttpResponse> extends BaseAsyncHttpResponseHandler<T> {

    public EMMConfigHttpResponseHandler(boolean isShowDialogFlag) {
        super(isShowDialogFlag);
    }
}
