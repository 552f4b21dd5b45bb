/*
 * Builds and shows one of eight dialogs, chosen by the fragment's tag, which must equal one of the
 * tag constants below. Each builder inflates a layout, sets texts and visibility, and wires its
 * buttons to a callback interface the caller supplies through a setter; it then widens the window
 * with setDialogWidth. The matching listener has to be set before the dialog is created, because
 * the result and practice-info builders call theirs while building and the button handlers call
 * theirs when pressed. The quiz_exit_dialog layout is shared by four dialogs, each showing or
 * hiding its message area.
 */
package com.zenrabex.mcqking;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.DialogFragment;

public class DiaogClass extends DialogFragment {

    /**
     * These tag values are compared with getTag() in onCreateDialog, and a tag that matches none
     * of them yields no dialog.
     */
    public final String exitQuiz = "EXIT QUIZ";
    public final String exitApp = "EXIT APP";
    public final String pricticeInfo = "PRACTICE_INFO";
    public final String questionError = "QUESTION_ERROR";
    public final String customExam = "CUSTOM_EXAM";
    public final String practiceExamResult = "PRACTICE_EXAM_RESULT";
    public final String noInternet = "NO_INTERNET";
    public final String deleteAccount = "DELETE_ACCOUNT";

    /**
     * Each callback starts null and is filled only by its setter, and each one is read only by the
     * dialogs whose tags use it.
     */
    OnclickListener onclickListener;
    OnExanStartclickListener onExanStartclickListener;
    OnQuestionReportClick onQuestionReportClick;
    OnNotificationListener onNotificationListener;
    OnResultTextListener onResultListener;
    OnRetryClick onRetryClick;

    public void setOnRetryClick(OnRetryClick onRetryClick) {
        this.onRetryClick = onRetryClick;
    }

    public void setOnResultTextListener(OnResultTextListener onResultListener) {
        this.onResultListener = onResultListener;
    }

    public void setOnExanStartclickListener(OnExanStartclickListener onExanStartclickListener) {
        this.onExanStartclickListener = onExanStartclickListener;
    }

    public void setOnclickListener(OnclickListener onclickListener) {
        this.onclickListener = onclickListener;
    }

    public void setOnQuestionReportClick(OnQuestionReportClick onQuestionReportClick) {
        this.onQuestionReportClick = onQuestionReportClick;
    }

    public void setOnNotificationListener(OnNotificationListener onNotificationListener) {
        this.onNotificationListener = onNotificationListener;
    }

    // The fragment tag selects which dialog is built
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // This stays null when the tag is null or matches no constant, so null is returned to the
        // fragment.
        Dialog dialog = null;

        if (getTag() != null && getTag().equals(exitQuiz)) {
            dialog = getExitQuizDialog();
        } else if (getTag() != null && getTag().equals(exitApp)) {
            dialog = getExitAppDialog();
        } else if (getTag() != null && getTag().equals(pricticeInfo)) {
            dialog = getPracticeInfoDialog();
        } else if (getTag() != null && getTag().equals(questionError)) {
            dialog = getQuestionErrorDialog();
        } else if (getTag() != null && getTag().equals(customExam)) {
            dialog = getCustomExamDialog();
        } else if (getTag() != null && getTag().equals(practiceExamResult)) {
            dialog = getPracticeExamResultDialog();
        } else if (getTag() != null && getTag().equals(noInternet)) {
            dialog = getNoInternetDialog();
        } else if (getTag() != null && getTag().equals(deleteAccount)) {
            dialog = getDeleteAccountDialog();
        }

