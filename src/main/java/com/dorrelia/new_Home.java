/*
 * Hosts the main screen, which holds a scrolling home view and a frame that swaps in fragments for
 * the task, wallet, history, team and withdraw screens. onCreate binds the views and keeps a live
 * listener on the user node, so this device's referral code is cached in refc for ShareApp to put
 * into the share text. onDestroy detaches that listener. Each screen button loads a fragment into
 * the frame through loadFragment and then, after a short delay, hides the home view and sets the
 * title. onBackPressed reverses that swap.
 */
package com.dorrelia;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;

public class new_Home extends AppCompatActivity {
    /**
     * refc caches this device's referral code once the database listener has delivered data; until
     * then it is null.
     */
    String refer,refc,userid,Server_link;
    Firebase refe;
    ValueEventListener listener;
    TextView hi,titlea,wi;
    ScrollView scroll;
    FrameLayout frameLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new__home);
        scroll=findViewById(R.id.main_lay);
        frameLayout=findViewById(R.id.framelay);
        wi=findViewById(R.id.wi);hi=findViewById(R.id.hi);
        Firebase.setAndroidContext(this);
        titlea=findViewById(R.id.titlea);
        titlea.setText("Home");
        // The device's ANDROID_ID is the key of this user's record under user/, the same key that
        // signup and the fragments use.
        userid = Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID);
        refe = new Firebase(f_link.link+"user/");
        // The listener is kept in a field so onDestroy can remove it. Because it stays attached,
        // it fires again on every change under user/, so refc follows later edits to referid.
        listener = refe.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // Reads user/<ANDROID_ID>/referid out of a snapshot of the whole user node.
                refc=dataSnapshot.child(userid).child("referid").getValue().toString();
            }
            @Override
            public void onCancelled(@NonNull FirebaseError firebaseError) {

            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching here stops callbacks from reaching a destroyed activity.
        refe.removeEventListener(listener);
    }
    /**
     * Replaces whatever fragment is in the frame and records the transaction on the back stack.
     * The back button then pops it, and onBackPressed restores the home view.
     */
    private void loadFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.framelay, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }
    /**
     * Task button: shows content_frag. The visibility swap and the title change run 100 ms later
     * on the main thread's handler, so until then the home scroll view stays visible.
     */
    public void taskfr(View view) {
        loadFragment(new content_frag());
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                frameLayout.setVisibility(View.VISIBLE);
                scroll.setVisibility(View.GONE);
                titlea.setText("Task");
            }
        }, 100);
    }
    /**
     * The system pops the back stack first. After that, the home title and scroll view are always
     * restored and the frame hidden, however many entries the back stack held.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        titlea.setText("Home");
        frameLayout.setVisibility(View.GONE);
        scroll.setVisibility(View.VISIBLE);
    }
    /**
     * Loads taskFragment, the balance screen, under the title Wallet, with the same delayed swap
     * as the task button.
     */
    public void withdraw(View view) {
        loadFragment(new taskFragment());
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                frameLayout.setVisibility(View.VISIBLE);
                scroll.setVisibility(View.GONE);
                titlea.setText("Wallet");
            }
        }, 100);
    }
    /**
     * History and team share the redem_his fragment, and the edttext argument chooses which list
     * it reads; "aa" selects the history list.
     */
    public void history(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("edttext", "aa");
        redem_his obj=new redem_his();
        obj.setArguments(bundle);
        loadFragment(obj);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                frameLayout.setVisibility(View.VISIBLE);
                scroll.setVisibility(View.GONE);
                titlea.setText("History");
            }
        }, 100);
    }
    /**
     * Passes "a", whose length of 1 makes redem_his read the team list instead of history.
     */
    public void team(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("edttext", "a");
        redem_his obj=new redem_his();
        obj.setArguments(bundle);
        loadFragment(obj);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                frameLayout.setVisibility(View.VISIBLE);
                scroll.setVisibility(View.GONE);
                titlea.setText("My Team");
            }
        }, 100);
    }
    /**
     * Opens the promotion page in whichever app handles ACTION_VIEW for that URL.
     */
    public void earnmore(View view) {
        String url = "https://promo-blog.example/pocket-money-for-2019/";
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }
    public void term(View view) {
        String url = "https://promo-blog.example/privacy-policy/";
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }
    /**
     * Builds a plain-text message holding refc and a store link made from the package name, and
     * offers it through a chooser. If the listener has not delivered data yet, string
     * concatenation inserts the text null in place of the code.
     */
    public void ShareApp(View view) {
        final String myPackageName = getPackageName();
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_TEXT, "Find out about "+getString(R.string.app_name) +" in details with may reward "
                + "features"+"likepaytm cash and other offers\n\n"+"Join with my referral code is "+refc+"\n\nhttps://play.google.com/store/apps/details?id=" + myPackageName);
        share.setType("text/plain");
        startActivity(Intent.createChooser(share,"Share via"));
    }

    public void telegram(View view) {
        String url = "https://t.me/example_updates_channel";
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }

    /**
     * Tries the market: scheme first. When no app handles it, ActivityNotFoundException falls
     * through to the web store page for the same package.
     */
    public void rateus(View view) {
        final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }
    /**
     * Loads WalletFragment under the title Withdraw, with the same delayed swap as the other
     * screen buttons.
     */
    public void redeem(View view) {
        loadFragment(new WalletFragment());
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                frameLayout.setVisibility(View.VISIBLE);
                scroll.setVisibility(View.GONE);
                titlea.setText("Withdraw");
            }
        }, 100);
    }

}
