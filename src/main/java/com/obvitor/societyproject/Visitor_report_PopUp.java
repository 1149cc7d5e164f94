package com.obvitor.societyproject;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * Shows one visitor photo, given as the string passed under Visitor_report.EXTRA_Visitor_report.
 */
public class Visitor_report_PopUp extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visitor_report__pop_up);
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        toolbar.setTitle("Visitors Report");
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        Intent intent1 = getIntent();
        String imageUrl1 = intent1.getStringExtra(Visitor_report.EXTRA_Visitor_report);


        ImageView imageView1 = (ImageView) findViewById(R.id.visitor_report_pop_up_img);
        // fit() waits until the ImageView is measured and scales the image to its size.
        // centerInside() keeps the whole image visible without cropping. A blank path loads no image.
        Picasso.with(this).load(imageUrl1.trim().isEmpty() ? null : imageUrl1)
                .fit()
                .centerInside()
                .into(imageView1);
    }


}
