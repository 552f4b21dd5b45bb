/*
 * Binds a list of notice maps, read by the keys "id", "headline" and "notice", to rows with a
 * headline, body text and check box. Ticking or unticking a row's box hands that notice's id to
 * the OnItemClick listener set through setOnItemClick. The adapter changes no data itself; the
 * owner keeps the list and the adapter only reads it by position.
 */
package com.zenrabex.mcqking;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ViewHolder> {
    ArrayList<HashMap<String, String>> noticeList;
    OnItemClick onItemClick;

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public NotificationAdapter(ArrayList<HashMap<String, String>> noticeList) {
        this.noticeList = noticeList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        HashMap<String, String> hashMap = noticeList.get(position);
        String id = hashMap.get("id");
        holder.tvHeadLine.setText(hashMap.get("headline"));
        holder.tvNotice.setText(hashMap.get("notice"));

        // Toggling the check box reports the notice id to the listener; a reused row starts unticked.
        holder.checkBox.setOnCheckedChangeListener(null);
        // The listener was cleared on the line above so that this reset on a recycled, ticked box
        // does not fire the previous listener with the id of the notice the row showed before.
        holder.checkBox.setChecked(false);
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                // Fires on every change of the box, ticked or unticked, with the id captured when
                // this row was bound.
                onItemClick.onClick(id);
            }
        });

    }

    @Override
    public int getItemCount() {
        return noticeList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tvHeadLine, tvNotice;
        CheckBox checkBox;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvHeadLine = itemView.findViewById(R.id.tvHeadLine);
            tvNotice = itemView.findViewById(R.id.tvNotice);
            checkBox = itemView.findViewById(R.id.checkBox);
        }


        @Override
        public void onClick(View v) {

        }
    }

    /**
     * Callback for a row's check-box change; receives the notice id taken from that row's map.
     */
    public interface OnItemClick {
        void onClick(String id);
    }
}
