/*
 * Checks MainActivity's start paths: without a login it starts LoginActivity, with a signed-in
 * user it shows HomeFragment in the frame and swaps fragments through the bottom tabs, and as an
 * offline guest it shows a NO_INTERNET dialog whose retry recreates the activity only once a
 * network is back. It also checks that back asks before finishing and that each drawer item starts
 * its own screen. homeSettled is called while Home is shown so that its pending replies have
 * landed before the next step.
 */
package com.zenrabex.mcqking;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Menu;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;

public class MainActivityTest extends AppTest {

    @Test
    public void newUserIsSentToLogin() {
        // No prefs are set in this test, so there is no account to load.
        open(MainActivity.class);
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void signedInUserGetsHomeTabsAndExitQuestion() {
        signedIn("Tab User");
        MainActivity main = open(MainActivity.class);
        assertTrue(shown(main) instanceof HomeFragment);
        homeSettled(main);

        BottomNavigationView tabs = main.findViewById(R.id.bottomNavBar);
        tabs.setSelectedItemId(R.id.leaderboard);
        shadowOf(getMainLooper()).idle();
        assertTrue(shown(main) instanceof ResultFragment);
        tabs.setSelectedItemId(R.id.profile);
        shadowOf(getMainLooper()).idle();
        assertTrue(shown(main) instanceof ProfileFragment);
        tabs.setSelectedItemId(R.id.home);
        shadowOf(getMainLooper()).idle();
        assertTrue(shown(main) instanceof HomeFragment);
        homeSettled(main);

        // Back goes through the dispatcher, so the app's callback shows the EXIT APP dialog
        // instead of finishing at once.
        main.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(getMainLooper()).idle();
        DiaogClass exit = (DiaogClass) main.getSupportFragmentManager().findFragmentByTag("EXIT APP");
        assertEquals("Do you want to exit?", ((TextView) exit.getDialog().findViewById(R.id.tvTitle)).getText().toString());
        exit.getDialog().findViewById(R.id.positiveBtn).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void offlineGuestGetsNoInternetWhoseRetryRecreatesOnceOnline() {
        // Only the guest prefs are set; there is no login entry in this run.
        prefs("i_am_a_guest").edit().putString("key", "guest_account").putString("guest_name", "Guest").commit();
        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The real network info is kept so it can be put back before the second retry.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        ShadowConnectivityManager network = shadowOf(connectivity);
        network.setActiveNetworkInfo(null);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        shadowOf(getMainLooper()).idle();
        DiaogClass noInternet = (DiaogClass) main.getSupportFragmentManager().findFragmentByTag("NO_INTERNET");

        // A retry while still offline leaves the dialog shown and the activity alive.
        noInternet.getDialog().findViewById(R.id.retryBtn).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(noInternet.isAdded());
        assertFalse(main.isDestroyed());

        network.setActiveNetworkInfo(online);
        noInternet.getDialog().findViewById(R.id.retryBtn).performClick();
        shadowOf(getMainLooper()).idle();
        // Once online, retry recreates the activity; controller.get() then returns the new
        // instance, which starts without the dialog.
        assertTrue(main.isDestroyed());
        MainActivity again = controller.get();
        assertNull(again.getSupportFragmentManager().findFragmentByTag("NO_INTERNET"));
        assertTrue(shown(again) instanceof HomeFragment);
        homeSettled(again);
    }

    @Test
    public void drawerOpensNotificationsSettingsAndContactUs() {
        signedIn("Drawer User");
        MainActivity main = open(MainActivity.class);
        homeSettled(main);
        Menu drawer = ((NavigationView) main.findViewById(R.id.navigationView)).getMenu();
        int[] items = {R.id.notifications, R.id.settings, R.id.aboutUs};
        Class<?>[] screens = {Notifications.class, Settings.class, Contact_Us.class};
        for (int i = 0; i < items.length; i++) {
            // performIdentifierAction runs the drawer's item handler as a tap would; started()
            // takes each intent off the queue, so each check sees only that item's screen.
            drawer.performIdentifierAction(items[i], 0);
            assertEquals(screens[i].getName(), started().getComponent().getClassName());
        }
    }

    private static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
    }

}
