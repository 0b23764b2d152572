/*
 * Hosts the main screen: a toolbar whose up button is a morphing burger/arrow icon, a navigation
 * drawer that swaps in feature fragments, and a frame for an optional custom header view. Fragment
 * changes go through startNewFragment, which turns the icon into an arrow. endFragment and
 * backFragmentSetCurrentPage turn it back into a burger once the page returns to HOME. The shared
 * fields currentIconState and currentPage decide what the up button and the back key do, and
 * isBackPressed holds the press-twice-to-exit window on the home page.
 */
package com.welsavo.app.kemana.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.balysv.materialmenu.MaterialMenuDrawable;
import com.welsavo.app.kemana.R;
import com.welsavo.app.kemana.fragment.AboutUsFragment;
import com.welsavo.app.kemana.fragment.DMHomeFragment;
import com.welsavo.app.kemana.fragment.NavigationFragment;
import com.welsavo.app.kemana.fragment.RouteFragment;
import com.welsavo.app.kemana.fragment.SuggestionFragment;
import com.welsavo.app.kemana.fragment.base.ActivityBaseFragment;
import com.welsavo.app.kemana.utils.CurrentPage;
import com.welsavo.chocosdk.config.AppConfig;
import com.welsavo.library.appversionmanager.AppVersionManager;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.mobileapptracker.MobileAppTracker;
import com.nineoldandroids.animation.Animator;

import io.fabric.sdk.android.Fabric;

