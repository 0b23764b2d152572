/*
 * Shows the about page inflated from its layout; on creation it marks ABOUTUS as the home
 * activity's current page and sets the title.
 */
package com.welsavo.app.kemana.fragment;

import android.animation.Animator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welsavo.app.kemana.R;
import com.welsavo.app.kemana.activity.DMHomeActivity;
import com.welsavo.app.kemana.fragment.base.ActivityBaseFragment;
import com.welsavo.app.kemana.utils.CurrentPage;

public class AboutUsFragment extends ActivityBaseFragment {

    public static AboutUsFragment newInstance() {
        return new AboutUsFragment();
    }

    /**
     * Runs after onAttach, so activity is set; the host must be a DMHomeActivity. One expression
     * assigns currentPage and passes that same value to backFragmentSetCurrentPage.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((DMHomeActivity) activity).backFragmentSetCurrentPage(((DMHomeActivity) activity).currentPage = CurrentPage.ABOUTUS);
        setActionBarTitle(getString(R.string.about_us));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_about_us, container, false);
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
