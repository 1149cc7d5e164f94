/*
 * Keeps every link the user follows inside the same WebView and drives the loading indicator held
 * in WebViewActivity's static fields. Both shouldOverrideUrlLoading overloads load the target URL
 * in the current view and report it as handled. onPageStarted raises and shows the progress bar;
 * onPageFinished brings the WebView back to the front and hides the bar.
 */
package com.obvitor.societyproject;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebviewClient extends WebViewClient{

    private final Context context;
    private final Object instanceOfClass;

    public WebviewClient(Context context, Object instanceOfClass) {
        this.context = context;
        this.instanceOfClass = instanceOfClass;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        view.loadUrl(url);
        return true;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Below Lollipop the framework's default handling decides; from Lollipop on, the trimmed
        // URL is loaded in this view.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return super.shouldOverrideUrlLoading(view, request);
        } else {
            view.loadUrl(request.getUrl().toString().trim());
            return true;
        }

    }


    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {

        super.onPageStarted(view, url, favicon);
        // The static progress bar is touched only once WebViewActivity has set it.
        if (WebViewActivity.mWebviewProgressBar != null) {
            WebViewActivity.mWebviewProgressBar.bringToFront();
            WebViewActivity.mWebviewProgressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Bringing the WebView forward puts the loaded page above the progress bar that
        // onPageStarted raised.
        if (WebViewActivity.mWebview != null) {
            WebViewActivity.mWebview.bringToFront();
        }
        WebViewActivity.mWebviewProgressBar.setVisibility(View.GONE);


    }

    @Override
    public void onPageCommitVisible(WebView view, String url) {
        super.onPageCommitVisible(view, url);

    }


}
