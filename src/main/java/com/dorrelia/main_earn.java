package com.dorrelia;

import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class main_earn extends AppCompatActivity {
    private InterstitialAd mInterstitialAd;
    AdView mAdView;
    Firebase getimp,Addm,countit,level1,level2;
    String user,click;
    TextView gif,task_t;
    String task_type;
    int after,before;
    int taskbal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_earn);
        task_type=getIntent().getStringExtra("type");
        gif=findViewById(R.id.anim);

        task_t=findViewById(R.id.text_t);
        mInterstitialAd = new InterstitialAd(this);

        mInterstitialAd.setAdUnitId(getString(R.string.inter));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mAdView = new AdView(this);
        mAdView.setAdSize(AdSize.SMART_BANNER);
        mAdView.setAdUnitId(getString(R.string.banner));
        mAdView = findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        if(task_type.length()==1){
                taskbal=1;
                task_t.setText("");
                            }
        if(task_type.length()==2){
            gif.setVisibility(View.GONE);
            task_t.setVisibility(View.VISIBLE);
            task_t.setText("Click on Ad and wait for 20 seconds");
            taskbal=35;
            click="no";
        }
        if(task_type.length()==3){
            gif.setVisibility(View.GONE);

            task_t.setVisibility(View.VISIBLE);
            task_t.setText("Install App by Clicking on Full Ad\nand\nopen App for 10 seconds");

            taskbal=35;

        }




         user = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);
        Firebase.setAndroidContext(this);

      mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mInterstitialAd.show();
                if(task_type.length()==1){

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            gif.setText("9");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                gif.setText("8");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    gif.setText("7");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        gif.setText("6");
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            gif.setText("5");
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                gif.setText("4");
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    gif.setText("3");
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        gif.setText("2");
                                        Toast toast = Toast.makeText(getApplicationContext(), "Impression Success", Toast.LENGTH_SHORT);
                                        completeit();
                                        toast.show();


                                    }
                                }, 700); }
                            }, 700); }
                        }, 700); }
                    }, 700); }
                }, 700); }
            }, 700); }
        }, 700); }
    }, 700);}
                else if(task_type.length()==2){

                    Toast.makeText(getApplicationContext(),"Click This Ad",
                            Toast.LENGTH_SHORT).show();

                }
                else if(task_type.length()==3){
                    Toast.makeText(getApplicationContext(),"Install App",
                            Toast.LENGTH_SHORT).show();
                    before = getPackageManager().getInstalledApplications(0).size();

                }
            }

            @Override
            public void onAdLeftApplication() {
                if(task_type.length()==1){
//just impression
                            }
                else if(task_type.length()==2){
                    Toast.makeText(getApplicationContext(),"Wait for 20 seconds",
                            Toast.LENGTH_SHORT).show();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {



                            click="yes";
                        }
                    }, 18000);

                }
                else if(task_type.length()==3){
                    Toast.makeText(getApplicationContext(),"Download This App",
                            Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onAdOpened() {


            }

            @Override
            public void onAdClosed() {

                    if(task_type.length()==1){
//just impression
                                }
                    else if(task_type.length()==2){
                            if(click.length()==3){
                                    Toast.makeText(getApplicationContext(),"Click Success",
                                            Toast.LENGTH_SHORT).show();
                                    counttask();
                                    completeit();

                            }
                            else{
                                    Toast.makeText(getApplicationContext(),"Click Failed",
                                            Toast.LENGTH_SHORT).show();
                                    finish();
                            }

                    }
                    else if(task_type.length()==3){
                            after = getPackageManager().getInstalledApplications(0).size();
                                if(before==after){
                                    Toast.makeText(getApplicationContext(),"Install Failed",
                                            Toast.LENGTH_SHORT).show();
                                    finish();
                                }
                                else{
                                    Toast.makeText(getApplicationContext(),"Install Sucess",
                                            Toast.LENGTH_SHORT).show();
                                    counttask();
                                    completeit();

                                 }
                    }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Toast.makeText(getApplicationContext(), "Ad Failed to Load",
                        Toast.LENGTH_SHORT).show();
                finish();
            }

        });
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {


            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdOpened() {


            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdClosed() {

            }
        });


    }

    private void counttask() {
        countit=new Firebase(f_link.link+"task/");
        level1=new Firebase(f_link.link+"user/");
        {
            ValueEventListener eventListener = new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {

                String ref= dataSnapshot.child(user).child("By").getValue().toString();

                    int values=Integer.parseInt(dataSnapshot.child(ref).child("income").getValue().toString());
                    int newvalues=7;

                    level1.child(ref).child("income").setValue(String.valueOf(values+newvalues));
                    int income = Integer.parseInt(dataSnapshot.child(ref).child("R").getValue().toString());

                    level1.child(ref).child("R").setValue(String.valueOf(income + newvalues));



                    if(dataSnapshot.child(ref).child("By").exists()){
                        String ref1= dataSnapshot.child(ref).child("By").getValue().toString();

                        int values1=Integer.parseInt(dataSnapshot.child(ref1).child("income").getValue().toString());
                        int newvalues1=4;

                        level1.child(ref1).child("income").setValue(String.valueOf(values1+newvalues1));


                        int income1 = Integer.parseInt(dataSnapshot.child(ref1).child("R").getValue().toString());

                        level1.child(ref1).child("R").setValue(String.valueOf(income1 + newvalues1));



                    }

                }

                @Override
                public void onCancelled(FirebaseError firebaseError) {
                }
            };
            level1.addListenerForSingleValueEvent(eventListener);
        }

        countit.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                if(dataSnapshot.child(user).child("total").exists()){
                    String total=dataSnapshot.child(user).child("total").getValue().toString();
                    int values=Integer.parseInt(total);
                    int newvalues=1;
                    countit.child(user).child("total").setValue(String.valueOf(values+newvalues));

                }
                else{
                    countit.child(user).child("total").setValue("1");

                }

            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {
            }
        });

    }

    private void completeit() {

        getimp=new Firebase(f_link.link+"task/");
        Addm=new Firebase(f_link.link+"user/");
        //imp++

        {
            ValueEventListener eventListener = new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {

                    String impps= dataSnapshot.child(user).child("view").getValue().toString();

                    int values=Integer.parseInt(impps);
                    int newvalues=1;

                    getimp.child(user).child("view").setValue(String.valueOf(values+newvalues));


                    //Add m

                    {
                        ValueEventListener eventListener1 = new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot) {

                                String impps= dataSnapshot.child(user).child("income").getValue().toString();

                                int values=Integer.parseInt(impps);

                                Addm.child(user).child("income").setValue(String.valueOf(values+taskbal));

                            }

                            @Override
                            public void onCancelled(FirebaseError firebaseError) {
                            }
                        };
                        Addm.addListenerForSingleValueEvent(eventListener1);
                    }


                    finish();
                }

                @Override
                public void onCancelled(FirebaseError firebaseError) {
                    Toast.makeText(getApplicationContext(), firebaseError.getMessage(), Toast.LENGTH_SHORT).show();
                    finish();
                }
            };
            getimp.addListenerForSingleValueEvent(eventListener);
        }
    }

    @Override
    public void onResume(){
        super.onResume();


    }
    @Override
    public void onBackPressed() {
        if(task_type.length()==1){
            Toast.makeText(getApplicationContext(),"Wait 10 Seconds",
                    Toast.LENGTH_SHORT).show();
        }
        else {
            Toast.makeText(getApplicationContext(), "Wait 10 Seconds",
                    Toast.LENGTH_SHORT).show();
        }
    }

    }
