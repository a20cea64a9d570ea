/*
 * Shows one campaign question from the launching intent as a row of answer options, then lists the
 * members who can be given an answer, each row showing that member's recorded answer if any.
 * onCreate builds the views, reads the question model, and loads the members with a POST request.
 * When a row submits an answer, the adapter calls onNotificationSubmit, which posts that answer
 * and, on success, calls getMemberDetails again to reload the list. notificationDetailList is
 * shared with the adapter. Before each request the loader is shown and touches are blocked, and
 * each response or error callback undoes both.
 */
package com.weldarel.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.weldarel.R;
import com.weldarel.adapter.NotificationDetailAdapter;
import com.weldarel.api.MyVolly;
import com.weldarel.model.NotificationDetailModel;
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

/**
 * Implements the adapter's listener, so the adapter can route a row's answer submission back to
 * onNotificationSubmit in this activity.
 */
public class NotificationDetailActivity extends AppCompatActivity implements NotificationDetailAdapter.NotificationDetailAdapterListener {
    Toolbar mToolbar;
    /**
     * Passed to the adapter in findViewById. getMemberDetails empties and refills it in place,
     * then notifies the adapter, so it must not be replaced after the adapter is built.
     */
    ArrayList<NotificationDetailModel> notificationDetailList;
    RecyclerView mRVList;
    NotificationDetailAdapter notificationDetailAdapter;
    NotificationDetailModel notificationDetailModel;
    private static final String TAG = "NotificationAtivity";
    /**
     * Receives the answer buttons and dividers that initializeData builds at runtime.
     */
    private RadioGroup mLLOption;

    /**
     * Order matters. findViewById builds the list and adapter, and initializeData sets
     * notificationModel. getMemberDetails needs both to build its URL and fill the rows.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_details);
        findViewById();
        initializeData();
        getMemberDetails();
    }

    CircularProgressBar mCircularProgressBar;
    TextView tv_title;
    String title;

    /**
     * Looks up the views and attaches the adapter to the RecyclerView. It must run before
     * initializeData and getMemberDetails, because both use these fields.
     */
    private void findViewById() {

        notificationDetailList = new ArrayList<NotificationDetailModel>();
        tv_title = (TextView) findViewById(R.id.tv_title);
        mCircularProgressBar = (CircularProgressBar) findViewById(R.id.loader);
        mRVList = (RecyclerView) findViewById(R.id.rv_list);
        mToolbar = (Toolbar) findViewById(R.id.my_toolbar);
        mLLOption = (RadioGroup) findViewById(R.id.ll_option);
        try {
            title = getIntent().getStringExtra("title");
        } catch (Exception e) {
            e.printStackTrace();
        }



        String[] list1 = {getResources().getString(R.string.bjp), getResources().getString(R.string.bjp), getResources().getString(R.string.bjp)};
        String[] list2 = {getResources().getString(R.string.congress), getResources().getString(R.string.congress), getResources().getString(R.string.congress)};
        String[] list3 = {getResources().getString(R.string.sp),getResources().getString(R.string.sp),getResources().getString(R.string.sp)};
        String[] list4 = {getResources().getString(R.string.other),getResources().getString(R.string.other),getResources().getString(R.string.other)};


        notificationDetailList = new ArrayList<NotificationDetailModel>();
        mRVList.setLayoutManager(new LinearLayoutManager(this));
        // The activity is passed twice, as context and as the NotificationDetailAdapterListener
        // that receives onNotificationSubmit calls.
        notificationDetailAdapter = new NotificationDetailAdapter(this, mRVList, notificationDetailList, this);
        mRVList.setAdapter(notificationDetailAdapter);
    }


    /**
     * Set from the intent in initializeData. It supplies the question id used in both request URLs
     * or bodies and the answer options given to every row.
     */
    private NotificationModel notificationModel;
    private List<NotificationDetailModel.Answer> answerList;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handles the toolbar's up arrow, enabled in initializeData, by closing the activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void initializeData() {

