package com.dorrelia;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class install_test extends AppCompatActivity {
    public static String link1 = "htt";
    public static String link2 = "ps://demo-d";
    public static String link3 = "b.e";
    public static String link4 = "xam";
    public static String link5 = "pl";
    public static String link6 = "e/app/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_install_test);
    }
}
