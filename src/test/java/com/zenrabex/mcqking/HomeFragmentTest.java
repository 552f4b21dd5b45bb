package com.zenrabex.mcqking;

import static org.junit.Assert.assertEquals;

import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;


import org.junit.Test;

import stubserver.QuizServer;

public class HomeFragmentTest extends AppTest {

    @Test
    public void homeShowsSlidesCategoriesAndTodaysCountsForTheChosenCategory() {
        String id = signedIn("Home User");
        attempted(id, "3", new CurrentDateAndTime().date, "Science");

        MainActivity main = open(MainActivity.class);
        Spinner categories = main.findViewById(R.id.categoryList);
        waitFor("categories", () -> categories.getCount() == 2);
        assertEquals("General Knowledge", categories.getItemAtPosition(0).toString());
        waitFor("profile in prefs", () -> "Home User".equals(prefs("user_profile_info").getString("profile_user_name", "")));
        waitFor("a slide", () -> ((ImageView) main.findViewById(R.id.slider)).getDrawable() != null);

        TextView remaining = main.findViewById(R.id.tvRemLiveExam);
        waitFor("the first category's counts", () -> "2".equals(remaining.getText().toString()));
        categories.setSelection(1);
        waitFor("Science's counts", () -> "Science".equals(prefs("category_space").getString("cat_name", ""))
                && "0".equals(remaining.getText().toString()));
        assertEquals("1", ((TextView) main.findViewById(R.id.tvLiveExams)).getText().toString());
        assertEquals("8 min", ((TextView) main.findViewById(R.id.tvDuration)).getText().toString());
        waitFor("category stored", () -> "Science".equals(QuizServer.data().getAsJsonObject("users")
                .getAsJsonObject(id).get("category").getAsString()));

        main.findViewById(R.id.liveGoBtn).performClick();
        assertEquals(LiveExam.class.getName(), started().getComponent().getClassName());
        main.findViewById(R.id.practice).performClick();
        assertEquals(PracticeActivity.class.getName(), started().getComponent().getClassName());
    }
}
