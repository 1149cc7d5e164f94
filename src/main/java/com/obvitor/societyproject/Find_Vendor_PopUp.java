/*
 * Shows a vendor image passed as encoded bytes in the "picture" extra of the starting intent.
 * onCreate decodes those bytes with BitmapFactory and displays the result in imageView2, and the
 * toolbar's back arrow finishes the activity. The progress dialog is shown and dismissed within
 * the same onCreate call, since decoding happens right there on the main thread.
 */
package com.obvitor.societyproject;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

public class Find_Vendor_PopUp extends AppCompatActivity {
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find__vendor__pop_up);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Vendors Image");
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        progressDialog = new ProgressDialog(Find_Vendor_PopUp.this);

        progressDialog.setMessage("Please Wait");
        progressDialog.show();
        // The intent must carry a "picture" byte array. Without extras this call fails, and
        // without that entry byteArray is null and the next line throws.
        byte[] byteArray = getIntent().getExtras().getByteArray("picture");
        // decodeByteArray returns null for bytes it cannot decode, which leaves the ImageView
        // empty.
        Bitmap bmp = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
        ImageView imageView = (ImageView) findViewById(R.id.imageView2);
        imageView.setImageBitmap(bmp);
        progressDialog.dismiss();
    }

}
