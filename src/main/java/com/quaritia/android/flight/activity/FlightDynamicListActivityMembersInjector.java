/*
 * On each injectMembers call, sets the activity's dynamicModel to a new value from the list-data
 * provider. ComponentBuilder builds it through create with the factory over AppModule.
 */
package com.quaritia.android.flight.activity;

import com.quaritia.android.flight.date.FlightDynamicListData;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Injects the list data into {@link FlightDynamicListActivity}; written by hand in the style of
 * Dagger's generated members injectors.
 */
public final class FlightDynamicListActivityMembersInjector implements MembersInjector<FlightDynamicListActivity> {
  private final Provider<FlightDynamicListData> dynamicModelProvider;

  public FlightDynamicListActivityMembersInjector(Provider<FlightDynamicListData> dynamicModelProvider) {
    assert dynamicModelProvider != null;
    this.dynamicModelProvider = dynamicModelProvider;
  }

  @Override
  public void injectMembers(FlightDynamicListActivity instance) {
    // Null is refused before the provider runs, so no data object is made for it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Every call fetches a new object, replacing any model the activity already held.
    instance.dynamicModel = dynamicModelProvider.get();
  }

  public static MembersInjector<FlightDynamicListActivity> create(Provider<FlightDynamicListData> dynamicModelProvider) {
    return new FlightDynamicListActivityMembersInjector(dynamicModelProvider);
  }
}
