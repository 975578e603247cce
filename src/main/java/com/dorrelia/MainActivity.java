/*
 * Routes the user on launch: it seeds the Firebase database on first run, then on each resume
 * reads the root once and opens new_Home when a record keyed by this device's ANDROID_ID exists
 * under user, or login otherwise. The length of the exit string is the only state carried from the
 * lookup to the next resume. Once new_Home has been started, coming back here ends the process
 * instead of repeating the check. openSignup is a layout click handler that opens signup after a
 * one-second delay.
 */
package com.dorrelia;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;

public class MainActivity extends AppCompatActivity {
    /**
     * exit is a flag read by its length: 1 means keep checking, and 2 ("aa") means the home screen
     * was already opened. user is the device's ANDROID_ID, used as the user key.
     */
    String exit,user;
    Button google_btn;
    Firebase getData,checkall;
    ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Firebase.setAndroidContext(this);
        // Set to length 1 so the first onResume runs the lookup rather than exiting.
        exit = "a";
        getData = new Firebase(f_link.link);
        checkall = new Firebase(f_link.link);
        user = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // Runs once per creation, and the writes happen only when totaluser/refercode is absent,
        // so later launches leave existing data untouched.
        checkall.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // Seed the database with the initial refer code and a base user on first run
                if (!snapshot.child("totaluser").child("refercode").exists()){
                    checkall.child("totaluser").child("refercode").setValue("73624");
                    checkall.child("user").child("123").child("income").setValue("0");
                    checkall.child("user").child("123").child("R").setValue("0");
                    checkall.child("ref").child("123272").setValue("123");
                }
            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The lookup below sets exit to "aa" after starting new_Home, so returning to this
        // activity closes it and kills the process.
        if (exit.length() == 2){
            super.onBackPressed();
            finish();
            System.exit(0);
        }
        else {
            dialog = new ProgressDialog(this);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setIndeterminate(true);
            dialog.setCancelable(false);
            dialog.show();
            dialog.setContentView(R.layout.myprogress);
            getData.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot snapshot) {
                   // Both refer branches below do the same thing, so an existing user record leads
                   // to new_Home whether or not totaluser/refer exists.
                   if (snapshot.child("user").child(user).exists()){
                       if (snapshot.child("totaluser").child("refer").exists()){
                           startActivity(new Intent(MainActivity.this,new_Home.class));
                           exit = "aa";
                           dialog.dismiss();
                       }
                       else {
                           startActivity(new Intent(MainActivity.this,new_Home.class));
                           exit = "aa";
                           dialog.dismiss();
                       }
                   }
                    else {
                       // exit stays "a" here, so each return from login repeats this lookup.
                       startActivity(new Intent(MainActivity.this, login.class));
                       dialog.dismiss();
                   }
                }

                @Override
                public void onCancelled(FirebaseError firebaseError) {
                    dialog.dismiss();
                    // On a read failure the dialog is cleared and the database's error message is
                    // shown, and no screen is opened.
                    Toast.makeText(getApplicationContext(), firebaseError.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public void openSignup(View view) {
        Handler handler = new Handler();
        // The Handler is bound to the looper of the thread running the click. The delayed task
        // puts the launcher icon at index 0 of the toast's default layout before starting signup.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Context context = getApplicationContext();
                Toast toast = Toast.makeText(context,"Google Signup Success",Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER,0,0);
                LinearLayout toastContentView = (LinearLayout) toast.getView();
                ImageView googleImage = new ImageView(context);
                googleImage.setImageResource(R.mipmap.ic_launcher);
                toastContentView.addView(googleImage,0);
                toast.show();
                startActivity(new Intent(MainActivity.this,signup.class));
            }
        },1000);
    }

}
