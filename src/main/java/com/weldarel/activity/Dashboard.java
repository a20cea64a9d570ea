/*
 * Builds the home screen in a fixed order: it inflates the layout, installs the toolbar as the
 * action bar and fills a HomeTabAdapter with a PostFragment and a NotificationFragment. It then
 * gives the adapter to the ViewPager and links the TabLayout, so the tabs mirror the adapter's
 * pages and titles.
 */
package com.weldarel.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.weldarel.R;
import com.weldarel.adapter.HomeTabAdapter;
import com.weldarel.fragment.NotificationFragment;
import com.weldarel.fragment.PostFragment;

/**
 * The booth-samiti home screen: posts and campaigns as tabs under the toolbar. Its root is
 * {@code drawer} (PostFragment's snackbars) and holds {@code rl_parent} (NotificationFragment's).
 */
public class Dashboard extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById, or every lookup below returns null.
        setContentView(R.layout.activity_dashboard);

        Toolbar toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.WHITE);

        // The order of addFragment fixes each page index: posts are page 0 and campaigns page 1,
        // as DashboardTest reaches them.
        HomeTabAdapter homeTabAdapter = new HomeTabAdapter(getSupportFragmentManager());
        homeTabAdapter.addFragment(new PostFragment(), "POSTS");
        homeTabAdapter.addFragment(new NotificationFragment(), "CAMPAIGNS");
        ViewPager viewPager = findViewById(R.id.viewPager);
        // The adapter is set before setupWithViewPager, so the TabLayout builds one tab per page
        // from getPageTitle.
        viewPager.setAdapter(homeTabAdapter);
        ((TabLayout) findViewById(R.id.tabLayout)).setupWithViewPager(viewPager);
    }
}
