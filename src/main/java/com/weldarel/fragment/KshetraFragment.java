/*
 * Shows kshetras and their districts in a RecyclerView and lets the user pick one district. From
 * there it opens the mandal list for that district, or a member-category screen for the whole
 * state. The list is fetched with Retrofit when the fragment becomes visible: from onCreateView if
 * the visibility hint is already set, otherwise from setUserVisibleHint once the view exists.
 * While a request runs, a spinner shows and the host window ignores touches, and both callbacks
 * undo this. The adapter reports picks back through onDistrictSelected, which keeps the single
 * selection in mSelectedDistrict.
 */
package com.weldarel.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.weldarel.R;
import com.weldarel.activity.MandalListActivity;
import com.weldarel.activity.MemberCategoryActivity;
import com.weldarel.adapter.KshetraDistrictAdapter;
import com.weldarel.model.Kshetra;
import com.weldarel.model.KshetraResponse;
import com.weldarel.retrofit.APIClient;
import com.weldarel.retrofit.ApiInterface;
import com.weldarel.utils.Constant;
import com.weldarel.utils.Utils;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class KshetraFragment extends Fragment implements KshetraDistrictAdapter.KshetraAdapterListener {
    private static final String TAG = "Dashboard";
    private View mRootView;
    private Activity mContext;
    private RecyclerView mRVKshetra;
    private Button mBtnNext;
    private CircularProgressBar mCircularProgressBar;
    private List<Kshetra> mKshetraList;
    /**
     * The district currently highlighted, or null when none is picked. The Next button requires
     * it, and every reload resets it.
     */
    private Kshetra.District mSelectedDistrict;
    private KshetraDistrictAdapter mKshetraDistrictAdapter;
    private TextView mTVViewUpStaff;
    /**
     * Hindi kshetra name reported with the current pick and forwarded to MandalListActivity.
     */
    private String mKshetraNameHindi;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_kshetra, container, false);

        // mContext is the host activity: its window is used to block touches, and its R.id.drawer
        // view anchors the snackbars.
        mContext = getActivity();
        initializeView();
        initializeData();
        eventListener();

        // In a pager the hint may already be true before the view exists, and setUserVisibleHint
        // skips loading then, so the first load happens here.
        if (getUserVisibleHint()){
            getKshetraData();
        }

        return mRootView;
    }

    private void initializeView() {
        mRVKshetra = mRootView.findViewById(R.id.rv_list);
        mBtnNext = mRootView.findViewById(R.id.btn_next);
        mCircularProgressBar = mRootView.findViewById(R.id.loader);
        mTVViewUpStaff = mRootView.findViewById(R.id.btn_view_up_staff);
    }

    private void initializeData() {
        mKshetraList = new ArrayList<>();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // getView() is null until onCreateView has returned, so a hint arriving earlier is left to
        // onCreateView. Each later switch to visible reloads the list.
        if ((getView() != null) && isVisibleToUser) {
            getKshetraData();
        }
    }

    private void getKshetraData() {
        // Without a connection no request is made; only a snackbar is shown.
        if (Utils.isConnectingToInternet(mContext)) {
            ApiInterface apiService =
                    APIClient.getClient().create(ApiInterface.class);

            // Block touches while the request is running
            mContext.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            mCircularProgressBar.setVisibility(View.VISIBLE);

            Call<KshetraResponse> call = apiService.getKshetraList();

            call.enqueue(new Callback<KshetraResponse>() {
                @Override
                public void onResponse(Call<KshetraResponse> call, Response<KshetraResponse> response) {
                    try{
                        // The spinner and touch block are removed first, so the screen becomes
                        // usable whatever happens below.
                        mCircularProgressBar.setVisibility(View.GONE);
                        mContext.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                        // Old items are cleared and the adapter notified before the new result is
                        // added, so repeated loads do not duplicate entries. The picked district was
                        // one of the old items, so the pick is dropped too.
                        mKshetraList.clear();
                        mSelectedDistrict = null;
                        if (mKshetraDistrictAdapter!=null) {
                            mKshetraDistrictAdapter.notifyDataSetChanged();
                        }

                        // A null body, as Retrofit gives on an HTTP error status, throws here and
                        // is reported as a server issue by the catch below.
                        mKshetraList.addAll(response.body().getResult());

                        // mKshetraList is never null here, so the branch depends only on its size.
                        // An empty result shows the server's message instead of a list.
                        if (mKshetraList!=null && mKshetraList.size()>0) {
                            Log.e(TAG, "kshetraList web api response:  " + mKshetraList.toString());
                            // A new adapter is built and bound on every successful load, replacing
                            // any earlier one.
                            mKshetraDistrictAdapter = new KshetraDistrictAdapter(mContext, mKshetraList, KshetraFragment.this);
                            mRVKshetra.setLayoutManager(new LinearLayoutManager(mContext));
                            mRVKshetra.setAdapter(mKshetraDistrictAdapter);
                        } else {
                            Utils.showSnack(mContext.findViewById(R.id.drawer), response.body().getMessage());
                        }
                    }catch (Exception e){
                        Utils.showSnack(mContext.findViewById(R.id.drawer), mContext.getString(R.string.server_issue));
                    }
                }

                @Override
                public void onFailure(Call<KshetraResponse> call, Throwable t) {
                    // Network failures undo the spinner and touch block and show a generic
                    // server-issue message.
                    mCircularProgressBar.setVisibility(View.GONE);
                    mContext.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    Utils.showSnack(mContext.findViewById(R.id.drawer), mContext.getString(R.string.server_issue));
                }
            });
        } else {
            Utils.showSnack(mContext.findViewById(R.id.drawer), getString(R.string.internet_check));
        }
    }

    private void eventListener() {
        mBtnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing opens until a district is picked. The Serializable district and the
                // Hindi kshetra name travel together in the bundle.
                if (mSelectedDistrict != null) {

                    Intent intent = new Intent(mContext, MandalListActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(Constant.SELECTED_DISTRICT, mSelectedDistrict);
                    bundle.putString(Constant.SELECTED_KSHETRA, mKshetraNameHindi);
                    intent.putExtras(bundle);
                    startActivity(intent);

                } else {
                    Utils.showSnack(mContext.findViewById(R.id.drawer), getString(R.string.select_err));
                }
            }
        });

        mTVViewUpStaff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens member categories at state level: the type is KSHETRA_TYPE, the id is
                // fixed to "1", the name is the state_up string, and the path list starts empty.
                Intent intent = new Intent(mContext, MemberCategoryActivity.class);
                intent.putExtra(Constant.LOCATION_TYPE, Constant.KSHETRA_TYPE);
                intent.putExtra(Constant.LOCATION_ID, "1");
                intent.putExtra(Constant.LOCATION_NAME, getString(R.string.state_up));
                intent.putStringArrayListExtra(Constant.PATH_LIST, new ArrayList<String>());
                startActivity(intent);
            }
        });
    }

    /**
     * Keeps one district highlighted by toggling flags. Picking B after A flips A off and B on.
     * Picking A again flips A off and then back on, so it stays picked. Any exception, such as the
     * adapter not existing yet, is silently ignored.
     */
    @Override
    public void onDistrictSelected(Kshetra.District selectedDistrict, String kshetraNameHindi) {
        try {
            if (mSelectedDistrict != null) {
                mSelectedDistrict.setSelectable(!mSelectedDistrict.isSelectable());
            }
            selectedDistrict.setSelectable(!selectedDistrict.isSelectable());
            mSelectedDistrict = selectedDistrict;
            mKshetraNameHindi = kshetraNameHindi;
            mKshetraDistrictAdapter.notifyDataSetChanged();
        } catch (Exception e) {

        }
    }
}
