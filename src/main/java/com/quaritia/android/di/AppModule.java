package com.quaritia.android.di;

import com.quaritia.android.MiutripApplication;

import dagger.Module;

/**
 * Module of the app-wide objects.
 */
@Module
public class AppModule {

	private final MiutripApplication application;

	public AppModule(MiutripApplication application) {
		this.application = application;
	}
}
