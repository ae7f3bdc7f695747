/*
 * Stand-in for the maker's framework (cn.com.talletia.android), which no registry serves:
 * the EMM configuration: the file-server prefixes of APK and icon downloads, on the outer and
 * on the inner net.
 */
package cn.com.talletia.android.emm.config.vo;

import java.io.Serializable;

public class EMMConfigData implements Serializable {

    private static final long serialVersionUID = 1L;

    private String PackagePathOuter;

    private String PackagePathInner;

    private String IconPathOuter;

    private String IconPathInner;

    public String getPackagePath(boolean isInnerNet) {
        return isInnerNet ? PackagePathInner : PackagePathOuter;
    }

    public String getIconPath(boolean isInnerNet) {
        return isInnerNet ? IconPathInner : IconPathOuter;
    }
}
