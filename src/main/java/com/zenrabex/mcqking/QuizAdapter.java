/*
 * Binds four-option multiple-choice questions into RecyclerView rows, and the constructor used
 * decides whether rows take answers or show read-only results. A tap on an option in
 * ViewHolder.onClick stores the option's text and an "Option A" to "Option D" label in the
 * QuestionClass itself. notifyItemChanged then makes onBindViewHolder re-check the radio button
 * from that label and apply the styling of whichever mode flag is set. filterQuestions swaps the
 * contents of questionList in place from a one-time snapshot, so getItemCount and every bind see
 * the filtered list. Menu-button taps go to an OnOptionClickListener registered through
 * setOnOptionClickListener.
 */
package com.zenrabex.mcqking;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * One adapter serves four display modes, selected only by which constructor overload is called;
 * the other modes' flags stay false by default.
 */
public class QuizAdapter extends RecyclerView.Adapter<QuizAdapter.ViewHolder> {
    /**
     * Per-position answer records read only in ANSWER_MODE. onBindViewHolder reads the entry at
     * the row's own index, so a non-empty list must line up with questionList position for
     * position and be at least as long.
     */
    List<QuestionClass> userAnswerList;
    /**
     * The mode flags are public. onBindViewHolder tests them in separate ifs, in the order
     * practice question, practice exam answer, answer. If a caller sets more than one, the later
     * block's styling lands on top of the earlier one.
     */
    public boolean ANSWER_MODE;
    public boolean PRACTICE_QUESTION_MODE;
    public boolean PRACTICE_EXAM_ANSWER_MODE;
    /**
     * The list being shown is the caller's list object itself, so filterQuestions clears and
     * refills the caller's list too, and onClick mutates the QuestionClass objects it holds.
     */
    List<QuestionClass> questionList;
    Context context;
    String optionA, optionB, optionC, optionD;
     List<QuestionClass> allQuestionList = new ArrayList<>(); // Copy of full list
    /**
     * Scratch buffers for filterQuestions; each is emptied again before that call returns.
     */
    List<QuestionClass> answeredList = new ArrayList<>();
    List<QuestionClass> unansweredList = new ArrayList<>();
    /**
     * Assigned only in ViewHolder.onClick, to the tapped row's question, and read back in the
     * ANSWER_MODE binding; onBindViewHolder declares a local with the same name that hides it.
     */
    QuestionClass questionClass;

    /**
     * Interactive mode: every mode flag stays false, so binding only fills the texts and restores
     * the checked option.
     */
    public QuizAdapter(Context context, List<QuestionClass> questionList) {
        this.context = context;
        this.questionList = questionList;
        this.ANSWER_MODE = false;
        this.PRACTICE_EXAM_ANSWER_MODE = false;
    }
    /**
     * Practice question mode: the flag argument is never read, and only this three-parameter
     * signature selects the mode.
     */
    public QuizAdapter(Context context, List<QuestionClass> questionList, String flag) {
        this.context = context;
        this.questionList = questionList;
        this.PRACTICE_QUESTION_MODE = true;
    }

    /**
     * Review after submission: answers come from userAnswerList by row position, and an empty list
     * falls back to showing only the correct answers.
     */
    public QuizAdapter(Context context,List<QuestionClass> allSubmittedQuestionList,List<QuestionClass> userAnswerList) {
        this.context = context;
        this.questionList = allSubmittedQuestionList;
        this.userAnswerList = userAnswerList;
        this.ANSWER_MODE = true;
        this.PRACTICE_EXAM_ANSWER_MODE = false;
    }

    /**
     * Same parameter types as the first constructor in reverse order. Putting the list first is
     * what selects practice exam answer mode, so swapping the arguments silently changes the mode.
     */
    public QuizAdapter(List<QuestionClass> questionList, Context context) {
        this.context = context;
        this.questionList = questionList;
        this.PRACTICE_EXAM_ANSWER_MODE = true;
    }

