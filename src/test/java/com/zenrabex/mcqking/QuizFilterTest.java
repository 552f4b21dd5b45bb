package com.zenrabex.mcqking;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** QuizAdapter's filters, chosen in the quiz's bottom sheet. */
public class QuizFilterTest extends AppTest {

    @Test
    public void filtersShowAnsweredUnansweredAndAllQuestions() {
        String gmail = signedIn("Filter Tester");
        Intent intent = new Intent(app(), QuizActivity.class).putExtra("duration", 10L).putExtra("exam_number", "1")
                .putExtra("negative_mark", 0.25).putExtra("gmail", gmail).putExtra("date", "today");
        QuizActivity quiz = open(QuizActivity.class, intent);
        RecyclerView list = quiz.findViewById(R.id.recyclerView);
        waitFor("questions", () -> list.getAdapter().getItemCount() > 0);
        List<String> all = questions(list);
        assertEquals(5, all.size());
        row(list, 0).findViewById(R.id.tvOptionA).performClick();
        row(list, 3).findViewById(R.id.tvOptionB).performClick();

        quiz.findViewById(R.id.filter).performClick();
        waitFor("the filter sheet", () -> sheet(quiz) != null);
        View sheet = sheet(quiz).requireView();

        sheet.findViewById(R.id.answeredQuestions).performClick();
        assertEquals(List.of(all.get(0), all.get(3)), questions(list));
        sheet.findViewById(R.id.allQuestions).performClick();
        assertEquals(all, questions(list));
        sheet.findViewById(R.id.unansweredQuestions).performClick();
        assertEquals(List.of(all.get(1), all.get(2), all.get(4)), questions(list));
        sheet.findViewById(R.id.allQuestions).performClick();
        assertEquals(all, questions(list));
    }

    private static Fragment sheet(QuizActivity quiz) {
        for (Fragment f : quiz.getSupportFragmentManager().getFragments()) {
            if (f instanceof BottomSheetFragment && f.getView() != null) return f;
        }
        return null;
    }

    private static List<String> questions(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            out.add(((TextView) row(list, i).findViewById(R.id.tvQuestion)).getText().toString());
        }
        return out;
    }

    private static View row(RecyclerView list, int i) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(50000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 50000);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }
}
