/*
 * Bottom sheet offering three question filters: all, answered and unanswered. Each filter is a
 * radio button that forwards its tap to the listener set on the fragment. The fragment keeps no
 * filter state of its own. setOnFilterButtonClick must be called before the sheet is shown,
 * because each handler calls the listener directly.
 */
package com.zenrabex.mcqking;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class BottomSheetFragment extends BottomSheetDialogFragment {
    BottomSheetFragment.OnFilterButtonClick onFilterButtonClick;
    public void setOnFilterButtonClick(BottomSheetFragment.OnFilterButtonClick onFilterButtonClick)
    {
        this.onFilterButtonClick= onFilterButtonClick;
    }
    /**
     * One method fires per tap, the one matching the radio button pressed; choosing which filter
     * to apply is left to the implementer.
     */
    public interface OnFilterButtonClick
    {
        void onAllQuestionClick();
        void onAnsweredQuestionClick();
        void onUnAnsweredQuestionClick();
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the dialog fragment attaches the returned view itself.
        View view= inflater.inflate(R.layout.fragment_bottom_sheet,container,false);
        RadioButton allQuestions = view.findViewById(R.id.allQuestions);
        RadioButton answered_Questions = view.findViewById(R.id.answeredQuestions);
        RadioButton unansweredQuestions = view.findViewById(R.id.unansweredQuestions);

        allQuestions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    onFilterButtonClick.onAllQuestionClick();
            }
        });
        answered_Questions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFilterButtonClick.onAnsweredQuestionClick();
            }
        });
        unansweredQuestions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFilterButtonClick.onUnAnsweredQuestionClick();
            }
        });

        return view;
    }
}
