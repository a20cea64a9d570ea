/*
 * Stores a member login and opens MemberDashboard, whose ViewPager holds three tabs: MEMBER with a
 * regions list, PROFILE with the stored member's details, and INBOX with messages that open
 * MessageDetailActivity. open and page are static so other tests can reach the dashboard and its
 * tab views the same way. page selects a tab before reading its fragment's view, because the pager
 * creates a page's view only when that page is brought in. The last test closes the dashboard
 * while both remote lists are still loading.
 */
package com.weldarel;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.weldarel.activity.CustomerCareActivity;
import com.weldarel.activity.MemberDashboard;
import com.weldarel.activity.MessageDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The member dashboard, its PROFILE tab and its INBOX tab. */
@RunWith(RobolectricTestRunner.class)
public class MemberDashboardTest {

    @Before
    public void setUp() {
        StandIn.start();
    }

    /** Opens the dashboard for a stored member and waits for the MEMBER tab's regions. */
    static Activity open(String id) {
        // The login is stored before setupActivity so that the dashboard starts as this member.
        StandIn.storeLogin(id, "9123456780", "member", "Sita Devi");
        Activity dashboard = Robolectric.setupActivity(MemberDashboard.class);
        // The MEMBER tab is index 0, and its two rows mean the first load has finished.
        StandIn.loaded(page(dashboard, 0).findViewById(R.id.rv_list), 2);
        return dashboard;
    }

    /** The view of the dashboard's tab at index, after selecting it. */
    static View page(Activity dashboard, int index) {
        ViewPager pager = dashboard.findViewById(R.id.viewPager);
        // Selecting the tab makes the pager create that page's fragment view, which is read just
        // below.
        pager.setCurrentItem(index);
        StandIn.waitFor(() -> true);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
    }

    @Test
    public void drawerShowsTheMemberAndOpensCustomerCare() {
        Activity dashboard = open("502");
        NavigationView navigation = dashboard.findViewById(R.id.navigation_view);
        // Header view 0 of the drawer shows the stored name.
        assertEquals("Sita Devi", StandIn.text(navigation.getHeaderView(0), R.id.tv_name));
        TabLayout tabs = dashboard.findViewById(R.id.tabLayout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("MEMBER", tabs.getTabAt(0).getText());
        assertEquals("PROFILE", tabs.getTabAt(1).getText());
        assertEquals("INBOX", tabs.getTabAt(2).getText());

        // Fires the drawer's customer care item the way a tap on it would.
        navigation.getMenu().performIdentifierAction(R.id.item_customer_care, 0);
        assertEquals(CustomerCareActivity.class.getName(),
                shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void profileTabShowsTheStoredMember() {
        View profile = page(open("502"), 1);
        assertEquals("9123456780", StandIn.text(profile, R.id.tv_mobile));
        assertEquals("Sita Devi", StandIn.text(profile, R.id.et_name));
        // The designation and father's name are not among storeLogin's arguments, so the profile
        // takes them from elsewhere than the stored login.
        assertEquals("सदस्य", StandIn.text(profile, R.id.et_designation));
        assertEquals("श्री प्रसाद", StandIn.text(profile, R.id.et_father_name));
    }

    @Test
    public void inboxListsTheMessagesAndOpensOne() {
        Activity dashboard = open("502");
        // INBOX is index 2, with two messages expected.
        RecyclerView inbox = StandIn.loaded(page(dashboard, 2).findViewById(R.id.rv_list), 2);
        StandIn.row(inbox, 0).findViewById(R.id.ll_topHeader).performClick();
        Intent detail = shadowOf(dashboard).getNextStartedActivity();
        // The intent from the row click is used to build the detail screen as a live activity.
        Activity message = Robolectric.buildActivity(MessageDetailActivity.class, detail).setup().get();
        assertEquals("बैठक सूचना", StandIn.text(message, R.id.tv_title));
        assertEquals("रविवार को मंडल बैठक है।", StandIn.text(message, R.id.tv_desc));
    }

    @Test
    public void failedRepliesArrivingAfterTheDashboardClosesAreHandled() throws Exception {
        StandIn.storeLogin("502", "9123456780", "member", "Sita Devi");
        ActivityController<MemberDashboard> controller = Robolectric.buildActivity(MemberDashboard.class).setup();
        StandIn.loaded(page(controller.get(), 0).findViewById(R.id.rv_list), 2);
        StandIn.loaded(page(controller.get(), 2).findViewById(R.id.rv_list), 2);
        page(controller.get(), 1);
        FragmentPagerAdapter pages = (FragmentPagerAdapter) ((ViewPager) controller.get().findViewById(R.id.viewPager)).getAdapter();
        // Both loader views are taken while the fragments still have views, because they are
        // checked after the activity is destroyed.
        View regions = pages.getItem(0).getView().findViewById(R.id.loader);
        View inbox = pages.getItem(2).getView().findViewById(R.id.loader);
        // Inside whileDown, tabs 0 and 2 are made visible again and the dashboard is paused,
        // stopped and destroyed. The test passes only if both loaders end up hidden, so replies
        // that arrive after destroy must still be handled.
        StandIn.whileDown(() -> {
            pages.getItem(0).setUserVisibleHint(true);
            pages.getItem(2).setUserVisibleHint(true);
            controller.pause().stop().destroy();
            StandIn.waitFor(() -> !StandIn.shown(regions) && !StandIn.shown(inbox));
        });
    }

    @Test
    public void emptyInboxSaysNoData() {
        // Member 999 is expected to have no messages, so opening INBOX shows no_data.
        Activity dashboard = open("999");
        page(dashboard, 2);
        assertEquals(StandIn.string(R.string.no_data), StandIn.snackbar(dashboard));
    }
}
