package com.quaritia.android;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

import com.mcxiaoke.bus.Bus;
import com.quaritia.android.fragment.LoadingFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's screens: action bar set-up, the loading fragment, event bus registration
 * and leaving the app.
 */
public class BaseActivity extends AppCompatActivity {

	private static final String LOADING_TAG = "LoadingFragment";
	/**
	 * Holds every screen from onCreate until onDestroy, for exitApp. It is static, so it outlives
	 * any single screen.
	 */
	private static final List<Activity> openActivities = new ArrayList<>();

	protected Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before the bus registration, so a screen's injected fields are filled before it can
		// receive events.
		injectDependencies();
		openActivities.add(this);
		Bus.getDefault().register(this);
	}

	@Override
	protected void onDestroy() {
		// Undoes onCreate in reverse order, before the superclass tears the screen down.
		Bus.getDefault().unregister(this);
		openActivities.remove(this);
		super.onDestroy();
	}

	/**
	 * Shows the action bar with a back arrow.
	 */
	protected void initToolbar() {
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
	}

	/**
	 * Fills the screen's injected fields; a screen with such fields overrides it.
	 */
	protected void injectDependencies() {
	}

	/**
	 * The dialog the screen shows at the moment, or null.
	 */
	public Dialog getDialog() {
		return dialog;
	}

	/**
	 * Closes every open screen of the app.
	 */
	public void exitApp() {
		// Loops over a copy, so a screen that leaves the list during the loop cannot break the
		// iteration.
		for (Activity activity : new ArrayList<>(openActivities)) {
			activity.finish();
		}
	}

	/**
	 * Rebuilds the action bar's menu for the current state.
	 */
	protected void refreshBaseView() {
		invalidateOptionsMenu();
	}

	/**
	 * Shows a loading fragment in the container; it posts the tag on the bus, where the screen's
	 * receiver starts the loading the tag names.
	 */
	public void showLoadingFragment(int containerId, String tag, int color) {
		// The fixed tag lets getLoadingFragment find it, and replace drops whatever the container
		// held. commitAllowingStateLoss lets this run after the state was saved.
		getFragmentManager().beginTransaction()
				.replace(containerId, LoadingFragment.newInstance(tag, color), LOADING_TAG)
				.commitAllowingStateLoss();
	}

	protected void hideLoadingFragment() {
		LoadingFragment fragment = getLoadingFragment();
		if (fragment != null) {
			fragment.hide(getFragmentManager());
		}
	}

	public LoadingFragment getLoadingFragment() {
		Fragment fragment = getFragmentManager().findFragmentByTag(LOADING_TAG);
		// Null when no fragment has the tag, or when another kind of fragment holds it.
		return fragment instanceof LoadingFragment ? (LoadingFragment) fragment : null;
	}
}
