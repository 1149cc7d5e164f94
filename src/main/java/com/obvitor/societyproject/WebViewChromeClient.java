package com.obvitor.societyproject;

import android.content.Context;
import android.webkit.WebChromeClient;

/**
 * Chrome client for the app's WebView. It keeps WebChromeClient's default behaviour; the
 * arguments are accepted for the same call shape as WebviewClient.
 */
public class WebViewChromeClient extends WebChromeClient {

    public WebViewChromeClient(Context context, Object instanceOfClass) {
    }
}
