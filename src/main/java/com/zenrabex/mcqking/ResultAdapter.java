/*
 * Shows a list of exams as result_item rows and marks each Present or Absent by checking whether
 * its exam id matches the attended class of any entry in the user's attendance list. Rows are
 * grouped by date: the date text and line appear only when a row's date differs from the row
 * before it, so grouping reads correctly only when equal dates sit next to each other. Taps on a
 * row's two buttons go to the registered listener with that row's date, exam id and the fixed type
 * "result". The listener must be set before any tap, since clicks call it directly.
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

import java.util.List;

public class ResultAdapter extends RecyclerView.Adapter<ResultAdapter.ViewHolder> {
    Context context;

    List<QuestionClass> questionClassList;

    List<ExamAttendClass> userData;

    OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onMeritListClick(String date, String examId, String type);

        void onResultBtnClick(String date, String examId, String type);
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public ResultAdapter(List<QuestionClass> questionClassList, List<ExamAttendClass> userData, Context context) {
        this.questionClassList = questionClassList;
        this.context = context;
        this.userData = userData;
    }

    /**
     * Swaps in the given list itself and rebinds every row; the attendance list stays unchanged,
     * so Present/Absent still comes from the original user data.
     */
    public void setFilteredList(List<QuestionClass> filteredList) {
        this.questionClassList = filteredList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.result_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        QuestionClass questionClass = questionClassList.get(position);

        String exam_id = questionClass.getExam_id();

        // Linear scan per bind that stops at the first match, so binding cost grows with the size
        // of the attendance list.
        boolean isAttended = false;
        for (ExamAttendClass attendance : userData) {
            if(attendance.getAttended_class().equals(exam_id)) {
                isAttended = true;
                break;
            }
        }

        // Status color is set on every bind because recycled holders keep the previous row's
        // background.
        if(isAttended) {
            holder.tvStatus.setText("Present");
            holder.tvStatus.setBackgroundResource(R.color.green);
        } else {
            holder.tvStatus.setText("Absent");
            holder.tvStatus.setBackgroundResource(R.color.red);
        }

        holder.tvTitle.setText(questionClass.getTitle());

        holder.tvTopic.setText(questionClass.getTopic());

        if (position == 0) {
            // Always show date for the first item
            holder.tvDate.setText(questionClass.getDate());
            holder.tvDate.setVisibility(View.VISIBLE);
            holder.line.setVisibility(View.VISIBLE);
        } else {
            // Compare with previous item's date
            QuestionClass previousQuestion = questionClassList.get(position - 1);
            if (questionClass.getDate().equals(previousQuestion.getDate())) {
                // If the same as previous, hide the date text
                holder.tvDate.setVisibility(View.GONE);
                holder.line.setVisibility(View.GONE);
            } else {
                // Show the date if it's different from the previous one
                holder.tvDate.setVisibility(View.VISIBLE);
                holder.line.setVisibility(View.VISIBLE);
                holder.tvDate.setText(questionClass.getDate());
            }
        }

        // Each bind replaces the listeners and captures this row's questionClass, so a recycled
        // holder never reports an older row.
        holder.btnMeritList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onMeritListClick(questionClass.getDate(), questionClass.getExam_id(), "result");
            }
        });

        holder.btnResult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onResultBtnClick(questionClass.getDate(), questionClass.getExam_id(), "result");
            }
        });

    }

    @Override
    public int getItemCount() {
        // Follows the current list, so after setFilteredList only the filtered rows are counted.
        return questionClassList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * line is looked up as a TextView and only shown or hidden together with the date.
         */
        TextView tvDate, tvTitle, tvTopic, tvStatus, line;
        Button btnResult, btnMeritList;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvDate = itemView.findViewById(R.id.tvDate);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvTopic = itemView.findViewById(R.id.tvTopic);
            btnResult = itemView.findViewById(R.id.resultBtn);
            btnMeritList = itemView.findViewById(R.id.meritListBtn);
            line = itemView.findViewById(R.id.line);

            tvStatus = itemView.findViewById(R.id.tvStatus);
        }
    }
}
