/*
 * Feeds a RecyclerView from a list of StudentDetails. It inflates one row layout per holder and
 * fills the row's two TextViews with each entry's name and phone number.
 */
package com.dorrelia;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {
    Context context;
    List<StudentDetails> list;

    public RecyclerViewAdapter(Context context, List<StudentDetails> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row its layout params from the
        // RecyclerView and leaves attaching the row to the RecyclerView.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.recyclerview_items, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The list is kept by reference, so an entry edited in it shows the next time its row is
        // bound.
        holder.name.setText(list.get(position).getStudentName());
        holder.number.setText(list.get(position).getStudentPhoneNumber());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name, number;

        ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.ShowStudentName);
            number = view.findViewById(R.id.ShowStudentPhoneNumber);
        }
    }
}
