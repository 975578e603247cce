/*
 * Shows one notice text read from noti/1 at the database root, behind a progress dialog that
 * cannot be cancelled and closes when the single read succeeds or fails. openhome starts the home
 * activity.
 */
package com.dorrelia;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;

public class updates extends AppCompatActivity {
    TextView noti;
    Firebase getnoti;
    ProgressDialog dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_updates);
        Firebase.setAndroidContext(this);
        noti=findViewById(R.id.noti);
        dialog = new ProgressDialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();
        dialog.setContentView(R.layout.myprogress);
        getnoti=new Firebase(f_link.link);
        // Single read of the whole root; if noti/1 is absent, the TextView keeps the text it has
        // from the layout.
        getnoti.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if(dataSnapshot.child("noti").child("1").exists()){
                    noti.setText(dataSnapshot.child("noti").child("1").getValue().toString());
                }
                dialog.dismiss();
            }
            @Override
            public void onCancelled(@NonNull FirebaseError firebaseError) {
                dialog.dismiss();
                // A failed read also shows the Firebase error message.
                Toast.makeText(getApplicationContext(), firebaseError.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
    public void openhome(View view) {
        // Starts home on top of this activity, which stays on the back stack.
        startActivity(new Intent(this, home.class));
    }
}
