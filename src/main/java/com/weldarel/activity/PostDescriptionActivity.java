/*
 * Shows one post fetched from the server by the id in the starting intent and lets the user share
 * it to chosen social apps. onCreate binds the views, then initData asks for storage permission,
 * and getData runs either at once or from onRequestPermissionsResult once the permission is
 * granted. getData fills the title, the description views and the web view, then passes any image
 * URLs to loadImages. loadImages downloads the images one at a time into the media store and
 * collects their content URIs in uriList, and setDescriptionImages then shows them. Share taps
 * report the share through sendSocial and start a send intent carrying text or the stored image
 * URIs; touch is blocked with FLAG_NOT_TOUCHABLE while loading runs.
 */
package com.weldarel.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.weldarel.R;
import com.weldarel.api.MyVolly;
import com.weldarel.shared_pref.MySharedPref;
import com.weldarel.utils.Constant;
import com.weldarel.utils.NetworkApiConstant;
import com.weldarel.utils.Utils;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PostDescriptionActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "PostDescriptionActivity";
    private TextView mTVDesc, mTVTitle, mTVDescPost;
    private ImageView mIVFbShare, mIVWhatsapp, mIVTwitter;
    private Toolbar mToolbar;
    private CircularProgressBar mCircularProgressBar;

    /**
     * Request codes that let onRequestPermissionsResult tell which of the two storage prompts
     * answered.
     */
    private static final int READ_STORAGE_PERMISSION_REQUEST = 1;
    private static final int WRITE_STORAGE_PERMISSION_REQUEST = 2;
    /**
     * Content URIs of the downloaded images in server order; an empty list makes the share taps
     * send text instead of images.
     */
    private ArrayList<Uri> uriList;
    private RelativeLayout rlMedia;
    /**
     * Filled only by a successful getData response: desc is the plain-text share body, htmlDesc
     * the raw HTML body, postId the id from the intent and whatsappDesc the text sent with image
     * shares.
     */
    private String desc, htmlDesc, postId, whatsappDesc;
    WebView wv_title, wv_desc;
    private LinearLayout mLLImage;
    /**
     * Pending image URLs, consumed from the head by loadImages as each download ends.
     */
    private ArrayList<String> imageUrlList;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_desc);
        // Views must be bound before initData, which styles the toolbar and may call getData, and
        // before eventListener attaches the click handlers.
        initializeView();
        initData();
        eventListener();
    }

    private void eventListener() {
        mIVFbShare.setOnClickListener(this);
        mIVWhatsapp.setOnClickListener(this);
        mIVTwitter.setOnClickListener(this);
    }

    private void initializeView() {
        mTVDesc = findViewById(R.id.tv_desc);
        mTVTitle = findViewById(R.id.tv_title);
        mIVFbShare = findViewById(R.id.iv_fb);
        mIVWhatsapp = findViewById(R.id.iv_whatsapp);
        mIVTwitter = findViewById(R.id.iv_twitter);
        mToolbar = findViewById(R.id.my_toolbar);
        mCircularProgressBar = findViewById(R.id.loader);
        rlMedia = findViewById(R.id.rl_media);
        wv_desc = (WebView) findViewById(R.id.wv_desc);
        wv_title = (WebView) findViewById(R.id.wv_title);
        mLLImage = findViewById(R.id.ll_image);
        mTVDescPost = findViewById(R.id.tv_desc1);
    }

    private void initData() {
        try {
            setSupportActionBar(mToolbar);
            mToolbar.setTitleTextColor(Color.WHITE);
            // The up arrow shown here is handled in onOptionsItemSelected through
            // android.R.id.home.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            // The id is appended as-is to the post URL in getData and sent as post_id in
            // sendSocial.
            postId = getIntent().getStringExtra(Constant.POST_ID);


            uriList = new ArrayList<>();
            imageUrlList = new ArrayList<>();
            // Write permission is checked first, and read is requested only when write is already
            // held, so at most one prompt is shown per launch. If the user refuses, getData never
            // runs and the screen stays empty.
            if (ActivityCompat.checkSelfPermission(PostDescriptionActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_STORAGE_PERMISSION_REQUEST);

            } else if (ActivityCompat.checkSelfPermission(PostDescriptionActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, READ_STORAGE_PERMISSION_REQUEST);

            } else {
                getData();
            }
        } catch (Exception e) {
            Log.e(TAG, "initData:  " + e.getMessage());
        }
    }

    private void getData() {
        try {
            if (Utils.isConnectingToInternet(this)) {
                mCircularProgressBar.setVisibility(View.VISIBLE);
                // Blocks all touch on the window until the response or an error arrives, so taps
                // cannot reach the share buttons before the fields they read are set.
                getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                // The URL is the base address plus the post path plus postId; the request is a
                // POST with no body.
                final String url = NetworkApiConstant.BASE_URL + NetworkApiConstant.POST_DESC_LIST + postId;
                JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, null, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        mCircularProgressBar.setVisibility(View.GONE);
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        Log.i("RES", url + " response" + response.toString());
                        try {
                            String status = response.getString("status");
                            String message = response.getString("message");
                            // Success is decided by comparing the status text with "true"; any
                            // other value shows the server's message instead.
                            if (status.equals("true")) {
                                mTVTitle.setText(response.getString("title"));
                                desc = response.getString("non-description");
                                whatsappDesc = response.getString("non-desc-whatsup");
                                // The same HTML description feeds both the text view, through
                                // Html.fromHtml, and the web view, unparsed.
                                mTVDesc.setText(Html.fromHtml(response.getString("description")));
                                htmlDesc = response.getString("description");
                                wv_desc.loadData(htmlDesc, "text/html", "UTF-8");
                                mTVDescPost.setText(response.getString("non-desc-whatsup").trim());
                                // The image list is optional. When it has entries, the loader and
                                // touch block are turned on again and stay on until loadImages
                                // reaches the end of the queue. For example, ["a", "b"] loads "a",
                                // then "b", then calls setDescriptionImages.
                                if (response.has("imageurl")) {
                                    JSONArray jsonArray = response.getJSONArray("imageurl");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        imageUrlList.add(jsonArray.getString(i));
                                    }
                                    if (imageUrlList.size() > 0) {
                                        mCircularProgressBar.setVisibility(View.VISIBLE);
                                        getWindow().setFlags(
                                                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                                                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                        loadImages(imageUrlList.get(0));
                                    }
                                }
                                //if any media needs to be shared
                                if (response.getBoolean("is_share")) {
                                    rlMedia.setVisibility(View.VISIBLE);
                                    mIVTwitter.setVisibility(View.VISIBLE);
                                } else {
                                    rlMedia.setVisibility(View.GONE);
                                    mIVTwitter.setVisibility(View.GONE);
                                }
                            } else {
                                // setDuration replaces the indefinite length, so the message stays
                                // for 6000 ms.
                                Snackbar snackBar = Snackbar.make(findViewById(R.id.rl_parent), message, Snackbar.LENGTH_INDEFINITE).setDuration(6000);
                                snackBar.show();
                            }
                        } catch (Throwable e) {
                            // The loader and touch block are reset here because the failure may
                            // come after image loading turned them back on.
                            mCircularProgressBar.setVisibility(View.GONE);
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            Snackbar snackBar = Snackbar.make(findViewById(R.id.rl_parent), getString(R.string.server_issue), Snackbar.LENGTH_INDEFINITE).setDuration(6000);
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
                        Snackbar snackBar = Snackbar.make(findViewById(R.id.rl_parent), getString(R.string.server_issue), Snackbar.LENGTH_INDEFINITE).setDuration(6000);
                        snackBar.show();
                    }
                });
                // Each attempt waits up to 50000 ms, with Volley's default retry count and backoff
                // multiplier.
                RetryPolicy policy = new DefaultRetryPolicy(50000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
                jsonObjectRequest.setRetryPolicy(policy);
                MyVolly.getInstance(this).addToRequestQueue(jsonObjectRequest);

            } else {
                // When offline no request is made and the touch flag was never set, so there is
                // nothing to undo.
                Snackbar snackBar = Snackbar.make(findViewById(R.id.rl_parent), getString(R.string.internet_check), Snackbar.LENGTH_INDEFINITE).setDuration(6000);
                snackBar.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            mCircularProgressBar.setVisibility(View.GONE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar up arrow closes this screen instead of going to a parent activity.
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_fb:
                // The lite package is checked before the full one, so it wins when both are
                // installed. This branch always shares text, even when images were loaded.
                if (isPackageInstalled(this, "com.facebook.lite")) {
                    sendSocial("facebook");
                    SharingSocialMedia("com.facebook.lite", "");
                } else if (isPackageInstalled(this, "com.facebook.katana")) {
                    sendSocial("facebook");
                    SharingSocialMedia("com.facebook.katana", "");
                } else {
                    Utils.showSnack(findViewById(R.id.rl_parent), "facebook app is not installed");
                }
                break;
            case R.id.iv_whatsapp:
                if (isPackageInstalled(PostDescriptionActivity.this, "com.whatsapp")) {
                    sendSocial("whatsapp");
                    // An empty uriList means no image was stored, either because the post had none
                    // or because every download failed, so text is shared instead.
                    if (uriList.isEmpty()) {
                        SharingSocialMedia("com.whatsapp", mTVTitle.getText().toString().trim());
                    } else {
                        whatsappShareImage("com.whatsapp");
                    }
                } else {
                    Utils.showSnack(findViewById(R.id.rl_parent), "Whatsapp app is not installed");
                }
                break;
            case R.id.iv_twitter:
                if (isPackageInstalled(this, "com.twitter.android")) {
                    sendSocial("twitter");
                    if (uriList.isEmpty()) {
                        SharingSocialMedia("com.twitter.android", mTVTitle.getText().toString().trim());
                    } else {
                        // The same helper is used here, but for this package it attaches only the
                        // first image.
                        whatsappShareImage("com.twitter.android");
                    }
                } else {
                    Utils.showSnack(findViewById(R.id.rl_parent), "Twitter app is not installed");
                }
                break;
        }
    }

    /**
     * The text is chosen by package: both facebook packages get the raw HTML description and every
     * other package gets the plain one. It needs a successful getData response, because desc and
     * htmlDesc are set only there. setPackage sends the intent straight to that app, and the
     * chooser wraps it.
     */
    public void SharingSocialMedia(String application, String description) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        if (application.equals("com.facebook.lite") || application.equals("com.facebook.katana")) {
            intent.putExtra(Intent.EXTRA_TEXT, htmlDesc.trim());
        } else {
            intent.putExtra(Intent.EXTRA_TEXT, desc.trim());
        }

        intent.setPackage(application);
        Intent chooser = Intent.createChooser(intent, "Post share");
        startActivity(chooser);
    }

    /**
     * Scans every installed application, with flags 0, for an exact package-name match. It returns
     * false when no entry matches.
     */
    public boolean isPackageInstalled(Context context, String targetPackage) {
        List<ApplicationInfo> packages;
        PackageManager pm;
        pm = context.getPackageManager();
        packages = pm.getInstalledApplications(0);
        for (ApplicationInfo packageInfo : packages) {
            if (targetPackage.equals(packageInfo.packageName)) return true;
        }
        return false;
    }

    /**
     * Reports a share to the server with post_id, social_media and user_id. The reply is only
     * logged and the share intent is started without waiting for it, so a failed report does not
     * stop the share. Nothing is sent when offline.
     */
    private void sendSocial(final String media) {
        try {
            if (Utils.isConnectingToInternet(this)) {
                MySharedPref mySharedPref = MySharedPref.getInstance(this);
                //read data from shared pref
                // The stored login detail must be a JSON object holding the user id. An empty or
                // missing value throws JSONException, which is caught below and skips the report.
                JSONObject jobj = new JSONObject(mySharedPref.readDataFromPref(Constant.PREF_LOGIN_DETAIL, ""));
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("post_id", postId);
                jsonObject.put("social_media", media);
                jsonObject.put("user_id", jobj.getString(NetworkApiConstant.ID));
                final JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.POST, NetworkApiConstant.BASE_URL + NetworkApiConstant.POST_SOCIAL_MEDIA, jsonObject, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jobj) {
                        try {
                            Log.d(TAG, "CampaignWebservice/postSocialMedia web API response:" + jobj);
                        } catch (Exception e) {
                            Log.e(TAG, "onResponse:  " + e.getMessage());
                        }
                    }

                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e(TAG, "RES ERROR   " + error.getMessage());
                    }
                });
                // The report waits up to 60000 ms per attempt, with default retries and backoff.
                stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                MyVolly.getInstance(this).addToRequestQueue(stringRequest);
            }
        } catch (Exception e) {
            Log.e(TAG, "getPlaceData:  " + e.getMessage());
        }
    }

    /**
     * Loads one URL as a bitmap through Glide with the application context. The result or failure
     * callback removes that URL from the head of imageUrlList and starts the next load, so the
     * queue advances only from these callbacks. Each stored bitmap becomes a media-store image,
     * which is why getData runs only after a storage permission has been granted.
     */
    private void loadImages(String imageUrl) {
        try {
            SimpleTarget target = new SimpleTarget<Bitmap>() {
                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                @Override
                public void onResourceReady(@NonNull Bitmap resource, Transition<? super Bitmap> transition) {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    resource.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                    // insertImage stores the bitmap under the title "Title" and returns its
                    // content URI as a string, which is then parsed and used for display and
                    // sharing.
                    String path = MediaStore.Images.Media.insertImage(getContentResolver(), resource, "Title", null);
                    uriList.add(Uri.parse(path));
                    // imageUrlList works as a queue. The head is removed only after its bitmap is
                    // stored (or its download failed, below), so images are fetched one at a time
                    // and uriList keeps the server's order.
                    imageUrlList.remove(0);
                    // load the next image, or show all once the list is done
                    if (imageUrlList.size() > 0) {
                        loadImages(imageUrlList.get(0));
                    } else {
                        // Last item reached: the loader and touch block set in getData are
                        // cleared, and the collected images are shown.
                        mCircularProgressBar.setVisibility(View.GONE);
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        setDescriptionImages();
                    }
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    // A failed download is skipped, so the queue goes on and touch is released
                    // at its end as above.
                    imageUrlList.remove(0);
                    if (imageUrlList.size() > 0) {
                        loadImages(imageUrlList.get(0));
                    } else {
                        mCircularProgressBar.setVisibility(View.GONE);
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        setDescriptionImages();
                    }
                }
            };
            // Only the first URL is passed in from getData, and every later load is chained from
            // the callbacks above.
            Glide.with(getApplicationContext()).asBitmap().load(imageUrl).into(target);
        } catch (Exception e) {
            Log.e(TAG, "loadImages:  " + e.getMessage());
        }
    }

    /**
     * Reads each stored image back through the content resolver and appends it to mLLImage in
     * uriList order. Each view has 15dp side margins and a 5dp top margin and uses FIT_XY. The try
     * covers the whole loop, so an error on one image stops the images after it from being added.
     */
    private void setDescriptionImages() {
        try {
            for (int y = 0; y < uriList.size(); y++) {
                ImageView imageView = new ImageView(this);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins((int) getResources().getDimension(R.dimen.fifteen_dp), (int) getResources().getDimension(R.dimen.five_dp), (int) getResources().getDimension(R.dimen.fifteen_dp), 0);
                imageView.setLayoutParams(layoutParams);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uriList.get(y));
                imageView.setImageBitmap(bitmap);
                mLLImage.addView(imageView);
            }
        } catch (Exception e) {
            Log.e(TAG, "setDescriptionImages:  " + e.getMessage());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Each request code reruns getData only if its permission is now granted; a refusal leaves
        // the screen unloaded.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == WRITE_STORAGE_PERMISSION_REQUEST) {
            if (ActivityCompat.checkSelfPermission(PostDescriptionActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                getData();
            }
        } else if (requestCode == READ_STORAGE_PERMISSION_REQUEST) {
            if (ActivityCompat.checkSelfPermission(PostDescriptionActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                getData();
            }
        }
    }

    /**
     * Callers reach this only when uriList is not empty. The text is whatsappDesc, or the
     * empty-string constant when no response has set it. The whatsapp package receives every URI
     * as a list, and any other package receives only the first.
     */
    private void whatsappShareImage(String packageName) {

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.setPackage(packageName);
        intent.putExtra(Intent.EXTRA_TEXT, whatsappDesc != null ? whatsappDesc : Constant.EMPTY_STRING);
        // A list is put as EXTRA_STREAM only for whatsapp; other targets get a single Uri under
        // the same key.
        if (packageName.equals("com.whatsapp")) {
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriList);

        } else {
            intent.putExtra(Intent.EXTRA_STREAM, uriList.get(0));
        }


        Intent chooser = Intent.createChooser(intent, "Post share");
        startActivity(chooser);
    }

    /**
     * Sends the raw HTML description together with all stored images to the given package through
     * a chooser; htmlDesc must already be set by getData.
     */
    private void facebookShareImage(String packageName) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.setPackage(packageName);

        intent.putExtra(Intent.EXTRA_TEXT, htmlDesc.trim());
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriList);

        Intent chooser = Intent.createChooser(intent, "Post share");
        startActivity(chooser);
    }
}
