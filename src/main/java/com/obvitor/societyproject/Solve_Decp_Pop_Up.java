/*
 * Shows a complaint's details from intent extras named description, type, noitice_date and
 * notice_time, the same key strings as Show_Notice's EXTRA_* constants. The toolbar back arrow
 * closes the screen.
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

public class Solve_Decp_Pop_Up extends AppCompatActivity {
    TextView Comp_show_desc;
    TextView Comp_show_datetv;
    TextView Comp_show_timetv;
    TextView Comp_show_titletv;
    ProgressDialog progressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_solve__decp__pop__up);
        progressDialog = new ProgressDialog(Solve_Decp_Pop_Up.this);

        Toolbar toolbar=(Toolbar)findViewById(R.id.toolbar);
        toolbar.setTitle("Solve Complaint Details");

        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Shown and dismissed within this same onCreate call, with no waiting in between.
        progressDialog.setMessage("Please Wait");
        progressDialog.show();
        Comp_show_desc=(TextView)findViewById(R.id.Comp_DESC_Show);
        Comp_show_timetv=(TextView)findViewById(R.id.Comp_show_time);
        Comp_show_datetv=(TextView)findViewById(R.id.Comp_show_date);
        Comp_show_titletv=(TextView) findViewById(R.id.Comp_show_title);



        Intent data=getIntent();
        String description=data.getStringExtra("description");
        String title=data.getStringExtra("type");
        String showdate=data.getStringExtra("noitice_date");
        String showtime=data.getStringExtra("notice_time");

        // Lets a long description scroll inside its TextView.
        Comp_show_desc.setMovementMethod(new ScrollingMovementMethod());
        Comp_show_desc.setText(description);
        // Date and time share one view as "date at time". A missing extra shows as "null" through
        // string concatenation, and Comp_show_timetv is never given text.
        Comp_show_datetv.setText(showdate +" at "+showtime);
        Comp_show_titletv.setText(title);


        progressDialog.dismiss();
    }
}
