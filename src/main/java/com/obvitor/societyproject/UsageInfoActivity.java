/*
 * Steps through eight slider images named 1.png to 8.png, loaded with Picasso from a remote
 * folder, and lets the user skip to LoggedAsActivity. Next advances the page and wraps from the
 * last image back to the first. currentPage is static, so it carries over to later instances in
 * the same process, while onCreate still loads image 1 first.
 */
package com.obvitor.societyproject;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

public class UsageInfoActivity extends AppCompatActivity{

    private TextView tvNext, tvSkip;
    private static int currentPage = 1;
    /**
     * Only the length is used, as the page count. For example, on page 8 Next wraps back to 1.
     */
    private static final Integer[] imgArray = {1,2,3,4,5,6,7,8};
    private static ViewPager mPager;
    private ImageView sliderImg;
    private String img_url = "https://app-images.example/App_Slider/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usage_info);

        init();

        Picasso.with(UsageInfoActivity.this).load(img_url+"1.png")
                .into(sliderImg);



        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(currentPage==imgArray.length){
                    currentPage = 1;
                    Picasso.with(UsageInfoActivity.this).load(img_url+currentPage+".png")
                            .into(sliderImg);
                }else{
                    currentPage++ ;
                    Picasso.with(UsageInfoActivity.this).load(img_url+currentPage+".png")
                            .into(sliderImg);
                }
            }
        });

        tvSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UsageInfoActivity.this, LoggedAsActivity.class);
                // If a LoggedAsActivity already exists in the task, CLEAR_TOP finishes the
                // activities above it instead of stacking another one on top.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
    }

    /**
     * Has to run after setContentView and before any listener or Picasso call uses these views.
     */
    private void init() {
        tvNext = (TextView) findViewById(R.id.sliderNext);
        tvSkip = (TextView) findViewById(R.id.sliderSkip);
        sliderImg = (ImageView)findViewById(R.id.sliderImgView);
    }

}
