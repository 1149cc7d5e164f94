/*
 * Shows a no-data screen with a toolbar titled "No Data Found". The toolbar arrow only closes the
 * screen, while Back also returns to AdminMemberList.
 */
package com.obvitor.societyproject;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

public class No_Data_FoundAdminAcitivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no__data__found_admin_acitivity);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("No Data Found");
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    public void onBackPressed() {
        Intent intent=new Intent(No_Data_FoundAdminAcitivity.this, AdminMemberList.class);
        // CLEAR_TOP removes the activities above an existing AdminMemberList, and
        // super.onBackPressed then finishes this screen too.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        super.onBackPressed();
        finish();
    }
}
