/*
 * Lists the staff members for one location and member category, both passed in as intent extras.
 * onCreate binds the views, then initializeData reads the extras and shows the location name.
 * After that, getStaffList posts the location id, type and category id to the staff-list endpoint.
 * Touches are blocked and a spinner shows while the call runs, and both callbacks lift that block.
 * A non-empty result is shown through a StaffListAdapter; otherwise the server's message appears
 * in a snack.
 */
package com.weldarel.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.weldarel.R;
import com.weldarel.adapter.StaffListAdapter;
import com.weldarel.model.Staff;
import com.weldarel.model.StaffResponse;
import com.weldarel.retrofit.APIClient;
import com.weldarel.retrofit.ApiInterface;
import com.weldarel.utils.Constant;
import com.weldarel.utils.NetworkApiConstant;
import com.weldarel.utils.Utils;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StaffListActivity extends AppCompatActivity {

    private static final String TAG = "StaffListActivity";
    private RecyclerView mRVList;
    private StaffListAdapter mStaffListAdapter;
    private CircularProgressBar mCircularProgressBar;
    private List<Staff> mStaffList;
    private TextView mTVLocationName;
    /**
     * Copied from the intent extras in initializeData. A missing extra is null, and JSONObject.put
     * with a null value leaves that key out of the request.
     */
    private String mLocationName, mLocationType, mLocationId, mMemberCategoryId;
    private Toolbar mToolbar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_staff_list);

        // The order matters: initializeData uses the toolbar and label found here, and
        // getStaffList needs the ids that initializeData reads.
        findViewById();
        initializeData();
        getStaffList();
    }

    /**
     * This no-argument helper shares its name with Activity.findViewById. The one-argument calls
     * inside it resolve to the framework overload, not back to this method.
     */
    private void findViewById() {
        mTVLocationName = findViewById(R.id.tv_location);
        mCircularProgressBar = findViewById(R.id.loader);
        mRVList = findViewById(R.id.rv_list);
        mToolbar = findViewById(R.id.my_toolbar);
    }

    private void initializeData() {
        try {
            setSupportActionBar(mToolbar);

            //set toolbar title colour
            mToolbar.setTitleTextColor(Color.WHITE);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);


            mLocationType = getIntent().getStringExtra(Constant.LOCATION_TYPE);
            mLocationId = getIntent().getStringExtra(Constant.LOCATION_ID);
            mLocationName = getIntent().getStringExtra(Constant.LOCATION_NAME);
            mMemberCategoryId = getIntent().getStringExtra(Constant.MEMBER_CATEGORY_ID);

            Utils.setFontFamily(mLocationName, mTVLocationName, this);
            mTVLocationName.setText(mLocationName);

            // Starts as an empty list so the field is non-null before any reply arrives; a reply
            // later replaces it.
            mStaffList = new ArrayList<>();
        } catch (Exception e) {
            Log.e(TAG, "initializeData:  " + e.getMessage());
        }
    }

    /**
     * Anything thrown in this block is only logged. No snack is shown, and the window flags stay
     * as they were set.
     */
    private void getStaffList() {
        try {
            if (Utils.isConnectingToInternet(this)) {
                ApiInterface apiService = APIClient.getClient().create(ApiInterface.class);

                //to disable screen tap while progressbar is running
                getWindow()
                        .setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                mCircularProgressBar.setVisibility(View.VISIBLE);

                // Location id, location type and member category id together select which staff
                // the server returns.
                JSONObject paramObject = new JSONObject();
                //----add params---------------
                paramObject.put(NetworkApiConstant.ID, mLocationId);
                paramObject.put("type", mLocationType);
                paramObject.put("category_id", mMemberCategoryId);

                Call<StaffResponse> call = apiService.getStaffList(paramObject.toString());
                call.enqueue(new Callback<StaffResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<StaffResponse> call, @NonNull Response<StaffResponse> response) {
                        try {
                            // The loading state is undone first, so a null body, which throws on
                            // the next line, still ends with a usable screen and the server-issue
                            // snack.
                            mCircularProgressBar.setVisibility(View.GONE);
                            StaffListActivity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                            mStaffList = response.body().getResult();
                            // A null or empty result shows the server's message, and the list gets
                            // no adapter.
                            if (mStaffList != null && mStaffList.size() > 0) {

                                Log.e(TAG, "kshetraList web api response:  " + mStaffList.toString());
                                mRVList.setLayoutManager(new LinearLayoutManager(StaffListActivity.this));
                                mStaffListAdapter = new StaffListAdapter(StaffListActivity.this, mStaffList);
                                mRVList.setAdapter(mStaffListAdapter);
                            } else {
                                Utils.showSnack(findViewById(R.id.rl_parent), response.body().getMessage());
                            }

                        } catch (Exception e) {
                            Utils.showSnack(findViewById(R.id.rl_parent), getString(R.string.server_issue));
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<StaffResponse> call, @NonNull Throwable t) {
                        mCircularProgressBar.setVisibility(View.GONE);
                        StaffListActivity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        Utils.showSnack(findViewById(R.id.rl_parent), getString(R.string.server_issue));
                    }
                });
            } else {
                Utils.showSnack(findViewById(R.id.rl_parent), getString(R.string.internet_check));
            }
        } catch (Exception ex) {
            Log.e(TAG, "getStaffList:  " + ex.getMessage());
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
