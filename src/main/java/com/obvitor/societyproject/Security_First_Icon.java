/*
 * A guard's home screen. It reads the stored username and member name from the "Users_Details"
 * preferences and shows the name in the navigation drawer header. Six tiles share one click
 * handler that opens the matching screen. The drawer's log-out item restarts at LoggedAsActivity
 * on a fresh task. The options menu offers a share action, and any item it does not handle goes to
 * the drawer toggle.
 */
package com.obvitor.societyproject;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

public class Security_First_Icon extends AppCompatActivity implements View.OnClickListener{

    /**
     * The six clickable tiles; each one registers this activity as its listener, so every tap ends
     * up in onClick.
     */
    private View daily_person, find_vehicle, in_time, out_time, Daily_Visi_OUT, Empty_Page;
    /**
     * file_name names the preferences file that Security_Web_Page and Setting_Menu also read as
     * "Users_Details".
     */
    private String loginStat, file_name = "Users_Details", TAG = "LoggedAsActivity", soc_ID, userName, userType, type;
    String Name;
    Context context;
    private DrawerLayout mdrawerLayout;
    private ActionBarDrawerToggle mtoggle;
    SharedPreferences sharedPref;

    @SuppressLint("WrongViewCast")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security__first__icon);
        // Each getString below falls back to "default" when the key is absent, so the drawer
        // header shows "default" if no member name was ever stored.
        sharedPref = getSharedPreferences(file_name, MODE_PRIVATE);
        userName = sharedPref.getString("Username", "default");
        Name = sharedPref.getString("member_name", "default");
        Log.d(TAG, "userName " + userName);
        Log.d(TAG, "Name " + Name);

        daily_person = findViewById(R.id.Daily_Person);
        find_vehicle = findViewById(R.id.Find_Vehicle);
        in_time = findViewById(R.id.In_Time);
        out_time = findViewById(R.id.Out_Time);
        Daily_Visi_OUT = findViewById(R.id.Daily_Visitors_OUT);
        Empty_Page = findViewById(R.id.Empty_Page);

        daily_person.setOnClickListener(this);
        find_vehicle.setOnClickListener(this);
        in_time.setOnClickListener(this);
        out_time.setOnClickListener(this);
        Daily_Visi_OUT.setOnClickListener(this);
        Empty_Page.setOnClickListener(this);

         /*...NAVIGATION DRAWER HEADERS...*/
        NavigationView navigationView = (NavigationView) findViewById(R.id.navigation_Security);
        mdrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout1);
        // The toggle must be added as a drawer listener and synced so the hamburger icon matches
        // the drawer's open or closed state; onOptionsItemSelected later hands it the home-button
        // tap.
        mtoggle = new ActionBarDrawerToggle(this, mdrawerLayout, R.string.open, R.string.close);
        mdrawerLayout.addDrawerListener(mtoggle);
        mtoggle.syncState();
        // The drawer has one header, at index 0, and its heading text view receives the member
        // name.
        View header = navigationView.getHeaderView(0);
        TextView userNameText = (TextView) header.findViewById(R.id.textDrawerHeading);
        userNameText.setText(Name);
        // This shows the home button whose tap reaches mtoggle through onOptionsItemSelected and
        // opens or closes the drawer.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                // Every item is checked and the drawer closes, but only the log-out item
                // navigates; returning true keeps the item shown as selected.
                menuItem.setChecked(true);
                mdrawerLayout.closeDrawers();
                if (menuItem.getItemId() == R.id.Log_Out_mem) {
                    Intent intent = new Intent(Security_First_Icon.this, LoggedAsActivity.class);
                    // NEW_TASK together with CLEAR_TASK empties the back stack, so pressing back
                    // after logging out cannot return to this screen.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Ids not listed here fall through the switch and do nothing.
        switch (v.getId()) {
            case R.id.Daily_Person:
                startActivity(new Intent(this, DailyActivity.class));
                break;

            case R.id.Find_Vehicle:
                startActivity(new Intent(this, Vehicle_Tracking.class));
                break;

            case R.id.In_Time:
                startActivity(new Intent(this, Visitor_IN.class));
                break;

            case R.id.Out_Time:
                startActivity(new Intent(this, Visitor_OUT.class));
                break;

            case R.id.Daily_Visitors_OUT:
                startActivity(new Intent(this, Daily_Visitors_OUT.class));
                break;

            case R.id.Empty_Page:
                Intent intent = new Intent(this, WebViewActivity.class);
                // CLEAR_TOP reuses a WebViewActivity already in the task and drops the screens
                // above it; the "Call_From" value "help" tells that screen what it was opened for.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("Call_From", "help");
                this.startActivity(intent);
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The share item has no early return, so after the chooser opens, control still reaches
        // the toggle check and then super.
        if (item.getItemId() == R.id.mShare) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_TEXT, "Society Guard is Smart solution to manage visitors for Society and Office Complex " + "\n\n1.Secure Your Society from unwanted people." +
                    "\n2.Manage and track visitor details." +
                    "\n3.Manage Members Complains Fastly." +
                    "\n4.Mobile Notification and Sms before visitor reach." +
                    "\n5.Manage details of Society,Members and Employees." +
                    "\n6.Resolve Parking issue Quikly by Securty Guard." +
                    "\n\nCall Us : +91 0000000000" +
                    "\nEmail : info@guardapp.example" +
                    "\nwebsite : http://www.guardapp.example" +
                    "\nDownload Android app.   https://download.guardapp.example/app");
            startActivity(Intent.createChooser(sendIntent, "Title of your share dialog"));

        }
        // The toggle consumes the home-button tap to open or close the drawer and returns true for
        // it.
        if (mtoggle.onOptionsItemSelected(item))
            return true;
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.main, menu);
        // The lookup result is discarded; returning true is what makes the inflated menu appear.
        menu.findItem(R.id.mShare);
        return true;
    }

}
