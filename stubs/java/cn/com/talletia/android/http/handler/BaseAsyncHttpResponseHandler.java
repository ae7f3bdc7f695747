/*
 * Stand-in for the maker's framework (cn.com.talletia.android), which no registry serves:
 * the callbacks of a request to the app-center server, on the main thread. onSuccess parses the
 * answer into the response type that the handler was made with, then hands it to onSuccessTrans,
 * or, when its result code is not success, to onFailureTrans and onPopUpErrorDialog. A network
 * error goes to onFailure and onPopUpErrorDialog. onFinish always comes last.
 */
package cn.com.talletia.android.http.handler;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import cn.com.talletia.android.app.common.http.AppHttpResponse;
import cn.com.talletia.android.common.log.Log;
import cn.com.talletia.android.common.util.JsonUtil;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class BaseAsyncHttpResponseHandler<T extends AppHttpResponse> {

    private static final String TAG = BaseAsyncHttpResponseHandler.class.getSimpleName();

    /** The code handed to onPopUpErrorDialog when the server could not be reached. */
    public static final String NETWORK_ERROR_CODE = "1";

    protected boolean isShowDialogFlag;

    private ProgressDialog progressDialog;

    public BaseAsyncHttpResponseHandler() {
        this(false);
    }

    public BaseAsyncHttpResponseHandler(boolean isShowDialogFlag) {
        this.isShowDialogFlag = isShowDialogFlag;
    }

    public void onStart(Context context) {
        if (isShowDialogFlag && context instanceof Activity) {
            progressDialog = ProgressDialog.show(context, null, null);
        }
    }

    public void onSuccess(String content) {
        T response;
        try {
            response = JsonUtil.fromJson(content, getResponseType());
        } catch (RuntimeException e) {
            onFailure(e);
            return;
        }
        if (response != null && response.isSuccess()) {
            onSuccessTrans(response);
        } else {
            onFailureTrans(response);
            onPopUpErrorDialog(null, response == null ? null : response.getResultCode(),
                    response == null ? null : response.getResultMsg());
        }
    }

    public void onFailure(Throwable error) {
        Log.w(TAG, "request failed", error);
        onPopUpErrorDialog(null, NETWORK_ERROR_CODE, String.valueOf(error.getMessage()));
    }

    public void onSuccessTrans(T responseModelVO) {
    }

    public void onFailureTrans(T responseModelVO) {
    }

    public void onPopUpErrorDialog(String strTitle, String strCode, String strMsg) {
        Log.w(TAG, "error " + strCode + ": " + strMsg);
    }

    public void onFinish() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * The first type argument, up the class hierarchy, that is a response class.
     */
    private Type getResponseType() {
        for (Class<?> c = getClass(); c != null; c = c.getSuperclass()) {
            Type superType = c.getGenericSuperclass();
            if (superType instanceof ParameterizedType) {
                for (Type arg : ((ParameterizedType) superType).getActualTypeArguments()) {
                    if (arg instanceof Class && AppHttpResponse.class.isAssignableFrom((Class<?>) arg)) {
                        return arg;
                    }
                }
            }
        }
        return AppHttpResponse.class;
    }
}
