/*
 * Response handler for app-center API calls. Success and failure callbacks pass straight to the
 * parent. Error dialogs first go through the inherited handling, then are also shown as an info
 * dialog on the plugin's current activity.
 */
package cn.com.talletia.emm.appcenter.pluginlib.biz.common.http;

import android.app.Activity;

import cn.com.talletia.android.app.common.http.AppHttpResponse;
import cn.com.talletia.android.appplugin.application.BaseMockApplication;
import cn.com.talletia.android.http.handler.BaseAsyncHttpResponseHandler;
import cn.com.talletia.android.widget.dialog.DialogManager;

/**
 * 
 * ApiHttpResponseHandler<T>.java.
 */
public class ApiHttpResponseHandler<T extends AppHttpResponse> extends BaseAsyncHttpResponseHandler<T>
{
    
    /**
     * Set by both constructors and read when an error dialog is shown, to reach the plugin
     * activity that hosts it.
     */
    protected BaseMockApplication baseMockApplication;

    public ApiHttpResponseHandler(BaseMockApplication baseMockApplication)
    {
        super();
        
        this.baseMockApplication = baseMockApplication;
    }

    public ApiHttpResponseHandler(BaseMockApplication baseMockApplication,boolean isShowDialogFlag)
    {
        super(isShowDialogFlag);
        
        this.baseMockApplication = baseMockApplication;
    }
    
    @Override
    public void onSuccessTrans(T responseModelVO)
    {
		super.onSuccessTrans(responseModelVO);
    }
    
    @Override
	public void onFailureTrans(T responseModelVO)
    {
		super.onFailureTrans(responseModelVO);
    }
    
    @Override
    public void onPopUpErrorDialog(String strTitle,String strCode,String strMsg)
    {
        super.onPopUpErrorDialog(strTitle, strCode, strMsg);
        
        // The plugin activity can be null, and then only the parent's dialog handling runs, with
        // no extra info dialog.
        Activity pluginActivity = baseMockApplication.getPluginActivity();
        if (pluginActivity != null)
        {
            DialogManager.showInfoDialog(pluginActivity, strTitle, strCode, strMsg);
        }
    }

}
