/*
 * Shows the intro pages in a ViewPager, one TextView for each string in the new_feature_pages
 * array, with a row of dots below that follows the selected page. Tapping the skip view marks the
 * intro as shown in AppConfig, then opens IndexActivity or LoginActivity based on the
 * application's logged-in flag, finishing this screen either way. The adapter hands out views
 * built once in onCreate.
 */
package com.quaritia.android;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaritia.android.storage.AppConfig;
import com.quaritia.android.home.activity.IndexActivity;

import java.util.ArrayList;

/**
 * 新功能介绍页
 */
public class NewFeatureActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
	/**
	 * Filled once in onCreate, and the adapter indexes it by page position.
	 */
	ArrayList<View> pages;
	LinearLayout dotContainer;
	View skipView;

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	/**
	 * 跳转之后选中
	 */
	@Override
	public void onPageSelected(int position) {
		selectDot(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onClick(View v) {
		// The shown flag is stored before navigating, and the target depends only on
		// MiutripApplication's logged-in flag.
		AppConfig.markNewFeatureShown(getApplicationContext());
		if (MiutripApplication.isLoggedIn()) {
			openIndex();
		} else {
			openLogin();
		}
		Log.e("toLoginPage", "toLoginPage");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The fullscreen flag is set before super.onCreate and setContentView, so it applies from
		// the first frame.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_feature_layout);

		ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
		pages = new ArrayList<View>();
		for (String text : getResources().getStringArray(R.array.new_feature_pages)) {
			// The page is inflated against the pager for its layout params but not attached,
			// because instantiateItem adds it.
			TextView page = (TextView) getLayoutInflater().inflate(R.layout.new_feature_page, viewPager, false);
			page.setText(text);
			pages.add(page);
		}
		viewPager.setAdapter(new PageAdapter());
		viewPager.setOnPageChangeListener(this);
		dotContainer = (LinearLayout) findViewById(R.id.dot_view);
		skipView = findViewById(R.id.jump_view);
		skipView.setOnClickListener(this);
		addDots();

	}

	/**
	 * 创建dots
	 */
	private void addDots() {
		// Clearing first means a repeat call does not duplicate the dots.
		dotContainer.removeAllViews();
		int dimension = getResources().getDimensionPixelSize(R.dimen.default_margin);
		// Example: a default_margin of 20 px gives dots of 16 px. Every dot after the first gets a
		// 16 px left margin.
		int size = (int) (dimension * 0.8);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
		params.setMargins(size, 0, 0, 0);
		// The row always has three dots, whatever pages.size() is, and the first starts
		// highlighted with no margin.
		int count = 3;
		for (int i = 0; i < count; i++) {
			View view = new View(getApplicationContext());
			if (i == 0) {
				view.setBackgroundResource(R.drawable.white_dot);
				dotContainer.addView(view, size, size);
			} else {
				view.setBackgroundResource(R.drawable.gray_dot);
				dotContainer.addView(view, params);
			}
		}
	}

	/**
	 * Example: position 1 makes child 1 white and the others gray. A position at or past the child
	 * count leaves every dot gray.
	 */
	private void selectDot(int position) {
		int count = dotContainer.getChildCount();
		for (int i = 0; i < count; i++) {
			View view = dotContainer.getChildAt(i);
			if (i == position) {
				view.setBackgroundResource(R.drawable.white_dot);
			} else {
				view.setBackgroundResource(R.drawable.gray_dot);
			}
		}
	}

	//进入首页
	private void openIndex() {
		Intent intent = new Intent(getApplicationContext(),
				IndexActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.splash_fade_in, R.anim.splash_fade_out);
		finish();
	}

	//进入登陆页
	private void openLogin() {
		Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.splash_fade_in, R.anim.splash_fade_out);
		finish();
	}

	private class PageAdapter extends PagerAdapter {

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The prebuilt view is both added and returned as the key, which isViewFromObject
			// matches by identity.
			container.addView(pages.get(position));
			return pages.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The view is only detached, so it stays in pages and can be added again later.
			container.removeView(pages.get(position));
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getCount() {
			return pages.size();
		}

	}
}
