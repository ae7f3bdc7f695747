/*
 * Stand-in for the maker's framework (cn.com.talletia.android), which no registry serves:
 * the base of the stored models. Each row keeps the time its object was made, in the column
 * LOCAL_UPDATE_TIMESTAMP that the DAOs sort by.
 */
package cn.com.talletia.android.app.common.vo;

import com.google.gson.annotations.Expose;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class BaseVO implements Serializable {

    private static final long serialVersionUID = 1L;

    @Expose(serialize = false, deserialize = false)
    @DatabaseField(columnName = "LOCAL_UPDATE_TIMESTAMP")
    protected long localUpdateTimestamp = System.currentTimeMillis();
}
