/*
 * Screen that lists vidhansabhas with their mandals for a district handed over by the previous
 * screen, lets the user pick one mandal, and passes the choice onward. initializeData reads the
 * district and kshetra name from the intent extras, fills the header, then sends kshetra_id and
 * jila_id as a JSON string through Retrofit; the returned list feeds MandalListAdapter. The
 * adapter reports taps through onMandalSelected, which keeps one selected mandal by toggling flags
 * on the model objects. Next opens SectorListActivity with district, kshetra name, mandal and
 * vidhansabha name only after a selection.
 */
package com.weldarel.activity;

import android.content.Intent;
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
import com.weldarel.adapter.MandalListAdapter;
import com.weldarel.model.Kshetra;
import com.weldarel.model.Vidhansabha;
import com.weldarel.model.VidhansabhaResponse;
import com.weldarel.retrofit.APIClient;
import com.weldarel.retrofit.ApiInterface;
import com.weldarel.utils.Constant;
import com.weldarel.utils.Utils;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Passed to the adapter as its listener, so taps on rows call onMandalSelected here.
 */
public class MandalListActivity extends AppCompatActivity implements MandalListAdapter.VidhansabhaAdapterListener {

    private static final String TAG = "MandalListActivity";
    private RecyclerView mRVKshetra;
    private List<Vidhansabha> mVidhansabhaList;
    private MandalListAdapter mMandalListAdapter;
    private Button mBtnNext, mBtnPrevious;
    private TextView mTVKshetra, mTVJila;
    private CircularProgressBar mCircularProgressBar;
    private Toolbar mToolbar;
    /**
     * Null until the first tap; the Next button reads it to decide whether to move on.
     */
    private Vidhansabha.Mandal mSelectedMandal;
    private Kshetra.District mSelectedDistrict;
    private LinearLayout mLLNextPrevious;
    /**
     * mSelectedVidhansabha holds the name the adapter reports with the tapped mandal, for the next
     * screen.
     */
    private String mKshetraNameHindi, mSelectedVidhansabha;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mandal_list);

        initializeView();
        // initializeView runs first because this call writes to the toolbar and header views bound
        // there.
        initializeData();
        eventListener();
    }

    private void initializeData() {
        try {
            setSupportActionBar(mToolbar);
            mToolbar.setTitleTextColor(Color.WHITE);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            // getExtras is null when the screen opens without extras; the resulting exception is
            // logged by the outer catch and the list stays empty.
            Bundle bundle = getIntent().getExtras();
            mSelectedDistrict = (Kshetra.District) bundle.getSerializable(Constant.SELECTED_DISTRICT);

            // Without a district nothing is requested and the list stays empty.
            if (mSelectedDistrict != null) {
                mKshetraNameHindi = bundle.getString(Constant.SELECTED_KSHETRA);

                Utils.setFontFamily(mKshetraNameHindi, mTVKshetra, this);
                mTVKshetra.setText(mKshetraNameHindi);

                Utils.setFontFamily(mSelectedDistrict.getDistrictNameHin(), mTVJila, this);
                mTVJila.setText(mSelectedDistrict.getDistrictNameHin());

                if (Utils.isConnectingToInternet(this)) {
                    ApiInterface apiService = APIClient.getClient().create(ApiInterface.class);
                    // Taps are blocked and the spinner shown until one of the two callbacks below
                    // undoes both.
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    mCircularProgressBar.setVisibility(View.VISIBLE);

                    JSONObject object = new JSONObject();
                    // The body is a JSON string holding the kshetra and district ids taken from
                    // the selected district.
                    object.put("kshetra_id", mSelectedDistrict.getKshetraId());
                    object.put("jila_id", mSelectedDistrict.getDistrictId());
                    Call<VidhansabhaResponse> call = apiService.getVidhansabhaList(object.toString());
                    // Retrofit on Android runs these callbacks on the main thread, so they can
                    // update views directly.
                    call.enqueue(new retrofit2.Callback<VidhansabhaResponse>() {
                        @Override
                        public void onResponse(@NonNull Call<VidhansabhaResponse> call, @NonNull Response<VidhansabhaResponse> response) {
                            try {
                                mCircularProgressBar.setVisibility(View.GONE);
                                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                // body() is null for a non-success HTTP response; the resulting
                                // exception goes to the catch, and the spinner is already hidden.
                                mVidhansabhaList = response.body().getResult();
                                // An empty or null list shows the server's message instead, and
                                // the Next/Previous row is made visible only once rows exist.
                                if (mVidhansabhaList!=null && mVidhansabhaList.size()>0){
                                    Log.e(TAG, "kshetraList web api response:  " + mVidhansabhaList.toString());
                                    // The adapter gets the Hindi kshetra and district names along
                                    // with the list, plus this activity as its listener.
                                    mMandalListAdapter = new MandalListAdapter(MandalListActivity.this, mVidhansabhaList,MandalListActivity.this,mKshetraNameHindi, mSelectedDistrict.getDistrictNameHin());
                                    mRVKshetra.setLayoutManager(new LinearLayoutManager(MandalListActivity.this));
                                    mRVKshetra.setAdapter(mMandalListAdapter);
                                    mLLNextPrevious.setVisibility(View.VISIBLE);
                                }else {
                                    Utils.showSnack(findViewById(R.id.rl_parent), response.body().getMessage());
                                }
                            } catch (Exception e) {
                                Utils.showSnack(findViewById(R.id.rl_parent), getString(R.string.server_issue));
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<VidhansabhaResponse> call, @NonNull Throwable t) {
                            // Network or conversion failure: undo the loading state before telling
                            // the user.
                            mCircularProgressBar.setVisibility(View.GONE);
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            Utils.showSnack(findViewById(R.id.rl_parent), getString(R.string.server_issue));
                        }
                    });
                } else {
                    // Offline: the spinner was never shown, so only the message is needed.
                    Utils.showSnack(findViewById(R.id.rl_parent), getString(R.string.internet_check));
                }
            }
        } catch (Exception e) {
            // Also catches JSONException from put and missing extras; these are only logged.
            Log.e(TAG, "initializeData:  " + e.getMessage());
        }
    }

    private void initializeView() {
        mRVKshetra = (RecyclerView) findViewById(R.id.rv_list);
        mBtnNext = (Button) findViewById(R.id.btn_next);
        mBtnPrevious = (Button) findViewById(R.id.btn_previous);
        mLLNextPrevious = (LinearLayout) findViewById(R.id.ll_next);
        mCircularProgressBar = (CircularProgressBar) findViewById(R.id.loader);
        mTVKshetra = (TextView) findViewById(R.id.tv_kshetra_name);
        mTVJila = (TextView) findViewById(R.id.tv_jila_name);
        mToolbar = (Toolbar) findViewById(R.id.my_toolbar);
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

    private void eventListener() {
        mBtnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Moving on needs a chosen mandal; otherwise the user is asked to select one.
                if (mSelectedMandal != null) {
                    Intent intent = new Intent(MandalListActivity.this, SectorListActivity.class);
                    Bundle bundle = new Bundle();
                    // The keys received are forwarded with the mandal and vidhansabha name added,
                    // so the next screen has the whole chain.
                    bundle.putSerializable(Constant.SELECTED_DISTRICT, mSelectedDistrict);
                    bundle.putString(Constant.SELECTED_KSHETRA, mKshetraNameHindi);
                    bundle.putSerializable(Constant.SELECTED_MANDAL, mSelectedMandal);
                    bundle.putString(Constant.SELECTED_VIDHANSABHA_NAME, mSelectedVidhansabha);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    Utils.showSnack(findViewById(R.id.rl_parent), getString(R.string.select_err));
                }
            }
        });

        mBtnPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Previous only closes this screen, returning to the one below it.
                finish();
            }
        });
    }

    @Override
    public void onMandalSelected(Vidhansabha.Mandal selectedMandal, String vidhansabhaNameHindi) {
        try {
            if (mSelectedMandal != null) {
                mSelectedMandal.setSelectable(!mSelectedMandal.isSelectable());
            }

            selectedMandal.setSelectable(!selectedMandal.isSelectable());
            mSelectedMandal = selectedMandal;
            mSelectedVidhansabha = vidhansabhaNameHindi;

            // Redraws the whole list so both the old and the new row show their changed flag.
            mMandalListAdapter.notifyDataSetChanged();
        } catch (Exception e) {
        }
    }
}
