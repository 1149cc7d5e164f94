/*
 * Shows one notice built entirely from Intent extras: its type as the title, its description, and
 * its date and time. Nothing is fetched, so the wait dialog is opened and dismissed within the
 * same onCreate. The toolbar's back arrow closes the screen.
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

public class Desc_pop_up extends AppCompatActivity {
    TextView show_desc;
    TextView show_datetv,show_timetv,show_titletv;
    ProgressDialog progressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_desc_pop_up);
        progressDialog = new ProgressDialog(this);
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Notice Details");
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();
            }
        });
        progressDialog.setMessage("Please Wait");
        progressDialog.show();
        show_desc = (TextView) findViewById(R.id.DESC_Show);
        show_timetv = (TextView) findViewById(R.id.show_time);
        show_datetv = (TextView) findViewById(R.id.show_date);
        show_titletv = (TextView) findViewById(R.id.show_title);
        Intent intent = getIntent();
        // The extra keys must match the sender's exactly, including the spelling "noitice_date".
        String show_desc_string = intent.getStringExtra("description");
        String notice_title_type = intent.getStringExtra("type");
        String show_date = intent.getStringExtra("noitice_date");
        String show_time = intent.getStringExtra("notice_time");
        // Lets a long description scroll inside the TextView instead of being cut off.
        show_desc.setMovementMethod(new ScrollingMovementMethod());
        show_desc.setText(show_desc_string);
        // Date "D" and time "T" give "D at T"; a missing extra appears as the text "null" through
        // string concatenation.
        show_datetv.setText(show_date+" at "+show_time);
        show_titletv.setText(notice_title_type);
        // Dismissed right after the views are filled, since all data came from the Intent.
        progressDialog.dismiss();
    }

}
