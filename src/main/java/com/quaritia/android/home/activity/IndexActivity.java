/*
 * Runs the app's main screen once the user is logged in. onCreate applies the saved language and
 * sends the user to login when there is no session. It then builds a bottom navigation that shows
 * and hides three fragments, each in its own container and found again by tag. It also starts
 * three background calls, for the user profile, the update check and the taxi city list, whose Rx
 * callbacks write results into AppConfig and DataCache. A successful profile load goes on to push
 * registration and three corporate lookups. The update flow shares its URL, version and notes
 * fields between the banner, the confirmation dialog, the permission callback and downloadUpdate.
 * A set of *Shown flags decides what the back key closes first, before the double-press exit.
 */
package com.quaritia.android.home.activity;

import android.Manifest;
import android.app.DownloadManager;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.quaritia.android.BaseActivity;
import com.quaritia.android.DownLoadCompleteReceiver;
import com.quaritia.android.LoginActivity;
import com.quaritia.android.MiutripApplication;
import com.quaritia.android.R;
import com.quaritia.android.api.BaseResponse;
import com.quaritia.android.business.account.CostCenterSelectItem;
import com.quaritia.android.business.account.GetCorpCostRequest;
import com.quaritia.android.business.account.GetCorpCostResponse;
import com.quaritia.android.business.account.GetCorpInfoRequest;
import com.quaritia.android.business.account.GetCorpInfoResponse;
import com.quaritia.android.business.account.GetCorpNoteToolTipRequest;
import com.quaritia.android.business.account.GetCorpNoteToolTipResponse;
import com.quaritia.android.business.account.GetSourceModeRequest;
import com.quaritia.android.business.account.GetSourceModeResponse;
import com.quaritia.android.business.account.PersonModel;
import com.quaritia.android.business.account.UserInfoRequest;
import com.quaritia.android.business.account.UserInfoResponse;
import com.quaritia.android.business.comm.GetAppVersionResponse;
import com.quaritia.android.business.comm.RegisterClientRequest;
import com.quaritia.android.business.comm.RegisterClientResponse;
import com.quaritia.android.business.flight.FlightOrderModel;
import com.quaritia.android.business.flight.OrderFlightModel;
import com.quaritia.android.business.taxi.GetCityCarRequest;
import com.quaritia.android.business.taxi.TaxiCityModel;
import com.quaritia.android.common.api.ApiCallHelper;
import com.quaritia.android.storage.AppConfig;
import com.quaritia.android.storage.CartCache;
import com.quaritia.android.storage.DataCache;
import com.quaritia.android.fragment.ScheduleFragment;
import com.quaritia.android.fragment.TravelFragment;
import com.quaritia.android.helper.AirCraftTypeHelper;
import com.quaritia.android.helper.DialogHelper;
import com.quaritia.android.helper.NetworkUtils;
import com.quaritia.android.home.fragment.HomeFragment;
import com.quaritia.android.rx.RequestErrorThrowable;
import com.quaritia.android.taxi.api.TaxiOrderApi;
import com.quaritia.android.user.activity.FlightOrderDetailActivity;
import com.quaritia.android.user.api.UserApi;
import com.quaritia.android.user.fragment.UserInfoFragment;
import com.quaritia.android.user.model.ScheduleItemViewModel;
import com.quaritia.android.util.DateUtils;
import com.quaritia.android.util.Logger;
import com.quaritia.android.util.StringUtils;
import com.quaritia.android.widget.MyViewPager;
import com.quaritia.android.widget.PaperButton;
import com.quaritia.android.widget.SlidingFrameLayout;
import com.mcxiaoke.bus.Bus;
import com.mcxiaoke.bus.annotation.BusReceiver;
import com.umeng.analytics.MobclickAgent;

import it.sephiroth.android.library.bottomnavigation.BottomNavigation;

import io.yunba.android.manager.YunBaManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.xml.sax.XMLReader;

import rx.functions.Action1;

/**
 * The ViewPager page callbacks below are empty, and onClick serves the update banner, the download
 * bar and their buttons.
 */
public class IndexActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {


    /**
     * Event string received on the Bus by onLanguageChanged, which finishes this screen when it
     * arrives.
     */
    public static final String LANGUAGE_CHANGED = "languageChanged";

    private MyViewPager viewPager;
    /**
     * Set either by a successful loadUserInfo response or by loadLocalUserInfo from cache.
     * registerClient and the YunBa alias call read it, so they run only from onUserInfoLoaded,
     * after it is set.
     */
    private UserInfoResponse userInfo;

    private View downloadView;
    private View hideView;
    private TextView installButton;
    private TextView versionCodeText;
    private TextView versionContextText;
    /**
     * Filled by checkAppUpdate from AppConfig and read by installApk when the install button is
     * tapped.
     */
    private String apkPath;
    /**
     * Registered in onCreate and given each download id by downloadUpdate. It is set to null after
     * unregistering, so onDestroy unregisters it at most once.
     */
    private DownLoadCompleteReceiver downloadReceiver;
    private SlidingFrameLayout updateLayout;
    private PaperButton laterButton;
    private PaperButton promptlyButton;
    /**
     * The pending update's version, URL and notes, written by downloadUpdate and showUpdateInfo.
     * They let the "promptly" button and the permission result retry the same download later.
     */
    private String updateVersion;
    private String updateUrl;
    private String updateNote;
    private String updateExplain;

