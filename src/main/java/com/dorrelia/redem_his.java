/*
 * Shows a list of entries for this device, either its history or its team, in a RecyclerView. The
 * edttext argument picks the database path. A single read fills list with StudentDetails objects,
 * and RecyclerViewAdapter displays them. A progress dialog that cannot be cancelled covers the
 * screen until the read succeeds or is cancelled.
 */
package com.dorrelia;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

public class redem_his extends Fragment {
    RecyclerView.Adapter adapter;
    RecyclerView recyclerView;
    /**
     * Receives one StudentDetails for each child of the chosen node.
     */
    List<StudentDetails> list = new ArrayList<>();
    Firebase database;
    String user;
    ProgressDialog dialog;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v=inflater.inflate(R.layout.fragment_redem_his, container, false);
        recyclerView = v.findViewById(R.id.recyclerView);
        Bundle bundle = this.getArguments();
        // The arguments must hold edttext; both history and team in new_Home set it before loading
        // this fragment.
        String edttext = bundle.getString("edttext");
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        dialog = new ProgressDialog(getActivity());
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setIndeterminate(true);
        // Since the dialog cannot be cancelled, only the read callbacks below close it.
        dialog.setCancelable(false);
        dialog.show();
        dialog.setContentView(R.layout.myprogress);
        user = Settings.Secure.getString(getActivity().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        Firebase.setAndroidContext(getContext());
        // A length of 2 selects his/<ANDROID_ID>/, as with the "aa" that history passes. Any other
        // length selects team/<ANDROID_ID>/, as with the "a" from team.
        if(edttext.length()==2) {
            database = new Firebase(f_link.link + "his/" + user + "/");
        }else{
            database = new Firebase(f_link.link + "team/" + user + "/");
        }
        // Single read: each child is mapped to StudentDetails in snapshot order, and the adapter
        // is created only after every child has been added.
        database.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                for (DataSnapshot child : dataSnapshot.getChildren()) {
                    StudentDetails studentDetails = child.getValue(StudentDetails.class);
                    list.add(studentDetails);
                }
                adapter = new RecyclerViewAdapter(getContext(), list);
                recyclerView.setAdapter(adapter);
                dialog.dismiss();
            }
            @Override
            public void onCancelled(@NonNull FirebaseError firebaseError) {
                // On cancel the dialog closes and no adapter is set, so the list stays empty.
                dialog.dismiss();
            }
        });
        return v;
    }
}
