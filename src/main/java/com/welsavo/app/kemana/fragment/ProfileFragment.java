/*
 * Shows what the SDK's user info holds, one field per line in a single text view. onCreate marks
 * PROFILE as the current page and sets the title. onCreateView reads the singleton that
 * KeManaApplication sets up at start.
 */
package com.welsavo.app.kemana.fragment;

import android.animation.Animator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welsavo.app.kemana.R;
import com.welsavo.app.kemana.activity.DMHomeActivity;
import com.welsavo.app.kemana.fragment.base.ActivityBaseFragment;
import com.welsavo.app.kemana.utils.CurrentPage;
import com.welsavo.chocosdk.account.UserInfo;
import com.welsavo.chocosdk.account.UserInfoManager;

/**
 * Shows what the SDK's user info holds about this device and user.
 */
public class ProfileFragment extends ActivityBaseFragment {

    public static ProfileFragment newInstance() {
        return new ProfileFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((DMHomeActivity) activity).backFragmentSetCurrentPage(((DMHomeActivity) activity).currentPage = CurrentPage.PROFILE);
        setActionBarTitle(getString(R.string.profile));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout's root must itself be a TextView.
        TextView textView = (TextView) inflater.inflate(R.layout.fragment_profile, container, false);
        UserInfo userInfo = UserInfoManager.getUserInfo();
        // Only the name is checked for null and shown empty; any other null field prints as "null"
        // by string concatenation. The device value is read statically from UserInfo.
        textView.setText("Name: " + (userInfo.getFbName() == null ? "" : userInfo.getFbName())
                + "\nDevice: " + UserInfo.getDevice()
                + "\nAndroid: " + userInfo.getOS()
                + "\nDevice ID: " + userInfo.getDeviceID()
                + "\nCarrier: " + userInfo.getCarrierName()
                + "\nCountry: " + userInfo.getCountry()
                + "\nCity: " + userInfo.getCity());
        return textView;
    }

    @Override
    protected void initActionBar() {

    }

    @Override
    public void onAnimationStart() {

    }

    @Override
    public void onAnimationEnd(Animator animation) {

    }
}
