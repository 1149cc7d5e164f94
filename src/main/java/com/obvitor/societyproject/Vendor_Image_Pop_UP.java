/*
 * Shows a vendor's details passed in the starting Intent. The "type" and "about_us" extras go to
 * text views, and the image at "imageUrl" is loaded by Picasso. Tapping the image takes the bitmap
 * currently displayed, encodes it as PNG and sends the bytes to Find_Vendor_PopUp under "picture".
 */
package com.obvitor.societyproject;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;

public class Vendor_Image_Pop_UP extends AppCompatActivity {
    Context context;
    ProgressDialog progressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image__pop__up);
        progressDialog = new ProgressDialog(this);

        Intent intent = getIntent();
        // getStringExtra returns null for any extra the caller did not supply.
        final String imageUrl = intent.getStringExtra("imageUrl");
        final String type = intent.getStringExtra("type");
        String aboutUS = intent.getStringExtra("about_us");

        final ImageView imageView = findViewById(R.id.imageView1);
        TextView aboutView = findViewById(R.id.About);
        TextView typeView = findViewById(R.id.Type);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();

//        Toolbar Arrow back
        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
        myToolbar.setTitle("Vendor Details");
        myToolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        aboutView.setText(aboutUS);
        typeView.setText(type);

        // Picasso loads asynchronously. fit() scales the image to the ImageView's measured size,
        // and centerInside keeps the whole image visible.
        Picasso.with(this).load(imageUrl).fit().centerInside().into(imageView);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // If nothing has loaded yet, getDrawable is null and getBitmap throws. If the
                    // drawable isn't a BitmapDrawable, the cast throws. Either way the catch shows
                    // "No Image Found" instead.
                    Bitmap bitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    // PNG is lossless, so the quality value 100 has no effect.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    byte[] byteArray = stream.toByteArray();

                    Intent intent = new Intent(Vendor_Image_Pop_UP.this, Find_Vendor_PopUp.class);
                    // The whole encoded image travels inside the Intent as a byte array.
                    intent.putExtra("picture", byteArray);
                    startActivity(intent);

                } catch (Exception e){
                    Toast.makeText(Vendor_Image_Pop_UP.this, "No Image Found", Toast.LENGTH_SHORT).show();
                }
            }
        });
        progressDialog.dismiss();
    }
}
