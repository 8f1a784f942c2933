/*
 * Declares the two injection calls; each fills the injected fields of the activity it is given
 * from the component's providers.
 */
package com.quaritia.android.di;

import com.quaritia.android.flight.activity.FlightDynamicActivity;
import com.quaritia.android.flight.activity.FlightDynamicListActivity;

/**
 * The app's dependency container.
 */
public interface AppComponent {

	void inject(FlightDynamicActivity activity);

	void inject(FlightDynamicListActivity activity);
}
