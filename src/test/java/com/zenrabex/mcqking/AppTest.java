package com.zenrabex.mcqking;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.QuizServer;

/** The app under Robolectric, talking to the back end's stand-in in this JVM. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @BeforeClass
    public static void startServer() {
        QuizServer.start();
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static SharedPreferences prefs(String name) {
        return app().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** Runs the main looper until the condition holds: the server's replies come back through it. */
    static void waitFor(String what, BooleanSupplier condition) {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertTrue("waited for " + what, condition.getAsBoolean());
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent(app(), screen));
    }

    /** The screen the app asked for last, or null. */
    static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Row i of a list, laid out tall enough to hold every row. */
    static View row(RecyclerView list, int i) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(50000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 50000);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    static List<String> texts(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            out.add(text(row(list, i), id));
        }
        return out;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** A stored account with a unique id, signed in as sign-up and login leave it. */
    static String signedIn(String name) {
        String id = name.toLowerCase().replace(' ', '.') + System.nanoTime() + "@gmail.com";
        JsonObject user = new JsonObject();
        user.addProperty("name", name);
        user.addProperty("password", "secret1");
        user.addProperty("membership", "Free");
        user.addProperty("phone", id);
        for (String field : new String[]{"mobile", "gender", "district", "category", "joining_date"}) {
            user.addProperty(field, "");
        }
        QuizServer.data().getAsJsonObject("users").add(id, user);
        prefs("login").edit().putString("phone", id).putString("key", "original_account").commit();
        return id;
    }

    /** An exam attempt as LiveExam's start leaves it on the server. */
    static void attempted(String user, String examId, String date, String category) {
        JsonObject attempt = new JsonObject();
        attempt.addProperty("email", user);
        attempt.addProperty("exam_id", examId);
        attempt.addProperty("date", date);
        attempt.addProperty("category", category);
        QuizServer.data().getAsJsonArray("attempts").add(attempt);
    }

    /**
     * Waits for Home's remaining count, then runs the looper half a second more. Under Robolectric
     * Home's spinner reports a selection twice, so a second round of requests may still be out
     * when the count shows.
     */
    static void homeSettled(MainActivity main) {
        waitFor("home's counts", () -> main.findViewById(R.id.tvRemLiveExam) != null
                && ((TextView) main.findViewById(R.id.tvRemLiveExam)).getText().length() > 0);
        long settled = System.currentTimeMillis() + 500;
        waitFor("Home's last replies", () -> System.currentTimeMillis() > settled);
    }

    /** The quiz's filter sheet once it shows, else null. */
    static Fragment sheet(QuizActivity quiz) {
        for (Fragment f : quiz.getSupportFragmentManager().getFragments()) {
            if (f instanceof BottomSheetFragment && f.getView() != null) return f;
        }
        return null;
    }

    /** The category the Home screen saves when it is chosen. */
    static void chosenCategory(String category) {
        prefs("category_space").edit().putString("cat_name", category).commit();
    }
}
