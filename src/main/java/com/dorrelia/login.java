package com.dorrelia;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

public class login extends AppCompatActivity {
    String logged;
    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        logged="no";
    }
    public void opensignup(View view){
        Intent in=new Intent(this,signup.class);
        startActivity(in);
        logged="yes";


    }
    @Override
    protected void onResume() {
        super.onResume();
        if(logged.length()!=2) {
            finish();
        }

    }

}
