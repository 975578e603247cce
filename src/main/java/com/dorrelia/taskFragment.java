/*
 * Displays this device's point balances as rupee amounts: total income, R and W, each divided by
 * 50. A progress dialog that cannot be cancelled shows until the first snapshot of user/ arrives.
 * The listener then stays attached and refreshes the three fields on every change until
 * onDestroyView removes it.
 */
package com.dorrelia;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;

@SuppressWarnings("ALL")
public class taskFragment extends Fragment {
    private RelativeLayout lay1,lay2,lay3,lay4,lay5,lay6;
    int taskam;
    String tasknum;
    Firebase getAll,taskshow;
    TextView bal,rbal,wbal;
    TextView text1,text2,text3,text4,text5,text6;
    String user;
    ProgressDialog dialog;
    ValueEventListener listener;
    @SuppressLint("SetTextI18n")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v=inflater.inflate(R.layout.fragment_task, container, false);
        dialog = new ProgressDialog(getActivity());
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();
        dialog.setContentView(R.layout.myprogress);
        Firebase.setAndroidContext(getContext());
        bal=v.findViewById(R.id.total);
        rbal=v.findViewById(R.id.rbal);
        wbal=v.findViewById(R.id.wbal);
        getAll=new Firebase(f_link.link+"user/");
        user = Settings.Secure.getString(getActivity().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // Kept in listener so onDestroyView can detach it. The listener receives the whole user/
        // node, though only this device's child is read.
        listener = getAll.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                // Stored values are integer strings. Integer.parseInt reads them, and the result
                // is widened to double so the division keeps fractions: an income of "125" shows
                // as 2.5.
                double in=Integer.parseInt(dataSnapshot.child(user).child("income").getValue().toString());
                double pointsPerRupee=50;
                bal.setText(String.valueOf(in/pointsPerRupee));

                // R and W use the same conversion; signup adds referral credits to R.
                double rin=Integer.parseInt(dataSnapshot.child(user).child("R").getValue().toString());
                double win=Integer.parseInt(dataSnapshot.child(user).child("W").getValue().toString());
                rbal.setText(String.valueOf(rin/pointsPerRupee));
                wbal.setText(String.valueOf(win/pointsPerRupee));
                // The first delivery closes the dialog, and later updates find it already
                // dismissed.
                if(dialog.isShowing()){
                    dialog.dismiss();
                }
            }
            @Override
            public void onCancelled(@NonNull FirebaseError firebaseError) {
                dialog.dismiss();
            }
        });
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removed along with the view, because the listener writes into this view's TextViews.
        getAll.removeEventListener(listener);
    }
}
