/*
 * Connects the settings layout to UserSettingsActivity. bind looks up each view by resource id in
 * source, stores seven of them in the activity's fields, and attaches click handlers that call
 * seven of its methods. unbind clears those seven fields again. bind must run after the layout is
 * set, because every lookup is required.
 */
package com.quaritia.android.user.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaritia.android.R;
import com.quaritia.android.widget.SlidingFrameLayout;

public class UserSettingsActivity$$ViewBinder<T extends com.quaritia.android.user.activity.UserSettingsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is not found in source.
    // castView then casts the view to the field's declared type, so a layout element of another
    // type also fails here.
    view = finder.findRequiredView(source, R.id.version_text, "field 'mTvVersionText'");
    target.mTvVersionText = finder.castView(view, R.id.version_text, "field 'mTvVersionText'");
    view = finder.findRequiredView(source, R.id.current_language, "field 'mTvCurrentLanguage'");
    target.mTvCurrentLanguage = finder.castView(view, R.id.current_language, "field 'mTvCurrentLanguage'");
    view = finder.findRequiredView(source, R.id.update_version, "field 'mTvUpdateVersion'");
    target.mTvUpdateVersion = finder.castView(view, R.id.update_version, "field 'mTvUpdateVersion'");
    // download_pic is both stored and clickable, so its description names the field and the
    // method.
    view = finder.findRequiredView(source, R.id.download_pic, "field 'downloadBtn' and method 'onDownLoadPic'");
    target.downloadBtn = finder.castView(view, R.id.download_pic, "field 'downloadBtn'");
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a fast double tap calls the method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onDownLoadPic();
      }
    });
    view = finder.findRequiredView(source, R.id.update_layout, "field 'updateLayout'");
    target.updateLayout = finder.castView(view, R.id.update_layout, "field 'updateLayout'");
    view = finder.findRequiredView(source, R.id.version_code_text, "field 'versionCodeText'");
    target.versionCodeText = finder.castView(view, R.id.version_code_text, "field 'versionCodeText'");
    view = finder.findRequiredView(source, R.id.version_context_text, "field 'versionContextText'");
    target.versionContextText = finder.castView(view, R.id.version_context_text, "field 'versionContextText'");
    // From here on the ids are click targets only. The activity keeps no field for them, so unbind
    // has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.later_button, "method 'hideUpdateLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.hideUpdateLayout();
      }
    });
    view = finder.findRequiredView(source, R.id.promptly_button, "method 'doUpdate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.doUpdate();
      }
    });
    view = finder.findRequiredView(source, R.id.back_setting, "method 'onBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onBack();
      }
    });
    view = finder.findRequiredView(source, R.id.update, "method 'checkUpdate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.checkUpdate();
      }
    });
    view = finder.findRequiredView(source, R.id.logout, "method 'exit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.exit();
      }
    });
    view = finder.findRequiredView(source, R.id.select_language, "method 'changeLanguage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.changeLanguage();
      }
    });
  }

  /**
   * Only the seven view fields are nulled. The click listeners set in bind stay on their views.
   */
  @Override
  public void unbind(T target) {
    target.mTvVersionText = null;
    target.mTvCurrentLanguage = null;
    target.mTvUpdateVersion = null;
    target.downloadBtn = null;
    target.updateLayout = null;
    target.versionCodeText = null;
    target.versionContextText = null;
  }
}
