/*
 * Loads assets/config.properties and passes its serverUrl value to ApiServiceFactory, which also
 * drops any Retrofit built earlier.
 */
package com.quaritia.android;

import com.quaritia.android.api.ApiServiceFactory;
import com.quaritia.android.util.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Sets up the app's own parts at start: the API layer's server address from assets/config.properties.
 */
public class AppInitializer {

	private static final AppInitializer INSTANCE = new AppInitializer();

	public static AppInitializer getInstance() {
		return INSTANCE;
	}

	public void install(MiutripApplication application) {
		Properties props = new Properties();
		try (InputStream in = application.getAssets().open("config.properties")) {
			props.load(in);
		} catch (IOException e) {
			// A missing or unreadable file is only logged; whatever was loaded stays, so serverUrl
			// may be null, and null is then what setBaseUrl stores.
			Logger.error("AppInitializer", "config.properties: " + e.getMessage());
		}
		ApiServiceFactory.setBaseUrl(props.getProperty("serverUrl"));
	}
}
