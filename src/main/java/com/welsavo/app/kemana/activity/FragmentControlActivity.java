package com.welsavo.app.kemana.activity;

import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import com.welsavo.app.kemana.fragment.base.ActivityBaseFragment;

/**
 * Keeps one page at a time in a container. The first page is the root; every later page goes on
 * the back stack, and back pops it.
 */
public class FragmentControlActivity extends AppCompatActivity {

    public interface OnImplementListener {
        void startNewFragmentListener();

        /**
         * Called on back before the page is popped, so the back stack still holds it.
         */
        void endFragment();
    }

    protected ActivityBaseFragment currentFragment;
    private int containerId;
    private OnImplementListener onImplementListener;

    public void setOnImplementListener(OnImplementListener onImplementListener) {
        this.onImplementListener = onImplementListener;
    }

    public void setupViewComponent(int containerId, ActivityBaseFragment fragment) {
        this.containerId = containerId;
        currentFragment = fragment;
        getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commit();
    }

    public void startNewFragment(ActivityBaseFragment fragment) {
        currentFragment = fragment;
        getSupportFragmentManager().beginTransaction().replace(containerId, fragment)
                .addToBackStack(null).commit();
        if (onImplementListener != null)
            onImplementListener.startNewFragmentListener();
    }

    public void setActionBarTitle(String title) {
        getSupportActionBar().setTitle(title);
    }

    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.getBackStackEntryCount() == 0) {
            super.onBackPressed();
            return;
        }
        if (onImplementListener != null)
            onImplementListener.endFragment();
        fragmentManager.popBackStackImmediate();
        currentFragment = (ActivityBaseFragment) fragmentManager.findFragmentById(containerId);
    }
}