    //on options menu click listener
    public interface OnOptionClickListener {
        /**
         * position is the adapter position at tap time, and question_id is that row's
         * getQuestion_id value.
         */
        void onMenuClick(int position, View view, String question_id);
    }
    /**
     * Must be called before a menu tap reaches onClick, otherwise a toast is shown instead of a
     * callback.
     */
    public void setOnOptionClickListener(OnOptionClickListener listener) {
        this.onOptionClickListener = listener;
    }
    QuizAdapter.OnOptionClickListener onOptionClickListener;


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses the same quiz_item layout; attachToRoot is false because RecyclerView
        // attaches rows itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.quiz_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Replaces questionList's contents with the "all", "answered" or "unanswered" questions from
     * allQuestionList. That snapshot is filled from questionList only while it is empty, so every
     * later filter starts from the first call's full set. Example: 10 questions, 3 with a
     * non-empty user answer, so "answered" leaves 3 rows and a following "all" restores the 10. An
     * unmatched filterType leaves the list unchanged but still refreshes; a null one throws a
     * NullPointerException from the string switch.
     */
    public void filterQuestions(String filterType) {
        if (allQuestionList.isEmpty()) {
            // This has to run before any clear() below, because at this point questionList is the
            // only holder of the full set.
            allQuestionList.addAll(questionList);
        }

        switch (filterType) {
            case "all":
                if (allQuestionList.isEmpty()) {
                    allQuestionList.addAll(questionList); // Ensure full list is saved initially
                }
                questionList.clear();
                questionList.addAll(allQuestionList); // Restore full list
                break;

            case "answered":
                // A question counts as answered when getUserAnswer is non-null and non-empty;
                // onClick sets that value from the tapped option's text.
                for (QuestionClass question : allQuestionList) {
                    if (question.getUserAnswer() != null && !question.getUserAnswer().isEmpty()) {
                        answeredList.add(question);
                    }
                }
                questionList.clear();
                questionList.addAll(answeredList);
                // addAll has already copied the references into questionList, so clearing the
                // buffer here loses nothing. It keeps the next "answered" call from starting with
                // leftovers and showing duplicates.
                answeredList.clear();
                break;

            case "unanswered":
                // This chooses from the full list, whatever filter was on before. A null or empty
                // user answer counts as unanswered.
                for (QuestionClass question : allQuestionList) {
                    if (question.getUserAnswer() == null || question.getUserAnswer().isEmpty()) {
                        unansweredList.add(question);
                    }
                }
                questionList.clear();
                questionList.addAll(unansweredList);
                // Cleared for the same reason as answeredList, so repeated "unanswered" calls do
                // not accumulate duplicates.
                unansweredList.clear();

                break;

        }


        // A full refresh is needed because both the row count and which questions sit at each
        // position can change.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // This local hides the questionClass field that onClick writes.
        QuestionClass questionClass = questionList.get(position);

        String questionText = questionClass.getQuestion();
        String optA = questionClass.getOptionA();
        String optB = questionClass.getOptionB();
        String optC = questionClass.getOptionC();
        String optD = questionClass.getOptionD();
        String description = questionClass.getDescription();

        // Shows for example "3.What is..." with no space after the dot.
        holder.tvQuestion.setText(questionClass.getQuestionNumber()+"."+questionText);
        holder.tvOptionA.setText(optA);
        holder.tvOptionB.setText(optB);
        holder.tvOptionC.setText(optC);
        holder.tvOptionD.setText(optD);
        holder.tvDescription.setText(description);
        // The description, its title and the verdict label start hidden on every bind, because a
        // recycled row may still show them for another question; the mode blocks below turn them
        // back on.
        holder.tvDescription.setVisibility(View.GONE);
        holder.tvChoose.setVisibility(View.GONE);
        holder.tvDesTitle.setVisibility(View.GONE);


        // clearCheck comes first so a recycled row does not keep the previous question's checked
        // button. The label saved by onClick then re-checks the user's choice, and a null or
        // unknown label leaves nothing checked.
        holder.radioGroup.clearCheck();
        if ("Option A".equals(questionClass.getSelectedOption())) {
            holder.tvOptionA.setChecked(true);
        } else if ("Option B".equals(questionClass.getSelectedOption())) {
            holder.tvOptionB.setChecked(true);
        } else if ("Option C".equals(questionClass.getSelectedOption())) {
            holder.tvOptionC.setChecked(true);
        } else if ("Option D".equals(questionClass.getSelectedOption())) {
            holder.tvOptionD.setChecked(true);
        }


        // Practice question mode: a read-only view of the correct answer and its explanation, with
        // the menu button hidden and taps disabled.
        if (PRACTICE_QUESTION_MODE){
            holder.menuBtn.setVisibility(View.GONE);

            holder.tvOptionA.setEnabled(false);
            holder.tvOptionB.setEnabled(false);
            holder.tvOptionC.setEnabled(false);
            holder.tvOptionD.setEnabled(false);

            holder.tvOptionA.setBackgroundColor(Color.TRANSPARENT);
            holder.tvOptionB.setBackgroundColor(Color.TRANSPARENT);
            holder.tvOptionC.setBackgroundColor(Color.TRANSPARENT);
            holder.tvOptionD.setBackgroundColor(Color.TRANSPARENT);

            // Tests the text just set from getDescription, so an empty description keeps both
            // description views hidden.
            if (holder.tvDescription.getText().toString().isEmpty()){
                holder.tvDescription.setVisibility(View.GONE);
            }
            else{
                holder.tvDescription.setVisibility(View.VISIBLE);
                holder.tvDesTitle.setVisibility(View.VISIBLE);
            }



            // Unlike the other modes, option text is compared untrimmed with getAnswer. The first
            // exact match is checked and highlighted, and if none matches, no option is
            // highlighted.
            if (holder.tvOptionA.getText().toString().equals(questionClass.getAnswer())) {
                // Highlight correct answer
                holder.tvOptionA.setChecked(true);
                holder.tvOptionA.setBackgroundResource(R.drawable.correct_answer_bg);
            }
           else if (holder.tvOptionB.getText().toString().equals(questionClass.getAnswer())) {
                // Highlight correct answer
                holder.tvOptionB.setChecked(true);
                holder.tvOptionB.setBackgroundResource(R.drawable.correct_answer_bg);
            }
           else if (holder.tvOptionC.getText().toString().equals(questionClass.getAnswer())) {
                // Highlight correct answer
                holder.tvOptionC.setChecked(true);
                holder.tvOptionC.setBackgroundResource(R.drawable.correct_answer_bg);
            }
           else if (holder.tvOptionD.getText().toString().equals(questionClass.getAnswer())) {
                // Highlight correct answer
                holder.tvOptionD.setChecked(true);
                holder.tvOptionD.setBackgroundResource(R.drawable.correct_answer_bg);
            }

        }

        // Practice exam answer mode: the user's choice turns green or red, the correct option
        // turns green, and the options are disabled so taps no longer record answers.
        if (PRACTICE_EXAM_ANSWER_MODE) {
            holder.tvOptionA.setEnabled(false);
            holder.tvOptionB.setEnabled(false);
            holder.tvOptionC.setEnabled(false);
            holder.tvOptionD.setEnabled(false);
            // Get reference to the current question object
            QuestionClass currentQuestion = questionList.get(position);
// Get the user's answer from the current question object
            String userAnswer = currentQuestion.getUserAnswer();

// Trim any extra spaces if the userAnswer isn't empty
            if (userAnswer != null && !userAnswer.isEmpty()) {
                userAnswer = userAnswer.trim();
            }

// Get the correct answer from the question object
            String correctAnswer = currentQuestion.getAnswer().trim();

// Set default background for all options
            holder.tvOptionA.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
            holder.tvOptionB.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
            holder.tvOptionC.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
            holder.tvOptionD.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));

// Check if the user attempted the question (i.e., userAnswer is not null or empty)
            if (userAnswer != null && !userAnswer.isEmpty()) {
                // User attempted: check each option against correctAnswer and userAnswer

                // Option A
                if (userAnswer.equals(holder.tvOptionA.getText().toString().trim())) {
                    if (userAnswer.equals(correctAnswer.trim())) {
                        holder.tvOptionA.setBackgroundResource(R.drawable.correct_answer_bg);
                    } else {
                        holder.tvOptionA.setBackgroundResource(R.drawable.wrong_answer_bg);
                    }
                } else if (holder.tvOptionA.getText().toString().trim().equals(correctAnswer.trim())) {
                    holder.tvOptionA.setBackgroundResource(R.drawable.correct_answer_bg);
                }

                // Option B
                if (userAnswer.equals(holder.tvOptionB.getText().toString().trim())) {
                    if (userAnswer.equals(correctAnswer.trim())) {
                        holder.tvOptionB.setBackgroundResource(R.drawable.correct_answer_bg);
                    } else {
                        holder.tvOptionB.setBackgroundResource(R.drawable.wrong_answer_bg);
                    }
                } else if (holder.tvOptionB.getText().toString().trim().equals(correctAnswer.trim())) {
                    holder.tvOptionB.setBackgroundResource(R.drawable.correct_answer_bg);
                }

                // Option C
                if (userAnswer.equals(holder.tvOptionC.getText().toString().trim())) {
                    if (userAnswer.equals(correctAnswer.trim())) {
                        holder.tvOptionC.setBackgroundResource(R.drawable.correct_answer_bg);
                    } else {
                        holder.tvOptionC.setBackgroundResource(R.drawable.wrong_answer_bg);
                    }
                } else if (holder.tvOptionC.getText().toString().trim().equals(correctAnswer.trim())) {
                    holder.tvOptionC.setBackgroundResource(R.drawable.correct_answer_bg);
                }

                // Option D
                if (userAnswer.equals(holder.tvOptionD.getText().toString().trim())) {
                    if (userAnswer.equals(correctAnswer.trim())) {
                        holder.tvOptionD.setBackgroundResource(R.drawable.correct_answer_bg);
                    } else {
                        holder.tvOptionD.setBackgroundResource(R.drawable.wrong_answer_bg);
                    }
                } else if (holder.tvOptionD.getText().toString().trim().equals(correctAnswer.trim())) {
                    holder.tvOptionD.setBackgroundResource(R.drawable.correct_answer_bg);
                }

            } else {
                // User did NOT attempt: Only highlight correct answer

                if (holder.tvOptionA.getText().toString().trim().equals(correctAnswer.trim())) {
                    holder.tvOptionA.setBackgroundResource(R.drawable.correct_answer_bg);
                }
                if (holder.tvOptionB.getText().toString().trim().equals(correctAnswer.trim())) {
                    holder.tvOptionB.setBackgroundResource(R.drawable.correct_answer_bg);
                }
                if (holder.tvOptionC.getText().toString().trim().equals(correctAnswer.trim())) {
                    holder.tvOptionC.setBackgroundResource(R.drawable.correct_answer_bg);
                }
                if (holder.tvOptionD.getText().toString().trim().equals(correctAnswer.trim())) {
                    holder.tvOptionD.setBackgroundResource(R.drawable.correct_answer_bg);
                }
            }


