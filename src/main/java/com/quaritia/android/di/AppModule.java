package com.quaritia.android.di;

import com.quaritia.android.MiutripApplication;
import com.quaritia.android.flight.date.FlightDynamicListData;
import com.quaritia.android.flight.date.FlightDynamicSearchData;

import dagger.Module;
import dagger.Provides;

/**
 * Module of the app-wide objects.
 */
@Module
public class AppModule {

	private final MiutripApplication application;

	public AppModule(MiutripApplication application) {
		this.application = application;
	}

	/**
	 * The module of a screen that injects itself; the application is the running one.
	 */
	public AppModule() {
		// The cast needs the running application to be a MiutripApplication, or it throws
		// ClassCastException.
		this((MiutripApplication) MiutripApplication.getInstance());
	}

	/**
	 * Nothing is scoped, so each injection gets a new object.
	 */
	@Provides
	FlightDynamicSearchData provideFlightDynamicSearchData() {
		return new FlightDynamicSearchData();
	}

	/**
	 * Likewise unscoped, so every injected list screen gets its own list data.
	 */
	@Provides
	FlightDynamicListData provideFlightDynamicListData() {
		return new FlightDynamicListData();
	}
}
