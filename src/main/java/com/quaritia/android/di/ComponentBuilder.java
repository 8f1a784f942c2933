package com.quaritia.android.di;

import dagger.internal.Preconditions;

/**
 * Builds the {@link AppComponent}; written by hand in the style of Dagger's generated component.
 */
public final class ComponentBuilder implements AppComponent {

	private ComponentBuilder(Builder builder) {
		assert builder != null;
	}

	public static Builder builder() {
		return new Builder();
	}

	public static final class Builder {
		private AppModule appModule;

		private Builder() {
		}

		public AppComponent build() {
			if (appModule == null) {
				throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
			}
			return new ComponentBuilder(this);
		}

		public Builder appModule(AppModule appModule) {
			this.appModule = Preconditions.checkNotNull(appModule);
			return this;
		}
	}
}
