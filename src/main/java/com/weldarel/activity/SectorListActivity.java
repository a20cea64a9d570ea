/*
 * Shows the sectors and booths under one mandal that was chosen on earlier screens and passed in
 * through the intent extras. onCreate binds the views, then initializeData fills the four location
 * labels from the extras. When the device is online, initializeData also posts the kshetra, jila,
 * vidhansabha and mandal ids to the sector-list endpoint. While that request runs, the window
 * ignores touches and a spinner shows; both Retrofit callbacks undo this. A non-empty reply builds
 * a SectorListAdapter that reports booth taps back to onBoothSelected, which remembers the last
 * tapped booth in mSelectedBooth.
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldarel.R;
import com.weldarel.adapter.SectorListAdapter;
import com.weldarel.model.Kshetra;
import com.weldarel.model.Sector;
import com.weldarel.model.SectorResponse;
import com.weldarel.model.Vidhansabha;
import com.weldarel.retrofit.APIClient;
import com.weldarel.retrofit.ApiInterface;
import com.weldarel.utils.Constant;
import com.weldarel.utils.Utils;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registers itself as the adapter's SectorAdapterListener, so booth taps inside the list arrive at
 * onBoothSelected on this activity.
 */
public class SectorListActivity extends AppCompatActivity implements SectorListAdapter.SectorAdapterListener {

    private static final String TAG = "SectorListActivity";

