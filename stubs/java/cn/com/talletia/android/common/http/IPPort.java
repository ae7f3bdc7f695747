/*
 * Stand-in for the maker's framework (cn.com.talletia.android), which no registry serves:
 * a server address with an outer-net and an inner-net form.
 */
package cn.com.talletia.android.common.http;

public class IPPort {

    private final String ipOuter;
    private final String ipInner;
    private final String portOuter;
    private final String portInner;

    public IPPort(String ipOuter, String ipInner, String portOuter, String portInner) {
        this.ipOuter = ipOuter;
        this.ipInner = ipInner;
        this.portOuter = portOuter;
        this.portInner = portInner;
    }

    public String getIp(boolean isInnerNet) {
        return isInnerNet ? ipInner : ipOuter;
    }

    public String getPort(boolean isInnerNet) {
        return isInnerNet ? portInner : portOuter;
    }
}
