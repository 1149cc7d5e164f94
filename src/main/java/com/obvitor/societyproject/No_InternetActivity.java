/*
 * Shows a no-internet screen and, on Back, sends the user to a home activity chosen by the user
 * type saved in the Users_Details preferences. The preference values are read once in onCreate and
 * logged. onBackPressed therefore relies on onCreate having set userType.
 */
package com.obvitor.societyproject;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.ImageView;

public class No_InternetActivity extends AppCompatActivity {
    ImageView imageViewAdmin1;
    private String file_name="Users_Details";
    private String Address,userName,loginStat,userType,soc_ID;

    private String TAG="No_InternetActivity";
    SharedPreferences sharedPref;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no__internet);
        // A missing key yields the literal "default", which matches none of the type codes checked
        // in onBackPressed.
        sharedPref = getSharedPreferences(file_name, Context.MODE_PRIVATE);
        userName = sharedPref.getString("Username","default");
        loginStat= sharedPref.getString("Login_Status","default");
        userType= sharedPref.getString("UserType","default");
        soc_ID= sharedPref.getString("Society_ID","default");
        Address= sharedPref.getString("blg_name","default");

        Log.d(TAG,"userName "+userName);
        Log.d(TAG,"loginStat "+loginStat);
        Log.d(TAG,"soc_ID "+soc_ID);
        Log.d(TAG,"userType "+userType);


        imageViewAdmin1=(ImageView)findViewById(R.id.No_Data_Found_ImageAdmin2);


    }

    @Override
    public void onBackPressed() {

        // Ch and Se both lead to AdminMemberList, Me to MemberActivity and Em to
        // Security_First_Icon, each with CLEAR_TOP before this screen finishes. Any other value,
        // including "default", matches no branch, so Back leaves this screen open.
        if(userType.equals("Ch")){

            Intent intent=new Intent(No_InternetActivity.this, AdminMemberList.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            super.onBackPressed();
            finish();

        }

        else if(userType.equals("Me")){

            Intent intent=new Intent(No_InternetActivity.this, MemberActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            super.onBackPressed();
            finish();

        }

        else if(userType.equals("Em")){

            Intent intent=new Intent(No_InternetActivity.this, Security_First_Icon.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            super.onBackPressed();
            finish();

        }

        else if(userType.equals("Se")){
            Intent intent=new Intent(No_InternetActivity.this, AdminMemberList.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            super.onBackPressed();
            finish();

        }

    }
}
