/*
 * Fragment that inflates the request layout without attaching it to the container and returns it
 * as its view, adding no other behavior in onCreateView.
 */
package com.dorrelia;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.firebase.client.Firebase;

public class RequestFragment extends Fragment {
    TextView bal;
    EditText amount,mobile;
    Button btn;
    Firebase req,balance,checktask,reqhis;
    String userid;
    ProgressDialog dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_request, container, false);
    }

}
