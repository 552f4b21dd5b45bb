/*
 * Shows one card per subject map, read by the keys "subject_name" and "category", with a subject
 * label, a chapters line and an exam button. Taps on the card and on the button go to the
 * OnItemClick listener set by setOnItemClick, carrying the row's subject name and, for the button,
 * its category. The adapter reads subjectList directly, so the owner must notify it after changing
 * that list.
 */
package com.zenrabex.mcqking;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

public class PracticeAdapter extends RecyclerView.Adapter<PracticeAdapter.ViewHolder> {
    ArrayList<HashMap<String, String>> subjectList;
    OnItemClick onItemClick;

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }
    Context context;
    public PracticeAdapter(ArrayList<HashMap<String, String>> subjectList, Context context) {
        this.subjectList = subjectList;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.practice_subject_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        HashMap<String, String> hashMap = subjectList.get(position);
        String subject_name = hashMap.get("subject_name");
        String category = hashMap.get("category");
        String s = hashMap.get("subject_id");
        holder.tvSubject.setText(subject_name);
        // Every row shows this same fixed text, whatever the subject.
        holder.tvQuestions.setText("Total Chapters: 3");
        // Listeners are set anew on every bind, so a recycled card reports the subject it
        // currently shows, captured in the local variables above.
        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClick.onClick(subject_name);
            }
        });
        holder.examButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClick.onExamButtonClick(subject_name,category);
            }
        });

    }

    @Override
    public int getItemCount() {
        return subjectList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        CardView item;
        TextView tvSubject, tvQuestions;
        Button examButton;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            item = itemView.findViewById(R.id.item);
            examButton = itemView.findViewById(R.id.examButton);
            tvSubject = itemView.findViewById(R.id.tvSubject);
            tvQuestions = itemView.findViewById(R.id.tvQuestions);
        }
    }
    /**
     * onClick receives only the subject name; onExamButtonClick also gets the category from the
     * row's own map.
     */
    public interface OnItemClick{
        void onClick(String subject);
        void onExamButtonClick(String subject,String category);
    }
}
