/*
 * Shows the username and password stored in the Users_Details preferences, with a text view whose
 * links respond to taps. The values are read once in onCreate, and any key not yet written shows
 * the text default. UserType is read as well, but only the username and password reach the views.
 */
package com.obvitor.societyproject;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.widget.TextView;

public class Upload_Member extends AppCompatActivity {
    private String userName;
    private String loginStat;
    private String userType;
    private String pass;
    private String soc_ID;
    SharedPreferences sharedPref;
    private String file_name = "Users_Details";
    private String TAG = "Upload_Member";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload__member);

        sharedPref = getSharedPreferences(file_name, MODE_PRIVATE);
        userName = sharedPref.getString("Username", "default");
        loginStat = sharedPref.getString("Login_Status", "default");
        userType = sharedPref.getString("UserType", "default");
        pass = sharedPref.getString("Password", "default");

        Log.d(TAG, "userName " + userName);
        Log.d(TAG, "loginStat " + loginStat);

        TextView linkTv = (TextView) findViewById(R.id.link_tv);
        TextView usernameTv = (TextView) findViewById(R.id.Username_tv);
        TextView passwordTv = (TextView) findViewById(R.id.Password_tv);
        // LinkMovementMethod makes link spans in link_tv respond to taps; without it the links
        // render but do nothing.
        linkTv.setMovementMethod(LinkMovementMethod.getInstance());

        usernameTv.setText(userName);
        passwordTv.setText(pass);

        Log.d("Pass_Word", "Login JSON" + passwordTv);
        Log.d("u_name", "Login JSON" + usernameTv);
    }
}
