/*
 * Tests the results section of the main screen, the result review in QuizActivity and the merit
 * list, using exam, answer and result entries in the server's data. The list tests switch the main
 * screen to its results section, wait for rows and a hidden loader, find rows by title, and read
 * each started screen through next. Whether a result may open depends on
 * ResultFragment.hasExamEnded. That is tested directly with fixed dates and times, and indirectly
 * by shifting the default time zone so the device clock reads a chosen hour. The review test adds
 * its own answer entries for exam 4 before opening it.
 */
package com.zenrabex.mcqking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.RadioButton;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import stubserver.QuizServer;

public class ResultTest extends AppTest {
    /**
     * Exam 4's date, used as the attempted date, the review date and the merit list date.
     */
    private static final String EXAM_4_DATE = "January 12, 2025";

    /** Present / Absent, search, info bar; result and merit open only after the exam's end. */
    @Test
    public void resultsListExamsAndOpenOnlyEndedOnes() {
        String user = signedIn("Result Reader");
        attempted(user, "4", EXAM_4_DATE, "General Knowledge");
        chosenCategory("General Knowledge");
        MainActivity main = open(MainActivity.class);
        // The main screen is given time to store the profile before switching to results.
        waitFor("home's profile", () -> prefs("user_profile_info").contains("profile_user_name"));
        homeSettled(main);
        main.findViewById(R.id.leaderboard).performClick();
        // The list view may not exist right after the click, hence the null check. At least four
        // rows and a hidden loader mean the fetch has finished.
        waitFor("results", () -> main.findViewById(R.id.recylerView) != null
                && ((RecyclerView) main.findViewById(R.id.recylerView)).getAdapter().getItemCount() >= 4
                && main.findViewById(R.id.animationView).getVisibility() == View.GONE);
        RecyclerView list = main.findViewById(R.id.recylerView);
        // The status is awaited rather than asserted at once, since it may change after the row
        // first appears.
        waitFor("Present", () -> "Present".equals(text(row(list, "History Weekly"), R.id.tvStatus)));
        assertEquals("Absent", text(row(list, "Daily GK Challenge"), R.id.tvStatus));

        View infoBar = main.findViewById(R.id.infoBar);
        main.findViewById(R.id.infoView).performClick();
        assertEquals(View.VISIBLE, infoBar.getVisibility());
        main.findViewById(R.id.closeBtn).performClick();
        assertEquals(View.GONE, infoBar.getVisibility());

        SearchView search = main.findViewById(R.id.searchView);
        // The lowercase query still matches History Weekly, which is the only row left.
        search.setQuery("weekly", false);
        assertEquals(1, list.getAdapter().getItemCount());
        row(list, "History Weekly").findViewById(R.id.resultBtn).performClick();
        Intent review = next(main);
        assertEquals(QuizActivity.class.getName(), review.getComponent().getClassName());
        // The review opens QuizActivity with key result for exam 4.
        assertEquals("result|4", review.getStringExtra("key") + "|" + review.getStringExtra("exam_id"));
        row(list, "History Weekly").findViewById(R.id.meritListBtn).performClick();
        Intent merit = next(main);
        assertEquals(MeritList.class.getName(), merit.getComponent().getClassName());
        assertEquals("4|" + EXAM_4_DATE, merit.getStringExtra("exam_number") + "|" + merit.getStringExtra("date"));

        // Daily GK Challenge has not ended by the device clock, so its result click shows a toast
        // and starts nothing.
        search.setQuery("daily gk", false);
        row(list, "Daily GK Challenge").findViewById(R.id.resultBtn).performClick();
        waitFor("toast", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Result will be Published after"));
        assertNull(shadowOf(main).getNextStartedActivity());

        // Its reply comes back after Results has been left.
        search.setQuery("weekly", false);
        row(list, "History Weekly").findViewById(R.id.resultBtn).performClick();
        // Leaving for home right after the click means any late reply arrives with Results gone,
        // and homeSettled must still succeed.
        main.findViewById(R.id.home).performClick();
        homeSettled(main);
    }

    /** An exam that ends while Results is open opens at the next click. */
    @Test
    public void resultOpensOnceTheExamHasEndedWhileResultsIsOpen() {
        // The default zone is saved so the finally block can restore it for other tests.
        TimeZone zone = TimeZone.getDefault();
        // This is the UTC time of day, so an offset of 10 h minus it makes local time read exactly
        // 10:00 AM on today's UTC date. For example, at 03:20 UTC the offset is 6 h 40 min.
        long sinceMidnight = System.currentTimeMillis() % (24 * 3600_000L);
        TimeZone.setDefault(new SimpleTimeZone((int) (10 * 3600_000L - sinceMidnight), "TEN_AM"));
        JsonObject exam = new JsonObject();
        exam.addProperty("id", "t" + System.nanoTime());
        // The SimpleDateFormat takes the new default zone, so the date is today as seen at that
        // 10:00 AM clock.
        exam.addProperty("date", new SimpleDateFormat("MMMM d, yyyy", Locale.ENGLISH).format(new Date()));
        // The exam ends an hour after the clock set above.
        exam.addProperty("end_time", "11:00 AM");
        // Every shown field gets the same text, so the row can be found by that title.
        for (String field : new String[]{"title", "topics", "category", "exam_number"}) {
            exam.addProperty(field, "Ends at eleven");
        }
        QuizServer.data().getAsJsonArray("exams").add(exam);
        try {
            signedIn("Patient Reader");
            MainActivity main = open(MainActivity.class);
            homeSettled(main);
            main.findViewById(R.id.leaderboard).performClick();
            waitFor("the exam", () -> main.findViewById(R.id.recylerView) != null
                    && ((RecyclerView) main.findViewById(R.id.recylerView)).getAdapter().getItemCount() > 0
                    && main.findViewById(R.id.animationView).getVisibility() == View.GONE);
            RecyclerView list = main.findViewById(R.id.recylerView);

            // An hour and a half later the clock reads 11:30 AM.
            TimeZone.setDefault(new SimpleTimeZone((int) (11 * 3600_000L + 1800_000L - sinceMidnight), "HALF_PAST_ELEVEN"));
            row(list, "Ends at eleven").findViewById(R.id.resultBtn).performClick();
            // No reload happens between the clock change and the click, so the check must use the
            // time of the click.
            assertEquals(QuizActivity.class.getName(), next(main).getComponent().getClassName());
        } finally {
            TimeZone.setDefault(zone);
            QuizServer.data().getAsJsonArray("exams").remove(exam);
        }
    }

    /** Ended means a later day, or the same day strictly after the end time. */
    @Test
    public void resultOpensOnlyAfterTheExamEnds() {
        ResultFragment results = new ResultFragment();
        // A later date counts as ended even with an earlier time.
        assertTrue(results.hasExamEnded("January 13, 2025", EXAM_4_DATE, "09:00 AM", "11:00 AM"));
        assertFalse(results.hasExamEnded(EXAM_4_DATE, EXAM_4_DATE, "10:59 AM", "11:00 AM"));
        // Equal times count as not ended, because the end must be strictly passed.
        assertFalse(results.hasExamEnded(EXAM_4_DATE, EXAM_4_DATE, "11:00 AM", "11:00 AM"));
        // 01:00 PM is after 11:00 AM even though it sorts first as text, so the times are compared
        // as clock times.
        assertTrue(results.hasExamEnded(EXAM_4_DATE, EXAM_4_DATE, "01:00 PM", "11:00 AM"));
        // An earlier date is not ended even with a later time.
        assertFalse(results.hasExamEnded("January 11, 2025", EXAM_4_DATE, "11:30 PM", "11:00 AM"));
    }

    /** Own answers against the right ones, and the description. */
    @Test
    public void reviewShowsOwnAnswersAgainstTheRightOnes() {
        String user = signedIn("Reviewer");
        // Each entry holds the question id, the user's answer and the right answer, so question 1
        // is right and question 2 is wrong.
        String[][] given = {{"1", "Nile", "Nile"}, {"2", "Nero", "Augustus"}};
        for (String[] g : given) {
            JsonObject answer = new JsonObject();
            answer.addProperty("question_id", g[0]);
            answer.addProperty("exam_id", "4");
            answer.addProperty("gmail", user);
            answer.addProperty("user_answer", g[1]);
            answer.addProperty("answer", g[2]);
            QuizServer.data().getAsJsonArray("answers").add(answer);
        }
        Intent intent = new Intent(app(), QuizActivity.class);
        intent.putExtra("key", "result");
        intent.putExtra("exam_id", "4");
        intent.putExtra("date", EXAM_4_DATE);
        QuizActivity review = open(QuizActivity.class, intent);
        RecyclerView list = review.findViewById(R.id.recyclerView);
        // Exam 4 has four questions, and the checks wait for all of them.
        waitFor("questions", () -> list.getAdapter().getItemCount() == 4);

        assertEquals("Correct", text(row(list, 0), R.id.tvChoose));
        assertEquals("Wrong", text(row(list, 1), R.id.tvChoose));
        assertEquals("Skipped", text(row(list, 2), R.id.tvChoose)); // questions 3 and 4: not answered
        // The user's own answer is shown as the checked radio button.
        assertTrue(((RadioButton) row(list, 1).findViewById(R.id.tvOptionB)).isChecked()); // Nero
        // getCreatedFromResId tells which drawable resource each option's background was inflated
        // from.
        assertEquals(R.drawable.correct_answer_bg, resource(row(list, 1).findViewById(R.id.tvOptionC).getBackground()));
        assertEquals(R.drawable.wrong_answer_bg, resource(row(list, 1).findViewById(R.id.tvOptionB).getBackground()));
        View description = row(list, 0).findViewById(R.id.tvDescription);
        assertEquals(View.VISIBLE, description.getVisibility());
        assertEquals("Ancient Egypt grew along the Nile valley.", ((TextView) description).getText().toString());
    }

    /** Best first with places, every second row shaded, search by name keeps the places. */
    @Test
    public void meritListRanksBestFirst() {
        Intent intent = new Intent(app(), MeritList.class);
        intent.putExtra("date", EXAM_4_DATE);
        intent.putExtra("exam_number", "4");
        MeritList merit = open(MeritList.class, intent);
        RecyclerView list = merit.findViewById(R.id.recyclerView);
        waitFor("merit list", () -> list.getAdapter().getItemCount() == 3);
        // Rows are sorted by mark, highest first, and numbered from 1.
        assertEquals("1 Nadia Rahman 4.0", line(row(list, 0)));
        assertEquals("2 Tanvir Ahmed 3.0", line(row(list, 1)));
        assertEquals("3 Arif Hossain 2.75", line(row(list, 2)));
        // Row 0 keeps no background while row 1 gets the gray colour.
        assertNull(row(list, 0).findViewById(R.id.layout).getBackground());
        assertEquals(app().getColor(R.color.gray), ((ColorDrawable) row(list, 1).findViewById(R.id.layout).getBackground()).getColor());

        ((SearchView) merit.findViewById(R.id.searchView)).setQuery("tanvir", false);
        assertEquals(1, list.getAdapter().getItemCount());
        // The filtered row keeps its place 2 rather than being renumbered to 1.
        assertEquals("2 Tanvir Ahmed 3.0", line(row(list, 0)));
    }

    /** The screen the fragment in main asked for next (a fragment's starts are recorded on its activity). */
    private static Intent next(MainActivity main) {
        // peek waits without consuming the start, and get then consumes it, so each call returns
        // the following started screen.
        waitFor("next screen", () -> shadowOf(main).peekNextStartedActivity() != null);
        return shadowOf(main).getNextStartedActivity();
    }

    private static int resource(Drawable background) {
        return shadowOf(background).getCreatedFromResId();
    }

    private static String line(View row) {
        return text(row, R.id.tvPlace) + " " + text(row, R.id.tvName) + " " + text(row, R.id.tvMark);
    }

    /**
     * Returns the bound row whose title matches, and fails when no row has it.
     */
    private static View row(RecyclerView list, String title) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (title.equals(text(row(list, i), R.id.tvTitle))) return row(list, i);
        }
        throw new AssertionError("no row " + title);
    }
}
