/*
 * Login screen that validates a mobile number, sends it with the stored device token and a
 * hardware address to the login endpoint through Volley, and sends the user to one of two
 * dashboards by role. onCreate binds views, loads the shared-preference singleton and wires
 * clicks, in that order, because service reads mySharedPref. While a request is in flight the
 * window ignores touches and the spinner shows; the response, error and exception paths each undo
 * both. A successful login stores the mobile, the role and the result JSON in preferences before
 * starting a dashboard in a fresh task.
 */
package com.weldarel.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.weldarel.R;
import com.weldarel.api.MyVolly;
import com.weldarel.shared_pref.MySharedPref;
import com.weldarel.utils.Constant;
import com.weldarel.utils.NetworkApiConstant;
import com.weldarel.utils.Utils;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText mEtMobile;
    private Button mBtnOk;
    private TextView mTVRegistration;
    private MySharedPref mySharedPref;
    private CircularProgressBar circularProgressBar;
    private Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        initializeView();
        initData();
        eventListener();
    }



    private void initializeView() {
        mEtMobile = (EditText)findViewById(R.id.et_mobile);
        mBtnOk = (Button)findViewById(R.id.btn_ok);
        mTVRegistration = (TextView)findViewById(R.id.tv_registration);
        circularProgressBar = (CircularProgressBar)findViewById(R.id.loader);
        mToolbar = (Toolbar)findViewById(R.id.my_toolbar);
    }
    private void initData() {
        // Must be set before service runs, since service reads the device token through it and a
        // successful login writes through it.
        mySharedPref=MySharedPref.getInstance(LoginActivity.this);
        setSupportActionBar(mToolbar);
        mToolbar.setTitleTextColor(Color.WHITE);
    }

    private void eventListener() {
        mBtnOk.setOnClickListener(this);
        mTVRegistration.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_ok:
                // Runs before any check, so the keyboard is down whichever Snackbar follows.
                Utils.hideKeyboard(LoginActivity.this);
                if (mEtMobile.getText().toString().trim().equals(Constant.EMPTY_STRING)){
                    Utils.showSnack(findViewById(R.id.ll_parent),getString(R.string.enter_mobile_err));
                }else if (mEtMobile.getText().toString().trim().length()<10 || !mEtMobile.getText().toString().trim().matches("\\d*[1-9]\\d*")){
                    Utils.showSnack(findViewById(R.id.ll_parent),getString(R.string.valid_mobile_err));
                }else {
                    service();
                }
                break;
            case R.id.tv_registration:
                Intent registered=new Intent(LoginActivity.this,AddNewMemberActivity.class);
                startActivity(registered);
                break;
            default:
                break;
        }
    }

    /*
     *
     * This Method send data to server.
     * Get mobile and devie token.
     */
    private void service() {
        try {
            if(Utils.isConnectingToInternet(LoginActivity.this))
            {
                // Blocks all taps while the request runs so the button cannot send a second one;
                // every exit path below clears the flag.
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                circularProgressBar.setVisibility(View.VISIBLE);

                // Falls back to the empty string when no token was stored, and that value is sent
                // as-is.
                String device_token = mySharedPref.readDataFromPref(Constant.PREF_DEVICE_TOKEN, Constant.EMPTY_STRING);
                String android_id =Constant.EMPTY_STRING;
                String mac_address = Utils.getMacAddr();

                // Parameters travel as a GET query string; the mobile has already passed the digit
                // check.
                String url = NetworkApiConstant.BASE_URL + NetworkApiConstant.LOGIN_DETAIL + "mobile=" +
                        mEtMobile.getText().toString().trim() +
                        "&device_id=" + device_token +"&unique_device_id="+mac_address;

                // Volley delivers both listeners on the main thread, so they can update views
                // directly.
                JsonObjectRequest jsonObjectRequest = new JsonObjectRequest( Request.Method.GET, url,null, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Cleared before parsing so the screen is usable again even if parsing
                            // fails; the catch clears it as well.
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            circularProgressBar.setVisibility(View.GONE);

                            Log.i("RES", url+" response"+response.toString());
                            // getString throws when a key is missing, which lands in the catch and
                            // shows the generic server message.
                            String status = response.getString("status");
                            String message = response.getString("message");

                            // getString returns a number as text too, so a status sent as 200 or
                            // "200" both count as success.
                            if (status.equals("200")) {
                                if (response.has("result")){
                                    // Success also needs a "result" object whose device_id is
                                    // true; otherwise the server's message is shown.
                                    if (response.getJSONObject("result").getBoolean("device_id")){
                                        mySharedPref.WriteDataIntoPref(Constant.PREF_MOBILE, mEtMobile.getText().toString().trim());
                                        // The role is read from the top level of the response, not
                                        // from "result".
                                        mySharedPref.WriteDataIntoPref(Constant.PREF_USER_ROLE, response.getString("user_role"));
                                        mySharedPref.WriteDataIntoPref(Constant.PREF_LOGIN_DETAIL, response.getJSONObject("result").toString());

                                        // Only the exact role "boothsamiti" opens Dashboard; any
                                        // other role opens MemberDashboard.
                                        if (response.getString("user_role").equals("boothsamiti")){
                                            Intent i =new Intent(LoginActivity.this,Dashboard.class);
                                            // NEW_TASK together with CLEAR_TASK empties the back
                                            // stack, so Back from the dashboard does not return to
                                            // this screen.
                                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            startActivity(i);
                                            finish();
                                        }else {
                                            Intent i =new Intent(LoginActivity.this,MemberDashboard.class);
                                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            startActivity(i);
                                            finish();
                                        }
                                    }else {
                                        // setDuration overrides LENGTH_INDEFINITE, so the message
                                        // shows for 6000 ms.
                                        Snackbar snackBar = Snackbar.make(findViewById(R.id.drawer), message, Snackbar.LENGTH_INDEFINITE).setDuration(6000);
                                        snackBar.show();
                                    }
                                }else {
                                    Snackbar snackBar = Snackbar.make(findViewById(R.id.drawer), message, Snackbar.LENGTH_INDEFINITE).setDuration(6000);
                                    snackBar.show();
                                }
                            } else {
                                Snackbar snackBar = Snackbar.make(findViewById(R.id.drawer), message, Snackbar.LENGTH_INDEFINITE).setDuration(6000);
                                snackBar.show();
                            }
                        }catch (Throwable e){
                            circularProgressBar.setVisibility(View.GONE);
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            Snackbar snackBar = Snackbar.make(findViewById(R.id.drawer), getString(R.string.server_issue), Snackbar.LENGTH_INDEFINITE).setDuration(6000);
                            snackBar.show();
                            Log.i("Excep", "error----"+e.getMessage());
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network failures and timeouts after the retries run out arrive here and
                        // get the same handling as a parse failure.
                        Log.i("Volley error resp", "error----"+error.getMessage());
                        circularProgressBar.setVisibility(View.GONE);
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        Snackbar snackBar = Snackbar.make(findViewById(R.id.drawer), getString(R.string.server_issue), Snackbar.LENGTH_INDEFINITE).setDuration(6000);
                        snackBar.show();
                    }

                });
                // 50000 ms initial timeout per attempt, with Volley's default retry count and
                // backoff multiplier.
                RetryPolicy policy = new DefaultRetryPolicy(50000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
                jsonObjectRequest.setRetryPolicy(policy);
                // Queued on the shared MyVolly queue; the response arrives later on one of the
                // listeners above.
                MyVolly.getInstance(LoginActivity.this).addToRequestQueue(jsonObjectRequest);
            }else {
                // Offline: the flag and spinner were never set, so only the message is needed.
                Snackbar snackBar = Snackbar.make(findViewById(R.id.drawer), getString(R.string.internet_check), Snackbar.LENGTH_INDEFINITE).setDuration(6000);
                snackBar.show();
            }
        }catch (Exception e) {
            // Undoes the touch block and spinner if building or queueing the request threw after
            // they were set.
            e.printStackTrace();
            circularProgressBar.setVisibility(View.GONE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }
}