        return dialog;
    }

    /**
     * Reuses the exit-dialog layout; the message and its scroll view are made visible, since the
     * exit dialogs hide them, and the blank spacer is hidden.
     */
    private Dialog getDeleteAccountDialog() {
        Dialog dialog = new Dialog(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.quiz_exit_dialog, null);

        dialog.setContentView(view);

        TextView blankTv = view.findViewById(R.id.blankTv);
        TextView tvTitle = view.findViewById(R.id.tvTitle);
        TextView tvMessage = view.findViewById(R.id.tvMessage);
        ScrollView scrollView = view.findViewById(R.id.scrollView);
        Button positiveBtn = view.findViewById(R.id.positiveBtn);
        Button negativeBtn = view.findViewById(R.id.negativeBtn);

        tvMessage.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.VISIBLE);
        blankTv.setVisibility(View.GONE);

        tvTitle.setText("Do you want to delete your account?");
        tvMessage.setText("Once you confirm, your account will be permanently deactivated. This action cannot be undone.\n\nTo proceed with account deletion, please send an email by clicking the [Delete] button below with your account deletion request.\n\nPlease note that it can take up to 72 hours to manually process and remove your account.\n\n");

        positiveBtn.setText("Delete");
        positiveBtn.setBackgroundColor(getResources().getColor(R.color.red));

        negativeBtn.setText("Cancel");
        negativeBtn.setBackgroundColor(getResources().getColor(R.color.orange));

        // Both buttons only forward to onclickListener and neither dismisses the dialog, so the
        // listener decides what happens next.
        positiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onclickListener.onPositiveClick();
            }
        });

        negativeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onclickListener.onNegativeClick();
            }
        });

        // Back press and outside taps are disabled, which leaves the two buttons as the only way
        // out.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        setDialogWidth(dialog);
        dialog.show();

        return dialog;
    }

    /**
     * Shows the no-internet layout with one retry button that calls onRetryClick without
     * dismissing; since the dialog cannot be cancelled either, it stays until the caller dismisses
     * it.
     */
    private Dialog getNoInternetDialog() {
        Dialog dialog = new Dialog(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.no_internet, null);

        dialog.setContentView(view);

        // The button is looked up through the dialog rather than the view, which works because
        // setContentView has already attached the inflated layout.
        AppCompatButton retryBtn = dialog.findViewById(R.id.retryBtn);
        retryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRetryClick.onRetry();
            }
        });

        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        setDialogWidth(dialog);
        dialog.show();

        return dialog;
    }

    private Dialog getPracticeExamResultDialog() {
        Dialog dialog = new Dialog(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.practice_exam_result_dialog, null);

        dialog.setContentView(view);

        AppCompatButton startExam=view.findViewById(R.id.startBtn);
        AppCompatButton cancelBtn=view.findViewById(R.id.cancelBtn);

        TextView tvCorrect=view.findViewById(R.id.tvCorrect);
        TextView tvWrong=view.findViewById(R.id.tvWrong);
        TextView tvSkipped=view.findViewById(R.id.tvSkipped);

        // Called while building, before show, so the listener can write the correct, wrong and
        // skipped counts into the three text views.
        onResultListener.onClick(tvCorrect,tvWrong,tvSkipped);

        startExam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onResultListener.onResultButtonClick();
            }
        });

        // Cancel notifies the listener first and then dismisses the fragment, while the start
        // button only notifies and leaves the dialog open.
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onResultListener.onCancle();
                dismiss();
            }
        });
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        setDialogWidth(dialog);
        dialog.show();

        return dialog;
    }

    /**
     * Collects a question count and a time and passes them to onExanStartclickListener; unlike the
     * others, this dialog can be cancelled by back press or an outside tap.
     */
    private Dialog getCustomExamDialog() {

        Dialog dialog = new Dialog(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.custom_exam_dialog, null);

        dialog.setContentView(view);

        AppCompatButton startExam =view.findViewById(R.id.startBtn);

        final EditText edQuestions = view.findViewById(R.id.edQuestions);
        final EditText edTime = view.findViewById(R.id.edTime);

        startExam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The fields are checked in order and only the first empty one gets an error, so
                // parsing runs only when both hold text. For example, 20 and 15 give onClick(20,
                // 15L), and then the dialog is dismissed.
                if (edQuestions.getText().toString().isEmpty()){
                    edQuestions.setError("Enter question amount");
                }else if (edTime.getText().toString().isEmpty()){
                    edTime.setError("Enter time");
                }else {
                    int question =Integer.parseInt(edQuestions.getText().toString());
                    long time = Long.parseLong(edTime.getText().toString());

                    onExanStartclickListener.onClick(question,time);
                    dismiss();
                }

            }
        });

        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        setDialogWidth(dialog);
        dialog.show();

        return dialog;
    }

    /**
     * Report form for a question: close dismisses the fragment, and send passes the chosen problem
     * label and an explanation to onQuestionReportClick without dismissing.
     */
    private Dialog getQuestionErrorDialog() {
        Dialog dialog = new Dialog(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.question_error_dialog, null);

        dialog.setContentView(view);

        ImageView closeBtn = dialog.findViewById(R.id.closeBtn);
        RadioButton radioBtnOne = dialog.findViewById(R.id.radioBtnOne);
        RadioButton radioBtnTwo = dialog.findViewById(R.id.radioBtnTwo);
        EditText edExplanation = dialog.findViewById(R.id.edExplanation);
        Button sendBtn = dialog.findViewById(R.id.sendBtn);

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // If both radio buttons are checked, the second is cleared, so the first button
                // wins and at most one label is reported.
                if (radioBtnOne.isChecked()) {
                    radioBtnTwo.setChecked(false);
                } else if (radioBtnTwo.isChecked()) {
                    radioBtnOne.setChecked(false);
                }

                String explanation;
                // An empty explanation is replaced by the text No Explanation, so the callback
                // never receives an empty string from here.
                if (edExplanation.getText().toString().isEmpty()) {
                    explanation = "No Explanation";
                } else {
                    explanation = edExplanation.getText().toString();
                }

                // This stays null when neither radio button is checked, so errorType in the
                // callback may be null.
                String problem = null;
                if (radioBtnOne.isChecked()) {
                    problem = radioBtnOne.getText().toString();
                } else if (radioBtnTwo.isChecked()) {
                    problem = radioBtnTwo.getText().toString();
                }

                onQuestionReportClick.onSendResponse(problem, explanation);

            }
        });

        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        setDialogWidth(dialog);
        dialog.show();

        return dialog;
    }

    /**
     * Reuses the exit-dialog layout as a read-only notice whose title and message are filled by
     * onNotificationListener.
     */
    private Dialog getPracticeInfoDialog() {
        Dialog dialog = new Dialog(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.quiz_exit_dialog, null);

        dialog.setContentView(view);

        TextView tvTitle = view.findViewById(R.id.tvTitle);
        TextView tvMessage = view.findViewById(R.id.tvMessage);

        Button positiveBtn = view.findViewById(R.id.positiveBtn);
        Button negativeBtn = view.findViewById(R.id.negativeBtn);

        // The positive button becomes a red Close button with white text, and its click only
        // dismisses the fragment.
        positiveBtn.setText("Close");
        positiveBtn.setBackgroundColor(getResources().getColor(R.color.red));
        positiveBtn.setTextColor(getResources().getColor(R.color.white));

        // INVISIBLE rather than GONE keeps the hidden button's space in the layout.
        negativeBtn.setVisibility(View.INVISIBLE);

        positiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Runs after the close handler is attached and before show, so the caller sets the text
        // while the views are still unseen.
        onNotificationListener.onClick(tvMessage, tvTitle);

        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        setDialogWidth(dialog);
        dialog.show();

        return dialog;
    }

    /**
     * A confirmation with only a title: the message and its scroll view are removed with GONE so
     * they take no space, and both buttons forward to onclickListener without dismissing.
     */
    private Dialog getExitQuizDialog() {
        Dialog dialog = new Dialog(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.quiz_exit_dialog, null);

        dialog.setContentView(view);

        TextView tvTitle = view.findViewById(R.id.tvTitle);
        TextView tvMessage = view.findViewById(R.id.tvMessage);
        ScrollView scrollView = view.findViewById(R.id.scrollView);
        Button positiveBtn = view.findViewById(R.id.positiveBtn);
        Button negativeBtn = view.findViewById(R.id.negativeBtn);

        tvTitle.setText("Do you want to submit?");

        scrollView.setVisibility(View.GONE);
        tvMessage.setVisibility(View.GONE);

        positiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onclickListener.onPositiveClick();
            }
        });

        negativeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onclickListener.onNegativeClick();
            }
        });

        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        setDialogWidth(dialog);
        dialog.show();

        return dialog;
    }

    /**
     * Built the same way as the exit-quiz dialog; only the title differs.
     */
    private Dialog getExitAppDialog() {
        Dialog dialog = new Dialog(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.quiz_exit_dialog, null);

        dialog.setContentView(view);

        TextView tvTitle = view.findViewById(R.id.tvTitle);
        TextView tvMessage = view.findViewById(R.id.tvMessage);
        ScrollView scrollView = view.findViewById(R.id.scrollView);
        Button positiveBtn = view.findViewById(R.id.positiveBtn);
        Button negativeBtn = view.findViewById(R.id.negativeBtn);

        tvTitle.setText("Do you want to exit?");

        scrollView.setVisibility(View.GONE);
        tvMessage.setVisibility(View.GONE);

        positiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onclickListener.onPositiveClick();
            }
        });

        negativeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onclickListener.onNegativeClick();
            }
        });


        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        setDialogWidth(dialog);
        dialog.show();

        return dialog;
    }

    /**
     * Makes the dialog window span the full width and wrap its content height. The current
     * attributes are copied first so only width and height change, and the transparent background
     * lets the layout's own background show instead of the default window frame. A dialog without
     * a window is left as it is.
     */
    public void setDialogWidth(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            window.setBackgroundDrawableResource(android.R.color.transparent);
            layoutParams.copyFrom(window.getAttributes());
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
        }
    }

    /**
     * Positive and negative button callbacks used by the exit-quiz, exit-app and delete-account
     * dialogs.
     */
    public interface OnclickListener {
        void onNegativeClick();

        void onPositiveClick();
    }

    /**
     * Receives the parsed question count and time from the custom exam dialog.
     */
    public interface OnExanStartclickListener {
        void onClick(int question, long time);
    }

    /**
     * errorType is the checked radio button's label or null, and feedBack is the typed explanation
     * or No Explanation.
     */
    public interface OnQuestionReportClick {
        void onSendResponse(String errorType, String feedBack);
    }

    /**
     * Hands the caller the practice-info dialog's message and title views to fill.
     */
    public interface OnNotificationListener {
        void onClick(TextView tvMessage, TextView tvTitle);
    }

    /**
     * onClick fills the result counts during building, and the other two methods report the start
     * and cancel buttons.
     */
    public interface OnResultTextListener{
        void onClick(TextView tvCorrect,TextView tvWrong,TextView tvSkipped);
        void onResultButtonClick();
        void onCancle();
    }

    /**
     * Called by the no-internet dialog's retry button.
     */
    public interface OnRetryClick{
        void onRetry();
    }

}
