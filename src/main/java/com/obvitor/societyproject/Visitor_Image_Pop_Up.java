/*
 * Activity that shows a visitor photo passed as a byte array under the "picture" intent extra,
 * decoding it into a Bitmap for the ImageView. The toolbar's back arrow finishes the activity.
 */
package com.obvitor.societyproject;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

public class Visitor_Image_Pop_Up extends AppCompatActivity {

    Context context;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.visitor_image_pop_up);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Visitor Image");
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        // Shown and dismissed within onCreate, so it only covers the synchronous decode.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();

        Bundle extras = getIntent().getExtras();
        // Expects the launching intent to carry extras with a non-null "picture" array; bytes that
        // are not a decodable image give a null bitmap and an empty view.
        byte[] byteArray = extras.getByteArray("picture");
        Bitmap bmp = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);

        ImageView image = (ImageView) findViewById(R.id.visitor_image);
        image.setImageBitmap(bmp);

        progressDialog.dismiss();


    }
}
