/*
 * A value object extending AppInfoVO whose hasNewVersion check returns false for every instance.
 */
package cn.com.talletia.emm.appcenter.pluginlib.biz.home.model;

import cn.com.talletia.emm.appcenter.pluginlib.database.entity.vo.AppInfoVO;

public class AddAppInfoVO extends AppInfoVO{
	private static final long serialVersionUID = 8092995813794683875L;

    public boolean hasNewVersion(){
        return false;
    }
}
