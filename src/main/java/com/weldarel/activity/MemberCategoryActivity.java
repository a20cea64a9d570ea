/*
 * Shows the location path the caller chose as a stack of labelled rows, loads the member category
 * list from the server into a RecyclerView, and lets the user pick either a main category or one
 * subcategory before opening StaffListActivity. onCreate finds the views, fills the path rows and
 * starts the request, then wires the buttons. The adapter calls back into onCategorySelected and
 * onMainCategorySelected, which keep the two selection fields and the items' flags in step. The
 * Next handler reads those fields and passes on the caller's location extras together with the
 * chosen category id.
 */
package com.weldarel.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldarel.R;
import com.weldarel.adapter.MemberCategoryAdapter;
import com.weldarel.model.MemberCategory;
import com.weldarel.model.MemberCategoryResponse;
import com.weldarel.retrofit.APIClient;
import com.weldarel.retrofit.ApiInterface;
import com.weldarel.utils.Constant;
import com.weldarel.utils.Utils;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class MemberCategoryActivity extends AppCompatActivity implements MemberCategoryAdapter.MemberCategoryAdapterListener {

    private static final String TAG = "MemberCategoryActivity";

    /**
     * Created empty before the request and filled only from the server response; it is handed to
     * the adapter, and onMainCategorySelected walks it to clear every flag.
     */
    private List<MemberCategory> mMemberCategoryList;
    private RecyclerView mRVMemberCategory;
    private CircularProgressBar mCircularProgressBar;
    private MemberCategoryAdapter mMemberCategoryAdapter;
    private Button mBtnNext, mBtnPrevious;
    private Toolbar mToolbar;

    private TextView mTVPath, mTVJila, mTVJilaName, mTVKshetra, mTVKshetraName, mTVVidhansabhaName, mTVMandalName, mTVSectorName, mTVBoothName;

    private LinearLayout mLLKshetra, mLLNextPrevious, mLLJila, mLLVidhansabha, mLLMandal, mLLSector, mLLBooth;
    /**
     * Last subcategory tapped; choosing a main category clears its flag but keeps this reference,
     * so code reading it must also check isSelectable.
     */
    private MemberCategory.MemberSubCategory mSelectedMemberCategory;
    /**
     * Last main category tapped; onCategorySelected clears its selected flag but keeps the
     * reference, so Next checks isSelected before using it.
     */
    private MemberCategory mSelectedMainMemberCategory;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_category);

        // Order matters: initializeData fills the views found by initializeView, and the Next
        // handler reads selection fields that are set later by the adapter callbacks.
        initializeView();
        initializeData();
        eventListener();
    }

    private void initializeView() {
        mRVMemberCategory = findViewById(R.id.rv_list);
        mBtnNext = findViewById(R.id.btn_next);
        mBtnPrevious = findViewById(R.id.btn_previous);
        mCircularProgressBar = findViewById(R.id.loader);
        mToolbar = findViewById(R.id.my_toolbar);
        mTVPath = findViewById(R.id.tv_path_list);
        mTVKshetraName = findViewById(R.id.tv_kshetra_name);
        mTVJilaName = findViewById(R.id.tv_jila_name);
        mTVVidhansabhaName = findViewById(R.id.tv_vidhansabha_name);
        mTVMandalName = findViewById(R.id.tv_mandal_name);
        mTVSectorName = findViewById(R.id.tv_sector_name);
        mTVBoothName = findViewById(R.id.tv_booth_name);

        mLLKshetra = findViewById(R.id.ll_kshetra);
        mLLJila = findViewById(R.id.ll_jila);
        mLLVidhansabha = findViewById(R.id.ll_vidhansabha);
        mLLMandal = findViewById(R.id.ll_mandal);
        mLLSector = findViewById(R.id.ll_sector);
        mLLBooth = findViewById(R.id.ll_booth);

    }

    private void initializeData() {
        try {
            // The toolbar must be installed as the action bar before getSupportActionBar is used,
            // so the home arrow reaches onOptionsItemSelected as android.R.id.home.
            setSupportActionBar(mToolbar);
            mToolbar.setTitleTextColor(Color.WHITE);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            // The list holds the chosen level names from the top down, and its size decides how
            // many rows are filled and shown. For example, size 3 fills and shows the kshetra,
            // jila and vidhansabha rows and leaves mandal, sector and booth as laid out. Sizes
            // outside 1 to 6 fill no rows. If the extra is absent, size() throws, the catch below
            // logs it, and the category request is never started.
            ArrayList<String> pathList = getIntent().getStringArrayListExtra(Constant.PATH_LIST);
            if (pathList.size() == 1) {
                Utils.setFontFamily(pathList.get(0), mTVKshetraName, MemberCategoryActivity.this);
                mTVKshetraName.setText(pathList.get(0));
                mLLKshetra.setVisibility(View.VISIBLE);
            } else if (pathList.size() == 2) {
                Utils.setFontFamily(pathList.get(0), mTVKshetraName, MemberCategoryActivity.this);
                Utils.setFontFamily(pathList.get(1), mTVJilaName, MemberCategoryActivity.this);
                mTVKshetraName.setText(pathList.get(0));
                mTVJilaName.setText(pathList.get(1));
                mLLKshetra.setVisibility(View.VISIBLE);
                mLLJila.setVisibility(View.VISIBLE);
            } else if (pathList.size() == 3) {
                Utils.setFontFamily(pathList.get(0), mTVKshetraName, MemberCategoryActivity.this);
                Utils.setFontFamily(pathList.get(1), mTVJilaName, MemberCategoryActivity.this);
                Utils.setFontFamily(pathList.get(2), mTVVidhansabhaName, MemberCategoryActivity.this);
                mTVKshetraName.setText(pathList.get(0));
                mTVJilaName.setText(pathList.get(1));
                mTVVidhansabhaName.setText(pathList.get(2));
                mLLKshetra.setVisibility(View.VISIBLE);
                mLLJila.setVisibility(View.VISIBLE);
                mLLVidhansabha.setVisibility(View.VISIBLE);
            } else if (pathList.size() == 4) {
                Utils.setFontFamily(pathList.get(0), mTVKshetraName, MemberCategoryActivity.this);
                Utils.setFontFamily(pathList.get(1), mTVJilaName, MemberCategoryActivity.this);
                Utils.setFontFamily(pathList.get(2), mTVVidhansabhaName, MemberCategoryActivity.this);
                Utils.setFontFamily(pathList.get(3), mTVMandalName, MemberCategoryActivity.this);
                mTVKshetraName.setText(pathList.get(0));
                mTVJilaName.setText(pathList.get(1));
                mTVVidhansabhaName.setText(pathList.get(2));
                mTVMandalName.setText(pathList.get(3));
                mLLKshetra.setVisibility(View.VISIBLE);
                mLLJila.setVisibility(View.VISIBLE);
                mLLVidhansabha.setVisibility(View.VISIBLE);
                mLLMandal.setVisibility(View.VISIBLE);
            } else if (pathList.size() == 5) {
                Utils.setFontFamily(pathList.get(0), mTVKshetraName, MemberCategoryActivity.this);
                Utils.setFontFamily(pathList.get(1), mTVJilaName, MemberCategoryActivity.this);
                Utils.setFontFamily(pathList.get(2), mTVVidhansabhaName, MemberCategoryActivity.this);
                Utils.setFontFamily(pathList.get(3), mTVMandalName, MemberCategoryActivity.this);
                Utils.setFontFamily(pathList.get(4), mTVSectorName, MemberCategoryActivity.this);
                mTVKshetraName.setText(pathList.get(0));
                mTVJilaName.setText(pathList.get(1));
                mTVVidhansabhaName.setText(pathList.get(2));
                mTVMandalName.setText(pathList.get(3));
                mTVSectorName.setText(pathList.get(4));
                mLLKshetra.setVisibility(View.VISIBLE);
                mLLJila.setVisibility(View.VISIBLE);
                mLLVidhansabha.setVisibility(View.VISIBLE);
                mLLMandal.setVisibility(View.VISIBLE);
                mLLSector.setVisibility(View.VISIBLE);
            } else if (pathList.size() == 6) {
                Utils.setFontFamily(pathList.get(0), mTVKshetraName, MemberCategoryActivity.this);
                Utils.setFontFamily(pathList.get(1), mTVJilaName, MemberCategoryActivity.this);
                Utils.setFontFamily(pathList.get(2), mTVVidhansabhaName, MemberCategoryActivity.this);
                Utils.setFontFamily(pathList.get(3), mTVMandalName, MemberCategoryActivity.this);
                Utils.setFontFamily(pathList.get(4), mTVSectorName, MemberCategoryActivity.this);
                Utils.setFontFamily(pathList.get(5), mTVBoothName, MemberCategoryActivity.this);

                mTVKshetraName.setText(pathList.get(0));
                mTVJilaName.setText(pathList.get(1));
                mTVVidhansabhaName.setText(pathList.get(2));
                mTVMandalName.setText(pathList.get(3));
                mTVSectorName.setText(pathList.get(4));
                mTVBoothName.setText(pathList.get(5));
                mLLKshetra.setVisibility(View.VISIBLE);
                mLLJila.setVisibility(View.VISIBLE);
                mLLVidhansabha.setVisibility(View.VISIBLE);
                mLLMandal.setVisibility(View.VISIBLE);
                mLLSector.setVisibility(View.VISIBLE);
                mLLBooth.setVisibility(View.VISIBLE);
            }

            // The list must exist before the request starts, because the response callback adds
            // into it rather than replacing it.
            mMemberCategoryList = new ArrayList<>();
            getMemberCategoryData();
        } catch (Exception e) {
            Log.e(TAG, "initializeData:  " + e.getMessage());
        }
    }


    private void getMemberCategoryData() {
        // Without a connection only a snackbar is shown: no request is made and the adapter stays
        // unset.
        if (Utils.isConnectingToInternet(this)) {
            ApiInterface apiService =
                    APIClient.getClient().create(ApiInterface.class);

            // Touches on the window are blocked while the request is in flight. Both onResponse
            // and onFailure clear the flag and hide the loader, so the screen is unlocked
            // whichever way the call ends.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            mCircularProgressBar.setVisibility(View.VISIBLE);

            Call<MemberCategoryResponse> call = apiService.getCategoryList();
            call.enqueue(new retrofit2.Callback<MemberCategoryResponse>() {
                @Override
                public void onResponse(Call<MemberCategoryResponse> call, Response<MemberCategoryResponse> response) {
                    try {
                        // This runs first and outside any branch, so the lock is lifted even when
                        // reading the body throws below.
                        mCircularProgressBar.setVisibility(View.GONE);
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                        // A null body or a null result list throws here and falls to the catch,
                        // which shows the generic server message instead.
                        mMemberCategoryList.addAll(response.body().getResult());

                        // The adapter and layout manager are set only once a non-empty list
                        // arrives; an empty result shows the server's own message instead.
                        if (mMemberCategoryList != null && mMemberCategoryList.size() > 0) {
                            Log.e(TAG, "CategoryList web api response:  " + mMemberCategoryList.toString());
                            mMemberCategoryAdapter = new MemberCategoryAdapter(MemberCategoryActivity.this, mMemberCategoryList, MemberCategoryActivity.this);
                            mRVMemberCategory.setLayoutManager(new LinearLayoutManager(MemberCategoryActivity.this));
                            mRVMemberCategory.setAdapter(mMemberCategoryAdapter);
                        } else {
                            Utils.showSnack(findViewById(R.id.rl_parent), response.body().getMessage());
                        }
                    } catch (Exception e) {
                        Utils.showSnack(findViewById(R.id.rl_parent), getString(R.string.server_issue));
                    }
                }

                @Override
                public void onFailure(Call<MemberCategoryResponse> call, Throwable t) {
                    mCircularProgressBar.setVisibility(View.GONE);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    Utils.showSnack(findViewById(R.id.rl_parent), getString(R.string.server_issue));
                }
            });

        } else {
            Utils.showSnack(findViewById(R.id.rl_parent), getString(R.string.internet_check));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow closes this screen and returns to the caller.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void eventListener() {
        mBtnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Next needs at least one of the two selection references to have been set at some
                // point.
                if (mSelectedMemberCategory == null && mSelectedMainMemberCategory == null) {
                    Utils.showSnack(findViewById(R.id.rl_parent), getString(R.string.select_err));
                } else {
                    Intent intent = new Intent(MemberCategoryActivity.this, StaffListActivity.class);
                    // The three location extras are copied unchanged from the intent that opened
                    // this screen.
                    intent.putExtra(Constant.LOCATION_TYPE, getIntent().getStringExtra(Constant.LOCATION_TYPE));
                    intent.putExtra(Constant.LOCATION_ID, getIntent().getStringExtra(Constant.LOCATION_ID));
                    intent.putExtra(Constant.LOCATION_NAME, getIntent().getStringExtra(Constant.LOCATION_NAME));
                    // The subcategory wins, but only while its flag is still set. After a main
                    // category is chosen its flag is cleared, so the main category's id is sent
                    // instead. If neither flag holds, StaffListActivity gets the location extras
                    // with no category id.
                    if (mSelectedMemberCategory != null && mSelectedMemberCategory.isSelectable()) {
                        intent.putExtra(Constant.MEMBER_CATEGORY_ID, mSelectedMemberCategory.getId());
                    } else if (mSelectedMainMemberCategory != null && mSelectedMainMemberCategory.isSelected()) {
                        intent.putExtra(Constant.MEMBER_CATEGORY_ID, mSelectedMainMemberCategory.getId());
                    }
                    startActivity(intent);
                }
            }
        });

        mBtnPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Previous behaves like back and just finishes this activity.
                finish();
            }
        });
    }

    /**
     * isSelectable serves as the subcategory's "selected" flag. The previous choice's flag is
     * cleared and the new one's flipped, so re-tapping the same subcategory leaves it set. Any
     * main-category selection is cleared.
     */
    @Override
    public void onCategorySelected(MemberCategory.MemberSubCategory subCategory) {
        if (mSelectedMemberCategory != null) {
            mSelectedMemberCategory.setSelectable(false);
        }
        subCategory.setSelectable(!subCategory.isSelectable());
        mSelectedMemberCategory = subCategory;
        if (mSelectedMainMemberCategory != null) {
            mSelectedMainMemberCategory.setSelected(false);
        }

        // Redraws every row so that the old subcategory, the new subcategory and any main row show
        // their new flags.
        mMemberCategoryAdapter.notifyDataSetChanged();
    }

    @Override
    public void onMainCategorySelected(MemberCategory category) {
        // Clears every subcategory flag and every main flag across the whole list, then sets only
        // this one, so at most one main category is marked. For example, if a subcategory was
        // selected, tapping a main category unsets it, and Next then sends the main category's id.
        mSelectedMainMemberCategory = category;
        for (MemberCategory memberCategory : mMemberCategoryList) {
            // Each category's subcategory list is iterated directly, so it must not be null for
            // any loaded category.
            for (MemberCategory.MemberSubCategory subCategory : memberCategory.getMemberSubCategoryList()) {
                subCategory.setSelectable(false);
            }
            memberCategory.setSelected(false);
        }
        category.setSelected(true);
        mMemberCategoryAdapter.notifyDataSetChanged();
    }
}
