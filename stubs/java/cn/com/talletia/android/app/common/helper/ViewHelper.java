/*
 * Stand-in for the maker's framework (cn.com.talletia.android), which no registry serves:
 * typed view look-ups.
 */
package cn.com.talletia.android.app.common.helper;

import android.view.View;
import android.widget.GridView;

public final class ViewHelper {

    private ViewHelper() {
    }

    public static GridView findGridView(View parent, int id) {
        return (GridView) parent.findViewById(id);
    }
}
