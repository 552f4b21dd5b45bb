/*
 * Runs QuizActivity the way LiveExam launches it: a row's start button is clicked and the started
 * intent is opened, then questions are answered by clicking option views in the laid-out rows.
 * Each test then reads what the server stored, either the result for the user and exam through
 * storedResult, the answers per question through answers, or an error report. Users come from
 * signedIn, whose unique ids keep each test's stored rows apart on the shared server. Dialogs are
 * found by tag after waiting, since they are added on a later looper pass.
 */
package com.zenrabex.mcqking;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;
import java.util.TreeMap;

import stubserver.QuizServer;

public class LiveQuizTest extends AppTest {

    /** Back asks to submit; submit stores 3 right, 1 wrong, 1 skipped as 3 - 0.25 and every answer. */
    @Test
    public void submittedQuizStoresMarksAndAnswers() {
        String user = signedIn("Quiz Taker");
        QuizActivity quiz = liveQuiz(0, 5);
        choose(quiz, 0, R.id.tvOptionB); // Nile: right
        choose(quiz, 1, R.id.tvOptionB); // 1945: right
        choose(quiz, 2, R.id.tvOptionD); // Pacific: right
        choose(quiz, 3, R.id.tvOptionA); // K2: wrong; question 8 is skipped

        // Back opens the same EXIT QUIZ dialog that the submit button opens.
        quiz.onBackPressed();
        Dialog ask = dialog(quiz, "EXIT QUIZ").getDialog();
        assertEquals("Do you want to submit?", ((TextView) ask.findViewById(R.id.tvTitle)).getText().toString());
        // The negative button only closes the dialog; nothing is stored yet and the quiz stays
        // open.
        ask.findViewById(R.id.negativeBtn).performClick();
        waitFor("dialog closed", () -> quiz.getSupportFragmentManager().findFragmentByTag("EXIT QUIZ") == null);

        quiz.findViewById(R.id.submitBtn).performClick();
        dialog(quiz, "EXIT QUIZ").getDialog().findViewById(R.id.positiveBtn).performClick();
        // The mark 2.75 is 3 right minus 1 wrong times 0.25; the skipped question takes nothing
        // off.
        assertEquals("total 5, correct 3, wrong 1, skipped 1, mark 2.75", storedResult(user, "1"));
        // The activity sets countDownTimer to null once the submit stops it.
        assertNull("the countdown stopped", quiz.countDownTimer);
        waitFor("answers", () -> answers(user).size() == 5);
        // The unanswered question is stored as "skipped", so every question of the exam has an
        // answer row.
        assertEquals("{1=Nile, 3=1945, 5=Pacific, 7=K2, 8=skipped}", answers(user).toString());
        assertTrue(quiz.isFinishing());
    }

