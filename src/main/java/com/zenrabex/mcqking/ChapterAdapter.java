/*
 * Binds each chapter map from the list it is given to a row showing the chapter name. When a row's
 * exam button is tapped, it reports that row's subject, chapter name and category. The list is
 * held by reference, so the owner fills it and calls a notify method to make changes appear. The
 * row count is always the list's current size.
 */
package com.zenrabex.mcqking;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

public class ChapterAdapter extends RecyclerView.Adapter<ChapterAdapter.ViewHolder> {
     /**
      * Rows are HashMaps keyed chapter_id, chapter_name, subject_name and category. A missing key
      * reads as null.
      */
     ArrayList<HashMap<String,String>> chapterList;
     Context context;
     OnItemClick onItemClick;
     public void setOnItemClick(OnItemClick onItemClick)
     {
         this.onItemClick=onItemClick;
     }
     public interface OnItemClick
     {
         void onClick(String subject, String chapter, String category);
     }

     public ChapterAdapter(ArrayList<HashMap<String, String>> chapterList, Context context) {
          this.chapterList = chapterList;
          this.context = context;
     }

     @NonNull
     @Override
     public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
          // Inflating with the parent but not attaching lets the row take its layout params from
          // the RecyclerView.
          View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.practice_chapter_item,parent,false);
          return new ViewHolder(view);
     }

     @Override
     public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
          HashMap<String, String> hashMap = chapterList.get(position);
          String chapterId= hashMap.get("chapter_id");
          String chapter_name= hashMap.get("chapter_name");
          String subject_name= hashMap.get("subject_name");
          String category = hashMap.get("category");
          holder.tvChapter.setText(chapter_name);
          // The values are captured at bind time, so a recycled holder reports the row it was last
          // bound to. setOnItemClick must be called before any tap, since the listener is called
          // directly.
          holder.examButton.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                    onItemClick.onClick(subject_name,chapter_name,category);
               }
          });

     }

     @Override
     public int getItemCount() {
          // Reads the size live, so rows added to the shared list show up after the owner's notify
          // call.
          return chapterList.size();
     }
     public class ViewHolder extends RecyclerView.ViewHolder{
          TextView tvChapter,tvQuestions;
          Button examButton;
          public ViewHolder(@NonNull View itemView) {
               super(itemView);
               examButton= itemView.findViewById(R.id.examButton);
               tvChapter= itemView.findViewById(R.id.tvChapter);
               tvQuestions= itemView.findViewById(R.id.tvQuestions);
          }
     }
}
