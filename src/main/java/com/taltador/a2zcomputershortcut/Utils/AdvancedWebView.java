/*
 * Wraps a WebView so page and download events reach one Listener while a caller's own
 * WebViewClient still runs. The constructor installs a private client through
 * super.setWebViewClient, and the overridden setWebViewClient only records the caller's client, so
 * the private client is never replaced. Each event goes to the listener first, then to the
 * recorded client if there is one. Headers collected by addHttpHeader sit in one map that every
 * loadUrl passes along.
 */
package com.taltador.a2zcomputershortcut.Utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.HashMap;
import java.util.Map;

/**
 * A WebView that reports page start, finish, error and downloads to a Listener, sends the headers
 * given to addHttpHeader with each loadUrl, and keeps reporting when a WebViewClient of the
 * caller's is set: that client is called too, for each page.
 */
public class AdvancedWebView extends WebView {
    public interface Listener {
        void onPageStarted(String url, Bitmap favicon);

        void onPageFinished(String url);

        void onPageError(int errorCode, String description, String failingUrl);

        void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent);

        void onExternalPageRequest(String url);
    }

    /**
     * Sent with every loadUrl; putting the same name twice keeps only the last value, and an empty
     * map loads with no extra headers.
     */
    private final Map<String, String> httpHeaders = new HashMap<>();
    private Listener listener;
    private WebViewClient customWebViewClient;

    public AdvancedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This must be super.setWebViewClient: the override below only stores its argument, so
        // calling it here would leave the view with no client reporting to the listener.
        super.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (listener != null) {
                    listener.onPageStarted(url, favicon);
                }
                if (customWebViewClient != null) {
                    customWebViewClient.onPageStarted(view, url, favicon);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (listener != null) {
                    listener.onPageFinished(url);
                }
                if (customWebViewClient != null) {
                    customWebViewClient.onPageFinished(view, url);
                }
            }

            // Errors reach only the listener; the caller's client is not called for them.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (listener != null) {
                    listener.onPageError(errorCode, description, failingUrl);
                }
            }
        });
        setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                if (listener != null) {
                    // URLUtil.guessFileName builds the suggested name from the URL, the
                    // Content-Disposition header and the MIME type.
                    listener.onDownloadRequested(url, URLUtil.guessFileName(url, contentDisposition, mimeType), mimeType, contentLength, contentDisposition, userAgent);
                }
            }
        });
    }

    public void setListener(Activity activity, Listener listener) {
        this.listener = listener;
    }

    /**
     * Keeps the view's own client, which reports to the listener, and calls this one beside it.
     */
    @Override
    public void setWebViewClient(WebViewClient client) {
        // A later call drops the earlier client, and null stops the forwarding; the constructor's
        // client stays installed either way.
        this.customWebViewClient = client;
    }

    public void setGeolocationEnabled(boolean enabled) {
        getSettings().setGeolocationEnabled(enabled);
    }

    public void setMixedContentAllowed(boolean allowed) {
        // Only the always-allow and never-allow modes can be chosen here, never compatibility
        // mode.
        getSettings().setMixedContentMode(allowed ? WebSettings.MIXED_CONTENT_ALWAYS_ALLOW : WebSettings.MIXED_CONTENT_NEVER_ALLOW);
    }

    public void setCookiesEnabled(boolean enabled) {
        // CookieManager is process-wide, so this changes cookie acceptance for every WebView in
        // the app.
        CookieManager.getInstance().setAcceptCookie(enabled);
    }

    public void setThirdPartyCookiesEnabled(boolean enabled) {
        // Unlike the setting above, this applies only to this view.
        CookieManager.getInstance().setAcceptThirdPartyCookies(this, enabled);
    }

    public void addHttpHeader(String name, String value) {
        this.httpHeaders.put(name, value);
    }

    @Override
    public void loadUrl(String url) {
        // The map is passed at call time, so a header added after a load is sent only with later
        // loads.
        super.loadUrl(url, this.httpHeaders);
    }

    /**
     * After this the view can no longer be used.
     */
    public void onDestroy() {
        destroy();
    }
}
