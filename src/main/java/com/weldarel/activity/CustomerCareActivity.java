/*
 * Screen that asks for permission to read contacts and, once it is granted, reads every contact
 * phone number on a worker thread while a spinner shows. initializeData sends the permission
 * request; onRequestPermissionsResult checks the permission state and starts AsyncTaskRunner. The
 * task's doInBackground calls getContacts, and its pre and post hooks show and hide
 * mCircularProgressBar on the UI thread. getContacts walks the contacts table and, for each
 * contact flagged as having a phone number, queries the phone table, producing one ContactModel
 * per number.
 */
package com.weldarel.activity;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import com.weldarel.R;
import com.weldarel.model.ContactModel;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;
import java.util.List;

public class CustomerCareActivity extends AppCompatActivity {

    private static final String TAG = "CustomerCareActivity";
    private CircularProgressBar mCircularProgressBar;
    private Toolbar mToolbar;
    /**
     * Request code sent with the permission request and matched in onRequestPermissionsResult to
     * recognise the reply.
     */
    private static int CONTACTS_PERMISSION_REQUEST=1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_care);

        initializeView();
        initializeData();
    }

    private void initializeView() {
        mToolbar = (Toolbar) findViewById(R.id.my_toolbar);
        mCircularProgressBar = (CircularProgressBar)findViewById(R.id.loader);
    }

    private void initializeData() {
        setSupportActionBar(mToolbar);
        mToolbar.setTitleTextColor(Color.WHITE);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The answer arrives asynchronously in onRequestPermissionsResult; nothing is loaded here.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, CONTACTS_PERMISSION_REQUEST);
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
     * Returns one entry per phone number, so a contact with two numbers yields two models with the
     * same name. Any failure, such as a query refused for lack of permission, ends in the empty
     * catch and returns whatever was collected so far, often an empty list. It touches no views,
     * so it can run on AsyncTaskRunner's worker thread.
     */
    public List<ContactModel> getContacts(Context ctx) {
        List<ContactModel> list = new ArrayList<>();
        Cursor cur = null, pCur = null;
        try {
            ContentResolver cr = ctx.getContentResolver();
            cur = cr.query(ContactsContract.Contacts.CONTENT_URI,
                    null, null, null, null);

            // A null cursor would throw here and end in the catch, leaving the list empty.
            if (cur.getCount() > 0) {
                while (cur.moveToNext()) {
                    String id = cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID));
                    // HAS_PHONE_NUMBER is 0 when the contact has no number, which skips the
                    // per-contact phone query.
                    if (cur.getInt(cur.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)) > 0) {
                        // Phone rows are filtered by this contact's id, passed as a bound
                        // selection argument.
                        pCur = cr.query(
                                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                null,
                                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                                new String[]{id}, null);
                        while (pCur.moveToNext()) {
                            ContactModel contactModel = new ContactModel();
                            // The name comes from the outer cursor, which stays on the current
                            // contact while its numbers are read.
                            contactModel.contactName=cur.getString(cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                            contactModel.mobileNumber=pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                            list.add(contactModel);
                        }
                        // Closed before pCur is reassigned for the next contact; the finally block
                        // covers a failure while one is still open.
                        pCur.close();
                    }
                }
            }
            Log.e(TAG, "initializeData:   "+list);
        }catch (Exception e){}finally {
            if (cur != null) cur.close();
            if (pCur != null) pCur.close();
        }
        return list;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        try {
            if (requestCode == CONTACTS_PERMISSION_REQUEST){
                // Reads the actual permission state instead of grantResults, so a denial simply
                // loads nothing.
                if (ActivityCompat.checkSelfPermission(CustomerCareActivity.this, Manifest.permission.READ_CONTACTS)
                        == PackageManager.PERMISSION_GRANTED) {
                    new AsyncTaskRunner().execute();
                }
            }
        }catch (Exception e){
            Log.e(TAG, ""+e.getMessage());
        }
    }

    /**
     * Inner class so doInBackground can call getContacts and the UI-thread hooks can reach the
     * activity's spinner.
     */
    private class AsyncTaskRunner extends AsyncTask<Void, Void, List<ContactModel>> {

        @Override
        protected List<ContactModel> doInBackground(Void... params) {
            // The activity itself serves as the Context that supplies the content resolver.
            return getContacts(CustomerCareActivity.this);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mCircularProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(List<ContactModel> result) {
            // Runs on the UI thread after loading ends, including when getContacts returned an
            // empty list.
            mCircularProgressBar.setVisibility(View.GONE);
        }
    }
}
