/*
 * Shows, on launch and over the activity's layout, a dialog with a single text field; OK echoes
 * the typed text in a long toast and CANCEL cancels the dialog. The SocName, SocId and Location
 * extras from the starting intent are only written to the log.
 */
package com.obvitor.societyproject;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

public class GetMemPassword  extends AppCompatActivity  {

    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_mem_password);
        Intent i = getIntent();
        String socName = i.getStringExtra("SocName");
        String socId = i.getStringExtra("SocId");
        String socLocation = i.getStringExtra("Location");

        Log.d("","imageUrl"+socName);
        Log.d("","Visi_Name"+socId);
        Log.d("","Visi_Location"+socLocation);

        context = this;

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle("Alert Dialog With EditText");
        builder.setMessage("");
        // Declared final so the OK listener can read it when the button is pressed, after onCreate
        // has returned.
        final EditText input = new EditText(context);
        builder.setView(input);

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                String m_Text = input.getEditableText().toString();
                Toast.makeText(context, m_Text, Toast.LENGTH_LONG).show();
            }
        });
        builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        builder.create().show();



    }
}
