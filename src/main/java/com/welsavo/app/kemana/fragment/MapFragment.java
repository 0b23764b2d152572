/*
 * Displays a network map image that the user can work with by touch. When created, the page
 * registers itself as the MAP page and sets its title. It then loads a remote image with Glide
 * into an ImageView and hides the progress bar when the load succeeds or fails. A multi-touch
 * listener on the image handles gestures, and going back resets the action bar title to the route
 * string before the base back handling runs.
 */
package com.welsavo.app.kemana.fragment;

import android.animation.Animator;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.welsavo.app.kemana.ImageViewOnMultiTouchListener;
import com.welsavo.app.kemana.R;
import com.welsavo.app.kemana.activity.DMHomeActivity;
import com.welsavo.app.kemana.fragment.base.ActivityBaseFragment;
import com.welsavo.app.kemana.utils.CurrentPage;

/**
 * Shows the network map image with touch handling on the image, and hides the progress bar once
 * the image is ready or has failed.
 */
public class MapFragment extends ActivityBaseFragment {
    private static final String TAG = MapFragment.class.getSimpleName();

    private View view;
    private ImageView imageViewMap;
    private ProgressBar progressBar;

    public MapFragment() {

    }

    public static MapFragment newInstance() {
        return new MapFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((DMHomeActivity) activity).backFragmentSetCurrentPage(((DMHomeActivity) activity).currentPage = CurrentPage.MAP);

        /**
         * To get icon option bar
         */
        setHasOptionsMenu(true);
        // Fixed title for this page; onBackPressed swaps it back to the route title.
        setActionBarTitle("Map");


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_map, container, false);
        imageViewMap = (ImageView) view.findViewById(R.id.imageview_map);
        progressBar = (ProgressBar) view.findViewById(R.id.progessbar);

        // Glide.with(this) ties the request to this fragment's lifecycle, so the load is paused
        // when the fragment stops and cleared when it is destroyed.
        Glide.with(this)
                .load("http://www.transjakarta.co.id/images/peta/peta-big.jpg")
                .centerCrop()
                .fitCenter()
                .into(new GlideDrawableImageViewTarget(imageViewMap) {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation
                            animation) {
                        super.onResourceReady(resource, animation);
                            // Runs only when loading succeeds; onLoadFailed hides the bar after a
                            // failure.
                            progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                        progressBar.setVisibility(View.GONE);
                    }
                });

        // The touch listener is attached once per created view, whether or not the image has
        // loaded yet.
        imageViewMap.setOnTouchListener(new ImageViewOnMultiTouchListener());

        return view;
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

    @Override
    public boolean onBackPressed() {
        // The route title is set before the base back handling runs; returning true marks the
        // press as handled.
        setActionBarTitle(getString(R.string.route));
        super.onBackPressed();
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
