/*
 * Bottom tab bar for a TabHost with three tabs: course, download and record. createView inflates
 * the bar and keeps the context. setupTabs then adds one tab per activity, tagged with its title,
 * and selects the first; setTabClickListener gives one listener to all three tab views.
 * Highlighting takes two steps: resetTabs returns every tab to gray with its normal icon, and
 * selectTab highlights one, so a switch should call them in that order.
 */
package com.obdera.zikao365.gcpj.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.obdera.zikao365.gcpj.R;
import com.obdera.zikao365.gcpj.ui.CourseActivity;
import com.obdera.zikao365.gcpj.ui.DownloadCoursesActivity;
import com.obdera.zikao365.gcpj.ui.RecordActivity;
import com.obdera.zikao365.gcpj.util.ScreenUtils;

public class MainTabBar {

    TextView tab1View;
    TextView tab2View;
    TextView tab3View;
    View rootView;
    Context context;
    /**
     * The two icon arrays and tabTitles are indexed by tab position 0 to 2, matching tab1View to
     * tab3View.
     */
    public final int[] normalIcons = {R.drawable.course_menu_iconcourse_normal,
            R.drawable.course_menu_icondownload_normal, R.drawable.course_menu_iconrecord_normal};
    public final int[] highlightIcons = {R.drawable.course_menu_iconcourse_highlight,
            R.drawable.course_menu_icondownload_highlight, R.drawable.course_menu_iconrecord_highlight};
    public final String[] tabTitles = {"课程", "下载", "记录"};

    public View createView(Context context) {
        inflateTabs(context);
        return rootView;
    }

    public void setTabClickListener(View.OnClickListener listener) {
        setClickListeners(listener, tab1View, tab2View, tab3View);
    }

    private void setClickListeners(View.OnClickListener listener, View... view) {
        if (view != null && view.length > 0) {
            for (View v : view) {
                v.setOnClickListener(listener);
            }
        }
    }

    public void setupTabs(TabHost tabHost) {
        int length = 3;
        Intent[] intents = new Intent[length];
        // These intents use the context stored by createView, so createView has to run before
        // setupTabs.
        intents[0] = new Intent(context, CourseActivity.class);
        intents[1] = new Intent(context, DownloadCoursesActivity.class);
        intents[2] = new Intent(context, RecordActivity.class);
        for (int i = 0; i < intents.length; i++) {
            TabHost.TabSpec spec = tabHost.newTabSpec(tabTitles[i])
                    .setIndicator(tabTitles[i]).setContent(intents[i]);
            tabHost.addTab(spec);
        }
        selectTab(tabHost, 0);
    }

    private TextView getTabView(int position) {
        TextView view = null;
        switch (position) {
            case 0:
                view = tab1View;
                break;
            case 1:
                view = tab2View;
                break;
            case 2:
                view = tab3View;
                break;
        }
        return view;
    }

    public void selectTab(TabHost tabHost, int position) {
        TextView view = getTabView(position);
        // position must be 0 to 2; other values make getTabView return null and index past
        // tabTitles. Tabs were tagged with their titles, so the title also selects the TabHost
        // tab.
        tabHost.setCurrentTabByTag(tabTitles[position]);
        view.setTextColor(Color.parseColor("#53ADDD"));
        view.setCompoundDrawablesWithIntrinsicBounds(null, ScreenUtils.getDrawable(highlightIcons[position]), null, null);
    }

    public void resetTabs() {
        resetTabColors(tab1View, tab2View, tab3View);
    }

    private void resetTabColors(TextView... views) {
        if (views != null && views.length > 0) {
            for (int i = 0; i < views.length; i++) {
                views[i].setTextColor(Color.parseColor("#606366"));
                // The i-th view gets the i-th normal icon, so the views must be passed in tab
                // order.
                views[i].setCompoundDrawablesWithIntrinsicBounds(null, ScreenUtils.getDrawable(normalIcons[i]), null, null);
            }
        }
    }

    private void inflateTabs(Context context) {
        this.context = context;
        // The layout is inflated with the application context; the context passed in is kept only
        // for building intents.
        rootView = View.inflate(ScreenUtils.getAppContext(), R.layout.main_tab, null);
        tab1View = (TextView) rootView.findViewById(R.id.tab1);
        tab2View = (TextView) rootView.findViewById(R.id.tab2);
        tab3View = (TextView) rootView.findViewById(R.id.tab3);
    }

}
