/*
 * Shows the splash image, then on a background thread fetches caVersion.xml from the API base URL
 * and reads its CAName and URL tags. It compares that version with the one stored in AppConfig. A
 * first or changed version is stored and the certificate is downloaded into the private file
 * server.cer, and on success message 291 goes to handler, which routes on. Failures and unchanged
 * versions call routeAfterSplash directly. routeAfterSplash posts ROUTE_LOGIN or ROUTE_HOME to
 * delayHandler, whose weakly held activity opens LoginActivity or IndexActivity and finishes.
 */
package com.quaritia.android;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.Xml;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.quaritia.android.api.ApiServiceFactory;
import com.quaritia.android.business.account.CheckTokenRequest;
import com.quaritia.android.business.account.CheckTokenResponse;
import com.quaritia.android.storage.AppConfig;
import com.quaritia.android.home.activity.IndexActivity;
import com.quaritia.android.rx.RequestErrorThrowable;
import com.quaritia.android.user.api.UserApi;
import com.quaritia.android.util.StringUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.xmlpull.v1.XmlPullParser;

import rx.functions.Action1;

/**
 * 启动屏幕界面
 */
public class SplashActivity extends BaseActivity {

	private FrameLayout container;
	/**
	 * This handler is created during construction on the main thread, so its messages are handled
	 * there. 291 comes only from a completed certificate download.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 291) {
				Log.e("msg.what===", msg.what + "" + readServerCertificate());
				Log.e("input=======", readServerCertificate().toString());
				routeAfterSplash();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//不显示窗口栏目
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_layout);
		container = (FrameLayout) findViewById(R.id.splash_layout);
		container.setBackground(getResources().getDrawable(R.drawable.splash));
		View decorView = getWindow().getDecorView();
		decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
		// The certificate check runs first, and routing happens only when it ends.
		fetchCaVersion();


	}

	/**
	 * 判断进跳转登陆注册页还是首页
	 */
	private void routeAfterSplash() {
		// Both routes wait one second. The logged-in flag picks ROUTE_LOGIN or ROUTE_HOME, and
		// RouteHandler turns that into the matching screen.
		if (!MiutripApplication.isLoggedIn()) {
			delayHandler.sendEmptyMessageDelayed(ROUTE_LOGIN, 1000);
		} else {
			delayHandler.sendEmptyMessageDelayed(ROUTE_HOME, 1000);
		}
	}

	/**
	 * 从服务端获得证书版本，然后再进行比对下载证书
	 */
	private void fetchCaVersion() {

		// Network work runs on a new thread because Android disallows it on the main thread.
		new Thread() {

			public void run() {

				try {
					URL url = new URL(ApiServiceFactory.getBaseUrl() + "caVersion.xml"); // 服务器URL
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					conn.setRequestMethod("GET");
					// Connect and read each time out after 8 seconds, which ends in the catch and
					// so in routing.
					conn.setConnectTimeout(8 * 1000);
					conn.setReadTimeout(8 * 1000);
					int responseCode = conn.getResponseCode();
					// Any status other than 200 skips the certificate step entirely.
					if(responseCode==HttpURLConnection.HTTP_OK){
						InputStream input = conn.getInputStream(); // 获取返回的数据流
						parseServerConfig(input);
					} else {
						routeAfterSplash();
					}

				} catch (Exception e) {
					e.printStackTrace();
					routeAfterSplash();
				}

			}

		}.start();

	}

	/**
	 * 比对版本，是否需要下载新证书
	 */
	private void parseServerConfig(InputStream input) {
		XmlPullParser pullParser = Xml.newPullParser(); // 获取XmlPullParser类的实例

		String version = "";//证书版本号
		String caUrl = "";//证书下载地址
		try {
			pullParser.setInput(input, "utf-8"); // 设置解析的xml文件和编码格式
			int eventType = pullParser.getEventType(); // 获取事件类型
			// Each CAName or URL tag overwrites the earlier value, so the last one wins. Without a
			// CAName tag, version stays empty and no download happens.
			while (eventType != XmlPullParser.END_DOCUMENT) { // 判断事件类型是否为END_DOCUMENT（文档末尾）

				switch (eventType) { // 针对不同类型进行不同处理
					case XmlPullParser.START_DOCUMENT:
						// 处理文档的开始事件
						break;
					case XmlPullParser.START_TAG: // 处理开始标签事件
						String tagName = pullParser.getName(); // 获取开始标签的名称
						if ("CAName".equals(tagName)) {
							version = pullParser.nextText();
						} else if ("URL".equals(tagName)) {
							caUrl = pullParser.nextText();
						}
						break;
					case XmlPullParser.END_TAG: // 处理结束标签事件
						break;
				}
				eventType = pullParser.next();// 获取下一个事件类型
			}
			// The new version is stored before the download starts. downloadCertificate resets it
			// to "-1" if the download fails.
			boolean needDownLoadCa = saveCaVersion(version);
			if (needDownLoadCa) {
				downloadCertificate(caUrl);
			} else {
				routeAfterSplash();
			}
		} catch (Exception e) {
			e.printStackTrace();
			routeAfterSplash();
		}
	}

