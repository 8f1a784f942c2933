/*
 * On each injectMembers call, sets the activity's flightDynamicData to a new value from the
 * search-data provider. ComponentBuilder creates it through create from the factory over
 * AppModule.
 */
package com.quaritia.android.flight.activity;

import com.quaritia.android.flight.date.FlightDynamicSearchData;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Injects the search data into {@link FlightDynamicActivity}; written by hand in the style of
 * Dagger's generated members injectors.
 */
public final class FlightDynamicActivityMembersInjector implements MembersInjector<FlightDynamicActivity> {
  private final Provider<FlightDynamicSearchData> flightDynamicDataProvider;

  public FlightDynamicActivityMembersInjector(Provider<FlightDynamicSearchData> flightDynamicDataProvider) {
    assert flightDynamicDataProvider != null;
    this.flightDynamicDataProvider = flightDynamicDataProvider;
  }

  @Override
  public void injectMembers(FlightDynamicActivity instance) {
    // A null activity is rejected before the provider is asked for anything.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is asked again on every call, so injecting the same activity twice replaces its
    // data object.
    instance.flightDynamicData = flightDynamicDataProvider.get();
  }

  public static MembersInjector<FlightDynamicActivity> create(Provider<FlightDynamicSearchData> flightDynamicDataProvider) {
    return new FlightDynamicActivityMembersInjector(flightDynamicDataProvider);
  }
}
