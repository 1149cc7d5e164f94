/*
 * Shows one complaint's description, title, and date with time, taken from the intent extras
 * Complaint_Details puts under its EXTRA_Comp constants. All the work happens in onCreate, and the
 * progress dialog is shown and dismissed within that same call.
 */
package com.obvitor.societyproject;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

public class Complaint_Details_Pop_Up extends AppCompatActivity {

    TextView Comp_show_titletv, Comp_show_datetv, Comp_show_timetv, Comp_show_desc;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complaint__details__pop__up);
        progressDialog = new ProgressDialog(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Complaint Details");
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        progressDialog.setMessage("Please Wait");
        progressDialog.show();
        Comp_show_desc = findViewById(R.id.Comp_DESC_Show);
        Comp_show_timetv = findViewById(R.id.Comp_show_time);
        Comp_show_datetv = findViewById(R.id.Comp_show_date);
        Comp_show_titletv = findViewById(R.id.Comp_show_title);

        Intent intent = getIntent();

        // getStringExtra returns null for a missing key. setText shows such a value as empty, but
        // in the date line the concatenation turns it into the word null.
        String Comp_result_desc = intent.getStringExtra(Complaint_Details.EXTRA_Comp_DESC);
        String Comp_result_title = intent.getStringExtra(Complaint_Details.EXTRA_Comp_TITLE);
        String Comp_result_date = intent.getStringExtra(Complaint_Details.EXTRA_Comp_DATE);
        String Comp_result_time = intent.getStringExtra(Complaint_Details.EXTRA_Comp_TIME);
        String Comp_result_Id = intent.getStringExtra(Complaint_Details.EXTRA_Comp_ID);

        // Lets a description longer than the view scroll inside it.
        Comp_show_desc.setMovementMethod(new ScrollingMovementMethod());

        Comp_show_desc.setText(Comp_result_desc);
        // A date D and time T display as "D at T".
        Comp_show_datetv.setText(Comp_result_date + " at " + Comp_result_time);
        Comp_show_titletv.setText(Comp_result_title);

        progressDialog.dismiss();

    }

}
