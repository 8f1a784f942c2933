/*
 * Fills the injected members of a FlightOrderDetailActivity. The BaseActivity injector runs first,
 * then refundSubmitter is set from its provider.
 */
package com.quaritia.android.user.activity;

import com.quaritia.android.BaseActivity;
import com.quaritia.android.user.model.RefundSubmitter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FlightOrderDetailActivityMembersInjector implements MembersInjector<FlightOrderDetailActivity> {
  private final MembersInjector<BaseActivity> baseMembersInjector;

  private final Provider<RefundSubmitter> refundSubmitterProvider;

  public FlightOrderDetailActivityMembersInjector(MembersInjector<BaseActivity> baseMembersInjector, Provider<RefundSubmitter> refundSubmitterProvider) {  
    // These asserts check for null only when Java assertions are enabled; otherwise a null is
    // stored as given.
    assert baseMembersInjector != null;
    this.baseMembersInjector = baseMembersInjector;
    assert refundSubmitterProvider != null;
    this.refundSubmitterProvider = refundSubmitterProvider;
  }

  @Override
  public void injectMembers(FlightOrderDetailActivity instance) {  
    // A null activity is rejected before any injection runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    baseMembersInjector.injectMembers(instance);
    // Provider.get() is called on every injection, so each activity gets whatever instance the
    // provider returns at that moment.
    instance.refundSubmitter = refundSubmitterProvider.get();
  }

  public static MembersInjector<FlightOrderDetailActivity> create(MembersInjector<BaseActivity> baseMembersInjector, Provider<RefundSubmitter> refundSubmitterProvider) {    return new FlightOrderDetailActivityMembersInjector(baseMembersInjector, refundSubmitterProvider);
  }
}
