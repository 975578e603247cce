/*
 * Drives a daily task ladder stored under task/<ANDROID_ID> with two counters, view and total. A
 * live listener mirrors them into fields and text views, and creates both as "0" when total is
 * missing. The go button uses the cached pair to open main_earn with type "i", "ii" or "iii".
 * Every 12 views is a checkpoint: if total has caught up to views / 12, another "i" step follows,
 * otherwise a "ii" step (first two checkpoints) or a "iii" step (later ones) is required. The
 * listener is removed when the view is destroyed.
 */
package com.dorrelia;

import android.app.ProgressDialog;
import android.content.Intent;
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

public class content_frag extends Fragment {

    Button go;
    TextView install, imptxt,click;
    ProgressDialog dialog;
    Firebase getTask;
    ValueEventListener listener;
    String  user;
    /**
     * Both are cached from the latest snapshot and are 0 before it arrives, in which case go falls
     * through to the last branch and opens type "i".
     */
    int views,total;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_content_frag, container, false);
        Firebase.setAndroidContext(getContext());
        dialog = new ProgressDialog(getActivity());
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();
        dialog.setContentView(R.layout.myprogress);
        go = view.findViewById(R.id.go);
        imptxt = view.findViewById(R.id.imptxt);
        click = view.findViewById(R.id.click);
        install = view.findViewById(R.id.install);
        getTask = new Firebase(f_link.link+"task/");
        user = Settings.Secure.getString(getActivity().getContentResolver(),Settings.Secure.ANDROID_ID);
        dialog.dismiss();
        listener = getTask.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
               // Only total is tested, yet view is parsed too, so a record that has total must
               // also hold view as an integer string.
               if (snapshot.child(user).child("total").exists()){
                   views = Integer.parseInt(snapshot.child(user).child("view").getValue().toString());
                   total = Integer.parseInt(snapshot.child(user).child("total").getValue().toString());
                   imptxt.setText(String.valueOf(views));
                   // A total of 0 to 2 is shown in click as is, and 3 to 6 is shown in install
                   // minus 2, e.g. total 5 shows "3". Any other total leaves both text views
                   // unchanged.
                   if (total == 0){
                       click.setText("0");
                   }
                   else if (total == 1){
                       click.setText("1");
                   }
                   else if (total == 2){
                       click.setText("2");
                   }
                   else if (total == 3){
                       install.setText("1");
                   }
                   else if (total == 4){
                       install.setText("2");
                   }
                   else if (total == 5){
                       install.setText("3");
                   }
                   else if (total == 6){
                       install.setText("4");
                   }
                   if (dialog.isShowing()){
                       dialog.dismiss();
                   }
               }
               else {
                   // Creates the record as strings, and this write triggers onDataChange again,
                   // which then takes the branch above.
                   getTask.child(user).child("view").setValue("0");
                   getTask.child(user).child("total").setValue("0");
               }
            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {

            }
        });

        go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checkpoints sit at views 12, 24, 36, 48, 60 and 72, with total expected to equal
                // views / 12. For example, views 36 with total 3 opens type "i", while total 2
                // opens type "iii".
                if (views == 12){
                    if (total == 1){
                        startimp();
                    }
                    else {
                        startclick();
                    }
                }
                else if (views == 24){
                    if (total == 2){
                        startimp();
                    }
                    else {
                        startclick();
                    }
                }
                else if (views == 36){
                    if (total == 3){
                        startimp();
                    }
                    else {
                        startins();
                    }
                }
                else if (views == 48){
                    if (total == 4){
                        startimp();
                    }
                    else {
                        startins();
                    }
                }
                else if (views == 60){
                    if (total == 5){
                        startimp();
                    }
                    else {
                        startins();
                    }
                }
                else if (views == 72){
                   // At 72 views with total 6, only the toast is shown and no step is opened.
                   if (total == 6){
                       Toast.makeText(getActivity(), "Today TaskCompleted", Toast.LENGTH_SHORT).show();
                   }
                   else {
                       startins();
                   }
                }
               else if (views > 72){
                    Toast.makeText(getActivity(), "Today TaskCompleted", Toast.LENGTH_SHORT).show();
                }
                else {
                    startimp();
                }
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the live listener so it no longer writes to views of a destroyed layout.
        getTask.removeEventListener(listener);
    }

    /**
     * The start helpers differ only in the type extra passed to main_earn: "iii" here, "ii" in
     * startclick and "i" in startimp.
     */
    private void startins() {
        Intent intent = new Intent(getActivity(), main_earn.class);
        intent.putExtra("type","iii");
        startActivity(intent);
    }

    private void startclick() {
        Intent intent = new Intent(getActivity(), main_earn.class);
        intent.putExtra("type", "ii");
        startActivity(intent);
    }

    private void startimp() {
        Intent intent = new Intent(getActivity(), main_earn.class);
        intent.putExtra("type", "i");
        startActivity(intent);
    }

}
