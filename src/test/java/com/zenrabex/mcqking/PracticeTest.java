/*
 * Exercises the practice flow: the subject list, the chapter list and the quiz screen in its
 * practice, practice_chapter and custom-exam modes. Expected values are read back from the
 * server's question data. question strips a row's "n." prefix to find the stored question, and
 * marked checks which options sit on the correct or wrong drawable. answer clicks a right or wrong
 * option and returns its text, so the later review can be checked against what was chosen. dialog
 * waits for a DialogFragment by tag and idles the main looper before returning its Dialog. The
 * error test swaps out the server's subjects entry and restores it in finally.
 */
package com.zenrabex.mcqking;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.QuizServer;

/** Practice subjects, the practice quiz by subject, chapters and the quiz by chapter. */
public class PracticeTest extends AppTest {

    /**
     * The four option views of a question row, in the A to D order in which answer and marked scan
     * them.
     */
    private static final int[] OPTIONS = {R.id.tvOptionA, R.id.tvOptionB, R.id.tvOptionC, R.id.tvOptionD};

    @Test
    public void practiceListsSubjectsShowsNoticeAndOpensChaptersAndQuiz() {
        chosenCategory("General Knowledge");
        PracticeActivity practice = open(PracticeActivity.class);
        RecyclerView list = practice.findViewById(R.id.recyclerView);
        waitFor("subjects", () -> list.getAdapter().getItemCount() > 0);
        // The subjects appear in this order for the chosen category, which the intents below must
        // also carry.
        assertEquals(List.of("History", "Geography"), texts(list, R.id.tvSubject));

        practice.findViewById(R.id.infoBtn).performClick();
        Dialog info = dialog(practice, "PRACTICE_INFO");
        assertEquals("How practice works", text(info, R.id.tvTitle));
        assertTrue(text(info, R.id.tvMessage).startsWith("Read every question with its answer"));

        // Clicking the row itself opens the chapters, while its examButton starts the quiz
        // directly with key practice.
        row(list, 0).findViewById(R.id.item).performClick();
        Intent chapters = started();
        assertEquals(ChapterActivity.class.getName(), chapters.getComponent().getClassName());
        assertEquals("History", chapters.getStringExtra("subject"));
        assertEquals("General Knowledge", chapters.getStringExtra("category"));

        row(list, 1).findViewById(R.id.examButton).performClick();
        Intent quiz = started();
        assertEquals(QuizActivity.class.getName(), quiz.getComponent().getClassName());
        assertEquals("practice", quiz.getStringExtra("key"));
        assertEquals("Geography", quiz.getStringExtra("subject"));
        assertEquals("General Knowledge", quiz.getStringExtra("category"));
    }

