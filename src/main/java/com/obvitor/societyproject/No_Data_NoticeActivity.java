/*
 * Shows a static no-notice screen whose Back button returns to AdminMemberList, clearing the
 * activities above it, and then closes this screen.
 */
package com.obvitor.societyproject;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class No_Data_NoticeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no__data__notice);
    }

    @Override
    public void onBackPressed() {
        Intent intent=new Intent(No_Data_NoticeActivity.this, AdminMemberList.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        super.onBackPressed();
        finish();
    }
}
