/*
 * Checks the quiz screen's question filters, picked from its bottom sheet, on a five-question exam
 * opened with exam extras for a signed-in user. Rows 0 and 3 are answered first. The filters are
 * then picked in the order answered, unanswered, answered again and all. Each result is compared
 * with the full list captured at the start, so each filter is shown to select from the whole exam
 * in its original order.
 */
package com.zenrabex.mcqking;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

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
        List<String> all = texts(list, R.id.tvQuestion);
        assertEquals(5, all.size());
        // Answering rows 0 and 3 splits the five questions into answered 0 and 3 and unanswered 1,
        // 2 and 4.
        row(list, 0).findViewById(R.id.tvOptionA).performClick();
        row(list, 3).findViewById(R.id.tvOptionB).performClick();

        quiz.findViewById(R.id.filter).performClick();
        waitFor("the filter sheet", () -> sheet(quiz) != null);
        // The sheet's view is taken once, and its buttons are clicked directly for every filter.
        View sheet = sheet(quiz).requireView();

        sheet.findViewById(R.id.answeredQuestions).performClick();
        assertEquals(List.of(all.get(0), all.get(3)), texts(list, R.id.tvQuestion));
        // Each filter chooses from the whole exam, whatever filter was on before.
        sheet.findViewById(R.id.unansweredQuestions).performClick();
        assertEquals(List.of(all.get(1), all.get(2), all.get(4)), texts(list, R.id.tvQuestion));
        sheet.findViewById(R.id.answeredQuestions).performClick();
        assertEquals(List.of(all.get(0), all.get(3)), texts(list, R.id.tvQuestion));
        sheet.findViewById(R.id.allQuestions).performClick();
        assertEquals(all, texts(list, R.id.tvQuestion));
    }
}
