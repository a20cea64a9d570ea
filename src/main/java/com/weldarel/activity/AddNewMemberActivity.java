/*
 * Screen that collects a name and a mobile number, checks them when the submit button is tapped,
 * and closes itself once both pass. onCreate binds the views and registers the click listener,
 * then sets up the toolbar with an up arrow. A tap runs validate, which reports the first problem
 * in a Snackbar, and only a passing result reaches submitData.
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
import android.widget.EditText;
import android.widget.ImageView;

import com.weldarel.R;
import com.weldarel.shared_pref.MySharedPref;
import com.weldarel.utils.Constant;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

/**
 * Acts as its own click listener; only the submit button is registered, so onClick does not need
 * to check which view was tapped.
 */
public class AddNewMemberActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText mEtName, mEtMobile;
    private ImageView mIVProfilePic;
    private MySharedPref mySharedPref;
    private CircularProgressBar circularProgressBar;
    private Button mBtnSubmit;
    private Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_member);
        // Must run before initData, which reads mToolbar bound here.
        findViewById();
        initData();
    }

    /**
     * Private no-argument overload beside the framework's findViewById(int); it binds the fields
     * and registers this activity on the submit button.
     */
    private void findViewById() {
        mEtName = (EditText) findViewById(R.id.et_name);
        mEtMobile = (EditText) findViewById(R.id.et_mobile);
        mBtnSubmit = (Button) findViewById(R.id.btn_reg);
        circularProgressBar = (CircularProgressBar) findViewById(R.id.loader);
        mToolbar = (Toolbar) findViewById(R.id.my_toolbar);

        mBtnSubmit.setOnClickListener(this);
    }

    private void initData() {
        setSupportActionBar(mToolbar);
        mToolbar.setTitleTextColor(Color.WHITE);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in initData arrives as android.R.id.home; the screen closes and the
        // call still falls through to the superclass.
        if (item.getItemId()==android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        if (validate()){
            submitData();
        }
    }

    /**
     * Checks the name first and the mobile only if the name is present, so at most one error
     * shows. Example: "12345" has length 5 and fails; "0000000000" passes the length check but
     * parses to 0 and fails with the same message.
     */
    private boolean validate() {
        boolean valid = true;
        String message="";
       try {
           if (mEtName.getText().toString().trim().equals(Constant.EMPTY_STRING)) {
               valid = false;
               message = getString(R.string.name_err);
           } else if (mEtMobile.getText().toString().length()<10 || Long.parseLong(mEtMobile.getText().toString().trim())==0) {
               valid = false;
               message = getString(R.string.valid_mobile_err);
           }

           if (!valid){
               Snackbar snackBar = Snackbar.make(findViewById(R.id.rl_parent), message, Snackbar.LENGTH_LONG);
               snackBar.show();
           }
       }catch (Exception e){
           valid = false;
       }
        return valid;
    }

    /**
     * Only closes the screen; the entered values are not passed on from here.
     */
    private void submitData() {
        finish();
    }
}
