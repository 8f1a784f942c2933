/*
 * Connects LoginActivity's views to its fields and click methods. bind fills six view fields from
 * the source by id. It then gives four more views debounced click listeners that call callService,
 * doLogin, showDialog and toApplication on the target. unbind sets the six fields back to null.
 * The four listener views are not kept in fields, and unbind leaves their listeners in place.
 */
package com.quaritia.android;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class LoginActivity$$ViewBinder<T extends com.quaritia.android.LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the source, and the quoted text names the
    // field in the failure message. castView then converts the view to the field's declared type,
    // so each of these ids must exist in the layout.
    view = finder.findRequiredView(source, R.id.edit_user_name, "field 'mEditUser'");
    target.mEditUser = finder.castView(view, R.id.edit_user_name, "field 'mEditUser'");
    view = finder.findRequiredView(source, R.id.edit_passwd, "field 'mEditPassword'");
    target.mEditPassword = finder.castView(view, R.id.edit_passwd, "field 'mEditPassword'");
    view = finder.findRequiredView(source, R.id.name_input_layout, "field 'mNameInputLayout'");
    target.mNameInputLayout = finder.castView(view, R.id.name_input_layout, "field 'mNameInputLayout'");
    view = finder.findRequiredView(source, R.id.password_input_layout, "field 'mPasswordInputLayout'");
    target.mPasswordInputLayout = finder.castView(view, R.id.password_input_layout, "field 'mPasswordInputLayout'");
    view = finder.findRequiredView(source, R.id.contain_layout, "field 'containLayout'");
    target.containLayout = finder.castView(view, R.id.contain_layout, "field 'containLayout'");
    view = finder.findRequiredView(source, R.id.application, "field 'application'");
    target.application = finder.castView(view, R.id.application, "field 'application'");
    view = finder.findRequiredView(source, R.id.call_tel, "method 'callService'");
    // The debouncing listener ignores taps that arrive before it re-enables itself after a click,
    // so a quick double tap on a view calls its method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.callService();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_login, "method 'doLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.doLogin();
      }
    });
    view = finder.findRequiredView(source, R.id.forget_pwd, "method 'showDialog'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.showDialog();
      }
    });
    view = finder.findRequiredView(source, R.id.register, "method 'toApplication'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.toApplication();
      }
    });
  }

  /**
   * Only the six stored fields are cleared; the four clickable views keep listeners that still
   * hold the target.
   */
  @Override
  public void unbind(T target) {
    target.mEditUser = null;
    target.mEditPassword = null;
    target.mNameInputLayout = null;
    target.mPasswordInputLayout = null;
    target.containLayout = null;
    target.application = null;
  }
}
