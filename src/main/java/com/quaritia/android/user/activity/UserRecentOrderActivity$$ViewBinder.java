/*
 * Attaches UserRecentOrderActivity's view fields and its call handler through ButterKnife's
 * Finder. bind resolves each id with findRequiredView, which fails with the quoted description if
 * the view is absent. castView then converts each view to the field's declared type. unbind clears
 * the same eight fields again.
 */
package com.quaritia.android.user.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaritia.android.R;

public class UserRecentOrderActivity$$ViewBinder<T extends com.quaritia.android.user.activity.UserRecentOrderActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recent_order_list, "field 'recent_order_list'");
    target.recent_order_list = finder.castView(view, R.id.recent_order_list, "field 'recent_order_list'");
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.error_layout, "field 'mErrorLayout'");
    target.mErrorLayout = finder.castView(view, R.id.error_layout, "field 'mErrorLayout'");
    view = finder.findRequiredView(source, R.id.error_text, "field 'mErrorText'");
    target.mErrorText = finder.castView(view, R.id.error_text, "field 'mErrorText'");
    view = finder.findRequiredView(source, R.id.retry_text, "field 'mRetryText'");
    target.mRetryText = finder.castView(view, R.id.retry_text, "field 'mRetryText'");
    view = finder.findRequiredView(source, R.id.service_phone, "field 'servicePhone'");
    target.servicePhone = finder.castView(view, R.id.service_phone, "field 'servicePhone'");
    view = finder.findRequiredView(source, R.id.all_order, "field 'all_order'");
    target.all_order = finder.castView(view, R.id.all_order, "field 'all_order'");
    view = finder.findRequiredView(source, R.id.and_layout, "field 'andLayout'");
    target.andLayout = finder.castView(view, R.id.and_layout, "field 'andLayout'");
    // The call view is looked up only to attach the click handler. No field keeps it, which is why
    // the description names just the method and unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.call, "method 'call'");
    // DebouncingOnClickListener drops repeated taps that arrive in quick succession, so a double
    // tap does not trigger call() twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.call();
      }
    });
  }

  /**
   * The listeners stay on the views; only the field references are dropped.
   */
  @Override
  public void unbind(T target) {
    target.recent_order_list = null;
    target.swipeRefreshLayout = null;
    target.mErrorLayout = null;
    target.mErrorText = null;
    target.mRetryText = null;
    target.servicePhone = null;
    target.all_order = null;
    target.andLayout = null;
  }
}
