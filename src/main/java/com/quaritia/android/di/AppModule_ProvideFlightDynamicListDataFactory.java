package com.quaritia.android.di;

import com.quaritia.android.flight.date.FlightDynamicListData;

import dagger.internal.Factory;

/**
 * Provides the flight status list data from {@link AppModule}; written by hand in the style of
 * Dagger's generated factories.
 */
public final class AppModule_ProvideFlightDynamicListDataFactory implements Factory<FlightDynamicListData> {
  private final AppModule module;

  public AppModule_ProvideFlightDynamicListDataFactory(AppModule module) {
    // The assert only runs when assertions are enabled; otherwise a null module fails later, in
    // get.
    assert module != null;
    this.module = module;
  }

  @Override
  public FlightDynamicListData get() {
    // Calls the module every time, so each injection gets a fresh FlightDynamicListData.
    return module.provideFlightDynamicListData();
  }

  public static Factory<FlightDynamicListData> create(AppModule module) {
    return new AppModule_ProvideFlightDynamicListDataFactory(module);
  }
}
