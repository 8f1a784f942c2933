package com.quaritia.android.di;

import com.quaritia.android.flight.date.FlightDynamicSearchData;

import dagger.internal.Factory;

/**
 * Provides the flight status search data from {@link AppModule}; written by hand in the style of
 * Dagger's generated factories.
 */
public final class AppModule_ProvideFlightDynamicSearchDataFactory implements Factory<FlightDynamicSearchData> {
  private final AppModule module;

  public AppModule_ProvideFlightDynamicSearchDataFactory(AppModule module) {
    // The assert only runs when assertions are enabled; otherwise a null module fails later, in
    // get.
    assert module != null;
    this.module = module;
  }

  @Override
  public FlightDynamicSearchData get() {
    // Calls the module every time, so each injection gets a fresh FlightDynamicSearchData.
    return module.provideFlightDynamicSearchData();
  }

  public static Factory<FlightDynamicSearchData> create(AppModule module) {
    return new AppModule_ProvideFlightDynamicSearchDataFactory(module);
  }
}
