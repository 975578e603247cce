/*
 * Registers the current device as a user, who must enter an existing referral code. complete
 * validates the form and then resolves the code to the referrer's device id under ref/. It credits
 * the referrer with the bonus from totaluser/income, writes the new user record and adds an entry
 * to the referrer's team list. Finally it allocates the next referral code from
 * totaluser/refercode, in a transaction that also registers that code under ref/. The writes are
 * sent without waiting for one another; a progress dialog flickers through dismisspro and the
 * activity finishes after one second.
 */
package com.dorrelia;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.MutableData;
import com.firebase.client.Transaction;
import com.firebase.client.ValueEventListener;

public class signup extends AppCompatActivity {
    /**
     * setUser and getReferrer point at user/, setgroup points at team/, and checkrefer and referam
     * point at the database root.
     */
    Firebase setUser,setgroup,referam,getrefid,getReferrer,checkrefer;
    String user,refid;
    private EditText name,number,refer;
    ProgressDialog dialog;
    /**
     * Holds the referrer bonus read from totaluser/income; the referrer transaction reads this
     * field each time it runs.
     */
    int refValue;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        Firebase.setAndroidContext(this);
        setUser = new Firebase(f_link.link+"user/");
        checkrefer=new Firebase(f_link.link);
        referam=new Firebase(f_link.link);
        getReferrer=new Firebase(f_link.link+"user/");
        setgroup = new Firebase(f_link.link+"team/");
        user = Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID);
        name=findViewById(R.id.name);
        number=findViewById(R.id.number);
        refer=findViewById(R.id.refer);
    }
    /**
     * Checks run in order: a non-empty name, a number of exactly 10 characters, then a non-empty
     * referral code. The first check that fails shows its own toast, and nothing is written.
     */
    public  void  complete(View view){
        if(name.getText().length()!=0) {
            if (number.getText().length() == 10) {
                if (refer.getText().length()!=0) {

                    // Reads the whole root once, because both ref/<code> and totaluser/refercode
                    // are taken from the same snapshot.
                    checkrefer.addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                            // ref/<code> maps a referral code to the device id of its owner; a
                            // missing key means the code is unknown.
                            if (dataSnapshot.child("ref").child(refer.getText().toString()).exists()) {
                                refid = dataSnapshot.child("ref").child(refer.getText().toString()).getValue().toString();

                                // A second root read whose result arrives on its own; the user
                                // record below is written without waiting for it.
                                referam.addListenerForSingleValueEvent(new ValueEventListener() {
                                    @Override
                                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                        if(dataSnapshot.child("totaluser").child("income").exists()) {
                                            refValue = Integer.parseInt(dataSnapshot.child("totaluser").child("income").getValue().toString());
                                            // Runs as a transaction so the credit is applied to
                                            // the referrer's current values and retried if the
                                            // record changes concurrently.
                                            getReferrer.child(refid).runTransaction(new Transaction.Handler() {
                                                @Override
                                                public Transaction.Result doTransaction(MutableData currentData) {
                                                    // An empty referrer node counts as zero for both
                                                    // fields; otherwise both values are stored as
                                                    // decimal strings. Example: income "100", R "20" and
                                                    // refValue 10 become income "110" and R "30".
                                                    int income = currentData.getValue() == null ? 0 : Integer.parseInt(currentData.child("income").getValue().toString());
                                                    int referIncome = currentData.getValue() == null ? 0 : Integer.parseInt(currentData.child("R").getValue().toString());
                                                    currentData.child("income").setValue(String.valueOf(income + refValue));
                                                    currentData.child("R").setValue(String.valueOf(referIncome + refValue));
                                                    return Transaction.success(currentData);
                                                }

                                                @Override
                                                public void onComplete(FirebaseError firebaseError, boolean committed, DataSnapshot currentData) {

                                                }
                                            });
                                        }
                                    }
                                    @Override
                                    public void onCancelled(@NonNull FirebaseError firebaseError) {
                                    }
                                });
                               
                                
                                // The code counter from the first snapshot. It serves as the base
                                // of the provisional code and as the transaction's starting value
                                // when the counter node is empty.
                                int ref = Integer.parseInt(dataSnapshot.child("totaluser").child("refercode").getValue().toString());
                                

                                setUser.child(user).child("name").setValue(name.getText().toString());
                                setUser.child(user).child("number").setValue(number.getText().toString());
                                // New users start with income 5 and with R and W at zero; By
                                // records the referrer's device id.
                                setUser.child(user).child("income").setValue("5");
                                setUser.child(user).child("R").setValue("0");
                                setUser.child(user).child("W").setValue("0");
                                setUser.child(user).child("By").setValue(refid);
                                
                                // push() only generates a unique key. The entry itself is written
                                // under team/<referrer id>/<key>, which is the path redem_his
                                // reads for that referrer's team list.
                                String key = setgroup.push().getKey();
                                setgroup.child(refid).child(key).child("studentName").setValue(number.getText().toString());
                                setgroup.child(refid).child(key).child("studentPhoneNumber").setValue("15% Level Income");
                                
                                // Provisional code taken from the snapshot; the transaction
                                // callback overwrites it with the committed value.
                                setUser.child(user).child("referid").setValue(String.valueOf(ref + 1));
                                checkrefer.child("totaluser").child("refercode").runTransaction(new Transaction.Handler() {
                                    @Override
                                    public Transaction.Result doTransaction(MutableData currentData) {
                                        // Example: the snapshot gave 1005, so referid was set to
                                        // 1006. If another signup has already moved the counter to
                                        // 1006, this run reads 1006 and commits 1007, and
                                        // onComplete then corrects referid to 1007.
                                        int now = currentData.getValue() == null ? ref : Integer.parseInt(currentData.getValue().toString());
                                        currentData.setValue(String.valueOf(now + 1));
                                        return Transaction.success(currentData);
                                    }

                                    @Override
                                    public void onComplete(FirebaseError firebaseError, boolean committed, DataSnapshot currentData) {
                                        // The new code is bound to this device under ref/ only on
                                        // commit, and from then on later signups can use it.
                                        if (committed) {
                                            setUser.child(user).child("referid").setValue(currentData.getValue().toString());
                                            checkrefer.child("ref").child(currentData.getValue().toString()).setValue(user);
                                        }
                                    }
                                });
                                 // Shown while the writes go out; dismisspro then toggles it.
                                 dialog = new ProgressDialog(signup.this);
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                dialog.setIndeterminate(true);
                                dialog.setCancelable(false);
                                dialog.show();
                                dialog.setContentView(R.layout.myprogress);

                                dismisspro();

                                // finish() is scheduled 1000 ms after the dialog appears, whether
                                // or not the transactions above have completed.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        finish();
                                    }
                                }, 1000);
                            } else {
                                Toast toast = Toast.makeText(getApplicationContext(), "Enter Valid Refer code", Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                // The toast's default view is cast to LinearLayout so the launcher
                                // icon can be inserted as its first child.
                                LinearLayout toastLayout = (LinearLayout) toast.getView();
                                ImageView dp = new ImageView(getApplicationContext());
                                dp.setImageResource(R.mipmap.ic_launcher);
                                toastLayout.addView(dp, 0);
                                toast.show();
                            }
                        }
                        @Override
                        public void onCancelled(@NonNull FirebaseError firebaseError) {
                            Toast.makeText(getApplicationContext(), firebaseError.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    // An empty code field gets a hint naming a default code, and signup does not
                    // proceed.
                    Toast toast = Toast.makeText(getApplicationContext(), "if you don't have refer code then use 1234", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    LinearLayout toastLayout = (LinearLayout) toast.getView();
                    ImageView dp = new ImageView(getApplicationContext());
                    dp.setImageResource(R.mipmap.ic_launcher);
                    toastLayout.addView(dp, 0);
                    toast.show();
                }
            }else{
                Toast toast = Toast.makeText(getApplicationContext(), "Enter Valid Number", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                LinearLayout toastLayout = (LinearLayout) toast.getView();
                ImageView dp = new ImageView(getApplicationContext());
                dp.setImageResource(R.mipmap.ic_launcher);
                toastLayout.addView(dp, 0);
                toast.show();
            }
            
        }else{
            Toast toast = Toast.makeText(getApplicationContext(), "Enter Valid Name", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            LinearLayout toastLayout = (LinearLayout) toast.getView();
            ImageView dp = new ImageView(getApplicationContext());
            dp.setImageResource(R.mipmap.ic_launcher);
            toastLayout.addView(dp, 0);
            toast.show();
        }
        
    }
    /**
     * Dismisses the dialog at once, shows it at 200 ms, dismisses it at 500, shows it at 700 and
     * dismisses it at 1000. Each delay is measured from this call, not from the previous step.
     */
    private void dismisspro(){
        dialog.dismiss();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.show();
            }
        }, 200);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        }, 500);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.show();
            }
        }, 700);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        }, 1000);
    }
}