    /**
     * True from onCreate/onResume until onPause. checkAppUpdate drops its response while this is
     * false, so no dialog or banner appears over a paused screen.
     */
    private boolean activityVisible = false;
    /**
     * Each *Shown flag is checked in a fixed order by onBackPressed and cleared by its matching
     * close method, so one back press closes one layer.
     */
    private boolean flightDetailShown = false;

    private boolean trainDetailShown = false;

    private boolean approvalDetailShown = false;

    private boolean applyChangeShown = false;

    private boolean hotelDetailShown = false;
    private boolean scheduleShown = false;
    /**
     * Starts at 0, so the first back press is always more than 2000 ms after it and only shows the
     * quit hint.
     */
    private long lastBackPressTime = 0;

    //登录过期提示
    public Handler loginExpiredHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The no-argument Handler binds to the looper of the thread that builds the activity.
            // loadUserInfo posts an empty Message here when the server reports an expired login.
            // Confirming the dialog opens LoginActivity without finishing this screen.
            DialogHelper.showDialog(IndexActivity.this, "登录失效,请重新登录",
                    new DialogHelper.DialogCallback() {
                        @Override
                        public void onConfirm(MaterialDialog dialog) {
                            Intent intent = new Intent(IndexActivity.this, LoginActivity.class);
                            startActivity(intent);
                        }
                    }).show();
        }

    };

    /**
     * Asks the application for the session state. When there is none, it clears the session,
     * starts LoginActivity with CLEAR_TOP so it replaces any copy of it on the stack, and asks
     * this screen to finish.
     */
    private void ensureLoggedIn() {
        MiutripApplication application = (MiutripApplication) getApplication();
        if (!application.isLoggedIn()) {
            application.logout();
            Intent intent = new Intent(this, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. Every id handled here gets this activity as its listener in
        // onCreate.
        switch (v.getId()) {
            case R.id.install:
                installApk();
                break;
            case R.id.promptly_button:
                updateLayout.setVisibility(View.GONE);
                // On a mobile-data connection the user is asked first through showUpdateDialog. On
                // Wi-Fi, or with no connection, the download is queued at once and the click is
                // reported to analytics with the channel code.
                if (NetworkUtils.isConnected(getApplicationContext()) && !NetworkUtils.isWifi(getApplicationContext())) {
                    showUpdateDialog(updateUrl, updateVersion, updateExplain);
                } else {
                    MobclickAgent.onEvent(this, "update_click", "channel=" + MiutripApplication.channelCode);
                    downloadUpdate(updateUrl, updateVersion);
                }
                break;
            case R.id.later_button:
                // "Later" only hides the banner and keeps the stored URL and version for a later
                // retry.
                updateLayout.setVisibility(View.GONE);
                break;
            case R.id.hide_view:
                downloadView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Opens the system package installer for the APK at apkPath. From Android N on, file URIs
     * can't be passed to other apps, so a content URI from the FileProvider authority is sent with
     * a temporary read grant. Older versions get a plain file URI.
     */
    public void installApk() {
		/*
         * 调用系统安装界面安装已下载的应用
		 */

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri apkUri = FileProvider.getUriForFile(this, "com.quaritia.android.fileprovider", new File(apkPath));
            Intent installIntent = new Intent(Intent.ACTION_VIEW);
            installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//临时授权
            installIntent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            startActivity(installIntent);
        } else {
            // setDataAndType below replaces the data URI given to this constructor, so the file
            // URI is the one that is used.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(apkPath));
            intent.setDataAndType(
                    Uri.fromFile(new File(apkPath)),
                    "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The locale is applied before setContentView so that the layout below inflates with the
        // chosen language's resources.
        applyLanguage();
        ensureLoggedIn();
        // Clears any booking cart state left from an earlier session before the main screen
        // starts.
        CartCache.getInstance().reset();
        // A true EXIT extra requests finish. The rest of this method still runs in this call.
        if (this.getIntent().getBooleanExtra("EXIT", false)) {
            finish();
        }
        setContentView(R.layout.index_content_layout);

        refreshBaseView();

        downloadView = findViewById(R.id.download_view);
        hideView = findViewById(R.id.hide_view);
        hideView.setOnClickListener(this);
        installButton = (TextView) findViewById(R.id.install);
        installButton.setOnClickListener(this);

        updateLayout = (SlidingFrameLayout) findViewById(R.id.update_layout);
        versionCodeText = (TextView) findViewById(R.id.version_code_text);
        versionContextText = (TextView) findViewById(R.id.version_context_text);
        laterButton = (PaperButton) findViewById(R.id.later_button);
        promptlyButton = (PaperButton) findViewById(R.id.promptly_button);
        laterButton.setOnClickListener(this);
        promptlyButton.setOnClickListener(this);

        // The three fragments are created once and captured by the navigation listener. Switching
        // tabs shows and hides these same instances, so each keeps its state.
        final HomeFragment tripFragment = new HomeFragment();
        final TravelFragment travelFragment = new TravelFragment();
        final UserInfoFragment userInfoFragment = new UserInfoFragment();

        // Only the home fragment is added now. The other two are added the first time their tab is
        // picked.
        getFragmentManager().beginTransaction().
                add(R.id.detail_layout,
                        tripFragment,
                        "TripFragment").commitAllowingStateLoss();

        final BottomNavigation navigation = (BottomNavigation) this.findViewById(R.id.bottomNavigation);
        assert navigation != null;
        if (!DateUtils.isNewYear()) {
            navigation.setMenuItems(R.menu.new_year_index_menu);
        }
        navigation.setOnMenuItemClickListener(new BottomNavigation.OnMenuItemSelectionListener() {
            @Override
            public void onMenuItemSelect(@IdRes int itemId, int position) {
                // Positions 0, 1 and 2 map to the detail_layout, detail_layout1 and detail_layout2
                // containers. Each branch adds its fragment if its tag is missing, or else shows
                // it, and then hides the other two. hideFragment skips any fragment not added yet.
                switch (position) {
                    case 0:
                        if (getFragmentManager().findFragmentByTag("TripFragment") == null) {
                            getFragmentManager().beginTransaction().
                                    add(R.id.detail_layout,
                                            tripFragment,
                                            "TripFragment").commitAllowingStateLoss();
                        } else {
                            getFragmentManager().beginTransaction()
                                    .setCustomAnimations(R.animator.slide_in_right, R.animator.slide_out_left)
                                    .show(tripFragment).commitAllowingStateLoss();
                        }
                        hideFragment("TravelFragment", travelFragment);
                        hideFragment("UserInfoFragment", userInfoFragment);
                        break;
                    case 1:
                        if (getFragmentManager().findFragmentByTag("TravelFragment") == null) {
                            getFragmentManager().beginTransaction().
                                    add(R.id.detail_layout1,
                                            travelFragment,
                                            "TravelFragment").commitAllowingStateLoss();
                        } else {
                            getFragmentManager().beginTransaction()
                                    .show(travelFragment).commitAllowingStateLoss();
                        }
                        hideFragment("TripFragment", tripFragment);
                        hideFragment("UserInfoFragment", userInfoFragment);
                        break;
                    case 2:
                        if (getFragmentManager().findFragmentByTag("UserInfoFragment") == null) {
                            getFragmentManager().beginTransaction().
                                    add(R.id.detail_layout2,
                                            userInfoFragment,
                                            "UserInfoFragment").setCustomAnimations(0, 0, 0, R.animator.slide_in_right).commitAllowingStateLoss();
                        } else {
                            getFragmentManager().beginTransaction()
                                    .setCustomAnimations(R.animator.slide_in_right, R.animator.slide_out_left)
                                    .show(userInfoFragment).commitAllowingStateLoss();
                        }
                        hideFragment("TripFragment", tripFragment);
                        hideFragment("TravelFragment", travelFragment);
                        break;
                }
            }

            // Reselecting the current tab does nothing.
            @Override
            public void onMenuItemReselect(@IdRes int itemId, int position) {

            }
        });
        // Both calls are asynchronous. Their results arrive later through Rx callbacks that touch
        // views set up above.
        loadUserInfo();
        checkAppUpdate();

        //初始化下载完成监听事件
        downloadReceiver = new DownLoadCompleteReceiver();
        // Listens for the system broadcast sent when any DownloadManager download finishes. The
        // receiver tells downloads apart by the id given in downloadUpdate.
        registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        activityVisible = true;
        loadTaxiCities();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like the back key, including the layered closing in
        // onBackPressed.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        activityVisible = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshBaseView();
        activityVisible = true;
    }

    @Override
    public void onDestroy() {
        Bus.getDefault().unregister(this);
        // unregisterReceiver throws if the receiver is not registered, so the call is guarded and
        // the field is set to null afterwards.
        try {
            if (downloadReceiver != null) {
                unregisterReceiver(downloadReceiver);
                downloadReceiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onBackPressed() {
        // Priority order: apply-change, hotel detail, flight detail, train detail, approval
        // detail, schedule, update banner, then the double-back exit. Each press closes only the
        // first layer that is open.
        if (applyChangeShown) {
            closeApplyChange();
        } else if (hotelDetailShown) {
            closeHotelOrderDetail();
        } else if (flightDetailShown) {
            closeFlightOrderDetail();
        } else if (trainDetailShown) {
            closeTrainOrderDetail();
        } else if (approvalDetailShown) {
            closeApprovalDetail();
        } else if (scheduleShown) {
            closeSchedule();
        } else if (updateLayout.getVisibility() == View.VISIBLE) {
            updateLayout.setVisibility(View.GONE);
        } else {
            exitOnDoubleBack();
        }
    }

    /**
     * Neither super nor any put call runs, so nothing is written to outState and the framework
     * saves no view or fragment state for this activity.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        //不在Instance State上保存数据
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // super is only called when a bundle exists.
        if (savedInstanceState != null) {
            super.onRestoreInstanceState(savedInstanceState);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @BusReceiver
    public void onLanguageChanged(String event) {
        // Other event strings are ignored. Finishing lets a fresh instance run applyLanguage with
        // the new setting.
        if (LANGUAGE_CHANGED.equals(event)) {
            finish();
        }
    }

    private void applyLanguage() {
        // A stored "default" maps to the device language; for example, on a French device it
        // becomes "fr". Any other stored value is used as the language code. The base context's
        // resources are updated in place.
        String language = PreferenceManager.getDefaultSharedPreferences(this).getString("language", "");
        if (language.equals("default")) {
            language = Locale.getDefault().getLanguage();
        }
        Resources resources = getBaseContext().getResources();
        Configuration config = resources.getConfiguration();
        config.setLocale(new Locale(language));
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    /**
     * Refreshes the cached taxi city list at most once per 24 hours, which is 86,400,000 ms and
     * fits in an int. For example, a last fetch at 10:00 yesterday and a check at 09:00 today
     * gives 82,800,000 ms, so no request is sent. The timestamp is saved only on success, so a
     * failed fetch is retried on the next launch.
     */
    private void loadTaxiCities() {
        final AirCraftTypeHelper helper = new AirCraftTypeHelper(this);
        long lastTaxiTime = AppConfig.getLastTaxiTime(getApplicationContext());
        long now = System.currentTimeMillis();
        if ((now - lastTaxiTime) >= 24 * 60 * 60 * 1000) {
            GetCityCarRequest request = new GetCityCarRequest();
            request.phone = "13000000000";
            request.rule = 201;
            TaxiOrderApi.getCityCars(request).subscribe(new Action1<ArrayList<TaxiCityModel>>() {
                @Override
                public void call(ArrayList<TaxiCityModel> response) {
                    handleCities(response);
                }

                public void handleCities(ArrayList<TaxiCityModel> response) {
                    AppConfig.setLastTaxiTime(getApplicationContext(), System.currentTimeMillis());
                    helper.saveCities(response);
                }

			}, new Action1<Throwable>() {
				@Override
				public void call(Throwable error) {
					handleError(error);
				}

				public void handleError(Throwable error) {
					// Only server request errors produce a snackbar. Any other throwable is
					// dropped without notice.
					if (error instanceof RequestErrorThrowable) {
						RequestErrorThrowable errorThrowable = (RequestErrorThrowable) error;
						DialogHelper.showSnackbar(
								getWindow().getDecorView().findViewById(android.R.id.content),
								errorThrowable.getMessage());
					}
				}
			});
		}
	}

	/**
	 * Registers the device for push with the user's uid as both uid and alias, and the
	 * application's push topic. It needs userInfo to be non-null. A successful response is not
	 * used.
	 */
	private void registerClient() {
		RegisterClientRequest request = new RegisterClientRequest();
		request.uid = userInfo.uid;
		request.alias = userInfo.uid;
		request.topic = MiutripApplication.pushTopic;
		UserApi.send(request).subscribe(new Action1<RegisterClientResponse>() {
						@Override
						public void call(RegisterClientResponse response) {
							handleRegisterResponse(response);
						}

						public void handleRegisterResponse(
								RegisterClientResponse response) {
						}
					}, new Action1<Throwable>() {
						@Override
						public void call(Throwable error) {
							handleError(error);
						}

						public void handleError(Throwable error) {
							if (error instanceof RequestErrorThrowable) {
								RequestErrorThrowable errorThrowable = (RequestErrorThrowable) error;
								DialogHelper.showSnackbar(getWindow()
										.getDecorView()
										.findViewById(android.R.id.content),
										errorThrowable.getMessage());
							}
						}
					});

	}

	/**
	 * Compares the server's Android version code with the installed one. If a newer build's APK is
	 * already on disk, it shows the install bar. Otherwise it asks before downloading on mobile
	 * data, or downloads straight away on Wi-Fi. The saved APK path is looked up by the same title
	 * prefix plus version that downloadUpdate gives the download.
	 */
	private void checkAppUpdate() {
		ApiCallHelper.send(MiutripApplication.appCode).subscribe(new Action1<GetAppVersionResponse>() {
						@Override
						public void call(GetAppVersionResponse response) {
							handleAppVersion(response);
						}

						public void handleAppVersion(
								GetAppVersionResponse response) {
							if (activityVisible) {
								apkPath = AppConfig.getDownloadedApkPath(
										IndexActivity.this, "下载新版?"
												+ response.mTMC_AndroidNewVersion);
								// For example, server code 42 against installed 41 takes the
								// update path. With 41 against 41 nothing happens.
								if (response.mTMC_AndroidNewVersionCode > getVersionCode()) {
									if (!StringUtils.isEmpty(apkPath)
											&& new File(apkPath).exists()) {
										installButton.setText("立即安装");
										downloadView.setVisibility(View.VISIBLE);
									} else {
										if (NetworkUtils
												.isConnected(getApplicationContext())
												&& !NetworkUtils
														.isWifi(getApplicationContext())) {
											showUpdateDialog(
													response.mTMC_AndroidNewVersionUrl,
													response.mTMC_AndroidNewVersion,
													response.mTMC_AndroidNewVersionExplain);
										} else {
											// Reached on Wi-Fi and also with no connection. It
											// shows the notice and queues the download right away.
											DialogHelper
													.showDialog(
															IndexActivity.this,
															"正在为您自动下载最新客户端,下载完成后请安装,当前为wifi环境,不产生流量费")
													.show();
											downloadUpdate(
													response.mTMC_AndroidNewVersionUrl,
													response.mTMC_AndroidNewVersion);
										}
									}
								}
							}
						}
					}, new Action1<Throwable>() {
						@Override
						public void call(Throwable error) {
							handleError(error);
						}

						public void handleError(Throwable error) {
							if (error instanceof RequestErrorThrowable) {
								RequestErrorThrowable errorThrowable = (RequestErrorThrowable) error;
								DialogHelper.showSnackbar(getWindow()
										.getDecorView()
										.findViewById(android.R.id.content),
										errorThrowable.getMessage());
							}
						}
					});
	}

	/**
	 * Returns 0 if the package lookup fails, so any positive server version code then counts as
	 * newer.
	 */
	private int getVersionCode() {
		PackageManager pm = getPackageManager();
		PackageInfo packageInfo;
		int version = 0;
		try {
			packageInfo = pm.getPackageInfo(getPackageName(), 0);
			version = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * Fetches the current user's profile. On success it stores the profile and runs
	 * onUserInfoLoaded. Error codes 96 and 91 post to loginExpiredHandler. Other request errors
	 * fall back to the cached profile, and errors of any other type are ignored.
	 */
	private void loadUserInfo() {
		UserApi.send(new UserInfoRequest())
				.subscribe(new Action1<UserInfoResponse>() {
					@Override
					public void call(UserInfoResponse response) {
						handleUserInfo(response);
					}

					public void handleUserInfo(UserInfoResponse response) {
						userInfo = response;
						onUserInfoLoaded();
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable error) {
						handleError(error);
					}

					public void handleError(Throwable error) {
						if (error instanceof RequestErrorThrowable) {
							RequestErrorThrowable errorThrowable = (RequestErrorThrowable) error;
							if (errorThrowable.getErrorCode() == 96
									|| errorThrowable.getErrorCode() == 91) {
								//登录失效，提示重新登录
								Message message = new Message();
								loginExpiredHandler.sendMessage(message);
							} else {
								loadLocalUserInfo();
							}
						}
					}

				});
	}

	/**
	 * Corp ids are saved first because saveCorpNoteTips and loadCorpInfo read the corp id back
	 * from AppConfig. The cached profile is cleared and then rewritten, and the options menu is
	 * rebuilt from the new data. The three lookups at the end run independently and in parallel.
	 */
	private void onUserInfoLoaded() {
		AppConfig.saveCorpIds(getApplicationContext(), userInfo.policyID, userInfo.corpID);

		DataCache.getInstance().clearUserInfo(getApplicationContext());
		DataCache.getInstance().saveUserInfo(getApplicationContext(), userInfo);
		invalidateOptionsMenu();
		registerClient();
		// Binds the push alias to the uid. Success and failure are only logged.
		YunBaManager.setAlias(getApplicationContext(), userInfo.uid, new IMqttActionListener() {

					@Override
					public void onSuccess(IMqttToken asyncActionToken) {
						Logger.info("setAlias success", userInfo.uid);
					}

					@Override
					public void onFailure(IMqttToken asyncActionToken, Throwable throwable) {
						Logger.error("setAlias failed", throwable.getMessage());
					}
				});
		saveCorpNoteTips();
		loadSourceMode();
		loadCorpInfo();
	}

	/**
	 * Used when the profile request fails. With no cached copy it shows a snackbar, and userInfo
	 * keeps its previous value, which is null on a first start. The menu is rebuilt in both cases.
	 */
	private void loadLocalUserInfo() {
		UserInfoResponse cachedUserInfo = DataCache.getInstance().getUserInfo(getApplicationContext());
		if (cachedUserInfo != null) {
			userInfo = cachedUserInfo;
		} else {
			DialogHelper.showSnackbar(
					getWindow().getDecorView()
							.findViewById(android.R.id.content),
					R.string.get_user_info_failed);
		}
		invalidateOptionsMenu();
	}


    /**
     * "OK" starts the download for the given URL and version. "Cancel" closes the dialog and opens
     * the sliding update banner, where the user can still pick "promptly" or "later".
     */
    private void showUpdateDialog(final String url, final String version, final String updateExplain) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.positiveText(R.string.ok)
                .negativeText(R.string.cancel)
                .positiveColorRes(R.color.blue)
                .negativeColorRes(R.color.blue)
                .content(getString(R.string.update_confirm_text))
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                        showUpdateInfo(version, updateExplain, url);
                    }
                }).onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                downloadUpdate(url, version);
            }
        });
        builder.build().show();
    }

	/**
	 * From Android 6.0 on, external storage writes need a runtime grant. If it is missing, the
	 * request is sent with code 55 and false is returned, and onRequestPermissionsResult resumes
	 * the download once the user allows it. Older versions grant it at install, so true is
	 * returned.
	 */
	private boolean checkStoragePermission() {
		int storagePermission;
		if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.M) {//6.0才用动态权限
			storagePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
			if(storagePermission != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, 55);
			}else {
				return true;
			}
		} else {
			return true;
		}
		return false;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode){
			case 55:
				// An empty result array means the request was cancelled and counts as a denial. A
				// denial does nothing, and the stored URL and version stay for a later attempt.
				if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
					downloadUpdate(updateUrl, updateVersion);
				}
				break;
		}
	}

	/**
	 * The URL and version are stored before the permission check so a deferred grant can retry
	 * with them. An empty URL queues nothing. The file goes to public Downloads as update.apk,
	 * over Wi-Fi or mobile data, with a notification on completion. downloadReceiver must already
	 * exist, so this works only after onCreate.
	 */
	private void downloadUpdate(String url, String version) {
		updateUrl = url;
		updateVersion = version;
		if (!StringUtils.isEmpty(url)) {
			if(checkStoragePermission()){
				DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
				Uri uri = Uri.parse(url);
				DownloadManager.Request request = new DownloadManager.Request(uri);
				request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI
						| DownloadManager.Request.NETWORK_MOBILE);
				request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "update.apk");
				request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
				request.setVisibleInDownloadsUi(true);
				request.setTitle("下载新版?" + version);
				request.setDescription("正在更新...");
				long downloadId = downloadManager.enqueue(request);
				// The enqueue id lets the receiver match this download in the completion
				// broadcast.
				downloadReceiver.setDownloadId(downloadId);
			}
		}
	}

    /**
     * Opens the flight order detail screen for the schedule item's order with request code 1.
     * onActivityResult only passes the result on to super.
     */
    public void openFlightOrderDetail(ScheduleItemViewModel model) {
        Intent intent = new Intent(this, FlightOrderDetailActivity.class);
        intent.putExtra("orderId", model.flightOrderModel.id);
        startActivityForResult(intent, 1);

    }

    /**
     * Each close method finds its fragment by tag and, if present, removes it with a
     * slide-out-right animation. The flag is cleared even when the fragment is gone, so the next
     * back press moves on to the next layer.
     */
    private void closeFlightOrderDetail() {
        Fragment fragment =
                getFragmentManager().findFragmentByTag("FlightOrderDetailActivity");
        if (fragment != null) {
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(R.animator.slide_in_left, R.animator.slide_out_right)
                    .remove(fragment)
                    .commitAllowingStateLoss();
        }
        flightDetailShown = false;
    }

    private void closeTrainOrderDetail() {
        Fragment fragment =
                getFragmentManager().findFragmentByTag("TrainOrderDetailFragment");
        if (fragment != null) {
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(R.animator.slide_in_left, R.animator.slide_out_right)
                    .remove(fragment)
                    .commitAllowingStateLoss();
        }
        trainDetailShown = false;
    }

    private void closeApprovalDetail() {
        Fragment fragment =
                getFragmentManager().findFragmentByTag("ApprovalDetailActivity");
        if (fragment != null) {
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(R.animator.slide_in_left, R.animator.slide_out_right)
                    .remove(fragment)
                    .commitAllowingStateLoss();
        }
        approvalDetailShown = false;
    }

    private void closeApplyChange() {
        Fragment fragment =
                getFragmentManager().findFragmentByTag("ApplyChangeFragment");
        if (fragment != null) {
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(R.animator.slide_in_left, R.animator.slide_out_right)
                    .remove(fragment)
                    .commitAllowingStateLoss();
        }
        // Closing the change request also sets the action bar title back to the order-detail
        // title, when an action bar exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.order_detail_title));
        }
        applyChangeShown = false;
    }

    private void closeHotelOrderDetail() {

        Fragment fragment = getFragmentManager().findFragmentByTag("HotelOrderDetailFragment");
        if (fragment != null) {
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(R.animator.slide_in_left, R.animator.slide_out_right)
                    .remove(fragment)
                    .commitAllowingStateLoss();
        }
        hotelDetailShown = false;
    }

    /**
     * Fetches the company's cost centers and caches the response under its class name, which is
     * the key getCorpCostPersons reads. It then rebuilds the passenger list, whose return value is
     * discarded here. Request errors show a snackbar.
     */
    private void loadCorpCost(final FlightOrderModel flightOrderModel) {
        GetCorpCostRequest request = new GetCorpCostRequest();
        request.corpId = AppConfig.getCorpId(getApplicationContext());
        UserApi.send(request).subscribe(new Action1<GetCorpCostResponse>() {
                    @Override
                    public void call(GetCorpCostResponse response) {
                        handleCorpCost(response);
                    }

                    public void handleCorpCost(GetCorpCostResponse response) {
                        DataCache.getInstance().put(response.getClass().getName(), response);
                        getCorpCostPersons(flightOrderModel);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable error) {
                        handleError(error);
                    }

                    public void handleError(Throwable error) {
                        if (error instanceof RequestErrorThrowable) {
                            RequestErrorThrowable errorThrowable = (RequestErrorThrowable) error;
                            DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), errorThrowable.getMessage());
                        }
                    }
                });
    }

    /**
     * Builds one PersonModel per passenger on the order. With no cached cost data it starts
     * loadCorpCost and carries on without it, so the people it returns have empty cost centers.
     * For example, a passenger with costCenterID 7 checked against items with ids 3 and 7 gets
     * item 7's costHeads and id. Only the first cost center and the first flight are read, so both
     * lists must be non-empty.
     */
    private ArrayList<PersonModel> getCorpCostPersons(FlightOrderModel flightOrderModel) {

        BaseResponse cachedResponse = DataCache.getInstance().get(GetCorpCostResponse.class.getName());
        GetCorpCostResponse response = null;
        if (cachedResponse != null) {
            response = (GetCorpCostResponse) cachedResponse;
        } else {
            loadCorpCost(flightOrderModel);
        }

        OrderFlightModel orderFlightModel = flightOrderModel.flights.get(0);

        ArrayList<PersonModel> personModels = new ArrayList<>();
        for (int i = 0; i < flightOrderModel.passengers.size(); i++) {
            PersonModel personModel = new PersonModel();
            personModel.approvalType = flightOrderModel.passengers.get(i).approvalType;
            personModel.userName = flightOrderModel.passengers.get(i).passengerName;
            personModel.costCenter = new CostCenterSelectItem();

            if (response != null) {
                for (int j = 0; j < response.costCenters.get(0).selecteItems.size(); j++) {
                    CostCenterSelectItem item = response.costCenters.get(0).selecteItems.get(j);
                    if (flightOrderModel.passengers.get(i).costCenterID == item.id) {
                        personModel.costCenter.costHeads = item.costHeads;
                        personModel.costId = item.id;
                    }
                    // For each item checked, the cart is reset and hasRuleCode is set to true if
                    // any of the first flight's three rule codes is non-empty.
                    CartCache cartCache = CartCache.getInstance();
                    cartCache.reset();
                    cartCache.hasRuleCode = !TextUtils.isEmpty(orderFlightModel.rCofDaysCode)
                            || !TextUtils.isEmpty(orderFlightModel.rCofPriceCode)
                            || !TextUtils.isEmpty(orderFlightModel.rCofRateCode);
                }
            }
            personModels.add(personModel);
        }
        return personModels;
	}


	/**
	 * Hides the soft keyboard attached to the given view's window.
	 */
	public void hideInput(View v) {
		InputMethodManager imm = (InputMethodManager) getSystemService(
				Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * Adds a ScheduleFragment over the schedule_layout container with a back stack entry and sets
	 * scheduleShown. When the fragment reports that it closed, the home tab's schedule list is
	 * refreshed.
	 */
	public void showSchedule(List<ScheduleItemViewModel> orderModels) {
		ScheduleFragment scheduleFragment = new ScheduleFragment();
		scheduleFragment.setSchedules(orderModels);
		scheduleFragment.setOnCloseListener(new ScheduleFragment.OnCloseListener() {
			@Override
			public void onClose() {
				if (getHomeFragment() != null) {
					getHomeFragment().refreshSchedules();
				}
			}
		});
		getFragmentManager().beginTransaction()
				.setCustomAnimations(R.animator.slide_in_right, 0)
				.add(R.id.schedule_layout, scheduleFragment, "ScheduleFragment")
				.addToBackStack("")
				.commitAllowingStateLoss();
		scheduleShown = true;
	}

	/**
	 * Removes the schedule fragment, pops the back stack entry added by showSchedule, and
	 * refreshes the home schedules. The flag is cleared whether or not the fragment was found.
	 */
	private void closeSchedule() {
		Fragment fragment =
				getFragmentManager().findFragmentByTag("ScheduleFragment");
		if (fragment != null) {
			getFragmentManager().beginTransaction()
					.setCustomAnimations(0, R.animator.slide_out_right)
					.remove(fragment)
					.commitAllowingStateLoss();
			getFragmentManager().popBackStack();
			if (getHomeFragment() != null) {
				getHomeFragment().refreshSchedules();
			}
		}
		scheduleShown = false;
	}

	// ViewPager 页面 Fragment 的 tag
	private String getSwitcherTag(int index) {
		// Builds a tag of the form "android:switcher:<pager id>:<index>", matching how
		// FragmentPagerAdapter tags its pages. It needs viewPager to be set.
		return "android:switcher:" + viewPager.getId() + ":" + index;
	}

	/**
	 * Returns null until the home tab's fragment has been added under "TripFragment".
	 */
	private HomeFragment getHomeFragment() {
		Fragment fragment = getFragmentManager().findFragmentByTag("TripFragment");
		if (fragment != null) {
			return (HomeFragment) fragment;
		}
		return null;
	}

	/**
	 * Saves the company's three note tooltips as one comma-joined string, using a placeholder for
	 * any empty one. For example, ["A", "", "C"] is saved as "A,无,C". The response must hold at
	 * least three entries. Errors are ignored, so the previously saved value stays.
	 */
	private void saveCorpNoteTips() {
		GetCorpNoteToolTipRequest request = new GetCorpNoteToolTipRequest();
		request.corpId = AppConfig.getCorpId(getApplicationContext());
		ApiCallHelper.send(request).subscribe(new Action1<GetCorpNoteToolTipResponse>() {
						@Override
						public void call(GetCorpNoteToolTipResponse response) {
							handleNoteToolTips(response);
						}

						public void handleNoteToolTips(
								GetCorpNoteToolTipResponse response) {
							if ("".equals(response.NoteToolTips[0])) {
								response.NoteToolTips[0] = "无";
							}
							if ("".equals(response.NoteToolTips[1])) {
								response.NoteToolTips[1] = "无";
							}
							if ("".equals(response.NoteToolTips[2])) {
								response.NoteToolTips[2] = "无";
							}

							String tips = response.NoteToolTips[0] + "," + response.NoteToolTips[1] + "," + response.NoteToolTips[2];
							AppConfig.saveNoteTips(getApplicationContext(), tips);
						}
					}, new Action1<Throwable>() {
						@Override
						public void call(Throwable error) {
							ignoreError(error);
						}

						public void ignoreError(Throwable error) {
						}
					});
	}

	/**
	 * Stores the app code URL and the service phone number, using a fixed fallback number when the
	 * server sends an empty one. Errors leave the old values as they are.
	 */
	private void loadSourceMode() {
        ApiCallHelper.send(new GetSourceModeRequest())
                .subscribe(new Action1<GetSourceModeResponse>() {
                    @Override
                    public void call(GetSourceModeResponse response) {
                        handleSourceMode(response);
                    }

                    public void handleSourceMode(
                            GetSourceModeResponse response) {
                        AppConfig.saveAppCodeUrl(getApplicationContext(), response.appCodeUrl);
                        if (StringUtils.isEmpty(response.sourceDTOMode.sourceTel)) {
                            AppConfig.saveSourceTel(getApplicationContext(), "4000000000");
                        } else {
                            AppConfig.saveSourceTel(getApplicationContext(), response.sourceDTOMode.sourceTel);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable error) {
                        ignoreError(error);
                    }

                    public void ignoreError(Throwable error) {
                    }
                });
    }

    /**
     * Saves the hotel pay type as 0 or 1 on success, and as -1 on any error, so readers can tell
     * that no server value was received.
     */
    private void loadCorpInfo() {
        GetCorpInfoRequest request = new GetCorpInfoRequest();
        request.corpID = AppConfig.getCorpId(this);

        UserApi.send(request).subscribe(new Action1<GetCorpInfoResponse>() {
            @Override
            public void call(GetCorpInfoResponse response) {
                handleCorpInfo(response);
            }

            public void handleCorpInfo(GetCorpInfoResponse response) {
                //显示酒店支付方式时为0，否则为1
                AppConfig.saveHtlPayType(getApplicationContext(), response.htlDisplayPay ? 0 : 1);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable error) {
                handleCorpInfoError(error);
            }

            public void handleCorpInfoError(Throwable error) {
                AppConfig.saveHtlPayType(getApplicationContext(), -1);
            }
        });
    }

    /**
     * For example, a first press at t=10,000 ms shows the hint. A second press at 11,500 ms is
     * 1,500 ms later and exits. A press at 12,500 ms would be 2,500 ms later, showing the hint
     * again and restarting the window.
     */
    private void exitOnDoubleBack() {
        if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
            DialogHelper.showSnackbar(
                    getWindow().getDecorView().findViewById(android.R.id.content),
                    R.string.quit_tip
            );
            lastBackPressTime = System.currentTimeMillis();
        } else {
            exitApp();
        }

    }

    /**
     * The tag lookup only checks that the fragment was added. The instance passed in is the one
     * hidden, and the tab listener adds that same object under that tag.
     */
    private void hideFragment(String tag, Fragment fragment) {
        Fragment frag = getFragmentManager().findFragmentByTag(tag);
        if (frag != null) {
            getFragmentManager().beginTransaction().hide(fragment).commitAllowingStateLoss();
        }
    }

    /**
     * Stores the update fields for the "promptly" button, then turns the HTML notes into plain
     * text. It keeps the part after the first ':' (the whole text if there is none) and strips
     * newlines, tabs and spaces, including those ListTagHandler added. It turns each full-width
     * semicolon into a line break, so "x:a；b" becomes "a\nb".
     */
    private void showUpdateInfo(String version, String explainHtml, String url) {
        this.updateUrl = url;
        this.updateVersion = version;
        this.updateExplain = explainHtml;
		// Html.fromHtml passes ul, ol and li to ListTagHandler, and the "" + turns the Spanned
		// result into a String.
		String explain = "" + Html.fromHtml(explainHtml, null, new ListTagHandler());
		String explainSub = explain.substring(explain.indexOf(":") + 1, explain.length());
		String newExplain = explainSub.replace("\n", "");
		String newExplain1 = newExplain.replace("\t", "");
		String newExplain2 = newExplain1.replace("；", "\n");
		String explainSub1 = newExplain2.replace(" ","");
        versionCodeText.setText("v " + version);
        versionContextText.setText(explainSub1);
        updateLayout.setVisibility(View.VISIBLE);
    }

	/**
	 * Html calls handleTag for both the opening and the closing of each tag it does not handle
	 * itself. Instead of reading the opening flag, `first` alternates on each li callback, so text
	 * is appended only on every other one. For example, an ol holding "a" and "b" becomes "\n\t1.
	 * a\n\t2. b". `parent` holds the most recent ul or ol tag seen, whether opening or closing.
	 */
	public class ListTagHandler implements Html.TagHandler {
		boolean first = true;
		String parent = null;
		int index = 1;

		@Override
		public void handleTag(final boolean opening, final String tag, Editable output, final XMLReader xmlReader) {
			if (tag.equals("ul"))
				parent = "ul";
			else if (tag.equals("ol"))
				parent = "ol";
			if (tag.equals("li")) {
				// Bullet items get only a line break and a tab. Numbered items also get the
				// running index, which starts at 1 and is shared across all ordered lists in one
				// conversion.
				if (parent.equals("ul")) {
					if (first) {
						output.append("\n\t");
						first = false;
					} else {
						first = true;
					}
				}
				else {
					if (first) {
						output.append("\n\t").append(index + "").append(". ");
						first = false;
						index++;
					} else {
						first = true;
					}
				}
			}
		}
	}

}
