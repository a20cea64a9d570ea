/*
 * A two-question radio survey. Each group's listener records its checked button id, and Submit
 * runs validate before closing the screen. The answers are neither sent nor stored: submitData
 * only calls finish.
 */
package com.weldarel.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

import com.weldarel.R;

public class SurveyActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Stays 0 until group one's listener first fires; validate reads 0 as no answer.
     */
    int selectedId_ans1;

    int selectedId_ans2;
    private Toolbar mToolbar;
    RadioGroup rg_ans1, rg_ans2;
    Button btn_submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_survey);
        findviewIds();
        initData();
    }

    private void findviewIds() {
        mToolbar = (Toolbar) findViewById(R.id.my_toolbar);
        rg_ans1 = (RadioGroup) findViewById(R.id.rg_quest1);
        rg_ans2 = (RadioGroup) findViewById(R.id.rg_quest2);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);
        rg_ans1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Runs after every check change in group one, so the field holds the id of the
                // latest choice.
                selectedId_ans1 = rg_ans1.getCheckedRadioButtonId();

            }
        });

        rg_ans2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Same as above for question two.
                selectedId_ans2 = rg_ans2.getCheckedRadioButtonId();
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                // The screen only closes once both groups have a non-zero recorded id.
                if (validate()) {
                    submitData();
                }
                break;
        }
    }

    private void initData() {
        setSupportActionBar(mToolbar);

        //set toolbar title colour
        mToolbar.setTitleTextColor(Color.WHITE);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Up both finishes and falls through to super, returning that result rather than true.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void submitData() {
        finish();
    }

    /**
     * Question one is checked before question two, so only the first missing answer is reported,
     * and both cases use the same string. The snack anchors on rl_parent. Any exception while
     * checking counts as not validated.
     */
    private boolean validate() {
        boolean isValidated = true;
        String message = "";
        try {
            if (selectedId_ans1 == 0) {
                isValidated = false;
                message = getString(R.string.select_ans);
            } else if (selectedId_ans2 == 0) {
                isValidated = false;
                message = getString(R.string.select_ans);
            }

            if (!isValidated) {
                Snackbar snackBar = Snackbar.make(findViewById(R.id.rl_parent), message, Snackbar.LENGTH_LONG);
                snackBar.show();
            }
        } catch (Exception ex) {
            isValidated = false;
        }
        return isValidated;
    }
}
