/*
 * Opens the booth-samiti dashboard under Robolectric after storing a login, then checks its two
 * tabs, the posts list with pull-to-refresh and the row that opens a post's description, the
 * no-data snackbar for a user without posts, and the campaign rows with the detail screen they
 * start. One test also destroys the dashboard while both pages may still have replies pending.
 */
package com.weldarel;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.weldarel.activity.Dashboard;
import com.weldarel.activity.NotificationDetailActivity;
import com.weldarel.activity.PostDescriptionActivity;
import com.weldarel.model.NotificationModel;
import com.weldarel.utils.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The booth-samiti dashboard, its posts and its campaigns. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    /**
     * Set by posts and read by the assertions after it.
     */
    private Activity dashboard;

    @Before
    public void setUp() {
        StandIn.start();
    }

    /**
     * The userId picks the data: "501" yields two posts and two campaigns, "999" none.
     */
    private RecyclerView posts(String userId) {
        StandIn.storeLogin(userId, "9876543210", "boothsamiti", "राम कुमार");
        dashboard = Robolectric.setupActivity(Dashboard.class);
        return MemberDashboardTest.page(dashboard, 0).findViewById(R.id.rv_list);
    }

    @Test
    public void tabsHoldThePostsAndTheCampaigns() {
        RecyclerView posts = StandIn.loaded(posts("501"), 2);
        TabLayout tabs = dashboard.findViewById(R.id.tabLayout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("CAMPAIGNS", tabs.getTabAt(1).getText());
        // No navigation icon and no navigation_view: this dashboard has no drawer.
        assertNull(((Toolbar) dashboard.findViewById(R.id.my_toolbar)).getNavigationIcon());
        assertNull(dashboard.findViewById(R.id.navigation_view));
        assertEquals("स्वच्छता अभियान", StandIn.text(StandIn.row(posts, 0), R.id.tv_title));
        // The campaigns page, whose list is rv_list1, loads two rows as well.
        StandIn.loaded(MemberDashboardTest.page(dashboard, 1).findViewById(R.id.rv_list1), 2);
    }

    @Test
    public void postsReloadOnSwipeAndOpenTheirDescription() throws Exception {
        RecyclerView posts = StandIn.loaded(posts("501"), 2);
        SwipeRefreshLayout swipe = dashboard.findViewById(R.id.swipe_refresh_layout);
        // mListener is private in SwipeRefreshLayout, so reflection reaches the refresh listener
        // to fire a refresh without a touch gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // Refreshing is set first, as a real pull would, so the test can later wait for the
        // fragment to clear it.
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // On refresh the list empties at once and refills to two rows only after the reply
        // arrives.
        assertEquals(0, posts.getAdapter().getItemCount());
        StandIn.waitFor(() -> !swipe.isRefreshing());
        assertEquals(2, posts.getAdapter().getItemCount());
        assertFalse(StandIn.shown(dashboard.findViewById(R.id.loader)));

        // The second post's header opens PostDescriptionActivity carrying that post's id, 602.
        StandIn.row(posts, 1).findViewById(R.id.ll_topHeader).performClick();
        Intent description = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(PostDescriptionActivity.class.getName(), description.getComponent().getClassName());
        assertEquals("602", description.getStringExtra(Constant.POST_ID));
    }

    @Test
    public void noPostsSaysNoData() {
        // With no posts for this user, the fragment reports it through the no_data snackbar.
        posts("999");
        assertEquals(StandIn.string(R.string.no_data), StandIn.snackbar(dashboard));
    }

    @Test
    public void repliesArrivingAfterTheDashboardClosesAreHandled() {
        StandIn.storeLogin("999", "9876543210", "boothsamiti", "राम कुमार");
        // buildActivity keeps the controller, so the test can later drive the activity through
        // pause, stop and destroy.
        ActivityController<Dashboard> controller = Robolectric.buildActivity(Dashboard.class).setup();
        View campaigns = MemberDashboardTest.page(controller.get(), 1);
        View posts = MemberDashboardTest.page(controller.get(), 0);
        StandIn.waitFor(() -> !StandIn.shown(campaigns.findViewById(R.id.loader)) && !StandIn.shown(posts.findViewById(R.id.loader)));
        FragmentPagerAdapter pages = (FragmentPagerAdapter) ((ViewPager) controller.get().findViewById(R.id.viewPager)).getAdapter();
        // Both pages are flagged visible, then the activity is destroyed; the test passes when
        // both loaders end hidden and no exception escapes a reply that lands after destroy.
        pages.getItem(0).setUserVisibleHint(true);
        pages.getItem(1).setUserVisibleHint(true);
        controller.pause().stop().destroy();
        StandIn.waitFor(() -> !StandIn.shown(campaigns.findViewById(R.id.loader)) && !StandIn.shown(posts.findViewById(R.id.loader)));
    }

    @Test
    public void campaignsListTheirQuestionsAndOpenOne() {
        StandIn.loaded(posts("501"), 2);
        View page = MemberDashboardTest.page(dashboard, 1);
        // Page 1's list is rv_list1, not rv_list.
        RecyclerView campaigns = StandIn.loaded(page.findViewById(R.id.rv_list1), 2);
        View first = StandIn.row(campaigns, 0);
        assertEquals("मतदाता सर्वे", StandIn.text(first, R.id.tv_title));
        assertEquals("2026-11-20", StandIn.text(first, R.id.tv_date));
        assertEquals("आप किस दल को वोट देंगे?", StandIn.text(first, R.id.tv_content));

        first.findViewById(R.id.ll_topHeader).performClick();
        Intent detail = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(NotificationDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The campaign travels as a Serializable extra under COMPAIGN_BOOTH and arrives with its
        // four answer options in order.
        NotificationModel campaign = (NotificationModel) detail.getSerializableExtra(Constant.COMPAIGN_BOOTH);
        assertEquals(Arrays.asList("भाजपा", "कांग्रेस", "सपा", "अन्य"), campaign.getAnswer());
    }
}
