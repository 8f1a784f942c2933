/*
 * Runs the user settings screen. It shows the installed version name, the chosen app language and
 * whether a newer build exists, and it handles language change, logout, a download-code picture
 * and in-app updates. onCreate binds the views, fetches version info into appVersion and registers
 * downloadReceiver. checkUpdate and hasNewVersion read appVersion; showUpdateLayout stores apkUrl
 * and newVersionName, which doUpdate uses later. Every update path ends in downloadApk, which
 * queues the file with the system DownloadManager and hands the download id to downloadReceiver.
 */
package com.quaritia.android.user.activity;

import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.quaritia.android.BaseActivity;
import com.quaritia.android.DownLoadCompleteReceiver;
import com.quaritia.android.LoginActivity;
import com.quaritia.android.MiutripApplication;
import com.quaritia.android.R;
import com.quaritia.android.business.account.LogoutRequest;
import com.quaritia.android.business.account.LogoutResponse;
import com.quaritia.android.business.comm.GetAppVersionResponse;
import com.quaritia.android.storage.AppConfig;
import com.quaritia.android.storage.DataCache;
import com.quaritia.android.fragment.ConfirmDialogFragment;
import com.quaritia.android.fragment.MessageDialogFragment;
import com.quaritia.android.fragment.ProgressDialogFragment;
import com.quaritia.android.fragment.UpdateDialogFragment;
import com.quaritia.android.helper.DialogHelper;
import com.quaritia.android.helper.NetworkUtils;
import com.quaritia.android.home.activity.IndexActivity;
import com.quaritia.android.rx.RequestErrorThrowable;
import com.quaritia.android.user.api.UserApi;
import com.quaritia.android.user.model.AppVersionRequester;
import com.quaritia.android.util.StringUtils;
import com.quaritia.android.widget.SlidingFrameLayout;
import com.mcxiaoke.bus.Bus;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.util.Locale;

import org.xml.sax.XMLReader;

import rx.functions.Action1;

public class UserSettingsActivity extends BaseActivity {

    @Bind(R.id.version_text)
    TextView mTvVersionText;


    @Bind(R.id.current_language)
    TextView mTvCurrentLanguage;


    /**
     * Label set after each version fetch to either has_new_version or no_update.
     */
    @Bind(R.id.update_version)
    TextView mTvUpdateVersion;


    @Bind(R.id.download_pic)
    TextView downloadBtn;

    /**
     * Created in onCreate and reused by checkUpdate for its second fetch.
     */
    AppVersionRequester versionRequester;

    /**
     * Stays null until the first fetch succeeds; checkUpdate does nothing while it is null.
     */
    GetAppVersionResponse appVersion;

    /**
     * In-page update panel. Its visibility also decides what the back key does in onBackPressed.
     */
    @Bind(R.id.update_layout)
    SlidingFrameLayout updateLayout;


    @Bind(R.id.version_code_text)
    TextView versionCodeText;


    @Bind(R.id.version_context_text)
    TextView versionContextText;

    DownLoadCompleteReceiver downloadReceiver;

    /**
     * Becomes true only in checkUpdate's re-fetch branch and is never reset. After that, fetch
     * results that report a newer build open the panel instead of only changing the label.
     */
    boolean showUpdateOnFetch = false;


    /**
     * Set only by showUpdateLayout. They are null until the panel has been shown once.
     */
    String apkUrl;
    String newVersionName;


    @OnClick(R.id.later_button)
    void hideUpdateLayout() {
        // apkUrl and newVersionName stay set, so a later showUpdateLayout simply overwrites them.
        updateLayout.setVisibility(View.GONE);
    }

    @OnClick(R.id.promptly_button)
    void doUpdate() {
        updateLayout.setVisibility(View.GONE);
        final String url = apkUrl;
        final String version = newVersionName;
        // Connected but not on Wi-Fi means mobile data, so the user is asked first. On Wi-Fi, or
        // with no connection at all, the download is queued straight away and the click is logged
        // to analytics with the channel code.
        if (NetworkUtils.isConnected(getApplicationContext()) && !NetworkUtils.isWifi(getApplicationContext())) {
            confirmUpdate(url, version);
        } else {
            MobclickAgent.onEvent(this, "update_click", "channel=" + MiutripApplication.channelCode);
            downloadApk(url, version);
        }
    }