public class DMHomeActivity extends FragmentControlActivity implements
		FragmentControlActivity.OnImplementListener {
	private static final String TAG = DMHomeActivity.class.getName();


	private DrawerLayout drawerLayout;
	private View drawerContent;
	private IntentFilter mNetworkStateChangedFilter;
	private BroadcastReceiver mNetworkStateIntentReceiver;
	private NavigationView navigationView;
	private MenuItem searchItem;
	private Tracker tracker;

	/**
	 * Which screen is showing; onBackPressed, endFragment and backFragmentSetCurrentPage compare
	 * it with HOME, so callers must keep it current when they change pages.
	 */
	public CurrentPage currentPage = CurrentPage.HOME;

	private MaterialMenuDrawable materialMenu;
	/**
	 * The state the icon is animating toward: ARROW makes the up button act as back, and BURGER
	 * makes it open the drawer.
	 */
	private MaterialMenuDrawable.IconState currentIconState = MaterialMenuDrawable.IconState.BURGER;
	private boolean isAnimating = false;
	/**
	 * True for 2000 ms after a first back press on the home page; a second press inside that
	 * window exits.
	 */
	private boolean isBackPressed = false;

	public MobileAppTracker mobileAppTracker = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dbhome);
		Fabric.with(this, new Crashlytics());

		mobileAppTracker = MobileAppTracker.init(getApplicationContext(), "1", "2");

		tracker = GoogleAnalytics.getInstance(this).newTracker("1");

		// Only on a fresh start: after recreation the fragment manager restores the existing
		// fragments, and adding the home fragment again would stack a duplicate.
		if (savedInstanceState == null) {
			// Add starting fragment
			setupViewComponent(R.id.frameLayout_MainScrollContainer,
					DMHomeFragment.newInstance());
		}

		// Initialize Toolbar
		final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		// Initialize navigation bars
		drawerContent = findViewById(R.id.layout_drawer);
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		navigationView = (NavigationView) findViewById(R.id.nav_view);

		if (navigationView != null) {
			setupDrawerContent(navigationView);
		}



		// White at alpha 221 of 255 (about 87% opacity); onResume gives the search icon the same
		// alpha so the toolbar icons match.
		materialMenu = new MaterialMenuDrawable(this,
				Color.argb(221, Color.red(Color.WHITE), Color.green(Color.WHITE), Color.blue(Color.WHITE)),
				MaterialMenuDrawable.Stroke.THIN);

		materialMenu.setAnimationListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {
				isAnimating = true;
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				isAnimating = false;
				if (currentIconState != MaterialMenuDrawable.IconState.ARROW)
					return;
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});

		// The drawable replaces the default up indicator, and enabling the up button makes its
		// taps reach onOptionsItemSelected as android.R.id.home.
		final ActionBar ab = getSupportActionBar();
		ab.setHomeAsUpIndicator(materialMenu);
		ab.setDisplayHomeAsUpEnabled(true);

		setOnImplementListener(this);
		setTitle(R.string.home_page);

		AppVersionManager.getInstance().updateVersion(DMHomeActivity.this, "http://api.example/api/v1/misc/appVersion");


	}

	private void setupDrawerContent(final NavigationView navigationView) {

		final Menu menu = navigationView.getMenu();
		// Appends the app version as a plain item at the end of the drawer menu.
		menu.add(getResources().getString(R.string.version) + ": " + AppConfig.getAppVersion());

		// Every selection closes the drawer and returns true, including ids that match no case,
		// such as the appended version row.
		navigationView
				.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {

					@Override
					public boolean onNavigationItemSelected(MenuItem menuItem) {
						switch (menuItem.getItemId()) {
                            // Relaunches this activity and finishes the current one, which
                            // discards the fragments and resets the icon and page state.
                            case R.id.homepage:
                                startActivity(new Intent(DMHomeActivity.this, DMHomeActivity.class));
                                finish();
                                break;

							case R.id.navigation_home:
								menuItem.setChecked(true);
								break;
                            case R.id.item_navigation_route:
                                startNewFragment(RouteFragment.newInstance());
                                break;
                            case R.id.item_navigation_navigation:
                                startNewFragment(NavigationFragment.newInstance());
                                break;
                            case R.id.item_navigation_suggestion:
                                startNewFragment(SuggestionFragment.newInstance());


                                break;
                            case R.id.item_navigation_aboutus:
                                startNewFragment(AboutUsFragment.newInstance());
                                break;
						}
						drawerLayout.closeDrawers();
						return true;
					}
				});

	}


	@Override
	protected void onResume() {
		super.onResume();
		mobileAppTracker.setReferralSources(this);
		mobileAppTracker.measureSession();

		if (searchItem != null) {
			searchItem.getIcon().setColorFilter(Color.WHITE,
					PorterDuff.Mode.SRC_IN);
			searchItem.getIcon().setAlpha(221);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}

	/**
	 * Turns the up icon into the back arrow over 1000 ms; from then on the up button calls
	 * onBackPressed.
	 */
	public void enableArrowAnimation() {
		currentIconState = MaterialMenuDrawable.IconState.ARROW;
		materialMenu.setTransformationDuration(1000);
		materialMenu.setAnimationListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});
		animateIcon();
	}

	/**
	 * Restores the burger icon over 500 ms, so the up button opens the drawer again.
	 */
	public void enableMenuAnimation() {
		currentIconState = MaterialMenuDrawable.IconState.BURGER;
		materialMenu.setTransformationDuration(500);
		materialMenu.setAnimationListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});
		animateIcon();
	}

	private void animateIcon() {
		materialMenu.animateIconState(currentIconState);
	}

	/**
	 * Animates only on a transition into HOME: going from a route page to HOME animates, while
	 * HOME to HOME does not. The page is stored either way.
	 */
	public void backFragmentSetCurrentPage(CurrentPage currentPage) {
		if (this.currentPage != CurrentPage.HOME
				&& currentPage == CurrentPage.HOME)
			enableMenuAnimation();
		this.currentPage = currentPage;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_dbhome, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The up button's meaning follows currentIconState, and the item still reaches the
		// superclass handler afterwards.
		if (item.getItemId() == android.R.id.home)
			if (currentIconState == MaterialMenuDrawable.IconState.ARROW)
				onBackPressed();
			else
				drawerLayout.openDrawer(Gravity.START);
		return super.onOptionsItemSelected(item);
	}


	@Override
	public void onBackPressed() {
		// An open drawer takes the back press first, then the current fragment, which returns true
		// to leave the press to the activity; if it returns false nothing else happens.
		if (drawerLayout.isDrawerOpen(navigationView)) {
			drawerLayout.closeDrawers();
		} else if (currentFragment == null || currentFragment.onBackPressed()) {
			// On HOME the first press only shows a toast and arms a 2000 ms window, and a second
			// press within it reaches super and leaves; other pages go straight to super, which
			// pops the back stack.
			if (!isBackPressed && currentPage == CurrentPage.HOME) {
				isBackPressed = true;
				Toast.makeText(DMHomeActivity.this, R.string.twice_press_to_leave, Toast.LENGTH_SHORT).show();
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						isBackPressed = false;
					}
				}, 2000);
				return;
			}
			super.onBackPressed();
		}
	}

	/**
	 * Replaces whatever the scroll container holds with customView, so it holds at most one custom
	 * view at a time.
	 */
	public void addCustomView(View customView) {
		((FrameLayout) findViewById(R.id.frameLayout_ScrollContainer)).removeAllViews();
		((FrameLayout) findViewById(R.id.frameLayout_ScrollContainer)).addView(customView);
	}

	@Override
	public void startNewFragmentListener() {

	}

	@Override
	public void endFragment() {
		// One remaining back stack entry is treated as the home page; if the icon is still an
		// arrow there, the title is reset and the burger restored.
		if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
			currentPage = CurrentPage.HOME;
		}
		if (currentIconState == MaterialMenuDrawable.IconState.ARROW && currentPage == CurrentPage.HOME) {
			setActionBarTitle("KeMana");
			enableMenuAnimation();
		}
	}

	@Override
	public void startNewFragment(ActivityBaseFragment fragment) {
		// After the superclass shows the fragment, the icon turns into an arrow and any view from
		// addCustomView is cleared so it does not linger under the new page.
		super.startNewFragment(fragment);
		enableArrowAnimation();
		((FrameLayout) findViewById(R.id.frameLayout_ScrollContainer)).removeAllViews();
	}

}
