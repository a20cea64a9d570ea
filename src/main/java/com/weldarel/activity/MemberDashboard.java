/*
 * Hosts three tabs (member, profile, inbox) in a ViewPager linked to a TabLayout, under a toolbar
 * with a navigation drawer whose header shows the logged-in member. initializeView builds the tabs
 * and finds the header views. initializeData then reads the saved login record from shared
 * preferences to fill the header and hide three menu items, and wires the drawer's item handling
 * and toggle. All of initializeData runs in one try block, so a failure partway through skips the
 * rest of the setup.
 */
package com.weldarel.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldarel.R;
import com.weldarel.adapter.HomeTabAdapter;
import com.weldarel.fragment.KshetraFragment;
import com.weldarel.fragment.MessageFragment;
import com.weldarel.fragment.ProfileFragment;
import com.weldarel.shared_pref.MySharedPref;
import com.weldarel.utils.Constant;
import com.weldarel.utils.Utils;

import org.json.JSONObject;

public class MemberDashboard extends AppCompatActivity {

    private static final String TAG = "MemberDashboard";

    private Toolbar mToolbar;
    private NavigationView mNavigationView;
    private DrawerLayout mDrawerLayout;
    private MySharedPref mySharedPref;
    private TextView mTVHeaderName;

    private ImageView mIVHeaderProfilePic, mIVProfilePic;
    private View mMenuHeader;
    private HomeTabAdapter mHomeTabAdapter;
    private ViewPager mViewPager;
    private TabLayout mTabLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_dashboard);

        initializeView();
        initializeData();
    }

    private void initializeView() {
        mToolbar = findViewById(R.id.my_toolbar);
        mNavigationView = findViewById(R.id.navigation_view);
        mDrawerLayout = findViewById(R.id.drawer);

        // The drawer header is its own view hierarchy, so its widgets are found through
        // getHeaderView(0) and not through the activity.
        mMenuHeader = mNavigationView.getHeaderView(0);
        mTVHeaderName = mMenuHeader.findViewById(R.id.tv_name);
        mIVHeaderProfilePic = mMenuHeader.findViewById(R.id.iv_profile_pic);

        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        mTabLayout = (TabLayout) findViewById(R.id.tabLayout);

        mHomeTabAdapter = new HomeTabAdapter(getSupportFragmentManager());
        // Tabs are shown in the order they are added: member, profile, inbox.
        mHomeTabAdapter.addFragment(new KshetraFragment(), "MEMBER");
        mHomeTabAdapter.addFragment(new ProfileFragment(), "PROFILE");
        mHomeTabAdapter.addFragment(new MessageFragment(), "INBOX");

        mViewPager.setAdapter(mHomeTabAdapter);
        // This must come after setAdapter so that the tab strip is built from the adapter's pages.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    private void initializeData() {
        try {
            setSupportActionBar(mToolbar);

            mySharedPref = MySharedPref.getInstance(MemberDashboard.this);

            // The three menu items are hidden and the header is filled only when a login record is
            // stored; otherwise the header keeps its layout defaults.
            if (mySharedPref.isKeyExist(Constant.PREF_LOGIN_DETAIL)) {
                mNavigationView.getMenu().findItem(R.id.item_add_new_member).setVisible(false);
                mNavigationView.getMenu().findItem(R.id.item_my_profile).setVisible(false);
                mNavigationView.getMenu().findItem(R.id.item_inbox).setVisible(false);

                // The record is stored as a JSON string. If the "member_name" key is missing,
                // getString throws and the catch skips the listener and drawer toggle setup below.
                JSONObject jsonObject = new JSONObject(mySharedPref.readDataFromPref(Constant.PREF_LOGIN_DETAIL, ""));

                Utils.setFontFamily(jsonObject.getString("member_name"), mTVHeaderName, MemberDashboard.this);
                mTVHeaderName.setText(jsonObject.getString("member_name"));

                Bitmap bitmap = Utils.getBitmapFromBase64(mySharedPref.readDataFromPref(Constant.PREF_PROFILE_PIC, Constant.EMPTY_STRING));

                // A null bitmap leaves the header's default image in place.
                if (bitmap != null) {
                    mIVHeaderProfilePic.setImageBitmap(bitmap);
                }
            }

            mNavigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(MenuItem item) {
                    // Home and inbox only close the drawer; customer care also opens its own
                    // screen. Returning true marks the tapped item as selected.
                    switch (item.getItemId()) {
                        case R.id.item_home:
                            mDrawerLayout.closeDrawer(Gravity.START);
                            break;
                        case R.id.item_customer_care:
                            mDrawerLayout.closeDrawer(Gravity.START);
                            Intent intent = new Intent(MemberDashboard.this, CustomerCareActivity.class);
                            startActivity(intent);
                            break;
                        case R.id.item_inbox:
                            mDrawerLayout.closeDrawer(Gravity.START);
                            break;
                        default:
                            break;
                    }

                    return true;
                }
            });

            // Links the toolbar's navigation icon to the drawer; syncState at the end sets the
            // icon to match whether the drawer is currently open or closed.
            ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(
                    this, mDrawerLayout, mToolbar, R.string.drawer_open, R.string.drawer_close) {
                @Override
                public void onDrawerClosed(View view) {
                    super.onDrawerClosed(view);
                }

                @Override
                public void onDrawerOpened(View view) {
                    super.onDrawerOpened(view);
                }
            };

            mDrawerLayout.addDrawerListener(drawerToggle);
            mToolbar.setTitleTextColor(Color.WHITE);
            drawerToggle.getDrawerArrowDrawable().setColor(getResources().getColor(R.color.white));
            drawerToggle.syncState();
        } catch (Exception e) {
            Log.e(TAG, "initializeData:  " + e.getMessage());
        }
    }
}
