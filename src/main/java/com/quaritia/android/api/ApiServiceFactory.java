package com.quaritia.android.api;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Creates the Retrofit services on the API server's base URL, which is set from the
 * {@code serverUrl} key of assets/config.properties when the app starts.
 */
public class ApiServiceFactory {

	private static String baseUrl;
	private static Retrofit retrofit;

	/**
	 * Drops the built Retrofit, so the next create uses the new URL. Services created before keep
	 * the old one.
	 */
	public static synchronized void setBaseUrl(String url) {
		baseUrl = url;
		retrofit = null;
	}

	public static synchronized String getBaseUrl() {
		return baseUrl;
	}

	/**
	 * Built lazily on the first create, and shared by all threads through the lock. A null or
	 * malformed baseUrl makes Retrofit's builder throw here.
	 */
	private static synchronized Retrofit retrofit() {
		if (retrofit == null) {
			// Connecting may take 15 seconds and each read 30, for every service of this Retrofit.
			OkHttpClient client = new OkHttpClient.Builder()
					.connectTimeout(15, TimeUnit.SECONDS)
					.readTimeout(30, TimeUnit.SECONDS)
					.build();
			retrofit = new Retrofit.Builder()
					.baseUrl(baseUrl)
					.client(client)
					.addConverterFactory(GsonConverterFactory.create())
					.addCallAdapterFactory(RxJavaCallAdapterFactory.create())
					.build();
		}
		return retrofit;
	}

	public <T> T create(Class<T> service) {
		return retrofit().create(service);
	}

	public ApiService createApiService() {
		return create(ApiService.class);
	}
}
