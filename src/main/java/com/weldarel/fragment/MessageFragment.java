/*
 * Lists the messages sent to the logged-in user, loaded with a Volley POST each time the fragment
 * becomes visible in its pager. The user's id comes from the login JSON stored in shared
 * preferences and is appended to the message-list URL. The list and adapter are created once in
 * findViewById. Each load empties the list, then the response callback fills it and notifies the
 * adapter. While the request runs, a spinner shows and the host window ignores touches. The
 * success, error and exception paths each undo this and report problems in a six-second snackbar
 * anchored to R.id.drawer.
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
import com.weldarel.adapter.MessageAdapter;
import com.weldarel.api.MyVolly;
import com.weldarel.model.MessageModel;
import com.weldarel.shared_pref.MySharedPref;
import com.weldarel.utils.Constant;
import com.weldarel.utils.NetworkApiConstant;
import com.weldarel.utils.Utils;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageFragment extends Fragment {
    private View mRootView;
    private Activity mContext;
    /**
     * Backing list shared with messageAdapter. It is changed in place and never replaced, so the
     * adapter always sees the current items.
     */
    private List<MessageModel> mMessageList;
    private RecyclerView mRVList;
    private CircularProgressBar mCircularProgressBar;
    private MessageAdapter messageAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_message, container, false);
        mContext = getActivity();
        findViewById();
        return mRootView;
    }

    /**
     * Reloads on every switch to visible once the view exists. When the fragment starts out
     * visible, findViewById does the first load, because getView() is still null at that point.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if ((getView() != null) && isVisibleToUser) {
            loadMessageData();
        }
    }

    /**
     * Besides finding views, this creates the list, layout manager and adapter and triggers the
     * first load, so it must run after mRootView is inflated.
     */
    private void findViewById() {
        mCircularProgressBar = mRootView.findViewById(R.id.loader);
        mRVList = mRootView.findViewById(R.id.rv_list);

        mMessageList = new ArrayList<>();
        mRVList.setLayoutManager(new LinearLayoutManager(mContext));
        messageAdapter = new MessageAdapter(mContext, mMessageList);
        mRVList.setAdapter(messageAdapter);

        if (getUserVisibleHint()){
            loadMessageData();
        }
    }

    private void loadMessageData() {
        try{
            if (Utils.isConnectingToInternet(mContext)){
                MySharedPref mySharedPref = MySharedPref.getInstance(mContext);
                // If the stored login detail is not valid JSON, the constructor throws and the
                // outer catch ends the call before any request is sent.
                JSONObject jobj = new JSONObject(mySharedPref.readDataFromPref(Constant.PREF_LOGIN_DETAIL, ""));

                // Block touches while the request is running
                mCircularProgressBar.setVisibility(View.VISIBLE);
                mContext.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                // The user's ID is appended directly to the message-list path; an ID of 42 gives
                // BASE_URL + MESSAGE_LIST + "42".
                String url = NetworkApiConstant.BASE_URL + NetworkApiConstant.MESSAGE_LIST+jobj.getString(NetworkApiConstant.ID);

                // Old items are removed before sending, so a reload never duplicates them and the
                // list stays empty if the request fails.
                mMessageList.clear();
                messageAdapter.notifyDataSetChanged();

                // POST with a null body; everything the server needs is in the URL.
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
                                    // Both status and msg must be present, or getString throws and
                                    // the catch shows the server-issue snackbar. Status is
                                    // compared as the string "true".
                                    String status = response.getString("status");
                                    String message = response.getString("msg");
                                    if (status.equals("true")){

                                        // A true status without a result key leaves the list empty
                                        // and shows nothing.
                                        if (response.has("result")){
                                            JSONArray jsonArray = response.getJSONArray("result");
                                            if (jsonArray.length()>0){
                                                for (int i=0;i<jsonArray.length();i++){
                                                    // Each entry must carry subject, description and
                                                    // date; a missing key throws into the catch below.
                                                    JSONObject jObj = jsonArray.getJSONObject(i);
                                                    MessageModel messageModel=new MessageModel();
                                                    messageModel.setMessageTitle(jObj.getString("subject"));
                                                    messageModel.setMessageDesc(jObj.getString("description"));
                                                    messageModel.setDateTime(jObj.getString("date"));
                                                    mMessageList.add(messageModel);
                                                }
                                                messageAdapter.notifyDataSetChanged();
                                            } else {
                                                // setDuration(6000) overrides LENGTH_INDEFINITE, so
                                                // the no-data snackbar stays for six seconds.
                                                Snackbar snackBar = Snackbar.make(mContext.findViewById(R.id.drawer), mContext.getString(R.string.no_data), Snackbar.LENGTH_INDEFINITE).setDuration(6000);
                                                snackBar.show();
                                            }
                                        }
                                    } else {
                                        // On a status other than "true", the server's own msg text
                                        // is shown.
                                        Snackbar snackBar = Snackbar.make(mContext.findViewById(R.id.drawer), message, Snackbar.LENGTH_INDEFINITE).setDuration(6000);
                                        snackBar.show();
                                    }
                                } catch (Throwable e){
                                    // Repeats the spinner and touch cleanup already done at the
                                    // top of onResponse, then reports a server issue.
                                    mCircularProgressBar.setVisibility(View.GONE);
                                    mContext.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                                    Snackbar snackBar = Snackbar.make(mContext.findViewById(R.id.drawer), mContext.getString(R.string.server_issue), Snackbar.LENGTH_INDEFINITE).setDuration(6000);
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

                                Snackbar snackBar = Snackbar.make(mContext.findViewById(R.id.drawer), mContext.getString(R.string.server_issue), Snackbar.LENGTH_INDEFINITE).setDuration(6000);
                                snackBar.show();
                            }
                        }
                );
                // Each attempt may wait 50000 ms, with Volley's default retry count and backoff
                // multiplier.
                RetryPolicy policy = new DefaultRetryPolicy(50000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
                jsonObjectRequest.setRetryPolicy(policy);
                // MyVolly supplies the request queue. The callbacks run later, after this method
                // has returned.
                MyVolly.getInstance(mContext).addToRequestQueue(jsonObjectRequest);
            } else {
                Snackbar snackBar = Snackbar.make(mContext.findViewById(R.id.drawer), getString(R.string.internet_check), Snackbar.LENGTH_INDEFINITE).setDuration(6000);
                snackBar.show();
            }
        }catch (Exception e){
            // Catches failures while preparing the request, such as an unreadable login detail.
            // The cleanup is harmless if the spinner never showed.
            e.printStackTrace();
            mCircularProgressBar.setVisibility(View.GONE);
            mContext.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }

    }
}