            // Logs the trimmed values compared above, one line each, under the MCQ_DEBUG tag.
            Log.d("MCQ_DEBUG", "userAnswer: " + userAnswer);
            Log.d("MCQ_DEBUG", "correctAnswer: " + correctAnswer);
            Log.d("MCQ_DEBUG", "Option A: " + holder.tvOptionA.getText().toString().trim());
            Log.d("MCQ_DEBUG", "Option B: " + holder.tvOptionB.getText().toString().trim());
            Log.d("MCQ_DEBUG", "Option C: " + holder.tvOptionC.getText().toString().trim());
            Log.d("MCQ_DEBUG", "Option D: " + holder.tvOptionD.getText().toString().trim());

        }

        // Answer mode: which branch runs depends only on whether userAnswerList is empty, so all
        // rows are styled the same way.
        if (ANSWER_MODE) {
            if (userAnswerList.isEmpty()) {
                // No user answers: only show the correct answer
                holder.tvOptionA.setEnabled(false);
                holder.tvOptionB.setEnabled(false);
                holder.tvOptionC.setEnabled(false);
                holder.tvOptionD.setEnabled(false);
                holder.tvOptionA.setBackgroundColor(Color.TRANSPARENT);
                holder.tvOptionB.setBackgroundColor(Color.TRANSPARENT);
                holder.tvOptionC.setBackgroundColor(Color.TRANSPARENT);
                holder.tvOptionD.setBackgroundColor(Color.TRANSPARENT);

                // Uses the description read at the top of the method; null or empty keeps it
                // hidden.
                if (description == null || description.equals("")) {
                    holder.tvDescription.setVisibility(View.GONE);
                }
                else{
                    holder.tvDescription.setVisibility(View.VISIBLE);
                    holder.tvDesTitle.setVisibility(View.VISIBLE);
                }

                QuestionClass question = questionList.get(position);
                // question is the same object that was bound above, so this resets the same
                // description text.
                holder.tvDescription.setText(question.getDescription());

                // Trimmed comparison, and only the first match is highlighted; getAnswer must be
                // non-null.
                if (holder.tvOptionA.getText().toString().trim().equals(question.getAnswer().trim())) {
                    holder.tvOptionA.setBackgroundResource(R.drawable.correct_answer_bg);
                } else if (holder.tvOptionB.getText().toString().trim().equals(question.getAnswer().trim())) {
                    holder.tvOptionB.setBackgroundResource(R.drawable.correct_answer_bg);
                } else if (holder.tvOptionC.getText().toString().trim().equals(question.getAnswer().trim())) {
                    holder.tvOptionC.setBackgroundResource(R.drawable.correct_answer_bg);
                } else if (holder.tvOptionD.getText().toString().trim().equals(question.getAnswer().trim())) {
                    holder.tvOptionD.setBackgroundResource(R.drawable.correct_answer_bg);
                }

            } else {


                // User answers present: mark the chosen option and the correct one
                if (holder.tvDescription.getText().toString().isEmpty()){
                    holder.tvDescription.setVisibility(View.GONE);
                } else {
                    holder.tvDescription.setVisibility(View.VISIBLE);
                    holder.tvDesTitle.setVisibility(View.VISIBLE);
                }

                // In this branch the verdict label is shown on every row, and its text and colour
                // are set below from how the user answer matches.
                holder.tvChoose.setVisibility(View.VISIBLE);
                // A reused row may keep Wrong's red or Skipped's blue; Correct has the plain colour.
                holder.tvChoose.setTextColor(holder.tvQuestion.getTextColors());
                // The row position indexes userAnswerList directly. getUserAnswer and getAnswer
                // must both be non-null because both are trimmed.
                QuestionClass question = userAnswerList.get(position);
                String userAnswer = question.getUserAnswer().trim();
                String correctAnswer = question.getAnswer().trim();
                // Reset background to transparent for all options
                holder.tvOptionA.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
                holder.tvOptionB.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
                holder.tvOptionC.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
                holder.tvOptionD.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));




                // Set background based on correctness
                if (holder.tvOptionA.getText().toString().trim().equals(userAnswer)) {
                    holder.tvOptionA.setChecked(true);
                    if (userAnswer.equals(correctAnswer)) {
                        holder.tvOptionA.setBackgroundResource(R.drawable.correct_answer_bg);
                        holder.tvChoose.setText("Correct");
                    } else {
                        holder.tvOptionA.setBackgroundResource(R.drawable.wrong_answer_bg);
                        holder.tvChoose.setText("Wrong");
                        holder.tvChoose.setTextColor(context.getResources().getColor(R.color.red));
                        if (holder.tvOptionB.getText().toString().trim().equals(correctAnswer)) {
                            holder.tvOptionB.setBackgroundResource(R.drawable.correct_answer_bg);
                        }
                        else if (holder.tvOptionC.getText().toString().trim().equals(correctAnswer)) {
                            holder.tvOptionC.setBackgroundResource(R.drawable.correct_answer_bg);
                        }
                        else if (holder.tvOptionD.getText().toString().trim().equals(correctAnswer)) {
                            holder.tvOptionD.setBackgroundResource(R.drawable.correct_answer_bg);
                        }
                    }
                } else if (holder.tvOptionB.getText().toString().trim().equals(userAnswer)) {
                    holder.tvOptionB.setChecked(true);
                    if (userAnswer.equals(correctAnswer)) {
                        holder.tvOptionB.setBackgroundResource(R.drawable.correct_answer_bg);
                        holder.tvChoose.setText("Correct");
                    } else {
                        holder.tvOptionB.setBackgroundResource(R.drawable.wrong_answer_bg);
                        holder.tvChoose.setText("Wrong");
                        holder.tvChoose.setTextColor(context.getResources().getColor(R.color.red));
                        if (holder.tvOptionA.getText().toString().trim().equals(correctAnswer)) {
                            holder.tvOptionA.setBackgroundResource(R.drawable.correct_answer_bg);
                        }
                        else if (holder.tvOptionC.getText().toString().trim().equals(correctAnswer)) {
                            holder.tvOptionC.setBackgroundResource(R.drawable.correct_answer_bg);
                        }
                        else if (holder.tvOptionD.getText().toString().trim().equals(correctAnswer)) {
                            holder.tvOptionD.setBackgroundResource(R.drawable.correct_answer_bg);
                        }
                    }
                } else if (holder.tvOptionC.getText().toString().trim().equals(userAnswer)) {
                    holder.tvOptionC.setChecked(true);
                    if (userAnswer.equals(correctAnswer)) {
                        holder.tvOptionC.setBackgroundResource(R.drawable.correct_answer_bg);
                        holder.tvChoose.setText("Correct");
                    } else {
                        holder.tvOptionC.setBackgroundResource(R.drawable.wrong_answer_bg);
                        holder.tvChoose.setText("Wrong");
                        holder.tvChoose.setTextColor(context.getResources().getColor(R.color.red));
                        if (holder.tvOptionA.getText().toString().trim().equals(correctAnswer)) {
                            holder.tvOptionA.setBackgroundResource(R.drawable.correct_answer_bg);
                        }
                        else if (holder.tvOptionB.getText().toString().trim().equals(correctAnswer)) {
                            holder.tvOptionB.setBackgroundResource(R.drawable.correct_answer_bg);
                        }
                        else if (holder.tvOptionD.getText().toString().trim().equals(correctAnswer)) {
                            holder.tvOptionD.setBackgroundResource(R.drawable.correct_answer_bg);
                        }
                    }
                } else if (holder.tvOptionD.getText().toString().trim().equals(userAnswer)) {
                    holder.tvOptionD.setChecked(true);
                    if (userAnswer.equals(correctAnswer)) {
                        holder.tvOptionD.setBackgroundResource(R.drawable.correct_answer_bg);
                        holder.tvChoose.setText("Correct");
                    } else {
                        holder.tvOptionD.setBackgroundResource(R.drawable.wrong_answer_bg);
                        holder.tvChoose.setText("Wrong");
                        holder.tvChoose.setTextColor(context.getResources().getColor(R.color.red));
                        if (holder.tvOptionA.getText().toString().trim().equals(correctAnswer)) {
                            holder.tvOptionA.setBackgroundResource(R.drawable.correct_answer_bg);
                        }
                        else if (holder.tvOptionB.getText().toString().trim().equals(correctAnswer)) {
                            holder.tvOptionB.setBackgroundResource(R.drawable.correct_answer_bg);
                        }
                        else if (holder.tvOptionC.getText().toString().trim().equals(correctAnswer)) {
                            holder.tvOptionC.setBackgroundResource(R.drawable.correct_answer_bg);
                        }
                    }
                }


                // Runs after the option matching. A user answer of "skipped" gets the Skipped
                // label in blue, and the first option whose trimmed text equals the correct answer
                // turns green.
                if (userAnswer.equals("skipped")){
                    holder.tvChoose.setText("Skipped");
                    holder.tvChoose.setTextColor(context.getResources().getColor(R.color.blue));
                    if (holder.tvOptionA.getText().toString().trim().equals(correctAnswer)) {
                        holder.tvOptionA.setBackgroundResource(R.drawable.correct_answer_bg);
                    }
                    else if (holder.tvOptionB.getText().toString().trim().equals(correctAnswer)) {
                        holder.tvOptionB.setBackgroundResource(R.drawable.correct_answer_bg);
                    }
                    else if (holder.tvOptionC.getText().toString().trim().equals(correctAnswer)) {
                        holder.tvOptionC.setBackgroundResource(R.drawable.correct_answer_bg);
                    }
                    else if (holder.tvOptionD.getText().toString().trim().equals(correctAnswer)) {
                        holder.tvOptionD.setBackgroundResource(R.drawable.correct_answer_bg);
                    }
                }

                // Options are disabled after scoring, so a tap cannot reach onClick and change the
                // answer during review.
                holder.tvOptionA.setEnabled(false);
                holder.tvOptionB.setEnabled(false);
                holder.tvOptionC.setEnabled(false);
                holder.tvOptionD.setEnabled(false);


                // Compares this row's record with the question last tapped through onClick (the
                // field, not the local). When their ids match and option A is both the correct and
                // the chosen answer, option A's green background is applied again.
                if (question.getQuestion_id().trim().equals(questionClass.getQuestion_id().trim())) {
                    if (holder.tvOptionA.getText().toString().trim().equals(questionClass.getAnswer().trim())){
                        if (holder.tvOptionA.getText().toString().trim().equals(question.getUserAnswer().trim())){
                            holder.tvOptionA.setBackgroundResource(R.drawable.correct_answer_bg);
                        }
                    }
                }

            }




        }



    }


    @Override
    public int getItemCount() {
        // Counts the current, possibly filtered, questionList rather than the allQuestionList
        // snapshot.
        return questionList.size();
    }

    /**
     * Holds one quiz_item row's views and sends taps on the four options and the menu button to a
     * single onClick.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvQuestion, tvDescription, tvChoose, tvDesTitle;
        RadioButton tvOptionA, tvOptionB, tvOptionC, tvOptionD;
        RadioGroup radioGroup;
        ImageView menuBtn;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            tvQuestion = itemView.findViewById(R.id.tvQuestion);
            tvOptionA = itemView.findViewById(R.id.tvOptionA);
            tvOptionB = itemView.findViewById(R.id.tvOptionB);
            tvOptionC = itemView.findViewById(R.id.tvOptionC);
            tvOptionD = itemView.findViewById(R.id.tvOptionD);
            radioGroup = itemView.findViewById(R.id.radioGroup);
            tvDescription = itemView.findViewById(R.id.tvDescription);
            tvChoose = itemView.findViewById(R.id.tvChoose);
            tvDesTitle = itemView.findViewById(R.id.tvDesTitle);
            menuBtn = itemView.findViewById(R.id.menuBtn);

            tvOptionA.setOnClickListener(this);
            tvOptionB.setOnClickListener(this);
            tvOptionC.setOnClickListener(this);
            tvOptionD.setOnClickListener(this);
            menuBtn.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int index = getAdapterPosition();
            // A row that is being rebound or removed has no position yet.
            if (index == RecyclerView.NO_POSITION) return;
            // Writes the field that the ANSWER_MODE binding compares against.
            questionClass =  questionList.get(index);
            String question_id = questionClass.getQuestion_id();
            // Both a label and the option text are stored. The label restores the radio check on
            // bind, filterQuestions tests the text for emptiness, and the result modes compare the
            // text with the correct answer.
            if (R.id.tvOptionA == v.getId()){
                questionClass.setSelectedOption("Option A");
                questionClass.setUserAnswer(tvOptionA.getText().toString());
                optionA = tvOptionA.getText().toString();
            } else if (R.id.tvOptionB == v.getId()) {
                questionClass.setSelectedOption("Option B");
                questionClass.setUserAnswer(tvOptionB.getText().toString());
                optionB = tvOptionB.getText().toString();
            }
            else if (R.id.tvOptionC == v.getId()) {
                questionClass.setSelectedOption("Option C");
                questionClass.setUserAnswer(tvOptionC.getText().toString());
                optionC = tvOptionC.getText().toString();
            }
            else if (R.id.tvOptionD == v.getId()) {
                questionClass.setSelectedOption("Option D");
                questionClass.setUserAnswer(tvOptionD.getText().toString());
                optionD = tvOptionD.getText().toString();
            } else if (v.getId() == R.id.menuBtn) {
                // A menu tap goes to the registered listener with the row position and question
                // id; with no listener set, a short toast is shown instead.
                if (onOptionClickListener != null) {
                    onOptionClickListener.onMenuClick(index, v,question_id);
                }
                else{
                    Toast.makeText(context, "Interface Null", Toast.LENGTH_SHORT).show();
                }

            }
            // Rebinds just this row so onBindViewHolder re-checks the option from the stored
            // label; menu taps trigger it as well.
            notifyItemChanged(index);
        }
    }
}