    /** Submit then "No" leaves the countdown running; the time-out counts 1 right, 1 wrong, 1 skipped at 0.5. */
    @Test
    public void timeOutAfterSubmitNoStoresMarks() {
        String user = signedIn("Slow Taker");
        QuizActivity quiz = liveQuiz(1, 3);
        choose(quiz, 0, R.id.tvOptionD); // Pacific: right
        choose(quiz, 1, R.id.tvOptionA); // Five: wrong; question 8 is skipped
        quiz.findViewById(R.id.submitBtn).performClick();
        dialog(quiz, "EXIT QUIZ").getDialog().findViewById(R.id.negativeBtn).performClick();
        // Six minutes of looper time let exam 2's countdown run out, and the time-out submits by
        // itself: 1 right minus 1 wrong at 0.5 gives 0.5.
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(6));
        assertEquals("total 3, correct 1, wrong 1, skipped 1, mark 0.5", storedResult(user, "2"));
        assertTrue(quiz.isFinishing());
    }

    /** With the "Answered" filter on, the submit still counts and sends the skipped question. */
    @Test
    public void submitWithAnsweredFilterCountsEveryQuestion() {
        String user = signedIn("Filtering Taker");
        QuizActivity quiz = liveQuiz(1, 3);
        choose(quiz, 0, R.id.tvOptionD); // Pacific: right
        choose(quiz, 1, R.id.tvOptionA); // Five: wrong; question 8 is skipped
        quiz.findViewById(R.id.filter).performClick();
        waitFor("the filter sheet", () -> sheet(quiz) != null);
        // answeredQuestions narrows the shown rows to answered ones; the checks below show the
        // submit still counts and sends all three questions.
        sheet(quiz).requireView().findViewById(R.id.answeredQuestions).performClick();
        quiz.findViewById(R.id.submitBtn).performClick();
        dialog(quiz, "EXIT QUIZ").getDialog().findViewById(R.id.positiveBtn).performClick();
        assertEquals("total 3, correct 1, wrong 1, skipped 1, mark 0.5", storedResult(user, "2"));
        waitFor("answers", () -> answers(user).size() == 3);
        assertEquals("skipped", answers(user).get("8"));
    }

    /** The question menu's "Report" opens QUESTION_ERROR; send stores the report and shows the reply. */
    @Test
    public void reportedQuestionIsStored() {
        String user = signedIn("Reporter");
        QuizActivity quiz = liveQuiz(0, 5);
        row(quiz, 0).findViewById(R.id.menuBtn).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        assertNotNull("question menu", menu);
        // Robolectric's shadow gives the latest PopupMenu and its listener, which is called
        // directly with the review item as a tap would.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.review));

        Dialog dialog = dialog(quiz, "QUESTION_ERROR").getDialog();
        // The asserted problem text below shows this button stands for "Wrong answer".
        dialog.findViewById(R.id.radioBtnTwo).performClick();
        ((EditText) dialog.findViewById(R.id.edExplanation)).setText("Two options are right " + user);
        // The user id in the explanation makes the stored text unique to this run.
        dialog.findViewById(R.id.sendBtn).performClick();
        waitFor("reply", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Thank you!"));
        JsonObject report = null;
        // Scans every stored report and keeps the last one sent by this user.
        for (var e : QuizServer.data().getAsJsonArray("error_reports")) {
            if (e.getAsJsonObject().get("user_mail").getAsString().equals(user)) report = e.getAsJsonObject();
        }
        assertEquals("1|Wrong answer|Two options are right " + user, report.get("question_id").getAsString() + "|"
                + report.get("problem").getAsString() + "|" + report.get("explanation").getAsString());
    }

    /** The live quiz of today's GK exam in the given row, opened as LiveExam opens it. */
    private static QuizActivity liveQuiz(int examRow, int questions) {
        // LiveExam reads the category from prefs, so it is set before the screen opens.
        chosenCategory("General Knowledge");
        LiveExam exams = open(LiveExam.class);
        RecyclerView list = exams.findViewById(R.id.recyclerView);
        // Waits only until the wanted row exists, not for the whole list.
        waitFor("exams", () -> list.getAdapter().getItemCount() > examRow);
        row(list, examRow).findViewById(R.id.startExamBtn).performClick();
        // started() takes the intent the start button sent, so the quiz gets the same extras
        // LiveExam gives it.
        QuizActivity quiz = open(QuizActivity.class, started());
        RecyclerView rows = quiz.findViewById(R.id.recyclerView);
        waitFor("questions", () -> rows.getAdapter().getItemCount() == questions);
        return quiz;
    }

    private static void choose(QuizActivity quiz, int question, int option) {
        row(quiz, question).findViewById(option).performClick();
        // Runs whatever the click posted to the main looper before the next step.
        shadowOf(getMainLooper()).idle();
    }

    private static View row(QuizActivity quiz, int position) {
        return row((RecyclerView) quiz.findViewById(R.id.recyclerView), position);
    }

    private static DialogFragment dialog(QuizActivity quiz, String tag) {
        waitFor(tag, () -> quiz.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return (DialogFragment) quiz.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** The counts and mark the stand-in stored for the user's exam, once they have arrived. */
    private static String storedResult(String user, String examId) {
        // A one-slot array lets the lambda keep the match, since locals it captures must be
        // effectively final.
        JsonObject[] found = new JsonObject[1];
        waitFor("result of exam " + examId, () -> {
            for (var e : QuizServer.data().getAsJsonArray("results")) {
                JsonObject r = e.getAsJsonObject();
                // If the user has several results for the exam, the last one in the array is kept.
                if (r.get("email").getAsString().equals(user) && r.get("exam_id").getAsString().equals(examId)) found[0] = r;
            }
            return found[0] != null;
        });
        JsonObject r = found[0];
        return "total " + r.get("total_mark").getAsString() + ", correct " + r.get("correct").getAsString() + ", wrong " + r.get("incorrect").getAsString()
                + ", skipped " + r.get("skipped").getAsString() + ", mark " + r.get("mark").getAsString();
    }

    /** The user's stored answers, question id to answer, in question order. */
    private static Map<String, String> answers(String user) {
        // A TreeMap sorts ids as strings, so this test's ids 1, 3, 5, 7 and 8 print in that order.
        Map<String, String> answers = new TreeMap<>();
        for (var e : QuizServer.data().getAsJsonArray("answers")) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("gmail").getAsString().equals(user)) answers.put(a.get("question_id").getAsString(), a.get("user_answer").getAsString());
        }
        return answers;
    }
}
