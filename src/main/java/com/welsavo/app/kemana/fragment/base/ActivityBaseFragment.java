package com.welsavo.app.kemana.fragment.base;

import android.animation.Animator;
import android.app.Activity;
import android.support.v4.app.Fragment;

import com.welsavo.app.kemana.activity.FragmentControlActivity;

/**
 * Base of every page. Pages open other pages and change the title through the hosting
 * FragmentControlActivity, which is kept in activity from attach on.
 */
public abstract class ActivityBaseFragment extends Fragment {

    protected Activity activity;
    protected ActionBarFunctionListener actionBarFunctionListener;

    /**
     * Handed from a page to the pages it hosts, such as the tabs of the route page.
     */
    public interface ActionBarFunctionListener {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    public void setActionBarFunctionListener(ActionBarFunctionListener actionBarFunctionListener) {
        this.actionBarFunctionListener = actionBarFunctionListener;
    }

    public void startNewFragment(ActivityBaseFragment fragment) {
        ((FragmentControlActivity) activity).startNewFragment(fragment);
    }

    public void setActionBarTitle(String title) {
        ((FragmentControlActivity) activity).setActionBarTitle(title);
    }

    /**
     * @return true when the activity should go on handling back, false when this page consumed it.
     */
    public boolean onBackPressed() {
        return true;
    }

    protected abstract void initActionBar();

    public abstract void onAnimationStart();

    public abstract void onAnimationEnd(Animator animation);
}
