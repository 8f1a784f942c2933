package com.quaritia.android.di;

/**
 * The app's dependency container.
 */
public interface AppComponent {
}