    @Test
    public void subjectQuizMarksAnswersThenCustomExamScoresAndReviews() {
        Intent intent = new Intent(app(), QuizActivity.class)
                .putExtra("subject", "History").putExtra("category", "General Knowledge").putExtra("key", "practice");
        QuizActivity quiz = open(QuizActivity.class, intent);
        RecyclerView list = quiz.findViewById(R.id.recyclerView);
        waitFor("questions", () -> list.getAdapter().getItemCount() > 0);
        List<String> shown = texts(list, R.id.tvQuestion);
        // The History practice list holds four questions with this data, each checked against its
        // stored record.
        assertEquals(4, shown.size());
        for (int i = 0; i < shown.size(); i++) {
            JsonObject q = question(shown.get(i));
            assertEquals("History", q.get("subject").getAsString());
            // In practice mode each row already shows its stored answer on the correct background,
            // and marked must return that single option and no other.
            assertEquals(List.of(q.get("answer").getAsString()), marked(row(list, i), R.drawable.correct_answer_bg));
        }

        quiz.findViewById(R.id.startExam).performClick();
        Dialog custom = dialog(quiz, "CUSTOM_EXAM");
        EditText count = custom.findViewById(R.id.edQuestions);
        EditText minutes = custom.findViewById(R.id.edTime);
        // Start is clicked with both fields empty and then with only the count, so each field's
        // error is checked in turn before the exam can begin.
        custom.findViewById(R.id.startBtn).performClick();
        assertEquals("Enter question amount", String.valueOf(count.getError()));
        count.setText("3");
        custom.findViewById(R.id.startBtn).performClick();
        assertEquals("Enter time", String.valueOf(minutes.getError()));
        minutes.setText("5");
        custom.findViewById(R.id.startBtn).performClick();
        // Starting the custom exam replaces the list with 3 questions of the subject.
        waitFor("3 random questions", () -> list.getAdapter().getItemCount() == 3);
        String left = ((TextView) quiz.findViewById(R.id.timer)).getText().toString();
        // The timer reads five minutes or up to a minute less, for example 00:04:37, depending on
        // how long passed before it was read.
        assertTrue(left, left.matches("00:0(5:00|4:[0-5]\\d)"));

        // First row right, second wrong, third skipped.
        String right = answer(row(list, 0), true);
        String wrong = answer(row(list, 1), false);
        quiz.findViewById(R.id.submitBtn).performClick();
        // One right, one wrong and one untouched row give 1, 1 and 1.
        Dialog result = dialog(quiz, "PRACTICE_EXAM_RESULT");
        assertEquals("1", text(result, R.id.tvCorrect));
        assertEquals("1", text(result, R.id.tvWrong));
        assertEquals("1", text(result, R.id.tvSkipped));

        // The result dialog's startBtn turns the list into a review, and idling lets the rows
        // rebind before their backgrounds are read.
        result.findViewById(R.id.startBtn).performClick();
        shadowOf(getMainLooper()).idle();
        // In review the right pick shows only on the correct background, while the wrong pick
        // shows on the wrong background and that row's stored answer on the correct one.
        assertEquals(List.of(right), marked(row(list, 0), R.drawable.correct_answer_bg));
        assertEquals(List.of(), marked(row(list, 0), R.drawable.wrong_answer_bg));
        assertEquals(List.of(wrong), marked(row(list, 1), R.drawable.wrong_answer_bg));
        assertEquals(List.of(question(texts(list, R.id.tvQuestion).get(1)).get("answer").getAsString()),
                marked(row(list, 1), R.drawable.correct_answer_bg));

        // A second submit brings the result back, and its cancel button closes the quiz screen.
        quiz.findViewById(R.id.submitBtn).performClick();
        dialog(quiz, "PRACTICE_EXAM_RESULT").findViewById(R.id.cancelBtn).performClick();
        assertTrue(quiz.isFinishing());
    }