    String currentLanguage;

    @OnClick(R.id.back_setting)
    public void onBack() {
        onBackPressed();
    }

    @OnClick(R.id.download_pic)
    public void onDownLoadPic() {
        showDownloadDialog();
    }


    @OnClick(R.id.update)
    public void checkUpdate() {
        // With appVersion still null, a tap does nothing at all.
        if (appVersion != null) {
            // no current version code known yet: fetch again and show the update once it arrives
            if (appVersion.mTMC_AndroidCurrentVersionCode == 0) {
                showUpdateOnFetch = true;
                // The same handling as in onCreate, but showUpdateOnFetch is now true, so a newer
                // build opens the panel directly.
                versionRequester.getAppVersion().subscribe(new Action1<GetAppVersionResponse>() {
                    @Override
                    public void call(GetAppVersionResponse getAppVersionResponse) {
                        UserSettingsActivity.this.appVersion = getAppVersionResponse;
                        if (hasNewVersion()) {
                            mTvUpdateVersion.setText(getString(R.string.has_new_version));
                            if (showUpdateOnFetch) {
                                showUpdateLayout(appVersion.mTMC_AndroidNewVersion, appVersion.mTMC_AndroidNewVersionExplain, appVersion.mTMC_AndroidNewVersionUrl);
                            }
                        } else {
                            mTvUpdateVersion.setText(getString(R.string.no_update));
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Only request errors are shown to the user. Any other failure is dropped
                        // and leaves the label unchanged.
                        if (throwable instanceof RequestErrorThrowable) {
                            DialogHelper.showMessage(getWindow().getDecorView().findViewById(android.R.id.content), throwable.getMessage());
                        }
                    }
                });
                return;
            }
            // Example: a server code of 42 against an installed code of 41 opens the panel. An
            // installed code of 42 or more shows the user_not_update message dialog instead.
            if (hasNewVersion()) {
                showUpdateLayout(appVersion.mTMC_AndroidNewVersion, appVersion.mTMC_AndroidNewVersionExplain, appVersion.mTMC_AndroidNewVersionUrl);
            } else {
                MessageDialogFragment dialog = new MessageDialogFragment();
                dialog.setMessage(getString(R.string.user_not_update));
                dialog.show(getFragmentManager(), "");
            }
        }
    }

    @OnClick(R.id.logout)
    public void exit() {
        showLogoutConfirm();
    }

    @OnClick(R.id.select_language)
    public void changeLanguage() {
        showLanguageDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_settings_layout);
        ButterKnife.bind(this);
        View holder = findViewById(R.id.setting_place_holder_view);
        // From Lollipop on, content is drawn under a transparent status bar. INVISIBLE keeps the
        // placeholder's space in the layout, while the GONE branch removes that space.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            holder.setVisibility(View.INVISIBLE);
        } else {
            holder.setVisibility(View.GONE);
        }
        // The stored values "zh" and "en" map to their language names. Anything else, including
        // the empty default from getLanguage and "default", shows the system-language label.
        if ("zh".equals(getLanguage())) {
            currentLanguage = getString(R.string.cn);
        } else if (getLanguage().equals("en")) {
            currentLanguage = getString(R.string.en);
        } else {
            currentLanguage = getString(R.string.system_language);
        }
        mTvCurrentLanguage.setText(currentLanguage);

        // The download-code button is offered only when a picture URL is configured, because
        // showDownloadDialog depends on it.
        if (StringUtils.isEmpty(AppConfig.getDownloadCodeUrl(getApplicationContext()))) {
            downloadBtn.setVisibility(View.GONE);
        } else {
            downloadBtn.setVisibility(View.VISIBLE);
        }

