/*
 * Shows one staff member's details from a Staff object passed as a serializable intent extra.
 * onCreate binds the text views and rows, then setData fills them, using Constant.EMPTY_STRING for
 * any null field. The mobile, Aadhaar and PAN rows are hidden when the mobile number saved in
 * MySharedPref equals one fixed value. The toolbar's up button closes the screen.
 */
package com.weldarel.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldarel.R;
import com.weldarel.model.Staff;
import com.weldarel.shared_pref.MySharedPref;
import com.weldarel.utils.Constant;
import com.weldarel.utils.Utils;

public class StaffProfileActivity extends AppCompatActivity {

    private static final String TAG = "StaffProfileActivity";
    /**
     * Package-private; these are set in initializeIds before setData reads them.
     */
    TextView tv_name, tv_profession, tv_area, tv_category, tv_email, tv_mobile,
            tv_adhaarNumber, tv_panNumber, tv_address;

    private Staff mStaff;
    private Toolbar mToolbar;
    /**
     * Whole rows around the mobile, Aadhaar and PAN values, which setData hides together.
     */
    private LinearLayout mLLMobile,mLLAAdhaar,mLLPan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);

        initializeIds();
        setData();

    }


    private void initializeIds() {

        mLLMobile = findViewById(R.id.ll_mobile);
        mLLPan = findViewById(R.id.ll_pan);
        mLLAAdhaar = findViewById(R.id.ll_aadhaar);

        tv_name = findViewById(R.id.tv_name);
        tv_profession = findViewById(R.id.tv_profession);
        tv_area = findViewById(R.id.tv_area);
        tv_category = findViewById(R.id.tv_category);
        tv_email = findViewById(R.id.tv_email);
        tv_mobile = findViewById(R.id.tv_mobile);
        tv_adhaarNumber = findViewById(R.id.tv_adhar_number);
        tv_panNumber = findViewById(R.id.tv_panNumber);
        tv_address = findViewById(R.id.tv_address);

        mToolbar = findViewById(R.id.my_toolbar);
    }


    private void setData() {
        try {
            setSupportActionBar(mToolbar);

            //set toolbar title colour
            mToolbar.setTitleTextColor(Color.WHITE);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            // A missing extra leaves mStaff null. The next line then throws and the catch only
            // logs, so every view keeps its layout text.
            mStaff = (Staff) getIntent().getSerializableExtra(Constant.STAFF_OBJ);

            // Only the name, role, category and location get per-text fonts. Mobile, email, PAN,
            // Aadhaar and address keep the layout's font.
            Utils.setFontFamily((mStaff.getName() != null ? mStaff.getName() : Constant.EMPTY_STRING), tv_name, this);
            Utils.setFontFamily((mStaff.getRole_name_hin() != null ? mStaff.getRole_name_hin() : Constant.EMPTY_STRING), tv_profession, this);
            Utils.setFontFamily((mStaff.getCategory_name_hin() != null ? mStaff.getCategory_name_hin() : Constant.EMPTY_STRING), tv_category, this);
            Utils.setFontFamily((mStaff.getLocation() != null ? mStaff.getLocation() : Constant.EMPTY_STRING), tv_area, this);


            tv_name.setText(mStaff.getName() != null ? mStaff.getName() : Constant.EMPTY_STRING);
            tv_profession.setText(mStaff.getRole_name_hin() != null ? mStaff.getRole_name_hin() : Constant.EMPTY_STRING);
            tv_category.setText(mStaff.getCategory_name_hin() != null ? mStaff.getCategory_name_hin() : Constant.EMPTY_STRING);
            tv_area.setText(mStaff.getLocation() != null ? mStaff.getLocation() : Constant.EMPTY_STRING);
            tv_mobile.setText(mStaff.getMobile() != null ? mStaff.getMobile() : Constant.EMPTY_STRING);
            tv_email.setText(mStaff.getEmail() != null ? mStaff.getEmail() : Constant.EMPTY_STRING);
            tv_panNumber.setText(mStaff.getPan() != null ? mStaff.getPan() : Constant.EMPTY_STRING);
            tv_adhaarNumber.setText(mStaff.getAadhaar() != null ? mStaff.getAadhaar() : Constant.EMPTY_STRING);
            tv_address.setText(mStaff.getAddress() != null ? mStaff.getAddress() : Constant.EMPTY_STRING);

            // hide contact and identity details for this account
            MySharedPref mySharedPref = MySharedPref.getInstance(this);
            // readDataFromPref falls back to "0" when nothing is saved, so without a stored mobile
            // the three rows stay visible.
            if(mySharedPref.readDataFromPref(Constant.PREF_MOBILE,"0").equals("9898989898")){
                mLLMobile.setVisibility(View.GONE);
                mLLAAdhaar.setVisibility(View.GONE);
                mLLPan.setVisibility(View.GONE);
            }

        } catch (Exception ex) {
            Log.e(TAG, "" + ex.getMessage());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
