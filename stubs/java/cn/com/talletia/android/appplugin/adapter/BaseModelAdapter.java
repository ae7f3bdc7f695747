/*
 * Stand-in for the maker's plug-in frame (cn.com.talletia.android.appplugin), which no registry
 * serves: a list adapter over model objects. getView takes the row from initConvertView and its
 * tag as the view holder, then binds the row's views and their events.
 */
package cn.com.talletia.android.appplugin.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.com.talletia.android.app.common.helper.BaseViewHolder;
import cn.com.talletia.android.appplugin.application.BaseMockApplication;

import de.greenrobot.event.EventBus;

import java.util.List;

public abstract class BaseModelAdapter<T> extends BaseAdapter {

    protected BaseMockApplication baseMockApplication;

    private final Context context;

    private final int layoutResourceId;

    private final List<T> data;

    public BaseModelAdapter(BaseMockApplication baseMockApplication, Context context, int layoutResourceId,
            List<T> data) {
        this.baseMockApplication = baseMockApplication;
        this.context = context;
        this.layoutResourceId = layoutResourceId;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = initConvertView(position, convertView);
        BaseViewHolder viewHolder = (BaseViewHolder) view.getTag();
        T item = getItem(position);
        initViews(position, viewHolder, item);
        initViewEvents(position, viewHolder, item);
        return view;
    }

    protected abstract View initConvertView(int position, View convertView);

    protected abstract void initViews(int position, BaseViewHolder viewHolder, T item);

    protected abstract void initViewEvents(int position, BaseViewHolder viewHolder, T item);

    public Context getContext() {
        return context;
    }

    public int getLayoutResourceId() {
        return layoutResourceId;
    }

    public List<T> getData() {
        return data;
    }

    public String getResourceString(int resId) {
        return context.getResources().getString(resId);
    }

    public void postEvent(Object event) {
        EventBus.getDefault().post(event);
    }
}
