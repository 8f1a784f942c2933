/*
 * Implements the component by building one provider per module method and one members injector per
 * activity when the builder builds, so each inject call only delegates. The builder must receive
 * an AppModule before build, or build fails. Each provider calls the module's provide method on
 * every get, and those methods return a new object each time, so every injection hands its
 * activity a fresh data object.
 */
package com.quaritia.android.di;

import com.quaritia.android.flight.activity.FlightDynamicActivity;
import com.quaritia.android.flight.activity.FlightDynamicActivityMembersInjector;
import com.quaritia.android.flight.activity.FlightDynamicListActivity;
import com.quaritia.android.flight.activity.FlightDynamicListActivityMembersInjector;
import com.quaritia.android.flight.date.FlightDynamicListData;
import com.quaritia.android.flight.date.FlightDynamicSearchData;

import dagger.MembersInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Builds the {@link AppComponent}; written by hand in the style of Dagger's generated component.
 */
public final class ComponentBuilder implements AppComponent {

	/**
	 * Factory over the module's search-data method; shared with the activity's members injector.
	 */
	private Provider<FlightDynamicSearchData> provideFlightDynamicSearchDataProvider;

	private MembersInjector<FlightDynamicActivity> flightDynamicActivityMembersInjector;

	private Provider<FlightDynamicListData> provideFlightDynamicListDataProvider;

	private MembersInjector<FlightDynamicListActivity> flightDynamicListActivityMembersInjector;

	/**
	 * Only Builder.build calls this, after it has checked that appModule is set.
	 */
	private ComponentBuilder(Builder builder) {
		assert builder != null;
		initialize(builder);
	}

	public static Builder builder() {
		return new Builder();
	}

	/**
	 * Order matters: each injector is created from the provider assigned on the line before it, so
	 * swapping a pair would hand the injector a null provider.
	 */
	private void initialize(final Builder builder) {
		this.provideFlightDynamicSearchDataProvider = AppModule_ProvideFlightDynamicSearchDataFactory.create(builder.appModule);
		this.flightDynamicActivityMembersInjector = FlightDynamicActivityMembersInjector.create(provideFlightDynamicSearchDataProvider);
		this.provideFlightDynamicListDataProvider = AppModule_ProvideFlightDynamicListDataFactory.create(builder.appModule);
		this.flightDynamicListActivityMembersInjector = FlightDynamicListActivityMembersInjector.create(provideFlightDynamicListDataProvider);
	}

	@Override
	public void inject(FlightDynamicActivity activity) {
		flightDynamicActivityMembersInjector.injectMembers(activity);
	}

	@Override
	public void inject(FlightDynamicListActivity activity) {
		flightDynamicListActivityMembersInjector.injectMembers(activity);
	}

	public static final class Builder {
		private AppModule appModule;

		private Builder() {
		}

		public AppComponent build() {
			// Fails fast when appModule(...) was never called, naming the missing module in the
			// message.
			if (appModule == null) {
				throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
			}
			return new ComponentBuilder(this);
		}

		public Builder appModule(AppModule appModule) {
			// Rejects null here, so a module that passes this check is never null at build time.
			this.appModule = Preconditions.checkNotNull(appModule);
			return this;
		}
	}
}
