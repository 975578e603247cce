/*
 * On creation, pushes one StudentDetails record under his/ with a generated key and then shows a
 * success toast. The record's name and phone number come from fixed strings set by
 * GetDataFromEditText. The toast is shown without waiting for the write to finish.
 */
package com.dorrelia;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.firebase.client.Firebase;

public class demo extends AppCompatActivity {

    String NameHolder , NumberHolder;
    public static final String Database_Path = "Student_Details_Database";

    Firebase firebase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demo);
        Firebase.setAndroidContext(this);
        firebase = new Firebase(f_link.link+"his/");
        StudentDetails studentDetails = new StudentDetails();
        // Must run before the setters below because it fills NameHolder and NumberHolder, which
        // would otherwise still be null.
        GetDataFromEditText();
        studentDetails.setStudentName(NameHolder);
        studentDetails.setStudentPhoneNumber(NumberHolder);
        String key = firebase.push().getKey();
        firebase.child(key).setValue(studentDetails);
        Toast.makeText(this, "Data Inserted Successfully into Firebase Database", Toast.LENGTH_LONG).show();

    }
    public void GetDataFromEditText(){
        NameHolder = "sample_user";
        NumberHolder = "5550000000";
    }
}
