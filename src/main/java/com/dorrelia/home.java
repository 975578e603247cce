package com.dorrelia;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;

public class home extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    DrawerLayout mdrawer;
    Toolbar mToolbar;
    NavigationView navigationView;
    private FrameLayout mMainFrame;

    private content_frag content_frag;
    private taskFragment taskFragment;
    private HistoryFragment historyFragment;
    static TextView tvToolbarTitle;
    private ShareFragment shareFragment;
    private RequestFragment requestFragment;
    private WalletFragment walletFragment;
    private NotificationFragment notificationFragment;
    private Dialog progressDialog = null;


    private static final int TIME_LIMIT = 2000;
    private static long backPressed;
    RelativeLayout logoutRow, notificationRow, shareRow, rateUsRow, historyRow, walletRow, requestRow, taskRow, homeRow;

    String userid, teleg;
    Firebase refe, userdetails, tele;
    String refc;
    ValueEventListener listener;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        Firebase.setAndroidContext(getApplicationContext());


        super.onResume();
        getID();


        CustomDrawerFont();
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, mdrawer, mToolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        mdrawer.addDrawerListener(toggle);

        toggle.setDrawerIndicatorEnabled(false);
        mToolbar.setNavigationIcon(R.drawable.menu);

        toggle.syncState();

        //nav bar title color
        mToolbar.setTitleTextColor(getResources().getColor(R.color.maincolor));
        mToolbar.setTitle(null);

        //navigation bar nav on click listener
        toggle.setToolbarNavigationClickListener(new ToggleClickListener());

        ///// Navigation View Nav item select listener call and perform actions
        navigationView.setNavigationItemSelectedListener(this);

        //layout default
        content_frag = new content_frag();
        taskFragment = new taskFragment();
        historyFragment = new HistoryFragment();
        shareFragment = new ShareFragment();
        requestFragment = new RequestFragment();
        walletFragment = new WalletFragment();
        notificationFragment = new NotificationFragment();

        //Mainframe FrameLayout
        mMainFrame = findViewById(R.id.main_frame);

        setFragment(shareFragment);
        userid = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        refe=new Firebase(f_link.link +"user/");
        teleg="https://t.me/example_channel";
        listener = refe.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                refc=dataSnapshot.child(userid).child("referid").getValue().toString();
            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {

            }
        });
    }


        @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        refe.removeEventListener(listener);
    }
    private void getID(){
        mdrawer=findViewById(R.id.drawer);
        mToolbar=findViewById(R.id.mtoolbar);
        navigationView=findViewById(R.id.Navigation_View);

        //setting custom top bar or action bar
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle(null);
        tvToolbarTitle=findViewById(R.id.tvToolbarTitle);
        tvToolbarTitle.setText("Home");
        notificationRow = findViewById(R.id.llNotification);
         homeRow = findViewById(R.id.llhome);
        taskRow = findViewById(R.id.llTask);
        walletRow = findViewById(R.id.llTWallet);
        requestRow = findViewById(R.id.llRequest);
        historyRow = findViewById(R.id.llHistory);
        shareRow = findViewById(R.id.llShare);
        rateUsRow = findViewById(R.id.llRateUs);
        logoutRow = findViewById(R.id.llLogout);


        setClickListeners();
        CustomTypeface();

    }


    private void setClickListeners() {
        taskRow.setOnClickListener(new OnClick());
        notificationRow.setOnClickListener(new OnClick());
        walletRow.setOnClickListener(new OnClick());
        requestRow.setOnClickListener(new OnClick());
        historyRow.setOnClickListener(new OnClick());
        homeRow.setOnClickListener(new OnClick());
        shareRow.setOnClickListener(new OnClick());
        rateUsRow.setOnClickListener(new OnClick());
        logoutRow.setOnClickListener(new OnClick());

    }
    private class OnClick implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            if(view == taskRow) {
                tvToolbarTitle.setText("Wallet");

                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        mdrawer.closeDrawer(Gravity.LEFT);
                        setFragment(taskFragment);
                    }
                }, 0);
            }
            else if(view==shareRow) {
                mdrawer.closeDrawer(Gravity.LEFT);
                 String appPackageName = getPackageName();
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }

           }

            else if(view == requestRow) {
                tvToolbarTitle.setText("Redeem History");

                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        mdrawer.closeDrawer(Gravity.LEFT);

                        Bundle bundle = new Bundle();
                        bundle.putString("edttext","aa");

                        redem_his newFragment = new redem_his();

                        newFragment.setArguments(bundle);
                        setFragment(newFragment);
                    }
                }, 350);
            }
            else if (view == walletRow) {
                tvToolbarTitle.setText("Redeem");

                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        mdrawer.closeDrawer(Gravity.LEFT);
                        setFragment(walletFragment);
                    }
                }, 350);
            }
            else if(view==notificationRow){
                tvToolbarTitle.setText("Today Task");

                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        mdrawer.closeDrawer(Gravity.LEFT);
                        setFragment(content_frag);
                    }
                }, 350);
            }
            else if(view == logoutRow) {
                    tvToolbarTitle.setText("My Group");
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            mdrawer.closeDrawer(Gravity.LEFT);

                            Bundle bundle = new Bundle();
                            bundle.putString("edttext","a");

                            redem_his newFragment = new redem_his();

                            newFragment.setArguments(bundle);
                            setFragment(newFragment);
                        }
                    }, 350);

                mdrawer.closeDrawer(Gravity.LEFT);
            }
            else if(view == historyRow) {
                mdrawer.closeDrawer(Gravity.LEFT);

                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(teleg)));

             }
            else if(view==rateUsRow){
                mdrawer.closeDrawer(Gravity.LEFT);
                final String appPackageName = getPackageName();
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(
                        Intent.EXTRA_TEXT,
                        "Find out about "+ getString(R.string.app_name) + " in details with may reward features"+
                                "like" +
                                "paytm cash and other offers"+"\n"+"\n"+
                                "Join with my referral code is "+refc+"\n\n"+

                        "https://play.google.com/store/apps/details?id=" + appPackageName



                );
                sendIntent.setType("text/plain");

                startActivity(Intent.createChooser(sendIntent, "Share via"));
            }
            else if(view==homeRow){
                tvToolbarTitle.setText("Home");
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        mdrawer.closeDrawer(Gravity.LEFT);
                        setFragment(shareFragment);

                    }
                }, 0);
             }
        }
    }
    private void CustomTypeface(){
    }


    private void CustomDrawerFont() {
        ///CUSTOM FONT TYPE FOR DRAWER ITEMS///

        Menu m = navigationView.getMenu();
        for (int i = 0; i < m.size(); i++) {
            MenuItem mi = m.getItem(i);

            //submenu items get the same treatment
            SubMenu subMenu = mi.getSubMenu();
            if (subMenu != null && subMenu.size() > 0) {
                for (int j = 0; j < subMenu.size(); j++) {

                    MenuItem subMenuItem = subMenu.getItem(j);
                    applyFontToMenuItem(subMenuItem);
                }
            }

            applyFontToMenuItem(mi);
        }
    }


    private void applyFontToMenuItem(MenuItem mi) {

        // the typeface is loaded but no span applies it to the title
        Typeface.createFromAsset(getAssets(), "font/josefinSans-Regular.ttf");

        SpannableString title = new SpannableString(mi.getTitle());

        mi.setTitle(title);
    }


    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {

        if (menuItem.getItemId() == R.id.imgTask) {
            mdrawer.closeDrawer(Gravity.LEFT);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                }
            }, 250);
        }
        return false;
    }


    // METHOD FOR FRAMELAYOUT CHANGE
    private void setFragment(Fragment fragment) {

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.main_frame, fragment);
        fragmentTransaction.commit();
    }


    ////TOGGLE NAV BAR CLICK LISTENER CLASS
    private class ToggleClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            mdrawer.openDrawer(Gravity.START);
        }

    }


    @Override
    public void onBackPressed() {

        if (mdrawer.isDrawerOpen(Gravity.LEFT)) {
            mdrawer.closeDrawer(Gravity.LEFT);
            return;
        } else {
            if (backPressed + TIME_LIMIT > System.currentTimeMillis()) {
                super.onBackPressed();
            } else
                ShowSnackBar("Press back again to exit");
        }

        backPressed = System.currentTimeMillis();
        overridePendingTransition(0, 0);
    }

    ////SHOW SNACKBAR WHEN USER CLICK ON BACK BUTTON


    private void ShowSnackBar(String message) {
        Snackbar snackbar = Snackbar.make(mdrawer, message, Snackbar.LENGTH_SHORT).setAction("UNDO", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar snackbar1 = Snackbar.make(mdrawer, "Please try again...", Snackbar.LENGTH_SHORT);
                snackbar1.show();
            }
        });
        snackbar.setActionTextColor(Color.RED).getView().setBackgroundColor(getResources().getColor(R.color.whitecolor));

        TextView textView = snackbar.getView().findViewById(android.support.design.R.id.snackbar_text);
        textView.setTextColor(Color.BLACK);
        textView.setTextSize(20);
        snackbar.show();

    }


}