        // A failure here, such as a missing COMPAIGN_BOOTH extra, can leave notificationModel
        // null. getMemberDetails then fails inside its own catch and hides the loader.
        try {
            // The toolbar must be installed as the action bar first; otherwise getSupportActionBar
            // on the next line has no bar to return.
            setSupportActionBar(mToolbar);
            mToolbar.setTitleTextColor(Color.WHITE);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            answerList = new ArrayList<NotificationDetailModel.Answer>();
            notificationModel = (NotificationModel) getIntent().getSerializableExtra(Constant.COMPAIGN_BOOTH);
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText(notificationModel.getQuestion());

            // One radio button per answer option, separated by thin vertical lines
            for (String s : notificationModel.getAnswer()) {
                RadioButton radioButton = new RadioButton(this);
                int width = (int) getResources().getDimension(R.dimen.ninethy_dp);
                RadioGroup.LayoutParams params =
                        new RadioGroup.LayoutParams(
                                width,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                        );
                radioButton.setLayoutParams(params);
                radioButton.setText(s);
                // A transparent button drawable hides the radio circle, so each option shows only
                // its text.
                radioButton.setButtonDrawable(android.R.color.transparent);
                radioButton.setTextColor(ContextCompat.getColor(this, R.color.black));
                radioButton.setPadding((int) getResources().getDimension(R.dimen.five_dp), 0, (int) getResources().getDimension(R.dimen.five_dp), 0);
                mLLOption.addView(radioButton);
                // Adds a one-dp divider after every option, including the last. N answers give the
                // group 2N children, for example three options give six views.
                View view = new View(this);
                view.setLayoutParams(new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.one_dp),
                        ViewGroup.LayoutParams.MATCH_PARENT));
                view.setBackgroundColor(ContextCompat.getColor(this, R.color.line_background));
                mLLOption.addView(view);

            }


        } catch (Exception e) {

        }
    }

    /**
     * Fetches the members for the current question and the logged-in user, then refills
     * notificationDetailList from the "users" array. It is called from onCreate and again after
     * each successful submission. It does nothing but show a snackbar when there is no connection.
     */
    private void getMemberDetails() {
        try {
            if (Utils.isConnectingToInternet(this)) {
                mCircularProgressBar.setVisibility(View.VISIBLE);
                // Blocks all touches on the window while the request runs, so no second submission
                // or reload can start. Every callback path and the outer catch clear this flag
                // again.
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                MySharedPref mySharedPref = MySharedPref.getInstance(this);
                // The stored login detail is parsed as JSON. If nothing is stored, the empty
                // default is not valid JSON and the constructor throws. The outer catch then hides
                // the loader and clears the touch block.
                JSONObject jobj = new JSONObject(mySharedPref.readDataFromPref(Constant.PREF_LOGIN_DETAIL, ""));

                // The URL is the base, then the users-list path, then the question id, a slash and
                // the logged-in user's id. For question id 7 and user id 42 it ends in ".../7/42".
                final String url = NetworkApiConstant.BASE_URL + NetworkApiConstant.USERS_LIST + notificationModel.getId() + "/" + jobj.getString(NetworkApiConstant.ID);


                // Old rows are removed and shown as gone before the request is sent, so a reload
                // after a submission never shows stale answers.
                notificationDetailList.clear();

                notificationDetailAdapter.notifyDataSetChanged();


                // POST with a null body; all parameters travel in the URL.
                JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, null, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        mCircularProgressBar.setVisibility(View.GONE);
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                        Log.i("RES", url + " response" + response.toString());
                        try {
                            // A missing "status" or "message" key makes getBoolean or getString
                            // throw, which ends in the server_issue snackbar below.
                            boolean status = response.getBoolean("status");
                            String message = response.getString("message");
                            if (status) {
                                // If status is true but there is no "users" key, no message
                                // appears and the list stays empty.
                                if (response.has("users")) {
                                    JSONArray jsonArray = response.getJSONArray("users");
                                    if (jsonArray.length() > 0) {
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject jObj = jsonArray.getJSONObject(i);
                                            NotificationDetailModel notificationDetailModel = new NotificationDetailModel();
                                            notificationDetailModel.setUserId(jObj.getString("id"));
                                            notificationDetailModel.setUserName(jObj.getString("member_name"));
                                            // Every row gets the question's full option list, so
                                            // the adapter can offer the same choices on each row.
                                            notificationDetailModel.setAnswer(notificationModel.getAnswer());

                                            // getString renders a JSON null as the text "null", so
                                            // that literal is checked. A member with a recorded
                                            // answer gets it preselected and the row locked;
                                            // otherwise the row stays open for a choice.
                                            if (jObj.getString("answer") != null && !jObj.getString("answer").equals("null")) {
                                                notificationDetailModel.setSelectedValue(jObj.getString("answer"));
                                                notificationDetailModel.setRowDisabled(true);
                                            } else {
                                                notificationDetailModel.setSelectedValue(null);

                                                notificationDetailModel.setRowDisabled(false);
                                            }

                                            notificationDetailList.add(notificationDetailModel);
                                        }
                                        notificationDetailAdapter.notifyDataSetChanged();
                                    } else {
                                        // LENGTH_INDEFINITE is overridden by setDuration(6000), so
                                        // this and every other snackbar here stays for six
                                        // seconds.
                                        Snackbar snackBar = Snackbar.make(findViewById(R.id.rl_parent), getString(R.string.no_data), Snackbar.LENGTH_INDEFINITE)
                                                .setDuration(6000);
                                        snackBar.show();
                                    }
                                }
                            } else {
                                Snackbar snackBar = Snackbar.make(findViewById(R.id.rl_parent), message, Snackbar.LENGTH_INDEFINITE)
                                        .setDuration(6000);
                                snackBar.show();
                            }
                        } catch (Throwable e) {
                            // Repeats the cleanup from the top of onResponse, so a parse failure
                            // still leaves the screen usable.
                            mCircularProgressBar.setVisibility(View.GONE);
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                            Snackbar snackBar = Snackbar.make(findViewById(R.id.rl_parent), getString(R.string.server_issue), Snackbar.LENGTH_INDEFINITE)
                                    .setDuration(6000);
                            snackBar.show();

                            Log.i("Excep", "error----" + e.getMessage());
                        }

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i("Volley error resp", "error----" + error.getMessage());
                        mCircularProgressBar.setVisibility(View.GONE);
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);


                        Snackbar snackBar = Snackbar.make(findViewById(R.id.rl_parent), getString(R.string.server_issue), Snackbar.LENGTH_INDEFINITE)
                                .setDuration(6000);
                        snackBar.show();
                    }
                });


                // Allows 50 seconds for the first attempt and keeps Volley's default retry count
                // and backoff multiplier.
                RetryPolicy policy = new DefaultRetryPolicy(50000,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

                jsonObjectRequest.setRetryPolicy(policy);

                MyVolly.getInstance(this).addToRequestQueue(jsonObjectRequest);
            } else {
                Snackbar snackBar = Snackbar.make(findViewById(R.id.rl_parent), getString(R.string.internet_check), Snackbar.LENGTH_INDEFINITE)
                        .setDuration(6000);
                snackBar.show();
            }
        } catch (Exception e) {
            e.printStackTrace();

            mCircularProgressBar.setVisibility(View.GONE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }


    /**
     * Called by the adapter when a member's answer is submitted. It posts the question id, chosen
     * answer, member id and logged-in user id. A true "result" triggers getMemberDetails, which
     * reloads the list so the row comes back showing the recorded answer.
     */
    @Override
    public void onNotificationSubmit(final NotificationDetailModel notificationDetailModel, String selectedValue) {

        try {
            if (Utils.isConnectingToInternet(this)) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                mCircularProgressBar.setVisibility(View.VISIBLE);
                MySharedPref mySharedPref = MySharedPref.getInstance(this);
                JSONObject jobj = new JSONObject(mySharedPref.readDataFromPref(Constant.PREF_LOGIN_DETAIL, ""));
                JSONObject jsonObject = new JSONObject();
                // "created_by" comes from the stored login detail, and "user_id" comes from the
                // row's model, so the submitter and the answering member are sent separately.
                jsonObject.put("campaigning_id", notificationModel.getId());
                jsonObject.put("answer", selectedValue);
                jsonObject.put("user_id", notificationDetailModel.getUserId());
                jsonObject.put("created_by", jobj.getString(NetworkApiConstant.ID));

                JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.POST,
                        NetworkApiConstant.BASE_URL + NetworkApiConstant.SUBMIT_CAMPAIGN, jsonObject, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jobj) {
                        try {
                            Log.d(TAG, "CampaignWebservice/postSurvey web API response:" + jobj);
                            mCircularProgressBar.setVisibility(View.GONE);
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                            // Only a true "result" reloads the list. A false result, or a missing
                            // key that throws, shows server_issue and leaves the rows as they
                            // were.
                            if (jobj.getBoolean("result")) {
                                getMemberDetails();
                            } else {

                                Snackbar snackBar = Snackbar.make(findViewById(R.id.rl_parent), getString(R.string.server_issue), Snackbar.LENGTH_INDEFINITE)
                                        .setDuration(6000);
                                snackBar.show();
                            }

                        } catch (Exception e) {
                            Log.e(TAG, "onResponse:  " + e.getMessage());
                            Snackbar snackBar = Snackbar.make(findViewById(R.id.rl_parent), getString(R.string.server_issue), Snackbar.LENGTH_INDEFINITE)
                                    .setDuration(6000);
                            snackBar.show();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mCircularProgressBar.setVisibility(View.GONE);
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                        Snackbar snackBar = Snackbar.make(findViewById(R.id.rl_parent), getString(R.string.server_issue), Snackbar.LENGTH_INDEFINITE)
                                .setDuration(6000);
                        snackBar.show();

                    }
                });
                // Gives the submission 60 seconds per attempt, longer than the 50 seconds used for
                // the list request.
                stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

                MyVolly.getInstance(this).addToRequestQueue(stringRequest);
            } else {
                Snackbar snackBar = Snackbar.make(findViewById(R.id.rl_parent), getString(R.string.internet_check), Snackbar.LENGTH_INDEFINITE)
                        .setDuration(6000);
                snackBar.show();
            }
        } catch (Exception e) {
            // Failures before the request is queued, such as unreadable login JSON, are only
            // logged here, and no snackbar is shown.
            Log.e(TAG, "getPlaceData:  " + e.getMessage());
        }
    }
}
