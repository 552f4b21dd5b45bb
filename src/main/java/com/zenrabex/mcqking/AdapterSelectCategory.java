/*
 * Shows a fixed list of radio-button rows and keeps at most one of them checked across the whole
 * list, passing the tapped row's label to a listener. The selection is stored in the adapter as
 * one position, not in the views. Each bind sets the checked state from that position, and a tap
 * moves it and redraws the old and new rows, so recycled views never show a stale check.
 */
package com.zenrabex.mcqking;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class AdapterSelectCategory extends RecyclerView .Adapter<AdapterSelectCategory.ViewHolder>{
        OnRadioButtionClick onRadioButtionClick;
    /**
     * -1 means no row is selected yet, so every row binds unchecked until the first tap.
     */
    private int selectedPosition = -1;

    public void setOnRadioButtionClick (OnRadioButtionClick onRadioButtionClick)
    {
        this.onRadioButtionClick= onRadioButtionClick;
    }
    public interface OnRadioButtionClick
    {
        void onClick(String category);
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_item,null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.radioBtn.setChecked(position == selectedPosition);
        holder.radioBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int previousPosition = selectedPosition;
                // The position is read at tap time rather than captured from the bind, because the
                // holder may have been rebound to another row since then.
                selectedPosition = holder.getAdapterPosition();
                // Redraws the old row so it binds unchecked, then the new row so it binds checked.
                notifyItemChanged(previousPosition);
                notifyItemChanged(selectedPosition);
                if (onRadioButtionClick!=null)
                {
                    // The adapter holds no data of its own, so the reported category is whatever
                    // text the tapped button shows.
                    String category = holder.radioBtn.getText().toString();
                    onRadioButtionClick.onClick(category);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count is fixed at five and does not depend on any list.
        return 5 ;
    }
    public class ViewHolder extends RecyclerView.ViewHolder
    {
        RadioButton radioBtn;
        RadioGroup radioGroup;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            radioBtn = itemView.findViewById(R.id.radioBtn);
            radioGroup = itemView.findViewById(R.id.radioGroup);
        }
    }
}
