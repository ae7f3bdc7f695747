/*
 * Stand-in for the maker's framework (cn.com.talletia.android), which no registry serves:
 * a pager adapter whose pages are all built anew when its data changes.
 */
package cn.com.talletia.android.app.common.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;

public abstract class BasePagerAdapter extends PagerAdapter {

    private final Context context;

    public BasePagerAdapter(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
