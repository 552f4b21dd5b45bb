/*
 * Shows a ranked merit list in a RecyclerView, one row per MeritListClass entry with name, marks
 * and place number. setFilteredList swaps in another list and rebinds every row from it. Each bind
 * also sets the row's background from its position, graying alternate rows.
 */
package com.zenrabex.mcqking;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class MeritListAdapter extends RecyclerView.Adapter<MeritListAdapter.ViewHolder> {
    List<MeritListClass> meritList;
    Context context;

    public MeritListAdapter(List<MeritListClass> meritList, Context context) {
        this.meritList = meritList;
        this.context = context;
    }

    /**
     * Stores the given list by reference rather than copying it, and notifyDataSetChanged rebinds
     * all rows because no per-item change is known.
     */
    public void setFilteredList(List<MeritListClass> filteredList) {
        this.meritList = filteredList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.merit_list_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MeritListClass meritListClass = meritList.get(position);
        holder.tvName.setText(meritListClass.getName());
        holder.tvMarks.setText(meritListClass.getMarks());
        // The place number is concatenated to an empty string so setText receives a string.
        holder.tvPlace.setText(""+meritListClass.getNo());
        // Shade every second row
        if ((position + 1) % 2 == 0) {
            holder.layout.setBackgroundColor(context.getResources().getColor(R.color.gray));

        } else {
            // Recycled holders keep their previous background, so a row reusing a gray holder must
            // be cleared here.
            holder.layout.setBackground(null);
        }


    }

    @Override
    public int getItemCount() {
        return meritList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName, tvMarks,tvPlace;
        LinearLayout layout;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            tvMarks = itemView.findViewById(R.id.tvMark);
            tvPlace = itemView.findViewById(R.id.tvPlace);
            layout = itemView.findViewById(R.id.layout);


        }
    }
}
