/*
 * Response body for the full app list. Its single field AL holds the remote apps and is read and
 * written only through getAppList and setAppList. HomeAppsAppService's handler is typed with this
 * class and treats a null list as no apps.
 */
package cn.com.talletia.emm.appcenter.pluginlib.biz.home.http;

import cn.com.talletia.android.app.common.http.AppHttpResponse;
import cn.com.talletia.emm.appcenter.pluginlib.database.entity.vo.RemoteAppInfoVO;

import java.util.List;

public class GetAllAppsHttpResponse extends AppHttpResponse
{

    /**
     * 序列号
     */
    private static final long serialVersionUID = -3432716395807016831L;

    /**
     * 应用列表
     */
    private List<RemoteAppInfoVO> AL;

    /**
     * 得到应用列表
     * 
     * @return
     */
    public List<RemoteAppInfoVO> getAppList() {
        return AL;
    }

    /**
     * 设置应用列表
     * 
     * @param appList
     */
    public void setAppList(List<RemoteAppInfoVO> appList) {
        this.AL = appList;
    }

}
