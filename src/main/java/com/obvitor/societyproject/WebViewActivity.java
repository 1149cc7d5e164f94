package com.obvitor.societyproject;

import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * The web page screen under the name the menus start. Security_Web_Page points these at its own
 * WebView and ProgressBar, which WebviewClient then drives.
 */
public class WebViewActivity extends Security_Web_Page {

    public static WebView mWebview;
    public static ProgressBar mWebviewProgressBar;
}
