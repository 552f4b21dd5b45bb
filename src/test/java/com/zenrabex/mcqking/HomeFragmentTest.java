/*
 * Drives Home inside MainActivity against the QuizServer started for these tests, with a user
 * seeded through AppTest's signedIn and attempted helpers. The first test follows the category
 * spinner from its loaded list through a selection, which is saved to prefs and to the server. It
 * then checks that leaving and returning to the Home tab restores that selection and that Home's
 * two buttons start their screens. The second test checks that switching tabs before Home's and
 * Profile's replies arrive leaves the Result tab in place.
 */
package com.zenrabex.mcqking;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;


import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;

import java.time.Duration;

import stubserver.QuizServer;

public class HomeFragmentTest extends AppTest {

    @Test
    public void homeShowsSlidesCategoriesAndTodaysCountsForTheChosenCategory() {
        String id = signedIn("Home User");
        // The attempt is dated with CurrentDateAndTime so it falls on today, among the Science
        // exams the counts are built from.
        attempted(id, "3", new CurrentDateAndTime().date, "Science");

        MainActivity main = open(MainActivity.class);
        Spinner categories = main.findViewById(R.id.categoryList);
        waitFor("categories", () -> categories.getCount() == 2);
        assertEquals("General Knowledge", categories.getItemAtPosition(0).toString());
        waitFor("profile in prefs", () -> "Home User".equals(prefs("user_profile_info").getString("profile_user_name", "")));
        waitFor("a slide", () -> ((ImageView) main.findViewById(R.id.slider)).getDrawable() != null);

        TextView remaining = main.findViewById(R.id.tvRemLiveExam);
        // The first entry, General Knowledge, is selected without any click, so its counts show
        // before a choice is made.
        waitFor("the first category's counts", () -> "2".equals(remaining.getText().toString()));
        categories.setSelection(1);
        // Both conditions are waited on together because the pref and the count can be set at
        // different moments.
        waitFor("Science's counts", () -> "Science".equals(prefs("category_space").getString("cat_name", ""))
                && "0".equals(remaining.getText().toString()));
        assertEquals("1", ((TextView) main.findViewById(R.id.tvLiveExams)).getText().toString());
        assertEquals("8 min", ((TextView) main.findViewById(R.id.tvDuration)).getText().toString());
        waitFor("category stored", () -> "Science".equals(QuizServer.data().getAsJsonObject("users")
                .getAsJsonObject(id).get("category").getAsString()));

        // Back from Result, Home shows the chosen category again. Laid out at once, as on a phone,
        // the new spinner is still empty when the categories arrive.
        homeSettled(main);
        BottomNavigationView tabs = main.findViewById(R.id.bottomNavBar);
        // Leaving for Leaderboard and coming back puts a new Home in the frame, so the spinner is
        // looked up again below.
        tabs.setSelectedItemId(R.id.leaderboard);
        tabs.setSelectedItemId(R.id.home);
        // Without this idle the new fragment has not yet been created, so its spinner would not be
        // found.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        Spinner again = main.findViewById(R.id.categoryList);
        waitFor("categories again", () -> again.getCount() == 2);
        // Gives the spinner time to apply the saved category after its items have arrived.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("Science", again.getSelectedItem().toString());
        assertEquals("Science", prefs("category_space").getString("cat_name", ""));

        main.findViewById(R.id.liveGoBtn).performClick();
        assertEquals(LiveExam.class.getName(), started().getComponent().getClassName());
        main.findViewById(R.id.practice).performClick();
        assertEquals(PracticeActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void repliesThatComeBackAfterHomeAndProfileAreLeftAreDropped() {
        signedIn("Hasty User");
        MainActivity main = open(MainActivity.class);
        BottomNavigationView tabs = main.findViewById(R.id.bottomNavBar);
        tabs.setSelectedItemId(R.id.profile);
        shadowOf(getMainLooper()).idle();
        tabs.setSelectedItemId(R.id.leaderboard);
        // Real time, not looper time: waitFor idles the looper on each pass, so replies sent while
        // Home and Profile were shown are delivered after those fragments are replaced.
        long later = System.currentTimeMillis() + 1500;
        waitFor("the late replies", () -> System.currentTimeMillis() > later);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frameLayout) instanceof ResultFragment);
    }
}
