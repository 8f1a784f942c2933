/*
 * Hosts a web payment page in a WebView and turns the gateway's final redirect into an in-app
 * result. The client intercepts every navigation: ordinary URLs are loaded in the same view, while
 * a URL on the result host and path is not loaded. Instead it raises a PayResultDialog, saying
 * success when the URL ends in "01" and failure otherwise. The dialog's OK button calls
 * closeWebView, which destroys the view and finishes the activity. ProgressChromeClient meanwhile
 * mirrors load progress into the progress bar.
 */
package com.quaritia.android.common;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.quaritia.android.BaseActivity;
import com.quaritia.android.R;

public class WebPayActivity extends BaseActivity {
    /**
     * Host and path of the result page in one string; isResultUrl splits it at the first slash
     * into the host part and the path part.
     */
    private static final String RESULT_URL_MARKER = "payment.example/PayEmptyResult.aspx";
    private WebView webView;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra("URL");
        setContentView(R.layout.web_pay_layout);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        webView = (WebView) findViewById(R.id.web_view);
        webView.setWebChromeClient(new ProgressChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true on every path keeps navigation in this method: non-result URLs
                // are loaded here explicitly, and result URLs are never loaded.
                if (isResultUrl(url)) {
                    // Only the last two characters of the whole URL decide: a URL ending in "01"
                    // counts as success, anything else as failure.
                    if ("01".equalsIgnoreCase(url.substring(url.length() - 2))) {
                        showPayResult(getString(R.string.pay_succeed));
                    } else {
                        showPayResult(getString(R.string.pay_failed));
                    }
                    // The page closes when the dialog's OK button is pressed.
                } else {
                    view.loadUrl(url);
                }
                return true;
            }
        });
        webView.loadUrl(url);
    }

    /**
     * The host match ignores case and accepts the bare host or any subdomain, such as
     * "pay.payment.example" but not "xpayment.example". The path must start with the marker path,
     * and that check is case-sensitive. A null URL, host or path gives false.
     */
    private static boolean isResultUrl(String url) {
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        String path = uri.getPath();
        if (host == null || path == null) {
            return false;
        }
        int slash = RESULT_URL_MARKER.indexOf('/');
        String markerHost = RESULT_URL_MARKER.substring(0, slash);
        String markerPath = RESULT_URL_MARKER.substring(slash);
        boolean hostMatches = host.equalsIgnoreCase(markerHost)
                || host.toLowerCase().endsWith("." + markerHost.toLowerCase());
        return hostMatches && path.startsWith(markerPath);
    }

    public void closeWebView() {
        webView.destroy();
        // Cleared after destroy so that nothing touches the destroyed view.
        webView = null;
        finish();
    }

    private void showPayResult(String text) {
        PayResultDialog dialog = PayResultDialog.newInstance();
        dialog.setMessage(text);
        dialog.show(getFragmentManager(), "");
    }

    /**
     * Its OK button casts the host activity to WebPayActivity, so it is only shown from that
     * activity.
     */
    public static class PayResultDialog extends DialogFragment {
        private String message;

        public static PayResultDialog newInstance() {
            return new PayResultDialog();
        }

        public void setMessage(String message) {
            this.message = message;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            return new AlertDialog.Builder(getActivity())
                    .setMessage(message)
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ((WebPayActivity) getActivity()).closeWebView();
                        }
                    }).create();
        }
    }

    public class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar hides; any lower value shows it again if hidden, so a later page load
            // after completion shows progress too.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                if (progressBar.getVisibility() == View.GONE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }
    }
}