    private RecyclerView mRVSector;
    private SectorListAdapter mSectorListAdapter;
    private CircularProgressBar mCircularProgressBar;
    private Button mBtnNext, mBtnPrevious;
    private LinearLayout mLLNextPrevious;
    private Toolbar mToolbar;
    /**
     * Last booth passed to onBoothSelected. It is null until the first tap, and it is used to flip
     * that booth's flag back when another booth is tapped.
     */
    private Sector.Booth mSelectedBooth;
    private String mSelectedJila, mSelectedVidhansabha, mSelectedMandal;
    /**
     * Replaced by the result list of the reply, and this is the list handed to the adapter.
     */
    private List<Sector> mSectorList;
    private TextView mTVKshetra, mTVJila, mTVVidhansabha, mTVMandal;
    private String selectedKshetra;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sector_list);

        // initializeView must run first, because initializeData and eventListener dereference the
        // view fields it sets.
        initializeView();
        initializeData();
        eventListener();

    }

    private void initializeView() {
        mRVSector = findViewById(R.id.rv_list);
        mBtnNext = findViewById(R.id.btn_next);
        mLLNextPrevious = findViewById(R.id.ll_next);
        mBtnPrevious = findViewById(R.id.btn_previous);
        mCircularProgressBar = findViewById(R.id.loader);

        mTVKshetra = findViewById(R.id.tv_kshetra_name);
        mTVJila = findViewById(R.id.tv_jila_name);
        mTVVidhansabha = findViewById(R.id.tv_vidhansabha_name);
        mTVMandal = findViewById(R.id.tv_mandal_name);

        mToolbar = findViewById(R.id.my_toolbar);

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

    /**
     * Previous simply finishes this activity, returning to whichever screen started it.
     */
    private void eventListener() {
        mBtnPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Runs once from onCreate. A missing extras bundle, a null view or a JSON error thrown
     * anywhere in the block lands in the outer catch. That catch hides the spinner, lifts the
     * touch lock and shows the server-issue snack.
     */
    private void initializeData() {
        try {
            setSupportActionBar(mToolbar);
            mToolbar.setTitleTextColor(Color.WHITE);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            Bundle bundle = getIntent().getExtras();

            //get dynamic data
            Kshetra.District district = (Kshetra.District) bundle.getSerializable(Constant.SELECTED_DISTRICT);
            Vidhansabha.Mandal mandal = (Vidhansabha.Mandal) bundle.getSerializable(Constant.SELECTED_MANDAL);

            // Both objects supply ids for the request and names for the labels. Without either one
            // the method returns quietly: no request is sent, no snack is shown, and the labels
            // keep their layout text.
            if (district == null || mandal == null)
                return;

            // setFontFamily is given each text before it is shown, so the typeface is picked per
            // string. The kshetra and vidhansabha names come as plain bundle strings, while the
            // jila and mandal names come from the serialised objects.
            Utils.setFontFamily(bundle.getString(Constant.SELECTED_KSHETRA), mTVKshetra, this);
            mTVKshetra.setText(bundle.getString(Constant.SELECTED_KSHETRA));

            Utils.setFontFamily(district.getDistrictNameHin(), mTVJila, this);
            mTVJila.setText(district.getDistrictNameHin());

            Utils.setFontFamily(mandal.getMandalNameHin(),mTVMandal,this);
            mTVMandal.setText(mandal.getMandalNameHin());

            Utils.setFontFamily(bundle.getString(Constant.SELECTED_VIDHANSABHA_NAME), mTVVidhansabha, this);
            mTVVidhansabha.setText(bundle.getString(Constant.SELECTED_VIDHANSABHA_NAME));


            // When offline, only a snack is shown; the spinner never appears and touches stay
            // enabled.
            if (Utils.isConnectingToInternet(this)) {
                ApiInterface apiService = APIClient.getClient().create(ApiInterface.class);

                //to disable screen tap while progressbar is running
                getWindow()
                        .setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                mCircularProgressBar.setVisibility(View.VISIBLE);

                // The request body is this object serialised to one string, carrying the ids of
                // the whole chosen path from kshetra down to mandal.
                JSONObject paramObject = new JSONObject();
                //----add params---------------
                paramObject.put("kshetra_id", district.getKshetraId());
                paramObject.put("jila_id", district.getDistrictId());
                paramObject.put("vidhansabha_id", mandal.getVidhansabhaId());
                paramObject.put("mandal_id", mandal.getMandalId());


                Call<SectorResponse> call = apiService.getSectorList(paramObject.toString());
                // enqueue runs the call in the background and delivers onResponse or onFailure
                // back on the main thread, so the callbacks touch views directly.
                call.enqueue(new Callback<SectorResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<SectorResponse> call, @NonNull Response<SectorResponse> response) {
                        try {
                            // The spinner and touch lock are cleared before the body is read. A
                            // null body, which throws two lines below, therefore still leaves the
                            // screen usable and ends in the server-issue snack.
                            mCircularProgressBar.setVisibility(View.GONE);
                            SectorListActivity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                            mSectorList = response.body().getResult();
                            // A null or empty result shows the server's own message instead of a
                            // list, and the previous/next bar stays hidden in that case.
                            if (mSectorList != null && mSectorList.size() > 0) {

                                Log.e(TAG, "sectorList web api response:  " + mSectorList.toString());
                                // The adapter also receives the four location names, which are the
                                // same strings shown in the header labels.
                                mSectorListAdapter = new SectorListAdapter(SectorListActivity.this, mSectorList,
                                        SectorListActivity.this, bundle.getString(Constant.SELECTED_KSHETRA),
                                        district.getDistrictNameHin(), bundle.getString(Constant.SELECTED_VIDHANSABHA_NAME),
                                        mandal.getMandalNameHin());
                                mRVSector.setLayoutManager(new LinearLayoutManager(SectorListActivity.this));
                                mRVSector.setAdapter(mSectorListAdapter);

                                // The navigation bar only becomes visible once there is a list to
                                // act on.
                                mLLNextPrevious.setVisibility(View.VISIBLE);
                            } else {
                                Utils.showSnack(findViewById(R.id.rl_parent), response.body().getMessage());
                            }

                        } catch (Exception e) {
                            Utils.showSnack(findViewById(R.id.rl_parent), getString(R.string.server_issue));
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<SectorResponse> call, @NonNull Throwable t) {
                        mCircularProgressBar.setVisibility(View.GONE);
                        SectorListActivity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        Utils.showSnack(findViewById(R.id.rl_parent), getString(R.string.server_issue));
                    }
                });
            } else {
                Utils.showSnack(findViewById(R.id.rl_parent), getString(R.string.internet_check));
            }

        } catch (Exception e) {
            Log.e(TAG, "initializeData:  " + e.getMessage());
            mCircularProgressBar.setVisibility(View.GONE);
            SectorListActivity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            Utils.showSnack(findViewById(R.id.rl_parent), getString(R.string.server_issue));
        }


    }

    @Override
    public void onBoothSelected(Sector.Booth selectedBooth) {
        try {
            if (mSelectedBooth != null) {
                mSelectedBooth.setSelectable(!mSelectedBooth.isSelectable());
            }

            selectedBooth.setSelectable(!selectedBooth.isSelectable());
            mSelectedBooth = selectedBooth;
            mSectorListAdapter.notifyDataSetChanged();
        } catch (Exception ex) {
        }
    }


}
