/*
 * Checks the survey form. setUp opens it with an intent that names the class by string. answer
 * clicks the first radio button of a group. Submitting with both groups answered must finish the
 * activity; with one left unanswered, the select_ans snackbar shows and the form stays open.
 */
package com.weldarel;

import android.app.Activity;
import android.content.Intent;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.weldarel.activity.SurveyActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The survey form, opened by intent as the manifest registers it. */
@RunWith(RobolectricTestRunner.class)
public class SurveyActivityTest {

    private Activity survey;

    @Before
    public void setUp() {
        StandIn.start();
        Intent intent = new Intent().setClassName(StandIn.context(), SurveyActivity.class.getName());
        survey = Robolectric.buildActivity(SurveyActivity.class, intent).setup().get();
    }

    /**
     * Assumes the group's first child is a RadioButton; clicking it checks that option within its
     * group.
     */
    private void answer(int group) {
        ((RadioButton) ((RadioGroup) survey.findViewById(group)).getChildAt(0)).performClick();
    }

    @Test
    public void bothAnswersCloseTheForm() {
        answer(R.id.rg_quest1);
        answer(R.id.rg_quest2);
        survey.findViewById(R.id.btn_submit).performClick();
        assertTrue(survey.isFinishing());
    }

    @Test
    public void oneUnansweredQuestionKeepsItOpen() {
        answer(R.id.rg_quest1);
        survey.findViewById(R.id.btn_submit).performClick();
        assertEquals(StandIn.string(R.string.select_ans), StandIn.snackbar(survey));
        assertFalse(survey.isFinishing());
    }
}