    /** At time-up a custom exam shows its own result and sends nothing to the live result paths. */
    @Test
    public void customExamTimeOutShowsItsResult() {
        Intent intent = new Intent(app(), QuizActivity.class)
                .putExtra("subject", "History").putExtra("category", "General Knowledge").putExtra("key", "practice");
        QuizActivity quiz = open(QuizActivity.class, intent);
        RecyclerView list = quiz.findViewById(R.id.recyclerView);
        waitFor("questions", () -> list.getAdapter().getItemCount() > 0);
        quiz.findViewById(R.id.startExam).performClick();
        Dialog custom = dialog(quiz, "CUSTOM_EXAM");
        ((EditText) custom.findViewById(R.id.edQuestions)).setText("3");
        ((EditText) custom.findViewById(R.id.edTime)).setText("1");
        custom.findViewById(R.id.startBtn).performClick();
        waitFor("3 random questions", () -> list.getAdapter().getItemCount() == 3);
        answer(row(list, 0), true);
        // The server's results count is taken before time-up so it can be compared afterwards.
        int results = QuizServer.data().getAsJsonArray("results").size();

        // Advancing the main looper by two minutes passes the one-minute limit, so the timer ends
        // the exam without a submit click.
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(2));
        Dialog result = dialog(quiz, "PRACTICE_EXAM_RESULT");
        // One row answered right and two left untouched give 1 0 2.
        assertEquals("1 0 2", text(result, R.id.tvCorrect) + " " + text(result, R.id.tvWrong) + " " + text(result, R.id.tvSkipped));
        // Time-up leaves the screen open, showing the result.
        assertFalse(quiz.isFinishing());
        assertEquals(results, QuizServer.data().getAsJsonArray("results").size());
    }

    @Test
    public void chaptersListAndOpenThatChaptersQuizAndHome() {
        Intent intent = new Intent(app(), ChapterActivity.class)
                .putExtra("subject", "History").putExtra("category", "General Knowledge");
        ChapterActivity chapters = open(ChapterActivity.class, intent);
        RecyclerView list = chapters.findViewById(R.id.recyclerView);
        waitFor("chapters", () -> list.getAdapter().getItemCount() > 0);
        assertEquals("History", ((TextView) chapters.findViewById(R.id.tvSubject)).getText().toString());
        // The chapters of History are listed in this order.
        assertEquals(List.of("Ancient World", "Modern Era"), texts(list, R.id.tvChapter));

        row(list, 1).findViewById(R.id.examButton).performClick();
        Intent exam = started();
        // The chapter's examButton uses key practice_chapter. The started intent is then fed into
        // a new QuizActivity, so that chapter's questions load.
        assertEquals("practice_chapter", exam.getStringExtra("key"));
        QuizActivity quiz = open(QuizActivity.class, exam);
        RecyclerView questions = quiz.findViewById(R.id.recyclerView);
        waitFor("chapter questions", () -> questions.getAdapter().getItemCount() > 0);
        // Row 1 is Modern Era, so only its two questions show, each prefixed with its number and a
        // dot.
        assertEquals(List.of("1.In which year did World War II end?", "2.Which city saw the fall of its Wall in 1989?"),
                texts(questions, R.id.tvQuestion));

        // The home button starts the main screen and finishes the chapters screen.
        chapters.findViewById(R.id.homeBtn).performClick();
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
        assertTrue(chapters.isFinishing());
    }

    /** A failed load of subjects or chapters stops the loader and shows the error. */
    @Test
    public void subjectAndChapterLoadErrorsStopTheLoaderAndShow() {
        chosenCategory("General Knowledge");
        // The original subjects entry is saved for the finally block, and the chapters screen
        // below is also opened while it is still replaced.
        JsonElement subjects = QuizServer.data().remove("subjects");
        QuizServer.data().addProperty("subjects", "not a list, so the server answers 500");
        try {
            PracticeActivity practice = open(PracticeActivity.class);
            // The error is recognised by a toast whose text contains ServerError.
            waitFor("the error", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("ServerError"));
            assertEquals(View.GONE, practice.findViewById(R.id.animationView).getVisibility());

            ChapterActivity chapters = open(ChapterActivity.class, new Intent(app(), ChapterActivity.class)
                    .putExtra("subject", "History").putExtra("category", "General Knowledge"));
            // For the chapters screen only the loader stopping is awaited.
            waitFor("the loader stopped", () -> chapters.findViewById(R.id.animationView).getVisibility() == View.GONE);
        } finally {
            QuizServer.data().add("subjects", subjects);
        }
    }

    /** Clicks the row's right option, or a wrong one, and returns the option's text. */
    private static String answer(View row, boolean right) {
        // This is the row's stored answer. The loop clicks the first option whose match with it
        // equals right, so right=false picks the first wrong option in A to D order.
        String answer = question(((TextView) row.findViewById(R.id.tvQuestion)).getText().toString()).get("answer").getAsString();
        for (int id : OPTIONS) {
            TextView option = row.findViewById(id);
            if (option.getText().toString().equals(answer) == right) {
                option.performClick();
                return option.getText().toString();
            }
        }
        // Reached only when no option fits, for example right=true with the answer absent from all
        // four options.
        throw new AssertionError("no option to choose");
    }

    /** The stored question that a row ("n.question") shows. */
    private static JsonObject question(String rowText) {
        for (JsonElement e : QuizServer.data().getAsJsonArray("questions")) {
            // Everything after the first dot is compared, so "2.Which city..." becomes "Which
            // city..."; with no dot, indexOf gives -1 and the whole text is compared.
            if (rowText.substring(rowText.indexOf('.') + 1).equals(e.getAsJsonObject().get("question").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("not a stored question: " + rowText);
    }

    /** The texts of the row's options whose background is the given drawable. */
    private static List<String> marked(View row, int drawable) {
        List<String> out = new ArrayList<>();
        for (int id : OPTIONS) {
            TextView option = row.findViewById(id);
            // Drawables loaded from the same resource share a ConstantState unless mutated, so
            // equal states mean the background came from that drawable. A null background never
            // counts as marked.
            if (option.getBackground() != null && option.getBackground().getConstantState()
                    == option.getContext().getDrawable(drawable).getConstantState()) {
                out.add(option.getText().toString());
            }
        }
        return out;
    }

    /**
     * Waits until a fragment with this tag is attached, idles the main looper so its dialog gets
     * created, then returns that dialog.
     */
    private static Dialog dialog(AppCompatActivity screen, String tag) {
        waitFor(tag, () -> screen.getSupportFragmentManager().findFragmentByTag(tag) != null);
        shadowOf(getMainLooper()).idle();
        return ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
