/*
 * Shows the logged-in member's profile from locally stored data, with no network call.
 * onCreateView inflates the layout, findViewById looks up the fields, and setData fills them from
 * the stored login JSON and the separately stored mobile number.
 */
package com.weldarel.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.weldarel.R;
import com.weldarel.shared_pref.MySharedPref;
import com.weldarel.utils.Constant;
import com.weldarel.utils.Utils;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import org.json.JSONObject;

public class ProfileFragment extends Fragment {
    View mRootView;
    private Activity mContext;
    private CircularProgressBar mCircularProgressBar;
    private TextView mEtDesignation;
    private EditText mEtName, mEtFatherName;
    private TextView mEtMobile;
    private Button mBtnSubmit;
    private MySharedPref mySharedPref;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_profile, container, false);
        mContext = getActivity();
        // findViewById must run before setData, because setData writes into the views it finds.
        findViewById();
        setData();
        return mRootView;
    }

    private void findViewById() {
        mEtName = (EditText) mRootView.findViewById(R.id.et_name);
        mEtMobile = (TextView) mRootView.findViewById(R.id.tv_mobile);
        mEtDesignation = (TextView) mRootView.findViewById(R.id.et_designation);
        mBtnSubmit = (Button) mRootView.findViewById(R.id.btn_reg);
        mEtFatherName = (EditText) mRootView.findViewById(R.id.et_father_name);
    }

    private void setData() {
        try {
            mySharedPref = MySharedPref.getInstance(mContext);
            // Without a stored login detail nothing is filled and the views keep their layout
            // text; even the mobile number is shown only when this key exists.
            if (mySharedPref.isKeyExist(Constant.PREF_LOGIN_DETAIL)) {
                mEtMobile.setText(mySharedPref.readDataFromPref(Constant.PREF_MOBILE, Constant.EMPTY_STRING));
                JSONObject jsonObject = new JSONObject(mySharedPref.readDataFromPref(Constant.PREF_LOGIN_DETAIL, ""));

                // Each value is passed to Utils.setFontFamily with its view before it is set as
                // the view's text. Keys are read in order, so a missing key throws into the catch
                // and leaves that field and every later one unset.
                Utils.setFontFamily(jsonObject.getString("member_name"), mEtName, mContext);
                mEtName.setText(jsonObject.getString("member_name"));

                Utils.setFontFamily(jsonObject.getString("designation_hin"), mEtDesignation, mContext);
                mEtDesignation.setText(jsonObject.getString("designation_hin"));

                Utils.setFontFamily(jsonObject.getString("member_father_name"), mEtFatherName, mContext);
                mEtFatherName.setText(jsonObject.getString("member_father_name"));

            }
        } catch (Exception e) {

        }
    }
}
