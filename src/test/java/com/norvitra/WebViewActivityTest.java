/*
 * Tests WebViewActivity by driving the WebView's shadowed clients directly. open builds the page
 * from an intent carrying a URL and a title. Separate cases cover the page header, closing when no
 * URL is given, the error panel and retry, downloads that must be confirmed in a dialog, and the
 * JavaScript bridge. The bridge sets activity results, hands a chosen file back to the page and
 * finishes the activity. The loopback URL stands in for a real address.
 */
package com.norvitra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ex.fkhd.mi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    private static final String URL = "http://127.0.0.1/page";

    /**
     * setup() runs the full create-start-resume path, so the page has already loaded when it is
     * returned.
     */
    private WebViewActivity open(String url, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class);
        intent.putExtra(WebViewActivity.EXTRA_URL, url).putExtra(WebViewActivity.EXTRA_TITLE, title);
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    @Test
    public void loadsTheUrlUnderTheGivenTitleThatThePageTitleDoesNotReplace() {
        WebViewActivity page = open(URL, "Terms");
        assertEquals(URL, shadowOf(page.webView).getLastLoadedUrl());
        // A title given in the intent wins over the title the page reports.
        shadowOf(page.webView).getWebChromeClient().onReceivedTitle(page.webView, "own title");
        assertEquals("Terms", ((TextView) page.findViewById(R.id.bss)).getText().toString());

        // With no title in the intent, the header shows the page's own title.
        WebViewActivity untitled = open(URL, null);
        shadowOf(untitled.webView).getWebChromeClient().onReceivedTitle(untitled.webView, "own title");
        assertEquals("own title", ((TextView) untitled.findViewById(R.id.bss)).getText().toString());
    }

    @Test
    public void withoutUrlItToastsAndCloses() {
        WebViewActivity page = open(null, null);
        assertTrue(page.isFinishing());
        // The expected toast text comes from the same decoder call the activity uses.
        assertEquals(StringDecoder.decode(new byte[]{}, 0), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anErrorShowsThePanelAndRetryReloads() {
        WebViewActivity page = open(URL, null);
        // The older error callback is always taken as a main-frame failure, so the panel shows.
        shadowOf(page.webView).getWebViewClient().onReceivedError(page.webView, -2, "down", URL);
        assertEquals(View.VISIBLE, page.errorPanel.getVisibility());
        // Retry hides the panel and loads the same URL again.
        page.retryButton.performClick();
        assertEquals(View.GONE, page.errorPanel.getVisibility());
        assertEquals(URL, shadowOf(page.webView).getLastLoadedUrl());
    }

    @Test
    public void aFailedImageShowsNoPanelAndALinkAfterAnErrorLoadsWithoutIt() {
        WebViewActivity page = open(URL, null);
        WebViewClient client = shadowOf(page.webView).getWebViewClient();
        // a request of the page's parts, not of the page itself (only isForMainFrame is asked)
        WebResourceRequest image = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> false);
        client.onReceivedError(page.webView, image, new WebResourceError() {
            public int getErrorCode() { return -2; }
            public CharSequence getDescription() { return "down"; }
        });
        // After a subresource error, the finished page shows no panel, and the URL stays the last
        // one loaded.
        client.onPageFinished(page.webView, URL);
        assertEquals(View.GONE, page.errorPanel.getVisibility());
        assertEquals(URL, shadowOf(page.webView).getLastLoadedUrl());

        // A real main-frame error before the page finishes leaves the error state in place for the
        // link below.
        client.onReceivedError(page.webView, -2, "down", URL);
        client.onPageFinished(page.webView, URL);
        // A decoded scheme prefix is joined to the host and path to give the next link.
        String next = StringDecoder.decode(new byte[]{}, 225) + "//127.0.0.1/next";
        // false lets the WebView load the link itself rather than the activity handling it.
        assertFalse(client.shouldOverrideUrlLoading(page.webView, next));
        // Starting the new page clears the earlier error, so finishing it leaves the panel hidden.
        client.onPageStarted(page.webView, next, null);
        client.onPageFinished(page.webView, next);
        assertEquals(View.GONE, page.errorPanel.getVisibility());
    }

    @Test
    public void aConfirmedDownloadGoesToTheDownloadManager() {
        WebViewActivity page = open(URL, null);
        // A download only asks for confirmation in a dialog; nothing is sent to the
        // DownloadManager yet.
        shadowOf(page.webView).getDownloadListener().onDownloadStart(URL + "/f.zip", "", "", "", 1);
        // Backing out of the dialog cancels the first download.
        ShadowDialog.getLatestDialog().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // A second request must show a new dialog after the first was dismissed.
        shadowOf(page.webView).getDownloadListener().onDownloadStart(URL + "/f.zip", "", "", "", 1);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DownloadManager manager = (DownloadManager) page.getSystemService(Context.DOWNLOAD_SERVICE);
        // The positive button queues the request; the first queued request must carry the file
        // URL.
        assertEquals(Uri.parse(URL + "/f.zip"), shadowOf(shadowOf(manager).getRequest(0)).getUri());
    }

    @Test
    public void theBridgeSetsResultsAndAChosenFileReachesThePage() {
        WebViewActivity page = open(URL, null);
        // The bridge is looked up under the interface name the activity registered, made by the
        // same decoder call.
        WebViewActivity.JsBridge bridge = (WebViewActivity.JsBridge)
                shadowOf(page.webView).getJavascriptInterface(StringDecoder2.decode(new byte[]{}, 30));
        bridge.giveReward("5");
        // giveReward sets result RESULT_FIRST_USER + 1 and puts the amount in an extra.
        assertEquals(Activity.RESULT_FIRST_USER + 1, shadowOf(page).getResultCode());
        assertEquals("5", shadowOf(page).getResultIntent().getStringExtra(StringDecoder2.decode(new byte[]{}, 41)));
        bridge.jumpTo(URL + "/next");
        // jumpTo changes the result to RESULT_FIRST_USER + 2.
        assertEquals(Activity.RESULT_FIRST_USER + 2, shadowOf(page).getResultCode());

        // A one-slot array lets the lambda store the value the page receives.
        final Uri[][] chosen = new Uri[1][];
        ValueCallback<Uri[]> callback = value -> chosen[0] = value;
        shadowOf(page.webView).getWebChromeClient().onShowFileChooser(page.webView, callback, null);
        // The chooser is started for a result with request code 0x9001, which is the code fed back
        // below.
        assertEquals(0x9001, shadowOf(page).getNextStartedActivityForResult().requestCode);
        page.onActivityResult(0x9001, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://f/1")));
        assertEquals(Uri.parse("content://f/1"), chosen[0][0]);
        // The callback is cleared once used, so a later result can't reach it a second time.
        assertNull(page.filePathCallback);

        bridge.goback();
        assertTrue(page.isFinishing());
    }
}
