/*
 * Shows a pull-to-refresh list of posts for the logged-in member, fetched with a Volley POST
 * request. onCreateView inflates the layout, findViewById wires the views with one shared list and
 * adapter, and eventListener hooks swipe-to-refresh to loadNotificationData. A load starts in
 * three cases: when the view is built while the fragment is visible, when the fragment later
 * becomes visible, or when the user swipes. loadNotificationData builds the URL from the stored
 * login JSON and mobile number, blocks touches until a listener answers, refills mNotificationList
 * from the response and reports every problem in a Snackbar.
 */
package com.weldarel.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.weldarel.R;
import com.weldarel.adapter.NotificationAdapter;
import com.weldarel.api.MyVolly;
import com.weldarel.model.NotificationModel;
import com.weldarel.shared_pref.MySharedPref;
import com.weldarel.utils.Constant;
import com.weldarel.utils.NetworkApiConstant;
import com.weldarel.utils.Utils;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PostFragment extends Fragment {
    private static final String TAG = PostFragment.class.getSimpleName();
    /**
     * Root view inflated in onCreateView; findViewById looks up every child view from it, so it
     * must be set first.
     */
    View mRootView;
    private static int CONTACTS_PERMISSION_REQUEST = 1;
    /**
     * Host activity captured in onCreateView. It serves as the context, owns the window whose
     * touch flag is toggled, and holds the view with id drawer that anchors every Snackbar.
     */
    private Activity mContext;
    private CircularProgressBar mCircularProgressBar;
    private RecyclerView mRVList;
    private NotificationAdapter notificationAdapter;
    /**
     * Rows shown by the list. The list is created once in findViewById and handed to the adapter,
     * and after that loadNotificationData only clears and refills it in place, never reassigning
     * it.
     */
    private List<NotificationModel> mNotificationList;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_post, container, false);
        mContext = getActivity();
        // mContext is set before this call because findViewById uses it for the layout manager and
        // adapter. The views must exist before eventListener attaches to mSwipeRefreshLayout.
        findViewById();
        eventListener();
        return mRootView;
    }

    private void eventListener() {
        // On a swipe the refresh spinner is already showing, so loadNotificationData skips the
        // circular loader.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadNotificationData();
            }
        });
    }

    /**
     * Find view by id
     */
    private void findViewById() {
        mCircularProgressBar = (CircularProgressBar) mRootView.findViewById(R.id.loader);
        mRVList = (RecyclerView) mRootView.findViewById(R.id.rv_list);
        mSwipeRefreshLayout = (SwipeRefreshLayout) mRootView.findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        mNotificationList = new ArrayList<>();
        mRVList.setLayoutManager(new LinearLayoutManager(mContext));
        notificationAdapter = new NotificationAdapter(mContext, mNotificationList, true);
        mRVList.setAdapter(notificationAdapter);

        // Loads here only if the fragment is already visible when its view is built; otherwise
        // setUserVisibleHint starts the load once the page becomes visible.
        if (getUserVisibleHint()) {
            loadNotificationData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before onCreateView, while getView() is still null and the views
        // that loadNotificationData uses are not found yet; the load then waits for findViewById.
        if (getView() != null) {
            if (isVisibleToUser) {
                loadNotificationData();
            }
        }
    }

    private void loadNotificationData() {
        try {
            if (Utils.isConnectingToInternet(mContext)) {
                // During a swipe refresh the SwipeRefreshLayout already shows its own spinner, so
                // the circular loader is shown only for other loads.
                if (!mSwipeRefreshLayout.isRefreshing()) {
                    mCircularProgressBar.setVisibility(View.VISIBLE);
                }
                // Blocks touches on the whole window while the request is out; each listener and
                // the outer catch clear the flag again.
                mContext.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                MySharedPref mySharedPref = MySharedPref.getInstance(mContext);
                // The stored login detail must be JSON with an ID key. If it is missing or empty,
                // the JSONObject constructor or getString throws and the outer catch resets the
                // UI.
                final JSONObject jobj = new JSONObject(mySharedPref.readDataFromPref(Constant.PREF_LOGIN_DETAIL, ""));
                // For example, with id 12 and stored mobile 9876, the URL is BASE_URL + POST_LIST
                // + "12/9876".
                final String url = NetworkApiConstant.BASE_URL + NetworkApiConstant.POST_LIST
                        + jobj.getString(NetworkApiConstant.ID) + "/" + mySharedPref.readDataFromPref(
                        Constant.PREF_MOBILE, Constant.EMPTY_STRING);
                // Old rows are dropped before the request is sent, so a failed load leaves the
                // list empty.
                mNotificationList.clear();
                notificationAdapter.notifyDataSetChanged();
                JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, null
                        , new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        mCircularProgressBar.setVisibility(View.GONE);
                        mContext.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        Log.i("RES", url + " response" + response.toString());
                        try {
                            // Both keys are read before branching, so a response without "message"
                            // goes to the catch even when status is "true". Status is compared as
                            // the string "true".
                            String status = response.getString("status");
                            String message = response.getString("message");
                            if (status.equals("true")) {
                                notificationAdapter.notifyDataSetChanged();
                                // Each result object becomes one row: "id" and "date" are copied,
                                // "title" fills the name and question is left empty. If a key is
                                // missing, getString throws into the catch, and the rows added
                                // before it stay in the list.
                                JSONArray jsonArray = response.getJSONArray("result");
                                if (jsonArray.length() > 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jObj = jsonArray.getJSONObject(i);
                                        NotificationModel notificationModel = new NotificationModel();
                                        notificationModel.setId(jObj.getString("id"));
                                        notificationModel.setDate(jObj.getString("date"));
                                        notificationModel.setName(jObj.getString("title"));
                                        notificationModel.setQuestion("");
                                        mNotificationList.add(notificationModel);
                                    }
                                    notificationAdapter.notifyDataSetChanged();
                                } else {
                                    // An empty result array is reported with the no_data message
                                    // instead of leaving a blank list silently.
                                    Snackbar snackBar = Snackbar.make(mContext.findViewById(
                                            R.id.drawer), mContext.getString(R.string.no_data), Snackbar.LENGTH_INDEFINITE);
                                    // The duration set here overrides LENGTH_INDEFINITE, so the
                                    // Snackbar hides after 6000 ms; each message below uses the
                                    // same pattern.
                                    snackBar.setDuration(6000);
                                    snackBar.show();
                                }
                            } else {
                                // Any status other than "true" shows the server's own message
                                // text.
                                Snackbar snackBar = Snackbar.make(mContext.findViewById(
                                        R.id.drawer), message, Snackbar.LENGTH_INDEFINITE);
                                snackBar.setDuration(6000);
                                snackBar.show();
                            }
                        } catch (Throwable e) {
                            mCircularProgressBar.setVisibility(View.GONE);
                            mContext.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            Snackbar snackBar = Snackbar.make(mContext.findViewById(
                                    R.id.drawer), mContext.getString(R.string.server_issue), Snackbar.LENGTH_INDEFINITE);
                            snackBar.setDuration(6000);
                            snackBar.show();
                            Log.i("Excep", "error----" + e.getMessage());
                        }
                        // Stops the swipe spinner on every response path, including after the
                        // catch.
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Covers network or HTTP failure: it undoes the refresh spinner, the
                        // loader and the touch block, then shows server_issue.
                        Log.i("Volley error resp", "error----" + error.getMessage());
                        mSwipeRefreshLayout.setRefreshing(false);
                        mCircularProgressBar.setVisibility(View.GONE);
                        mContext.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        Snackbar snackBar = Snackbar.make(mContext.findViewById(
                                R.id.drawer), mContext.getString(R.string.server_issue), Snackbar.LENGTH_INDEFINITE);
                        snackBar.setDuration(6000);
                        snackBar.show();
                    }
                });
                // Sets Volley's first-attempt timeout to 50000 ms and keeps Volley's default retry
                // count and backoff multiplier.
                RetryPolicy policy = new DefaultRetryPolicy(50000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
                jsonObjectRequest.setRetryPolicy(policy);
                MyVolly.getInstance(mContext).addToRequestQueue(jsonObjectRequest);
            } else {
                // Offline: no loader or touch block was set in this branch, so only the refresh
                // spinner needs stopping.
                mSwipeRefreshLayout.setRefreshing(false);
                Snackbar snackBar = Snackbar.make(mContext.findViewById(
                        R.id.drawer), getString(R.string.internet_check), Snackbar.LENGTH_INDEFINITE);
                snackBar.setDuration(6000);
                snackBar.show();
            }
        } catch (Exception e) {
            // Reached when building the request fails, for example on bad stored login JSON. It
            // resets the spinner, loader and touch block without showing any message.
            mSwipeRefreshLayout.setRefreshing(false);
            e.printStackTrace();
            mCircularProgressBar.setVisibility(View.GONE);
            mContext.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }
}
