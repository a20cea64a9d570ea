/*
 * Shows the title and description of one message, which the caller passes in as a serializable
 * MessageModel extra, under a white-titled toolbar whose up arrow closes the screen. onCreate has
 * to find the views before initializeData fills them.
 */
package com.weldarel.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import com.weldarel.R;
import com.weldarel.model.MessageModel;
import com.weldarel.utils.Constant;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

public class MessageDetailActivity extends AppCompatActivity {
    private Toolbar mToolbar;
    private CircularProgressBar mCircularProgressBar;
    private TextView mTVTitle, mTVDesc;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail);

        initializeView();
        initializeData();
    }

    private void initializeData() {
        setSupportActionBar(mToolbar);
        mToolbar.setTitleTextColor(Color.WHITE);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The caller must put a MessageModel under this key; there is no fallback if it is absent
        // or of another type.
        MessageModel messageModel = (MessageModel) getIntent().getSerializableExtra(Constant.MESSAGE_DETAIL);
        mTVTitle.setText(messageModel.getMessageTitle());
        mTVDesc.setText(messageModel.getMessageDesc());
    }

    private void initializeView() {
        mTVDesc = findViewById(R.id.tv_desc);
        mTVTitle = findViewById(R.id.tv_title);
        mToolbar = findViewById(R.id.my_toolbar);
        mCircularProgressBar = findViewById(R.id.loader);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow finishes this screen and returns to the caller.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
