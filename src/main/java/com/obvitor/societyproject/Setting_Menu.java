/*
 * Member settings screen. The toolbar's back arrow closes it. Profile opens Employee_Edit_Profile
 * with the stored member_id as the "Mem_Id" extra, and notifications open
 * Setting_Notification_Activity; each entry can be reached from its card or from its text view.
 */
package com.obvitor.societyproject;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

public class Setting_Menu extends AppCompatActivity {

    TextView profile,notifiaction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting__menu);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Member Setting");

        // The navigation arrow finishes this activity, returning to whatever screen opened it.
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        profile=(TextView)findViewById(R.id.profile_id);
        notifiaction=(TextView)findViewById(R.id.Notification_id);
        CardView cardView = (CardView)findViewById(R.id.card_view);
        CardView cardView1=(CardView)findViewById(R.id.card_view1);

        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent setting=new Intent(Setting_Menu.this,Employee_Edit_Profile.class);
                // member_id is read at click time, so the current stored value is sent; it is an
                // empty string if the key is missing.
                setting.putExtra("Mem_Id", getSharedPreferences("Users_Details", MODE_PRIVATE).getString("member_id", ""));
                startActivity(setting);
            }
        });
        // This builds the same intent as the profile card, so tapping either one gives the same
        // result.
        profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent setting=new Intent(Setting_Menu.this,Employee_Edit_Profile.class);
                setting.putExtra("Mem_Id", getSharedPreferences("Users_Details", MODE_PRIVATE).getString("member_id", ""));
                startActivity(setting);
            }
        });

        cardView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No extras are passed; the notification screen gets nothing from this one.
                Intent notification=new Intent(Setting_Menu.this,Setting_Notification_Activity.class);
                startActivity(notification);
            }
        });
        // This matches the notification card's handler, so both taps open the same screen.
        notifiaction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent notification=new Intent(Setting_Menu.this,Setting_Notification_Activity.class);
                startActivity(notification);
            }
        });
    }


}
