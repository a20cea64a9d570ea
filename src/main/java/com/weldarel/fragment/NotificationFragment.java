/*
 * Lists notifications, each with an id, date, name, question and optional answers, fetched by a
 * Volley POST to a fixed URL whenever the fragment becomes visible in its pager. The list and
 * adapter are created once in findViewById and reused. Each load empties the list before sending,
 * and the response callback appends parsed items and notifies the adapter. During the request a
 * spinner shows and the host window ignores touches, and every outcome undoes this. Problems
 * appear in a six-second snackbar anchored to R.id.rl_parent in the host activity.
 */
package com.weldarel.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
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
import com.weldarel.utils.NetworkApiConstant;
import com.weldarel.utils.Utils;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NotificationFragment extends Fragment {

    View mRootView;
    private Activity mContext;
    /**
     * Shared in place with notificationAdapter and never reassigned, so clearing and appending
     * here is what the adapter displays.
     */
    private List<NotificationModel> mNotificationList;
    private RecyclerView mRVList;
    private CircularProgressBar mCircularProgressBar;
    private NotificationAdapter notificationAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.activity_notification, container, false);

        // mContext is the host activity: its window is blocked and unblocked, and its rl_parent
        // view anchors the snackbars.
        mContext = getActivity();
        findViewById();

        return mRootView;
    }

    /**
     * Besides finding views, this builds the list, layout manager and adapter, then loads at once
     * if the fragment is already visible. setUserVisibleHint cannot load before the view exists.
     */
    private void findViewById() {
        mCircularProgressBar = mRootView.findViewById(R.id.loader);
        mRVList = mRootView.findViewById(R.id.rv_list1);

        mNotificationList = new ArrayList<>();
        mRVList.setLayoutManager(new LinearLayoutManager(mContext));
        notificationAdapter = new NotificationAdapter(mContext, mNotificationList, false);
        mRVList.setAdapter(notificationAdapter);

        if (getUserVisibleHint()) {
            loadNotificationData();
        }

    }

    /**
     * Each time the page becomes visible after its view exists, the list is fetched again.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if ((getView() != null) && isVisibleToUser) {
            loadNotificationData();
        }
    }

    private void loadNotificationData() {
        try{
            if (Utils.isConnectingToInternet(mContext)){
                // Block touches while the request is running
                mCircularProgressBar.setVisibility(View.VISIBLE);
                // Touches are blocked through getActivity() here but restored through mContext;
                // both are the same host activity while the fragment stays attached to it.
                getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                // The adapter is already set here, since findViewById ran first. Clearing before
                // the request keeps reloads from duplicating rows.
                if (notificationAdapter!=null){
                    mNotificationList.clear();
                    notificationAdapter.notifyDataSetChanged();
                }

                // Unlike the message list, this URL carries no user id, and the POST has no body.
                String url=NetworkApiConstant.BASE_URL + NetworkApiConstant.NOTIFICATIONS_LIST;

                JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                        url ,
                        null,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                mCircularProgressBar.setVisibility(View.GONE);
                                mContext.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                                Log.i("RES", url + " response" + response.toString());
                                try {
                                    String status = response.getString("status");
                                    // The text is read from the "message" key, which must exist
                                    // even on success; otherwise the catch shows the server-issue
                                    // snackbar.
                                    String message = response.getString("message");
                                    if (status.equals("true")){
                                        // Notifies while the list is still empty, before parsing;
                                        // the items are announced again after the loop.
                                        notificationAdapter.notifyDataSetChanged();

                                        // On a true status the result array is required; without
                                        // it getJSONArray throws and the server-issue snackbar
                                        // appears.
                                        JSONArray jsonArray = response.getJSONArray("result");
                                        if (jsonArray.length()>0){
                                            for (int i=0;i<jsonArray.length();i++){
                                                JSONObject jObj = jsonArray.getJSONObject(i);

                                                NotificationModel notificationModel=new NotificationModel();
                                                // id, date, name and question are required for every
                                                // entry. A missing one throws and stops parsing of
                                                // this entry and all later ones.
                                                notificationModel.setId(jObj.getString("id"));
                                                notificationModel.setDate(jObj.getString("date"));
                                                notificationModel.setName(jObj.getString("name"));
                                                notificationModel.setQuestion(jObj.getString("question"));

                                                // The answer array is required too, and ["Yes","No"]
                                                // becomes a list of two strings. An empty array
                                                // leaves the model's answer unset rather than
                                                // setting an empty list.
                                                JSONArray jsonArrayAnswers = jObj.getJSONArray("answer");
                                                if (jsonArrayAnswers.length()>0){
                                                    List<String> result=new ArrayList<>();
                                                    for (int j=0;j<jsonArrayAnswers.length();j++){
                                                        result.add(jsonArrayAnswers.getString(j));
                                                    }

                                                    notificationModel.setAnswer(result);
                                                }
                                                mNotificationList.add(notificationModel);
                                            }
                                            notificationAdapter.notifyDataSetChanged();
                                        } else {
                                            // An empty result shows the no-data message for six
                                            // seconds, since setDuration(6000) replaces
                                            // LENGTH_INDEFINITE.
                                            Snackbar snackBar = Snackbar.make(mContext.findViewById(R.id.rl_parent), mContext.getString(R.string.no_data), Snackbar.LENGTH_INDEFINITE).setDuration(6000);
                                            snackBar.show();
                                        }
                                    } else {
                                        // On a status other than "true", the server's message text
                                        // is shown as is.
                                        Snackbar snackBar = Snackbar.make(mContext.findViewById(R.id.rl_parent), message, Snackbar.LENGTH_INDEFINITE).setDuration(6000);
                                        snackBar.show();
                                    }
                                } catch (Throwable e){
                                    // Repeats the cleanup done at the top of onResponse, then
                                    // reports a server issue for any parsing failure.
                                    mCircularProgressBar.setVisibility(View.GONE);
                                    mContext.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                                    Snackbar snackBar = Snackbar.make(mContext.findViewById(R.id.rl_parent), mContext.getString(R.string.server_issue), Snackbar.LENGTH_INDEFINITE).setDuration(6000);
                                    snackBar.show();

                                    Log.i("Excep", "error----" + e.getMessage());
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // Timeouts, connection failures and HTTP error codes end up here
                                // once the retry policy gives up.
                                Log.i("Volley error resp", "error----" + error.getMessage());

                                mCircularProgressBar.setVisibility(View.GONE);
                                mContext.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                                Snackbar snackBar = Snackbar.make(mContext.findViewById(R.id.rl_parent), mContext.getString(R.string.server_issue), Snackbar.LENGTH_INDEFINITE).setDuration(6000);
                                snackBar.show();
                            }
                        }
                );
                // Each attempt may wait 50000 ms, with Volley's default retry count and backoff
                // multiplier.
                RetryPolicy policy = new DefaultRetryPolicy(50000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
                jsonObjectRequest.setRetryPolicy(policy);
                // The request joins MyVolly's queue, and the callbacks run after this method
                // returns.
                MyVolly.getInstance(mContext).addToRequestQueue(jsonObjectRequest);
            } else {
                Snackbar snackBar = Snackbar.make(mContext.findViewById(R.id.rl_parent), getString(R.string.internet_check), Snackbar.LENGTH_INDEFINITE).setDuration(6000);
                snackBar.show();
            }
        }catch (Exception e){
            // Catches failures while preparing the request; the spinner and touch block are undone
            // in case they were already set.
            e.printStackTrace();
            mCircularProgressBar.setVisibility(View.GONE);
            mContext.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }

    }

}
