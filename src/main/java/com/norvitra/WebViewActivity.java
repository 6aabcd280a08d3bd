/*
 * Hosts a full-screen WebView page: onCreate reads a url, a title and an optional flag from the
 * launching Intent, configures the WebView and loads the url, finishing at once if no url was
 * given. PageClient toggles the loading view and error panel through the shared errorState flag.
 * ChromeClient shows alerts, fills the title and routes file picking to openFileChooser, whose
 * result comes back through onActivityResult and the stored filePathCallback. DownloadHandler asks
 * before queuing a download, and JsBridge lets page script set this activity's result or close it.
 * Results set this way reach the caller only when the activity finishes.
 */
package com.norvitra;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ex.fkhd.mi.R;

import java.math.BigDecimal;

import sdk.ads.core.common.model.DownloadParams;
import sdk.ads.core.util.download.Downloader;
import app.config.remote.client.log.Logger2;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class WebViewActivity extends Activity {
    /** The extras this page reads: the url to load and its title. */
    public static final String EXTRA_URL = StringDecoder.decode(new byte[]{}, 47);
    /**
     * Built with the same decode arguments as the key onCreate and onReceivedTitle use to read the
     * title, so the two match; EXTRA_URL likewise matches the key of the url read in onCreate.
     */
    public static final String EXTRA_TITLE = StringDecoder.decode(new byte[]{}, 127);
    public WebView webView;
    /**
     * Loading indicator; every use checks it for null first.
     */
    public View loadingView = null;
    /**
     * Shown after a main-frame load error, and hidden again when a new page starts loading or
     * retry is pressed.
     */
    public RelativeLayout errorPanel;
    /**
     * 1 after a load error, 0 otherwise; set by the error callbacks, cleared by retry and by
     * shouldOverrideUrlLoading, and read by onPageFinished so the panel stays up once the
     * replacement content has loaded.
     */
    public int errorState = 0;
    /**
     * Latest load progress from 0 to 100, written by ChromeClient.onProgressChanged.
     */
    public int progress;
    public TextView retryButton;
    /**
     * Pending callback from onShowFileChooser; the page's file input completes once it receives a
     * value (a Uri array or null), after which it is set to null.
     */
    public ValueCallback<Uri[]> filePathCallback;


    /**
     * Hands the picked file back to the page. With RESULT_OK and the chooser's request code, the
     * result Uri goes back in a one-element array whose element is null when no data came back; a
     * cancel sends null so the page's input resets. Any other result code, or OK with another
     * request code, returns before the callback is cleared, so it stays pending.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        String debugMsg = StringDecoder.decode(new byte[]{}, 72) + requestCode + StringDecoder2.decode(new byte[]{}, 186);
        Log.d(StringDecoder2.decode(new byte[]{}, 5), debugMsg);
        if (resultCode == RESULT_OK) {
            // 0x9001 is the request code used by openFileChooser
            if (requestCode != 0x9001 || filePathCallback == null) {
                return;
            }
            Uri uri = (data == null) ? null : data.getData();
            filePathCallback.onReceiveValue(new Uri[]{uri});
        } else if (resultCode == RESULT_CANCELED) {
            if (filePathCallback == null) {
                return;
            }
            filePathCallback.onReceiveValue(null);
        } else {
            return;
        }
        filePathCallback = null;
    }

    /**
     * Starts a system chooser under request code 0x9001, the code onActivityResult checks before
     * answering filePathCallback; the Intent's action, category and type come from decoded
     * strings.
     */
    public final void openFileChooser() {
        Intent i = new Intent(StringDecoder.decode(new byte[]{}, 47));
        i.addCategory(StringDecoder2.decode(new byte[]{}, 16));
        i.setType(StringDecoder2.decode(new byte[]{}, 235));
        startActivityForResult(Intent.createChooser(i, StringDecoder2.decode(new byte[]{}, 127)), 0x9001);
    }

    /**
     * Layout click handler; closing goes through onBackPressed, which just finishes.
     */
    public void onCloseButtonClick(View view) {
        onBackPressed();
    }

    /**
     * Finishes with result code RESULT_FIRST_USER + 1, which is 2 and the same code giveReward
     * sets, but with no data Intent, so the caller gets no amount extra.
     */
    public void onFreegetButtonClick(View view) {
        WebViewActivity.this.setResult(RESULT_FIRST_USER + 1);
        WebViewActivity.this.finish();
    }

    /**
     * The back key finishes the activity through onBackPressed instead of stepping back in the
     * WebView history.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Finishes without touching the WebView history; any result set earlier by JsBridge or the
     * buttons is delivered to the caller now.
     */
    @Override
    public void onBackPressed() {
        WebViewActivity.this.finish();
    }
    
    @SuppressLint({ "SetJavaScriptEnabled"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	
        super.onCreate(savedInstanceState);

        this.getPackageName();
        setContentView(R.layout.buu);
        
        // Views are looked up before any WebView callback can run, since PageClient and the retry
        // listener use them.
        this.loadingView = WebViewActivity.this.findViewById(R.id.m0q);
        this.errorPanel = WebViewActivity.this.findViewById(R.id.tc6);
        this.retryButton = WebViewActivity.this.findViewById(R.id.qc1);


        // The error panel starts hidden; only the error callbacks show it.
        this.errorPanel.setVisibility(View.GONE);

        TextView textView = WebViewActivity.this.findViewById(R.id.zmq);

        // The text is replaced only when the device language does not match the decoded code, so
        // the layout's own text stays for the matching language.
        boolean langMatches =  getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 26));

        if (textView != null && !langMatches) {
            textView.setText(StringDecoder.decode(new byte[]{}, 115));
        }

        this.webView = findViewById(R.id.ikn);


        // JavaScript, DOM storage, and file and content access are turned on for the page; wide
        // viewport together with overview mode fits the page width to the screen.
        WebSettings webSettings = this.webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDisplayZoomControls(false);

        // Mixed content mode exists from API 21 and safe browsing from API 26, so each is guarded
        // by version.
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        if (Build.VERSION.SDK_INT >= 26) {
            webSettings.setSafeBrowsingEnabled(true);
        }


        // Three extras: the url to load, a flag whose mere presence switches to the headless
        // layout, and a title that also selects zoom and text scaling.
        Intent intent = getIntent();
        final String loadUrl = intent.getStringExtra(StringDecoder.decode(new byte[]{}, 47));
        String headless = intent.getStringExtra(StringDecoder.decode(new byte[]{}, 208));
        String categoryId = intent.getStringExtra(StringDecoder.decode(new byte[]{}, 127));

        // Pinch zoom is on only when the title equals one of two decoded values; a null or empty
        // title leaves it off.
        if (!TextUtils.isEmpty(categoryId) && (categoryId.equals(StringDecoder.decode(new byte[]{}, 21)) || categoryId.equals(StringDecoder2.decode(new byte[]{}, 109)))) {
            webSettings.setBuiltInZoomControls(true);
        } else {
            webSettings.setBuiltInZoomControls(false);
        }

        // Text scaling applies only in portrait and only for one title value.
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (!TextUtils.isEmpty(categoryId) && categoryId.equals(StringDecoder.decode(new byte[]{}, 212))) {
                Resources resources = this.getResources();
                DisplayMetrics dm = resources.getDisplayMetrics();

                float widthPixels = dm.widthPixels;

                // scale text relative to an 860px reference width
                BigDecimal widthRatio = new BigDecimal(widthPixels / 860);
                // Example: a 1080px wide screen gives 1080/860 ≈ 1.2558, which rounds half-up to
                // 1.26; then 1.26 × 250 = 315, so text is shown at 315 percent. The int cast drops
                // any fraction.
                double scale = widthRatio.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                int textZoom = (int) (scale * 250.0);
                webSettings.setTextZoom(textZoom);
            }
        }

        // Without a url the activity shows a toast and finishes. finish() does not return early,
        // so the rest of onCreate still runs and registers the listeners.
        if (loadUrl != null) {
            this.webView.loadUrl(loadUrl);
        } else {
            Toast.makeText(this, getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 8)) ? StringDecoder.decode(new byte[]{}, 0) : StringDecoder.decode(new byte[]{}, 0), Toast.LENGTH_SHORT).show();
            WebViewActivity.this.finish();
        }

        String debugMsg = StringDecoder.decode(new byte[]{}, 205) + loadUrl;
        Logger2.record(StringDecoder.decode(new byte[]{}, 228), debugMsg);

        // Retry fades the button in over 300 ms and hides the error panel. When the launch url is
        // non-empty, it also shows the loading view, clears errorState and loads that url again;
        // this is the url captured from the Intent, not the page that failed.
        this.retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ObjectAnimator.ofFloat(v, View.ALPHA, 0.0f, 1.0f).setDuration(300).start();
                if (WebViewActivity.this.webView == null) {
                    return;
                }
                WebViewActivity.this.errorPanel.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(loadUrl)) {
                    if (WebViewActivity.this.loadingView != null) {
                        WebViewActivity.this.loadingView.setVisibility(View.VISIBLE);
                    }
                    WebViewActivity.this.errorState = 0;
                    WebViewActivity.this.webView.loadUrl(loadUrl);
                }
            }
        });

        // The clients are set after loadUrl, but the load is asynchronous and its callbacks arrive
        // on the main thread after onCreate returns, so they are in place by then.
        this.webView.setWebViewClient(new PageClient());
        this.webView.setWebChromeClient(new ChromeClient());
        this.webView.setDownloadListener(new DownloadHandler());
        // JsBridge is exposed to page script under a decoded name; only its methods marked
        // JavascriptInterface can be called from the page.
        this.webView.addJavascriptInterface(new JsBridge(), StringDecoder2.decode(new byte[]{}, 30));

        // A non-null title replaces the layout's title text. An empty string also passes this
        // check, and onReceivedTitle then fills in the page title.
        if (categoryId != null) {
            TextView titleText = findViewById(R.id.bss);
            titleText.setText(categoryId);
        }

        // Headless mode: the close button is removed and the WebView gets fresh layout params that
        // fill the parent below view s07. The new params replace any rules the layout had set for
        // the WebView.
        if (headless != null) {
            ImageButton closeBtn = findViewById(R.id.f_a);
            if (closeBtn != null) {
                ViewGroup container = (ViewGroup) closeBtn.getParent();
                if (container != null) {
                    container.removeView(closeBtn);
                }
                RelativeLayout.LayoutParams wvParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT
                );
                wvParams.addRule(RelativeLayout.BELOW, R.id.s07);
                wvParams.setMargins(0, 0, 0, 0);
                this.webView.setLayoutParams(wvParams);
            }
        }
    }

    /**
     * Methods called from page script. giveReward and jumpTo only set the activity result, with
     * codes 2 and 3 (RESULT_FIRST_USER is 1) and one extra; the caller sees it once the activity
     * finishes, for example through goback. A later call overwrites an earlier result.
     */
    public final class JsBridge {
        @android.webkit.JavascriptInterface
        public void giveReward(String amount) {
            Intent intent = new Intent();
            intent.putExtra(StringDecoder2.decode(new byte[]{}, 41), amount);
            WebViewActivity.this.setResult(RESULT_FIRST_USER+1,intent);
        }

        @android.webkit.JavascriptInterface
        public void goback() {
            WebViewActivity.this.onBackPressed();
        }

        @android.webkit.JavascriptInterface
        public void jumpTo(String targetUrl) {
            Intent intent = new Intent();
            intent.putExtra(StringDecoder.decode(new byte[]{}, 172), targetUrl);
            WebViewActivity.this.setResult(RESULT_FIRST_USER+2,intent);
        }
    }

    /**
     * Turns WebView download requests into a confirm dialog and, if confirmed, a queued download.
     * dialog is non-null only while a prompt is showing; each button and cancel reset it so the
     * next download prompts again.
     */
    public class DownloadHandler implements DownloadListener {
        public Dialog dialog;
        public String pendingUrl;

        @Override
        public void onDownloadStart(String downloadUrl, String userAgent, String contentDisposition, String mimeType, long contentLength) {
            // Only the url is used; user agent, disposition, mime type and length are ignored.
            promptDownload(downloadUrl);
        }

        public final void startDownload(String url) {
            // Of the DownloadParams fields, only filePath and title reach the request built below.
            DownloadParams params = new DownloadParams();
            params.titleResId = 0;
            params.descriptionResId = 0;
            params.visibility = 1;
            params.title = WebViewActivity.this.getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 124)) ? StringDecoder2.decode(new byte[]{}, 251) : StringDecoder2.decode(new byte[]{}, 207);
            params.filePath = url;
            params.destinationInExternalFilesDir = 0;

            Downloader downloadMgr = Downloader.getInstance(WebViewActivity.this);


            Downloader.DownloadRequest request = new Downloader.DownloadRequest(params.filePath);
            request.setTitle(params.title);
            // The file name is a decoded prefix plus the current time in milliseconds, so
            // downloads started in different milliseconds get distinct names.
            request.setFileName(StringDecoder.decode(new byte[]{}, 138) + System.currentTimeMillis());
            downloadMgr.enqueue(request);
        }

        public final void promptDownload(String url) {
            // The url is stored even while a dialog is already up, so confirming downloads the
            // most recent url rather than the one that opened the dialog.
            this.pendingUrl = url;
            // One dialog at a time: a second request while one shows only updates pendingUrl.
            if (this.dialog == null) {
                boolean langMatches = WebViewActivity.this.getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 101));
                String dialogTitle = langMatches ? StringDecoder.decode(new byte[]{}, 9) : StringDecoder.decode(new byte[]{}, 25);
                String dialogMessage = langMatches ? StringDecoder2.decode(new byte[]{}, 99) : StringDecoder.decode(new byte[]{}, 166);
                String dialogPositive = langMatches ? StringDecoder.decode(new byte[]{}, 105) : StringDecoder2.decode(new byte[]{}, 32);
                String dialogNegative = langMatches ? StringDecoder.decode(new byte[]{}, 96) : StringDecoder.decode(new byte[]{}, 127);
                this.dialog = new AlertDialog.Builder(WebViewActivity.this).setTitle(dialogTitle).setMessage(dialogMessage).setPositiveButton(dialogPositive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        WebViewActivity.DownloadHandler.this.startDownload(WebViewActivity.DownloadHandler.this.pendingUrl);
                        WebViewActivity.DownloadHandler.this.dialog = null;
                    }
                }).setNegativeButton(dialogNegative, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        WebViewActivity.DownloadHandler.this.dialog = null;
                    }
                }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        WebViewActivity.DownloadHandler.this.dialog = null;
                    }
                }).show();
                // Touching outside won't dismiss it, but the back key still cancels it, which runs
                // the cancel listener and resets dialog.
                this.dialog.setCanceledOnTouchOutside(false);
            }
        }
    }

    public class ChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult callback) {
            String debugMsg = StringDecoder2.decode(new byte[]{}, 18) + message;
            Log.d(StringDecoder.decode(new byte[]{}, 32), debugMsg);
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(view.getContext());
            boolean langMatches = WebViewActivity.this.getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 27));
            String title = langMatches ? StringDecoder.decode(new byte[]{}, 123) : StringDecoder2.decode(new byte[]{}, 53);
            String positive = langMatches ? StringDecoder2.decode(new byte[]{}, 251) : StringDecoder.decode(new byte[]{}, 83);
            alertDialog.setTitle(title).setMessage(message).setPositiveButton(positive, null);
            alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    String logMsg = StringDecoder.decode(new byte[]{}, 171) + keyCode + StringDecoder2.decode(new byte[]{}, 171) + event;
                    Log.v(StringDecoder2.decode(new byte[]{}, 114), logMsg);
                    return true;
                }
            });
            alertDialog.setCancelable(false);
            alertDialog.create().show();
            callback.confirm();
            return true;
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            Log.d(StringDecoder2.decode(new byte[]{}, 247), StringDecoder2.decode(new byte[]{}, 204));
            WebViewActivity.this.filePathCallback = filePathCallback;
            WebViewActivity.this.openFileChooser();
            return true;
        }

        @Override
        public void onReceivedTitle(WebView webView, String title) {
            super.onReceivedTitle(webView, title);
            String logMsg = StringDecoder.decode(new byte[]{}, 2) + title;
            Log.d(StringDecoder.decode(new byte[]{}, 107), logMsg);
            String existingTitle = WebViewActivity.this.getIntent().getStringExtra(StringDecoder.decode(new byte[]{}, 127));
            TextView titleText = WebViewActivity.this.findViewById(R.id.bss);
            if (existingTitle == null || existingTitle.length() == 0) {
                titleText.setText(title);
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            String progressMsg = StringDecoder2.decode(new byte[]{}, 16) + newProgress;
            Log.d(StringDecoder.decode(new byte[]{}, 131), progressMsg);
            WebViewActivity.this.progress = newProgress;
        }
    }

    public class PageClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            super.onPageStarted(webView, url, favicon);
            Log.d(StringDecoder.decode(new byte[]{}, 200), StringDecoder2.decode(new byte[]{}, 196));
            WebViewActivity.this.errorPanel.setVisibility(View.GONE);
            if (WebViewActivity.this.loadingView != null) {
                WebViewActivity.this.loadingView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            Log.d(StringDecoder.decode(new byte[]{}, 184), StringDecoder.decode(new byte[]{}, 20));
            WebViewActivity.this.errorPanel.setVisibility(View.GONE);
            WebViewActivity.this.errorState = 0;
            if (!url.startsWith(StringDecoder.decode(new byte[]{}, 225)) && !url.startsWith(StringDecoder.decode(new byte[]{}, 244))) {
                try {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(StringDecoder2.decode(new byte[]{}, 251), uri);
                    WebViewActivity.this.startActivity(intent);
                    return true;
                } catch (Exception ex) {
                    return false;
                }
            }
            return false;
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            Log.d(StringDecoder.decode(new byte[]{}, 137), StringDecoder.decode(new byte[]{}, 212));
            if (WebViewActivity.this.loadingView != null) {
                WebViewActivity.this.loadingView.setVisibility(View.GONE);
            }
            if (WebViewActivity.this.errorState == 1 && WebViewActivity.this.errorPanel != null) {
                WebViewActivity.this.errorPanel.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            String errorMsg = StringDecoder.decode(new byte[]{}, 40) + description;
            Log.d(StringDecoder2.decode(new byte[]{}, 42), errorMsg);
            WebViewActivity.this.errorState = 1;
            if (WebViewActivity.this.loadingView != null) {
                WebViewActivity.this.loadingView.setVisibility(View.GONE);
            }
            if (view != null) {
                view.loadUrl(StringDecoder.decode(new byte[]{}, 145));
                WebViewActivity.this.webView.loadUrl(StringDecoder.decode(new byte[]{}, 7) + StringDecoder2.decode(new byte[]{}, 95));
            }
            if (WebViewActivity.this.errorPanel != null) {
                WebViewActivity.this.errorPanel.setVisibility(View.VISIBLE);
            }
        }

        @TargetApi(23)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            String errorMsg = StringDecoder.decode(new byte[]{}, 220) + error;
            Log.d(StringDecoder.decode(new byte[]{}, 241), errorMsg);
            if (!request.isForMainFrame()) {
                return;
            }
            WebViewActivity.this.errorState = 1;
            if (WebViewActivity.this.loadingView != null) {
                WebViewActivity.this.loadingView.setVisibility(View.GONE);
            }
            if (view != null) {
                view.loadUrl(StringDecoder.decode(new byte[]{}, 248));
                WebViewActivity.this.webView.loadUrl(StringDecoder.decode(new byte[]{}, 172) + StringDecoder.decode(new byte[]{}, 78));
            }
            if (WebViewActivity.this.errorPanel != null) {
                WebViewActivity.this.errorPanel.setVisibility(View.VISIBLE);
            }
        }
    }
}
