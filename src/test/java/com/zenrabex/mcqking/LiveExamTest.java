/*
 * Tests LiveExam, which lists today's exams of the category saved in prefs by chosenCategory, and
 * its row adapter. One test follows a guest and then a signed-in user through the start button,
 * and another checks that resuming reloads with the clock and network of that moment. Two more
 * call isQuizOngoing and LiveExamAdapter directly with fixed times. The loaded helper opens the
 * screen and waits for both a filled list and the hidden animation, so assertions never see a
 * screen that is still loading.
 */
package com.zenrabex.mcqking;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import stubserver.QuizServer;

public class LiveExamTest extends AppTest {

    /** Today's exams, the notice, start without and with login, then "Already Attended". */
    @Test
    public void listsTodaysExamsAndStartsOneOnce() {
        chosenCategory("General Knowledge");
        // With no account in prefs the start button sends the guest to SignupActivity instead of
        // the quiz.
        LiveExam guest = loaded();
        assertEquals(2, ((RecyclerView) guest.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertEquals("Daily GK Challenge", text(row(guest, 0), R.id.tvTitle));
        assertEquals("World Geography Sprint", text(row(guest, 1), R.id.tvTitle));

        guest.findViewById(R.id.infoBtn).performClick();
        // The dialog fragment is added on a later looper pass, so it is waited for by its tag.
        waitFor("notice", () -> guest.getSupportFragmentManager().findFragmentByTag("PRACTICE_INFO") != null);
        DialogFragment notice = (DialogFragment) guest.getSupportFragmentManager().findFragmentByTag("PRACTICE_INFO");
        assertEquals("Live exam rules", ((TextView) notice.getDialog().findViewById(R.id.tvTitle)).getText().toString());

        row(guest, 0).findViewById(R.id.startExamBtn).performClick();
        assertEquals(SignupActivity.class.getName(), started().getComponent().getClassName());

        String user = signedIn("Live Starter");
        LiveExam screen = loaded();
        row(screen, 0).findViewById(R.id.startExamBtn).performClick();
        Intent quiz = started();
        assertEquals(QuizActivity.class.getName(), quiz.getComponent().getClassName());
        // Extras are read from the last started intent: the first row is exam 1, with a duration
        // of 10 and 0.25 taken off per wrong answer.
        assertEquals("1", quiz.getStringExtra("exam_number"));
        assertEquals(10, quiz.getLongExtra("duration", 0));
        assertEquals(0.25, quiz.getDoubleExtra("negative_mark", 0), 0);
        assertEquals(user, quiz.getStringExtra("gmail"));
        // The attempt is matched in the array's JSON text, so the check relies on email being
        // written directly before exam_id.
        waitFor("attempt stored", () -> QuizServer.data().getAsJsonArray("attempts").toString()
                .contains("\"email\":\"" + user + "\",\"exam_id\":\"1\""));

        LiveExam again = loaded();
        // A fresh screen asks again for the user's attempts, so only exam 1's row turns into a
        // disabled "Already Attended" button.
        waitFor("attended row", () -> "Already Attended".equals(text(row(again, 0), R.id.startExamBtn)));
        assertFalse(row(again, 0).findViewById(R.id.startExamBtn).isEnabled());
        assertEquals("Start Exam", text(row(again, 1), R.id.startExamBtn));
    }

    /** Back on the screen, it loads again with the clock and the connection of that moment. */
    @Test
    public void returningToTheScreenLoadsWithTheClockAndNetworkOfNow() {
        chosenCategory("General Knowledge");
        ActivityController<LiveExam> controller = Robolectric.buildActivity(LiveExam.class).setup();
        LiveExam screen = controller.get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        waitFor("exams", () -> list.getAdapter().getItemCount() == 2);
        // As if it was opened at 11:59 PM yesterday.
        screen.currentDate = new SimpleDateFormat("MMMM d, yyyy", Locale.ENGLISH)
                .format(new Date(System.currentTimeMillis() - 24 * 3600_000L));
        screen.currentTime = "11:59 PM";
        // Pause then resume must load again; the count of 2 shows yesterday's date and late time
        // were replaced by the real ones.
        controller.pause().resume();
        waitFor("today's exams again", () -> list.getAdapter().getItemCount() == 2);

        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With no active network during setup the screen does not load; the network is put back
        // before resume.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ActivityController<LiveExam> offline = Robolectric.buildActivity(LiveExam.class).setup();
        shadowOf(connectivity).setActiveNetworkInfo(online);
        offline.pause().resume();
        shadowOf(getMainLooper()).idle(); // the screen is created again
        waitFor("exams once online", () -> ((RecyclerView) offline.get().findViewById(R.id.recyclerView))
                .getAdapter().getItemCount() == 2);
    }

    /** The window's start is inclusive and its end exclusive; a bad time string is outside. */
    @Test
    public void quizIsOngoingFromItsStartUntilJustBeforeItsEnd() {
        LiveExam screen = new LiveExam();
        // Worked cases: 9:59 is before the start, 10:00 and 10:59 are inside, 11:00 equals the end
        // and is outside, and "10:30" has no AM or PM.
        assertFalse(screen.isQuizOngoing("10:00 AM", "11:00 AM", "9:59 AM"));
        assertTrue(screen.isQuizOngoing("10:00 AM", "11:00 AM", "10:00 AM"));
        assertTrue(screen.isQuizOngoing("10:00 AM", "11:00 AM", "10:59 AM"));
        assertFalse(screen.isQuizOngoing("10:00 AM", "11:00 AM", "11:00 AM"));
        assertFalse(screen.isQuizOngoing("10:00 AM", "11:00 AM", "10:30"));
    }

    /** A row's remaining time to its end: whole hours from one hour on, else minutes. */
    @Test
    public void remainingTimeIsShownInHoursOrMinutes() {
        android.icu.util.TimeZone.getDefault(); // ICU keeps the zone it first saw: let that be the real one
        TimeZone zone = TimeZone.getDefault();
        // A zone in which the clock now reads 10:00 AM: the adapter takes the time of day from it.
        long sinceMidnight = System.currentTimeMillis() % (24 * 3600_000L);
        // The offset is ten hours minus the time since UTC midnight, so the local clock reads
        // 10:00; at 03:00 UTC it is +7 h. It always lies between -14 h and +10 h, which fits an
        // int.
        TimeZone.setDefault(new SimpleTimeZone((int) (10 * 3600_000L - sinceMidnight), "TEN_AM"));
        try {
            // 12:30 PM is 2.5 hours away and shows "2 h", so the hours are cut down to whole ones,
            // not rounded up.
            assertEquals("2 h", remaining("12:30 PM"));
            assertEquals("1 h", remaining("11:00 AM"));
            assertEquals("59 min", remaining("10:59 AM"));
            // An end time that cannot be read as a time gives "invalid time" instead of a number.
            assertEquals("invalid time", remaining("noon"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    /**
     * Binds a single row for an exam ending at endTime, with an empty attempt list, and returns
     * its remaining-time text; no activity is needed.
     */
    private static String remaining(String endTime) {
        QuestionClass exam = new QuestionClass();
        exam.setExam_id("9");
        exam.setEnd_time(endTime);
        List<QuestionClass> exams = new ArrayList<>();
        exams.add(exam);
        LiveExamAdapter adapter = new LiveExamAdapter(app(), exams, new ArrayList<>());
        // createViewHolder and bindViewHolder are the adapter's public entry points, so the row is
        // built as a list would build it.
        LiveExamAdapter.ViewHolder holder = adapter.createViewHolder(new FrameLayout(app()), 0);
        adapter.bindViewHolder(holder, 0);
        return holder.tvRemTime.getText().toString();
    }

    /** LiveExam once today's exams of the saved category have come in and its first reply has hidden the animation. */
    private static LiveExam loaded() {
        LiveExam screen = open(LiveExam.class);
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        waitFor("exams", () -> list.getAdapter().getItemCount() > 0
                && screen.findViewById(R.id.animationView).getVisibility() == View.GONE);
        return screen;
    }

    private static View row(LiveExam screen, int position) {
        return row((RecyclerView) screen.findViewById(R.id.recyclerView), position);
    }
}