        showVersionName();
        versionRequester = new AppVersionRequester();
        // Runs the version check when the screen opens. Its result fills appVersion for
        // checkUpdate and sets the update label.
        versionRequester.getAppVersion().subscribe(new Action1<GetAppVersionResponse>() {
            @Override
            public void call(GetAppVersionResponse getAppVersionResponse) {
                UserSettingsActivity.this.appVersion = getAppVersionResponse;
                if (hasNewVersion()) {
                    mTvUpdateVersion.setText(getString(R.string.has_new_version));
                    if (showUpdateOnFetch) {
                        showUpdateLayout(appVersion.mTMC_AndroidNewVersion, appVersion.mTMC_AndroidNewVersionExplain, appVersion.mTMC_AndroidNewVersionUrl);
                    }
                } else {
                    mTvUpdateVersion.setText(getString(R.string.no_update));
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (throwable instanceof RequestErrorThrowable) {
                    DialogHelper.showMessage(getWindow().getDecorView().findViewById(android.R.id.content), throwable.getMessage());
                }
            }
        });
        // Registered for the whole lifetime of the activity, so downloadApk can hand it ids;
        // onDestroy unregisters it.
        downloadReceiver = new DownLoadCompleteReceiver();
        registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    @Override
    protected void onDestroy() {
        // unregisterReceiver throws if the receiver is not registered. The catch keeps onDestroy
        // going on to super.onDestroy.
        try {
            if (downloadReceiver != null) {
                unregisterReceiver(downloadReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open update panel and stops there.
        if (updateLayout.getVisibility() == View.VISIBLE) {
            updateLayout.setVisibility(View.GONE);
            return;
        }
        // Otherwise it returns to IndexActivity, clearing the activities above it, and then closes
        // this screen.
        Intent intent = new Intent();
        intent.setClass(this, IndexActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
        super.onBackPressed();
    }

    private void showLogoutConfirm() {
        final ConfirmDialogFragment confirmDialog = new ConfirmDialogFragment();
        confirmDialog.setMessage(getString(R.string.log_out_confirm));
        confirmDialog.setConfirmListener(new ConfirmDialogFragment.TripConfirmListener() {
            @Override
            public void onConfirm() {
                // Logout starts only after the user confirms.
                logout();
            }
        });
        confirmDialog.show(getFragmentManager(), "");
    }

    private void logout() {
        final ProgressDialogFragment progressDialog = new ProgressDialogFragment();
        progressDialog.setMessage(getString(R.string.log_out_ing));
        progressDialog.show(getFragmentManager(), "");
        UserApi.logout(new LogoutRequest()).subscribe(new Action1<LogoutResponse>() {
            @Override
            public void call(LogoutResponse logoutResponse) {
                progressDialog.showSuccess(getString(R.string.login_tip_success));
                // Cleanup waits until the success dialog is dismissed. Then the application
                // session, the cached user info and the cache are cleared, "languageChanged" is
                // posted on the bus, the analytics profile is signed off, LoginActivity opens and
                // this screen finishes.
                progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        ((MiutripApplication) UserSettingsActivity.this.getApplication()).logout();
                        DataCache.getInstance().clearUserInfo(UserSettingsActivity.this);
                        DataCache.getInstance().clear(UserSettingsActivity.this);
                        Bus.getDefault().post("languageChanged");
                        MobclickAgent.onProfileSignOff();
                        Intent intent = new Intent(UserSettingsActivity.this, LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }
                });
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // msg stays empty for any error other than RequestErrorThrowable, so showError
                // gets an empty string. A request error with an empty message falls back to
                // log_out_failed and is also shown on the content view.
                String msg = "";
                if (throwable instanceof RequestErrorThrowable) {
                    msg = throwable.getMessage();
                    if (StringUtils.isEmpty(msg)) {
                        msg = getString(R.string.log_out_failed);
                    }
                    DialogHelper.showMessage(getWindow().getDecorView().findViewById(android.R.id.content), msg);
                }
                progressDialog.showError(msg);
            }
        });
    }

    /**
     * Shows versionName from the package manager. Any failure is printed and the text from the
     * layout is left as it is.
     */
    private void showVersionName() {
        try {
            final PackageManager pkgMgr = getPackageManager();
            final PackageInfo pkgInfo = pkgMgr.getPackageInfo(getPackageName(), 0);
            final String versionName = pkgInfo.versionName;
            mTvVersionText.setText(versionName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True only when the server's new version code is strictly greater than the installed one.
     * appVersion must already be set.
     */
    private boolean hasNewVersion() {
        return appVersion.mTMC_AndroidNewVersionCode > getVersionCode();
    }

    /**
     * Returns 0 if the package lookup fails, so any positive server code then counts as newer.
     */
    private int getVersionCode() {
        int versionCode = 0;
        try {
            final PackageManager pkgMgr = getPackageManager();
            final PackageInfo pkgInfo = pkgMgr.getPackageInfo(getPackageName(), 0);
            versionCode = pkgInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * A dialog-fragment form of the update prompt. Its update action applies the same mobile-data
     * check as doUpdate before downloading.
     */
    private void showUpdateDialog(final String version, final String notes, final String url) {
        UpdateDialogFragment updateDialog = new UpdateDialogFragment();
        updateDialog.setNotes(notes);
        updateDialog.setUrl(url);
        updateDialog.setVersion(version);
        updateDialog.setUpdateListener(new UpdateDialogFragment.UpdateListener() {
            @Override
            public void onUpdate() {
                if (NetworkUtils.isConnected(getApplicationContext()) && !NetworkUtils.isWifi(getApplicationContext())) {
                    confirmUpdate(url, version);
                } else {
                    downloadApk(url, version);
                }
            }
        });
        updateDialog.show(getFragmentManager(), "UpdateDialogFragment");
    }

    /**
     * Asks before a download over mobile data. Only confirming queues the download; dismissing the
     * dialog queues nothing.
     */
    private void confirmUpdate(final String url, final String version) {
        ConfirmDialogFragment confirmDialog = new ConfirmDialogFragment();
        confirmDialog.setMessage(getString(R.string.update_confirm_text));
        confirmDialog.setConfirmListener(new ConfirmDialogFragment.TripConfirmListener() {
            @Override
            public void onConfirm() {
                downloadApk(url, version);
            }
        });
        confirmDialog.show(getFragmentManager(), null);
    }

    private void downloadApk(String downloadUrl, String version) {
        // An empty URL queues nothing and leaves downloadReceiver untouched.
        if (!StringUtils.isEmpty(downloadUrl)) {
            final DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
            final Uri uri = Uri.parse(downloadUrl);
            final DownloadManager.Request request = new DownloadManager.Request(uri);
            // Both network types are allowed, because any mobile-data confirmation has already
            // happened before this call.
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
            request.setVisibleInDownloadsUi(false);
            // Example: version "2.1" gives a title of the user_download text followed directly by
            // "2.1".
            request.setTitle(getString(R.string.user_download) + version);

            request.setDescription(getString(R.string.user_update));

            long downloadId = downloadManager.enqueue(request);
            // The id goes to downloadReceiver, registered in onCreate for
            // ACTION_DOWNLOAD_COMPLETE, so onCreate must have run before any download.
            downloadReceiver.setDownloadId(downloadId);
        }
    }

    private void showLanguageDialog() {
        DialogHelper.createListDialog(UserSettingsActivity.this,
                R.string.select_language,
                new String[]{
                        getString(R.string.system_language),
                        getString(R.string.cn),
                        getString(R.string.en)
                },
                new DialogHelper.OnCostCenterSelectedListener() {
                    @Override
                    public void onSelected(int which, String name) {
                        // Indexes follow the array order: 0 is the system language ("default"), 1
                        // is Chinese ("zh"), 2 is English ("en"). The label is updated even when
                        // setLanguage has already finished this activity.
                        if (which == 0) {
                            setLanguage("default");
                            currentLanguage = getString(R.string.system_language);
                        }
                        if (which == 1) {
                            setLanguage("zh");
                            currentLanguage = getString(R.string.cn);
                        }
                        if (which == 2) {
                            setLanguage("en");
                            currentLanguage = getString(R.string.en);
                        }
                        mTvCurrentLanguage.setText(currentLanguage);


                    }
                }).show();

    }


    private void showDownloadDialog() {
        final MaterialDialog.Builder builder = new MaterialDialog.Builder(UserSettingsActivity.this);
        View view = getLayoutInflater().inflate(R.layout.user_dowload_layout, null);
        final TextView hideButton = (TextView) view.findViewById(R.id.hide_btn);
        final ImageView codeImageView = (ImageView) view.findViewById(R.id.download_code_imageview);
        final String pic_url = AppConfig.getDownloadCodeUrl(getApplicationContext());
        // Picasso shows the placeholder while loading and also on error. With no URL, the image
        // view keeps what the inflated layout gives it.
        if (!StringUtils.isEmpty(pic_url)) {
            Picasso
                    .with(getApplicationContext())
                    .load(pic_url)
                    .placeholder(R.drawable.place_holder_big)
                    .error(R.drawable.place_holder_big)
                    .into(codeImageView);

        }
        builder.customView(view, false);
        final MaterialDialog materialDialog = builder.build();
        materialDialog.show();
        // The close button dismisses the dialog that was built from this same inflated view.
        hideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                materialDialog.dismiss();
            }
        });
    }


    private void setLanguage(String language) {
        // Choosing the language already stored returns at once, with no bus event, no saved change
        // and no restart.
        if (!language.equals(getLanguage())) {
            Bus.getDefault().post("languageChanged");
        } else {
            return;
        }
        final SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        // Saved under "language", which getLanguage reads back with an empty default.
        editor.putString("language", language);
        editor.apply();
        Configuration config = getBaseContext().getResources().getConfiguration();
        // "default" maps to Locale.getDefault(). Any other value, such as "en", becomes new
        // Locale("en") on the base context's resources.
        final Locale locale = "default".equals(language) ? Locale.getDefault() : new Locale(language);
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        // Reopens IndexActivity with CLEAR_TOP and finishes this screen, so the user continues
        // there after the change.
        Intent intent = new Intent();
        intent.setClass(this, IndexActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();


        if (!"".equals(language) && !config.locale.getLanguage().equals(language)) {
        }
    }

    private String getLanguage() {
        return PreferenceManager.getDefaultSharedPreferences(this).getString("language", "");
    }

    /**
     * Stores url and version for doUpdate, then fills in the panel's texts and shows it.
     */
    private void showUpdateLayout(String version, String notes, String url) {
        apkUrl = url;
        newVersionName = version;
        String version_code = "v " + version;
        // Turns the HTML notes into plain text; list tags are rendered by a new
        // HtmlListTagHandler, so numbering starts at 1 on each call.
        String html = "" + Html.fromHtml(notes, null, new HtmlListTagHandler());
        // keep the text after the first colon; full-width semicolons start new lines
        String context = html.substring(html.indexOf(":") + 1, html.length());
        // The "\n\t" prefixes written by HtmlListTagHandler are removed here too, so only the item
        // numbers remain.
        context = context.replace("\n", "").replace("\t", "").replace("；", "\n").replace(" ", "");

        versionCodeText.setText(version_code);
        versionContextText.setText(context);
        updateLayout.setVisibility(View.VISIBLE);
    }


    /**
     * Html.fromHtml calls handleTag for each tag it passes on, once for the opening tag and once
     * for the closing tag.
     */
    public class HtmlListTagHandler implements Html.TagHandler {
        boolean atItemStart = true; // <li> 是否刚开始
        String listType = null; //   有序列表 或 无序列表
        int itemNumber = 1; //     序号

        @Override
        public void handleTag(boolean opening, String tag,
                              Editable output, XMLReader xmlReader) {

            // ul and ol set listType on both their opening and closing tags, so the most recently
            // seen list type applies to the li tags that follow.
            if (tag.equals("ul")) {
                listType = "ul";
            } else if (tag.equals("ol")) {
                listType = "ol";

            }

            // The opening flag is ignored, and atItemStart toggles on every li call. Example in an
            // ol: the first <li> appends "\n\t1. " and itemNumber becomes 2, </li> flips the flag
            // back, and the next <li> appends "\n\t2. ".
            if (tag.equals("li")) {
                if (listType.equals("ul")) {
                    if (atItemStart) {
                        output.append("\n\t");
                        atItemStart = false;
                    } else {
                        atItemStart = true;
                    }
                } else {
                    if (atItemStart) {
                        output.append("\n\t").
                                append("" + itemNumber).append(". ");

                        atItemStart = false;
                        itemNumber++;
                    } else {
                        atItemStart = true;
                    }

                }
            }
        }

    }


}
