/*
 * Abstract base for API request objects; the @Expose fields carry a timestamp, the token,
 * ServerFrom and appId. Subclasses supply the request key, caching rules, business type and
 * interface name.
 */
package com.quaritia.android.api;

import com.quaritia.android.MiutripApplication;
import com.quaritia.android.enumtype.BusinessEnum;
import com.quaritia.android.util.DateUtils;
import com.google.gson.annotations.Expose;

public abstract class ApiRequest {

	/**
	 * 24 h × 60 min × 60 s × 1000 ms = 86400000 ms.
	 */
	public static final long DEFAULT_CACHE_PERIOD = 86400000L; // 一天后缓存失效

	@Expose
	protected String processTime = DateUtils.getCurrentTime();

	@Expose
	public String authTkn = MiutripApplication.getToken();

	public abstract String getRequestKey();

	@Expose
	protected String ServerFrom = "";

	@Expose
	private int appId = 1;

	public abstract long getCachePeriod();

	public abstract boolean isNeedCache();

	public abstract BusinessEnum getBusinessType();

	public abstract String getInterfaceName();

}
