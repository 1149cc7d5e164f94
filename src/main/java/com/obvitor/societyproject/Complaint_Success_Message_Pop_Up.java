/*
 * Shows a titleless activity with the complaint success layout; the title bar is removed before
 * content is set, as Android requires, and the OK button is looked up.
 */
package com.obvitor.societyproject;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;

public class Complaint_Success_Message_Pop_Up extends Activity{
    public Activity c;
    public Dialog d;
    public Button yes, no;
    Button button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complaint__success__message__pop__up);
        button = (Button) findViewById(R.id.okButton);
    }
}