	/**
	 * @return 传入新的版本号，返回是否需要更新证书
	 */
	private boolean saveCaVersion(String version) {
		// An empty version returns false. A stored "-1" or a different stored version is replaced
		// and returns true. Example: stored "3" with server "4" stores "4" and returns true, while
		// server "3" returns false.
		boolean needDownLoadCa = false;
		if (!StringUtils.isEmpty(version)) {//判断服务端证书版本号不为空
			if ("-1".equals(AppConfig.getCaVersion(this))) {
				AppConfig.setCaVersion(this, version);
				needDownLoadCa = true;
				return true;
			}
			if (!version.equals(AppConfig.getCaVersion(this))) {//判断服务端证书版本号和本地不一样
				AppConfig.setCaVersion(this, version);
				needDownLoadCa = true;
				return true;
			}
		}
		return needDownLoadCa;
	}

	/**
	 * 根据地址下载证书，保存在本地
	 */
	private void downloadCertificate(final String caurl) {

		Log.e("getServerCer(this)=====", "111");
		new Thread() {
			public void run() {

				try {
					InputStream input = new URL(new URL(ApiServiceFactory.getBaseUrl()), "//" + caurl).openStream();
					// MODE_PRIVATE replaces any earlier server.cer.
					OutputStream output = openFileOutput("server.cer", MODE_PRIVATE);
					byte[] buffer = new byte[1024];
					int len = -1;
					// Copies in 1 KB chunks until read returns -1 at end of stream.
					while ((len = input.read(buffer)) > 0) {
						output.write(buffer, 0, len); // 下载到本地
					}
					input.close();
					output.close();
					handler.sendEmptyMessage(291);

				} catch (MalformedURLException e) {
					e.printStackTrace();
					// Resetting to "-1" makes saveCaVersion ask for a download again on the next
					// launch.
					AppConfig.setCaVersion(SplashActivity.this, "-1");
					routeAfterSplash();
				} catch (IOException e) {
					e.printStackTrace();
					AppConfig.setCaVersion(SplashActivity.this, "-1");
					routeAfterSplash();
				}

			}
		}.start();

	}

	/**
	 * 读取证书文件
	 */
	public FileInputStream readServerCertificate() {
		// Opens the file and closes it at once, returning that stream, or null when server.cer
		// cannot be opened.
		FileInputStream inputStream=null;
		try {
			inputStream = openFileInput("server.cer");
			inputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
			inputStream = null;
		}

		return inputStream;
	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	/**
	 * 进入首页或登录页
	 */
	private void routeToHome(boolean loggedIn) {
		if (loggedIn) {
			openIndex();
		} else {
			openLogin();
		}
	}

	//进入新特性
	private void openNewFeature() {
		Intent intent = new Intent(this, NewFeatureActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.splash_fade_in, R.anim.splash_fade_out);
		finish();
	}

	/**
	 * 检测用户是否有合法的Token，并跳转到用户是否登录
	 */
	private void checkToken() {

		String token = AppConfig.getSavedToken(getApplicationContext());
		// With no saved token, routing goes to login after three seconds without a request.
		// Otherwise error code 999 routes to login and other request errors to home.
		if (StringUtils.isEmpty(token)) {
			delayHandler.sendEmptyMessageDelayed(ROUTE_LOGIN, 3000);
		} else {
			UserApi.checkToken(new CheckTokenRequest())
					.subscribe(new Action1<CheckTokenResponse>() {
						@Override
						public void call(CheckTokenResponse checkTokenResponse) {
							onSuccess(checkTokenResponse);
						}

						public void onSuccess(CheckTokenResponse checkTokenResponse) {
							delayHandler.sendEmptyMessageDelayed(ROUTE_HOME,
									1000);
						}
					}, new Action1<Throwable>() {
						@Override
						public void call(Throwable throwable) {
							onError(throwable);
						}

						public void onError(Throwable e) {
							if (e instanceof RequestErrorThrowable) {
								RequestErrorThrowable throwable = (RequestErrorThrowable) e;
								int errorCode = throwable.getErrorCode();
								if (errorCode == 999) {
									delayHandler.sendEmptyMessageDelayed(
											ROUTE_LOGIN, 3000);
								} else {
									delayHandler.sendEmptyMessageDelayed(
											ROUTE_HOME, 3000);
								}
							}
						}
					});
		}
	}

	//进入首页
	private void openIndex() {
		Intent intent = new Intent(getApplicationContext(),
				IndexActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.splash_fade_in, R.anim.splash_fade_out);
		finish();
	}

	//进入登陆页
	private void openLogin() {
		Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.splash_fade_in, R.anim.splash_fade_out);
		finish();
	}

	/**
	 * The weak reference keeps a pending delayed message from holding a finished activity. If the
	 * activity is gone, the message is dropped.
	 */
	private static class RouteHandler extends Handler {

		private final WeakReference<SplashActivity> activityRef;

		public RouteHandler(SplashActivity activity) {
			this.activityRef = new WeakReference<SplashActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			SplashActivity activity = activityRef.get();
			if (activity != null) {
				// ROUTE_HOME (1) opens IndexActivity, and any other code, including ROUTE_LOGIN
				// (0), opens LoginActivity.
				boolean loggedIn = msg.what == ROUTE_HOME;
				activity.routeToHome(loggedIn);
			}
		}
	}

	private final static int ROUTE_HOME = 1;
	private final static int ROUTE_LOGIN = 0;
	private final RouteHandler delayHandler = new RouteHandler(this);
}
