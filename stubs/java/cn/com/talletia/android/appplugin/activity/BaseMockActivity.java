/*
 * Stand-in for the maker's plug-in frame (cn.com.talletia.android.appplugin), which no registry
 * serves: a screen of a plug-in, shown in the host's container between the frame's header and
 * footer menu bars. While it is open it receives the events posted on EventBus by its public
 * onEvent methods.
 */
package cn.com.talletia.android.appplugin.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.com.talletia.android.appplugin.application.BaseMockApplication;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventBusException;

public abstract class BaseMockActivity {

    protected BaseMockApplication baseMockApplication;

    private final Activity context;

    private LinearLayout rootView;

    private FrameLayout contentView;

    private View headerMenuBar;

    private View footerMenuBar;

    public BaseMockActivity(BaseMockApplication baseMockApplication, Activity context) {
        this.baseMockApplication = baseMockApplication;
        this.context = context;
    }

    /**
     * Run by BaseMockApplication.startMockActivity: builds the screen, then subscribes it to the
     * events.
     */
    public void onCreate() {
        rootView = new LinearLayout(context);
        rootView.setOrientation(LinearLayout.VERTICAL);
        headerMenuBar = newMenuBar();
        contentView = new FrameLayout(context);
        footerMenuBar = newMenuBar();
        rootView.addView(headerMenuBar);
        rootView.addView(contentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        rootView.addView(footerMenuBar);

        initContentView();
        initData();
        initViews();
        initViewEvents();
        try {
            EventBus.getDefault().register(this);
        } catch (EventBusException e) {
            // A screen without onEvent methods takes no events.
        }
    }

    private View newMenuBar() {
        View bar = new View(context);
        bar.setBackgroundColor(Color.LTGRAY);
        bar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                (int) (48 * context.getResources().getDisplayMetrics().density)));
        return bar;
    }

    protected abstract void initContentView();

    protected void setContentView(int layoutResID) {
        contentView.removeAllViews();
        LayoutInflater.from(context).inflate(layoutResID, contentView, true);
    }

    protected void initData() {
    }

    protected void initViews() {
    }

    protected void initViewEvents() {
    }

    public void onResume() {
    }

    public void onBackPressed() {
        finish();
    }

    public void finish() {
        baseMockApplication.finishMockActivity(this);
    }

    /**
     * Run by BaseMockApplication when the screen is finished.
     */
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public View getRootView() {
        return rootView;
    }

    public View findViewById(int id) {
        return rootView.findViewById(id);
    }

    public Activity getContext() {
        return context;
    }

    public Context getAppContext() {
        return baseMockApplication.getAppContext();
    }

    public BaseMockApplication getBaseMockApplication() {
        return baseMockApplication;
    }

    public void hideHeaderMenuBar() {
        headerMenuBar.setVisibility(View.GONE);
    }

    public void showFooterMenuBar() {
        footerMenuBar.setVisibility(View.VISIBLE);
    }

    public void hideFooterMenuBar() {
        footerMenuBar.setVisibility(View.GONE);
    }
}
