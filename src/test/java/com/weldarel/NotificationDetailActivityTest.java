/*
 * Opens NotificationDetailActivity for campaign 301, which has one question and four answers, as
 * logged-in booth samiti member 501, and checks the list of users. Each row holds a radio group of
 * the answers and a submit link. Rows already answered arrive locked with their choice checked.
 * Unanswered rows need a pick before submit, and a submitted answer reloads the list with that row
 * locked.
 */
package com.weldarel;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.weldarel.activity.NotificationDetailActivity;
import com.weldarel.model.NotificationModel;
import com.weldarel.utils.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Recording survey answers for the users of a campaign. */
@RunWith(RobolectricTestRunner.class)
public class NotificationDetailActivityTest {

    private Activity screen;
    private RecyclerView users;

    @Before
    public void setUp() {
        StandIn.start();
        // Stored before the activity is built, so the screen works as user 501.
        StandIn.storeLogin("501", "9876543210", "boothsamiti", "राम कुमार");
        NotificationModel campaign = new NotificationModel();
        campaign.setId("301");
        campaign.setQuestion("आप किस दल को वोट देंगे?");
        campaign.setAnswer(Arrays.asList("भाजपा", "कांग्रेस", "सपा", "अन्य"));
        Intent intent = new Intent(StandIn.context(), NotificationDetailActivity.class);
        intent.putExtra(Constant.COMPAIGN_BOOTH, campaign);
        screen = Robolectric.buildActivity(NotificationDetailActivity.class, intent).setup().get();
        // Waits for the three user rows.
        users = StandIn.loaded(screen.findViewById(R.id.rv_list), 3);
    }

    /** The radio button of option index in a user's row; dividers sit between the buttons. */
    private RadioButton option(View row, int index) {
        // Each button is followed by a divider, so option i sits at child i*2; option 2 is child
        // 4.
        return (RadioButton) ((RadioGroup) row.findViewById(R.id.rg_party)).getChildAt(index * 2);
    }

    @Test
    public void pickedAnswerIsSavedAndTheRowLocks() {
        assertEquals("आप किस दल को वोट देंगे?", StandIn.text(screen, R.id.tv_title));
        // Eight children for four answers, the same button and divider pattern that option()
        // relies on.
        assertEquals(8, ((RadioGroup) screen.findViewById(R.id.ll_option)).getChildCount());
        View row = StandIn.row(users, 2);
        assertEquals("Anil Kumar", StandIn.text(row, R.id.tv_name));
        assertTrue(row.isEnabled());

        option(row, 2).performClick();
        row.findViewById(R.id.tv_submit).performClick();
        // Waits until the list again holds three rows and row 2 is disabled, which shows the
        // reloaded data marks it answered.
        StandIn.waitFor(() -> users.getAdapter().getItemCount() == 3 && !StandIn.row(users, 2).isEnabled());
        assertTrue(option(StandIn.row(users, 2), 2).isChecked());
        // The screen must accept touches again after the save.
        assertTrue(StandIn.touchable(screen));
    }

    @Test
    public void answeredRowIsLockedWithItsAnswer() {
        View row = StandIn.row(users, 0);
        assertFalse(row.isEnabled());
        assertFalse(option(row, 1).isEnabled());
        assertTrue(option(row, 1).isChecked());
        // Submit on a locked row must not send anything: the same "Please select party" toast as
        // for an empty pick is expected.
        row.findViewById(R.id.tv_submit).performClick();
        assertEquals("Please select party", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void submitWithoutAPickAsksForOne() {
        StandIn.row(users, 1).findViewById(R.id.tv_submit).performClick();
        assertEquals("Please select party", ShadowToast.getTextOfLatestToast());
        // The loader must stay hidden after the refused submit.
        assertFalse(StandIn.shown(screen.findViewById(R.id.loader)));
    }
}
