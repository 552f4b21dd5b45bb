/*
 * Binds each live exam in questionList to a card showing its title, duration, topic and the time
 * left until its end. A row whose exam id appears in userData gets a disabled "Already Attended"
 * button. Other rows forward taps to the OnStartExamBtnClick set by the activity, passing the
 * duration, exam id and negative mark parsed from the row. Both lists belong to the activity,
 * which changes them and then calls notifyDataSetChanged.
 */
package com.zenrabex.mcqking;

import android.content.Context;
import android.icu.text.SimpleDateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.text.ParseException;
import java.util.Date;
import java.util.List;

public class LiveExamAdapter extends RecyclerView.Adapter<LiveExamAdapter.ViewHolder> {
    List<QuestionClass> questionList;
    List<ExamAttendClass> userData;
    Context context;
    OnStartExamBtnClick onStartExamBtnClick;

    /**
     * Receives the tapped row's parsed values; examNumber carries the exam id.
     */
    public interface OnStartExamBtnClick {
        public void onClick(long duration, String examNumber, double negativeMark);
    }

    public void setOnStartExamBtnClick(OnStartExamBtnClick onStartExamBtnClick) {
        this.onStartExamBtnClick = onStartExamBtnClick;
    }

    /**
     * Keeps the caller's list objects, so changes the activity makes appear after it calls
     * notifyDataSetChanged.
     */
    public LiveExamAdapter(Context context, List<QuestionClass> questionList, List<ExamAttendClass> userData) {
        this.context = context;
        this.questionList = questionList;
        this.userData = userData;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.exam_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        QuestionClass questionClass = questionList.get(position);
        boolean isAttended = false;

        Log.d("user_data", userData.toString());
        Log.d("exam_id", questionClass.getExam_id());
        Log.d("gandu", userData.toString());

        // A linear scan on each bind; the first equal id marks the row as attended.
        for (ExamAttendClass attend : userData) {
            if (attend.getAttended_class().equals(questionClass.getExam_id())) {
                isAttended = true;
                break;
            }
        }

        // Both branches set enabled state and text because a recycled holder may still carry
        // another row's state.
        if (isAttended) {
            holder.startExamBtn.setEnabled(false);
            holder.startExamBtn.setText("Already Attended");
            holder.startExamBtn.setBackgroundColor(context.getResources().getColor(R.color.blue));
        } else {
            holder.startExamBtn.setEnabled(true);
            holder.startExamBtn.setText("Start Exam");
        }

        holder.tvTitle.setText(questionList.get(position).getTitle());
        // The duration string from the server is shown as is, with " min" appended.
        holder.tvDuration.setText("Duration: " + questionList.get(position).getDuration() + " min");
        holder.tvTopic.setText(questionList.get(position).getTopic());

        // Get the current time from the CurrentDateAndTime class
        new CurrentDateAndTime();
        String currentTime = CurrentDateAndTime.formattedTime;

        // Get the exam end time from the questionList
        String examEndTime = questionList.get(position).getEnd_time();

        // Calculate the time difference
        String remainingHours = calculateTimeDifference(currentTime, examEndTime);

        // Display the remaining hours in the TextView
        holder.tvRemTime.setText(remainingHours);

        // Display the current time and the exam end time in log
        Log.d("time_info", "Current time: " + currentTime);
        Log.d("time_info", "Exam end time: " + examEndTime);
    }

    @Override
    public int getItemCount() {
        return questionList.size();
    }

    /**
     * Parses both times with "hh:mm a" onto the same base day and reports whole hours, falling
     * back to minutes under one hour. From "10:15 AM" to "12:45 PM" is 150 minutes, 2.5 hours,
     * cast down to "2 h". From "10:15 AM" to "10:45 AM" gives 0 hours, so "30 min". An end time 30
     * minutes in the past gives -0.5 hours, cast to 0, so "-30 min". A string that fails to parse
     * gives "invalid time".
     */
    private String calculateTimeDifference(String currentTime, String examEndTime) {
        SimpleDateFormat format = new SimpleDateFormat("hh:mm a");
        try {
            Date current = format.parse(currentTime);
            Date end = format.parse(examEndTime);
            long differenceInMillis = end.getTime() - current.getTime();
            int differenceInHours = (int) (differenceInMillis / (60 * 60 * 1000.0));
            if (differenceInHours < 1) {
                int differenceInMinutes = (int) (differenceInMillis / (60 * 1000.0));
                return differenceInMinutes + " min";
            }
            return differenceInHours + " h";
        } catch (ParseException e) {
            e.printStackTrace();
            return "invalid time";
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        Button startExamBtn;
        TextView tvTitle, tvDuration, tvTopic, tvMark, tvRemTime;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            startExamBtn = itemView.findViewById(R.id.startExamBtn);

            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvDuration = itemView.findViewById(R.id.tvDuration);
            tvTopic = itemView.findViewById(R.id.tvTopics);
            tvMark = itemView.findViewById(R.id.tvMark);
            tvRemTime = itemView.findViewById(R.id.tvRemTime);

            startExamBtn.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int pos = getAdapterPosition();

            // Both parses run before the view check, so a non-numeric duration or negative mark
            // throws NumberFormatException on tap.
            long duration = Long.parseLong(questionList.get(pos).getDuration());
            String examNumber = questionList.get(pos).getExam_id();
            double negativeMark = Double.parseDouble(questionList.get(pos).getNegative_mark());

            // Only startExamBtn registers this listener, so the check matches on every call.
            if (R.id.startExamBtn == v.getId()) {
                onStartExamBtnClick.onClick(duration, examNumber, negativeMark);
            }
        }
    }
}
