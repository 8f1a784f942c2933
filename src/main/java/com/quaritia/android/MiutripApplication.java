/*
 * Sets up process-wide state when the app starts. It reads asset config.properties into static
 * fields, runs AppInitializer, starts push and subscribes, and restores the saved token and
 * logged-in flag from AppConfig. It then initialises DataCache, installs LeakCanary and builds the
 * DI component. The token and flag are static and readable through static getters. setToken, login
 * and logout update them and persist each change through AppConfig.
 */
package com.quaritia.android;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.quaritia.android.di.AppComponent;
import com.quaritia.android.di.AppModule;
import com.quaritia.android.di.ComponentBuilder;
import com.quaritia.android.storage.AppConfig;
import com.quaritia.android.storage.DataCache;
import com.quaritia.android.util.Logger;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;
import com.umeng.analytics.MobclickAgent;

import io.yunba.android.manager.YunBaManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;

/**
 * 启动项目时的一些引用全局变量
 * 引用第三方一些SDK
 */
public class MiutripApplication extends Application {
	/**
	 * These state values are what login and logout write through AppConfig.
	 */
	public static final int STATE_LOGGED_OUT = 0;
	public static final int STATE_LOGGED_IN = 1;
	public final static int REQUEST_CODE_10 = 10;
	public final static int REQUEST_CODE_11 = 11;
	public final static int REQUEST_CODE_12 = 12;
	public final static int REQUEST_CODE_13 = 13;
	public final static int REQUEST_CODE_14 = 14;
	public static final String DEFAULT_CHANNEL = "default";
	/**
	 * Assigned near the end of onCreate, so getInstance returns null before that point.
	 */
	private static MiutripApplication instance;
	public static final String KEY_APP_KEY = "";
	public static final String KEY_APP_ID = "";
	private static String token;
	private static boolean loggedIn = false;
	public static String productUrl;//商品地址
	public static String payUrl;
	public static String appKey = "";
	public static String channelCode = "quaritia2016";//渠道码
	public static String channelId = "";
	public static String appId = "1061";
	public static String pushTopic = "quaritia";//推送主题
	public static String appCode = "android";//版本检查的应用代码

	public static String getToken() {
		return token;
	}

	public static boolean isLoggedIn() {
		return loggedIn;
	}

	private AppComponent appComponent;
	private RefWatcher refWatcher;

	@Override
	public void onCreate() {
		super.onCreate();
		MultiDex.install(this);

		// A missing key keeps the current static default, except productUrl and payUrl, which
		// become null. The "channel" key feeds both channelCode and channelId. An IOException
		// leaves the defaults in place and startup continues.
		Properties props=new Properties();
		try {
			InputStream in = getAssets().open("config.properties");
			props.load(in);
			Log.e("Properties", props.toString());

			appKey = props.getProperty(KEY_APP_KEY, appKey);
			channelCode = props.getProperty("channel", channelCode);
			channelId = props.getProperty("channel", channelId);
			appId = props.getProperty(KEY_APP_ID, appId);
			productUrl = props.getProperty("productUrl");
			payUrl = props.getProperty("payUrl");

			in.close();
			props.clear();

		} catch (IOException e) {
			e.printStackTrace();
		}

		AppInitializer.getInstance().install(this);
		MobclickAgent.enableEncrypt(true);

		//注册云巴推送
		YunBaManager.start(getApplicationContext());
		YunBaManager.subscribe(getApplicationContext(), new String[]{}, new IMqttActionListener() {
			@Override
			public void onSuccess(IMqttToken asyncActionToken) {
				Logger.info("", "Subscribe topic succeed");
			}


			@Override
			public void onFailure(IMqttToken asyncActionToken, Throwable throwable) {
				Logger.error("", "Subscribe topic failed");
			}
		});

		// Restores the token and login state persisted by setToken and login in an earlier run.
		token = AppConfig.getSavedToken(this);
		loggedIn = AppConfig.isLoggedIn(this);
		DataCache.getInstance().init(this);
		// 初始化内存泄漏监听器
		refWatcher = LeakCanary.install(this);

		// Must be set before initDependencies, because AppModule is built from instance.
		instance = this;
		// 初始化依赖注入容器
		initDependencies();
	}

	/**
	 * 获取context对象
	 */
	public static Context getInstance() {
		return instance;
	}

	/**
	 * 初始化DI容器
	 */
	private void initDependencies() {
		appComponent = ComponentBuilder.builder()
				.appModule(new AppModule(instance))
				.build();
	}

	/**
	 * 获取DI容器
	 */
	public AppComponent getAppComponent() {
		return appComponent;
	}

	/**
	 * 获取内存泄漏监听
	 */
	public static RefWatcher getRefWatcher(Context context) {
		// Works from any Context by going to its application context. The cast requires this class
		// to be the running Application.
		MiutripApplication application = (MiutripApplication) context
				.getApplicationContext();
		return application.refWatcher;
	}

	public void setToken(String token) {
		// Writes the static field through this, then persists the token.
		this.token = token;
		AppConfig.saveToken(this, token);
	}

	/**
	 * 设置已登陆用户
	 */
	public void login(String account) {
		// Sets the in-memory flag and saves the account with STATE_LOGGED_IN.
		this.loggedIn = true;
		AppConfig.saveLogin(this, account, STATE_LOGGED_IN);
	}

	/**
	 * 登出
	 */
	public void logout() {
		// Clears the flag in memory and stores STATE_LOGGED_OUT.
		loggedIn = false;
		AppConfig.setLoginState(this, STATE_LOGGED_OUT);
	}
	public boolean hasUserInfo(){
		// True once DataCache holds user info for this context.
		return (DataCache.getInstance().getUserInfo(this) != null);
	}

}
