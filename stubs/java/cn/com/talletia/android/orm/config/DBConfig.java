/*
 * Stand-in for the maker's framework (cn.com.talletia.android), which no registry serves:
 * a database's name suffix, version and table list, each given by a resource id.
 */
package cn.com.talletia.android.orm.config;

public class DBConfig {

    private final int nameSuffixResId;
    private final int versionResId;
    private final int tablesResId;

    public DBConfig(int nameSuffixResId, int versionResId, int tablesResId) {
        this.nameSuffixResId = nameSuffixResId;
        this.versionResId = versionResId;
        this.tablesResId = tablesResId;
    }

    public int getNameSuffixResId() {
        return nameSuffixResId;
    }

    public int getVersionResId() {
        return versionResId;
    }

    public int getTablesResId() {
        return tablesResId;
    }
}
