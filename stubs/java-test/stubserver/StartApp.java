/*
 * The start: the host's part only. It starts the back end's stand-in, then launches the app as
 * Android does, through the manifest's launcher intent, under Robolectric (the Android host here),
 * waits for the server's replies and prints the texts that the screen then shows.
 * -Dstart.user=guest starts as a user who chose "Continue as guest" before; the default is a new user.
 */
package stubserver;

import static android.content.Context.MODE_PRIVATE;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class StartApp {

    public static void main(String[] args) {
        boolean ok = JUnitCore.runClasses(Launch.class).wasSuccessful();
        System.exit(ok ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Launch {
        @Test
        public void launch() throws Exception {
            QuizServer.start();
            Application app = RuntimeEnvironment.getApplication();
            if ("guest".equals(System.getProperty("start.user"))) {
                app.getSharedPreferences("i_am_a_guest", MODE_PRIVATE).edit()
                        .putString("key", "guest_account").putString("guest_name", "Guest").commit();
            }
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity activity = null;
            while (intent != null) {
                activity = Robolectric.buildActivity(
                        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
                intent = shadowOf(app).getNextStartedActivity();
            }
            // Let the replies arrive: run the main looper until the screen's text stays the same for 2 s.
            String shown = "", last = null;
            for (long end = System.currentTimeMillis() + 20000, still = 0; still < 2000 && System.currentTimeMillis() < end; ) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(100);
                StringBuilder out = new StringBuilder();
                collect(activity.getWindow().getDecorView(), out);
                Dialog dialog = ShadowDialog.getLatestDialog();
                if (dialog != null && dialog.isShowing()) collect(dialog.getWindow().getDecorView(), out.append("-- dialog --\n"));
                shown = out.toString();
                still = shown.equals(last) ? still + 100 : 0;
                last = shown;
            }
            System.out.println("== " + activity.getClass().getSimpleName() + " ==\n" + shown);
        }

        static void collect(View view, StringBuilder out) {
            if (!view.isShown()) return;
            if (view instanceof Spinner) {
                Spinner spinner = (Spinner) view;
                StringBuilder items = new StringBuilder();
                for (int i = 0; i < spinner.getCount(); i++) items.append(i == 0 ? "" : ", ").append(spinner.getItemAtPosition(i));
                out.append("[spinner: ").append(items).append("]\n");
            } else if (view instanceof TextView) {
                TextView text = (TextView) view;
                if (text.length() > 0) out.append(text.getText()).append('\n');
                else if (text.getHint() != null) out.append('[').append(text.getHint()).append("]\n");
            } else if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
