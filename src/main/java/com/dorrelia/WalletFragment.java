/*
 * Shows the device user's redeemable balance and lets them trade 250 points for a 5 rs request. A
 * live listener on the whole user node caches income, W and number in fields and toggles the
 * request button. The click handler reuses those cached values to move 250 points from income to W
 * and to log the request under redems and his with one shared push key. The listener is registered
 * when the view is created and removed when the view is destroyed.
 */
package com.dorrelia;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;

public class WalletFragment extends Fragment {


    Button req;
    Firebase getAll,redems,his;
    ProgressDialog dialog;
    ValueEventListener listener;
    String user,num;
    /**
     * These hold copies from the last snapshot, and the click handler computes the new balances
     * from them, not from a fresh read.
     */
    int income,rValue;
    TextView errortxt;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_wallet, container, false);
        req = view.findViewById(R.id.req);
        errortxt = view.findViewById(R.id.errort);
        Firebase.setAndroidContext(getContext());
        getAll = new Firebase(f_link.link+"user/");
        redems = new Firebase(f_link.link+"redems/");
        user = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
        his = new Firebase(f_link.link+"his/"+user+"/");
        dialog = new ProgressDialog(getActivity());
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();
        dialog.setContentView(R.layout.myprogress);
            // Fires once with the current data and again on every change anywhere under user/, so
            // the dialog is dismissed only while it is still showing. It expects income and W to
            // hold integer strings and number to be present for this user.
            listener = getAll.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot snapshot) {

                   income = Integer.parseInt(snapshot.child(user).child("income").getValue().toString());
                   rValue = Integer.parseInt(snapshot.child(user).child("W").getValue().toString());
                    num = snapshot.child(user).child("number").getValue().toString();
                    double pointsPerRupee =50;
                    // 250 points is the 5 rs threshold at 50 points per rupee. Below it the
                    // balance is shown in rupees, e.g. income 120 gives 120 / 50.0 = 2.4.
                    if(income >=250){
                        errortxt.setText("Request 5rs Paytm cash to "+num);
                        req.setEnabled(true);
                    }
                    else {
                        errortxt.setText("Your Have Rs "+String.valueOf(income/pointsPerRupee) + " balance. You can make request of 5rs");
                        req.setEnabled(false);
                    }
                    if (dialog.isShowing()){
                        dialog.dismiss();
                    }
                }

                @Override
                public void onCancelled(FirebaseError firebaseError) {
                    dialog.dismiss();
                }
            });

        req.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Values are written as strings to match how they are parsed above, e.g. income
                // 300 and W 0 write "50" and "250". The listener then fires again and re-evaluates
                // the button.
                getAll.child(user).child("income").setValue(String.valueOf(income-250));
                getAll.child(user).child("W").setValue(String.valueOf(rValue+250));
                // The push key taken from his also names the redems entry, so both records of one
                // request share a key.
                String key = his.push().getKey();
                redems.child(user).child(key).child(num).setValue("5rs Paytm");
                Toast.makeText(getActivity(), "Redem Success", Toast.LENGTH_SHORT).show();
                his.child(key).child("studentName").setValue(num);
                his.child(key).child("studentPhoneNumber").setValue("5rs to Paytm");
            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the live listener so updates stop writing to views of a destroyed layout.
        getAll.removeEventListener(listener);
    }

}
