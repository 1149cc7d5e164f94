/*
 * Shows a web page in a WebView. parseXML reads entries from the asset "JSONURL.xml", and the
 * JSON_URL text of the second entry becomes the default address. Cookies are then cleared and the
 * stored username and password are Base64-encoded. If the "Call_From" extra is "UTL" or "Chat", a
 * fixed page is loaded; otherwise the credentials are POSTed to the default address.
 * initializations must run before any page loads because it looks up the WebView, copies it and
 * the progress bar into WebViewActivity's static fields, and attaches the clients. The back key
 * steps through the web history before closing the screen.
 */
package com.obvitor.societyproject;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.ProgressBar;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class Security_Web_Page extends AppCompatActivity {

    /**
     * Static, so other classes can reach the current WebView and progress bar.
     */
    public static WebView mWebview1;
    public static ProgressBar mWebviewProgressBar1;
    private final String TAG = "DashboardActivity";
    /**
     * Stays empty if the XML has fewer than two URL entries or fails to parse, and the POST branch
     * then targets an empty address.
     */
    private String LoadURL="";
    private String file_name="Users_Details";
    SharedPreferences sharedPref;
    String userName,password,id;
    String call_from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security__web__page);
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser xpp = factory.newPullParser();
            InputStream is = getApplicationContext().getAssets().open("JSONURL.xml");
            // With namespaces off, getName returns the raw tag text, such as "URL", which parseXML
            // compares against.
            xpp.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);

            // A null encoding lets the parser detect the encoding from the document itself.
            xpp.setInput(is, null);

            ArrayList<JSON_Url_Parse> urlList = parseXML(xpp);
            String xmlData = "";
            // j counts the entries seen so far, so j==1 marks the second one.
            int j=0;
            for (JSON_Url_Parse urlEntry : urlList) {
                xmlData += "id : " + urlEntry.getId() + " name : " + urlEntry.getName() + " capital : " + urlEntry.getCapital() + "\n";
                // id starts out null, so the first append produces text beginning with "null"; for
                // example, ids 1 and 2 give "null1,2,".
                id+=urlEntry.getId()+",";
                // the second entry holds the base URL of the web page
                if(j==1)
                {
                    LoadURL=urlEntry.getName();
                }
                j++;
            }
            Log.d("LoadURL", "LoadURL" + LoadURL);
            Log.d("text", "text" + xmlData);
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        initializations();


        CookieManager cookieManager = CookieManager.getInstance();

        // From API 21 the asynchronous removeAllCookies is used and reports its result to the
        // callback; older devices use the synchronous removeAllCookie.
        if(Build.VERSION.SDK_INT>=21){
            cookieManager.removeAllCookies(new ValueCallback<Boolean>() {
                @Override
                public void onReceiveValue(Boolean value) {
                    Log.d(TAG, "Cookie removed: " + value);
                }
            });
        } else{
            cookieManager.removeAllCookie();
        }

        // This is null when the extra is missing; call_from.equals then throws, the catch below
        // logs it, and no page loads.
        call_from=getIntent().getStringExtra("Call_From");

        try {
            sharedPref = getSharedPreferences(file_name, MODE_PRIVATE);
            userName = sharedPref.getString("Username", "default");
            // Base64.DEFAULT ends its output with a newline, which trim() strips before the POST;
            // for example, "ab" encodes to "YWI=\n" and is sent as "YWI=".
            userName= Base64.encodeToString(userName.getBytes(), Base64.DEFAULT);
            Log.d("WebViewAct", " " + userName);
            password = sharedPref.getString("Password", "default");
            password= Base64.encodeToString(password.getBytes(), Base64.DEFAULT);

        }
        catch (Exception e)
        {

            Log.d("getUserDetail()", "Exception " + e);
        }

        // The "UTL" and "Chat" values load fixed pages by GET; any other value sends the login
        // form.
        try
        {   if(call_from.equals("UTL"))
        {
            LoadURL="https://guardapp.example/Utility/UTL";
            Log.d("WebViewAct", " " + LoadURL);
            mWebview1.loadUrl(LoadURL.trim());
            mWebview1.getSettings().setJavaScriptEnabled(true);
        }
        else if(call_from.equals("Chat"))
        {
            LoadURL="https://guardapp.example/Utility/chat";
            Log.d("WebViewAct", " " + LoadURL);
            mWebview1.loadUrl(LoadURL.trim());
            mWebview1.getSettings().setJavaScriptEnabled(true);
        }
        else {
            // postUrl sends the string's bytes as the request body, for example
            // "user=YWI=&pass=...".
            mWebview1.postUrl(LoadURL.trim(), ("user="+userName.trim()+"&pass="+password.trim()).getBytes());
            mWebview1.getSettings().setJavaScriptEnabled(true);
        }

        }
        catch (Exception e)
        {
            Log.d("LoadingURL ", "Exception " + e);
        }
    }

    private void initializations() {
        mWebview1 =  findViewById(R.id.WebViewSociety1);
        mWebviewProgressBar1 = findViewById(R.id.webProgressBar1);
        WebViewActivity.mWebview = mWebview1;
        WebViewActivity.mWebviewProgressBar = mWebviewProgressBar1;
        // The clients can only be attached after the views are found.
        generateEvents();
    }

    private void generateEvents() {
        // Each client receives this activity twice, once as its context and once as its activity.
        mWebview1.setWebViewClient(new WebviewClient(this, this));
        mWebview1.setWebChromeClient(new WebViewChromeClient(this, this));

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only key-down events of the back key are handled here; all other keys go to super.
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {


            if (mWebview1.canGoBack()) {
                mWebview1.goBack();
            } else {
                finish();
            }


            // Returning true consumes the key, so super never runs a second back action.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Walks the pull events once. A URL start tag opens an entry and takes its id attribute,
     * JSON_URL and capital child text fill that entry, and the closing URL tag appends it. Returns
     * null only if no START_DOCUMENT event is seen.
     */
    private ArrayList<JSON_Url_Parse> parseXML(XmlPullParser parser) throws XmlPullParserException,IOException
    {
        ArrayList<JSON_Url_Parse> urlList = null;
        int eventType = parser.getEventType();
        JSON_Url_Parse currentUrl = null;

        while (eventType != XmlPullParser.END_DOCUMENT){
            String name = null;
            switch (eventType){
                case XmlPullParser.START_DOCUMENT:
                    // The parser reports START_DOCUMENT first after setInput, so the list exists
                    // before any entry is added.
                    urlList = new ArrayList();
                    break;
                case XmlPullParser.START_TAG:
                    name = parser.getName();

                    if (name.equals("URL")){
                        currentUrl = new JSON_Url_Parse();
                        currentUrl.id = parser.getAttributeValue(null, "id");
                    } else if (currentUrl != null){
                        if (name.equals("JSON_URL")){
                            // nextText returns the element's text and leaves the parser on its end
                            // tag.
                            currentUrl.name = parser.nextText();
                        } else if (name.equals("capital")){
                            currentUrl.capital = parser.nextText();
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    // The end-tag check ignores case, unlike the start-tag check.
                    if (parser.getName().equalsIgnoreCase("URL") && currentUrl != null){
                        urlList.add(currentUrl);
                    }
            }
            // Advances to the next event; the loop stops at END_DOCUMENT.
            eventType = parser.next();
        }

        return urlList;
    }
}
