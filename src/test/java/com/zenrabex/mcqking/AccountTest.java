/*
 * Drives the account screens under Robolectric against the stub QuizServer. It checks the results
 * in three places: the stored users read back through user, the SharedPreferences files the
 * screens write, and the intents and toasts they raise. Text is set with type and buttons are
 * pressed with performClick. Server replies arrive after the click returns, so checks that depend
 * on them are written as waitFor conditions. Dialog and fragment steps that need only queued
 * main-thread work are finished by idling the main looper. New ids carry System.nanoTime(), so
 * they do not match accounts made by other tests.
 */
package com.zenrabex.mcqking;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubserver.QuizServer;

/**
 * open, waitFor, prefs, started, signedIn, homeSettled and app are not defined here and come from
 * AppTest.
 */
public class AccountTest extends AppTest {

    @Test
    public void signUpStoresTheUserAndOpensHomeOnceOnly() {
        String id = "new.user" + System.nanoTime() + "@gmail.com";
        SignupActivity signup = open(SignupActivity.class);
        fillSignUp(signup, "New User", id, "secret1");
        signup.findViewById(R.id.signUpBtn).performClick();
        waitFor("user stored", () -> user(id) != null);
        assertEquals("New User", user(id).get("name").getAsString());
        assertEquals("secret1", user(id).get("password").getAsString());
        // isFinishing shows that the sign-up screen closed itself after the user was stored.
        waitFor("home opened", () -> signup.isFinishing());
        assertEquals(MainActivity.class.getName(), startedName());
        // Sign-up writes the same two login entries that LoginActivity writes on success.
        assertEquals(id, prefs("login").getString("phone", ""));
        assertEquals("original_account", prefs("login").getString("key", ""));

        SignupActivity again = open(SignupActivity.class);
        fillSignUp(again, "Someone Else", id, "other12");
        again.findViewById(R.id.signUpBtn).performClick();
        waitFor("User Exists toast", () -> "User Exists".equals(ShadowToast.getTextOfLatestToast()));
        // The first name is still stored, so the refused second sign-up overwrote nothing.
        assertEquals("New User", user(id).get("name").getAsString());

        // The terms link opens the policy page with ACTION_VIEW, and the login link starts
        // LoginActivity.
        again.findViewById(R.id.termsConditions).performClick();
        Intent policy = started();
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertEquals("https://policysite.example/QuizApp/privacy_policy.php", policy.getDataString());
        again.findViewById(R.id.loginBtn).performClick();
        assertEquals(LoginActivity.class.getName(), startedName());
    }

    @Test
    public void signUpChecksInOrderAndSendsNothingUntilAllPass() {
        String id = "checked" + System.nanoTime() + "@gmail.com";
        SignupActivity signup = open(SignupActivity.class);
        View lottie = signup.findViewById(R.id.animationView);

        // Every field is wrong at once, but only the first check fails: a non-gmail address gets
        // the example hint, and the empty name is not yet flagged.
        fillSignUp(signup, "", "checked@yahoo.com", "");
        ((CheckBox) signup.findViewById(R.id.checkBox)).setChecked(false);
        signup.findViewById(R.id.signUpBtn).performClick();
        assertEquals("ex: abcd@gmail.com", error(signup, R.id.edPhone));
        assertNull(error(signup, R.id.edInfoName));

        type(signup, R.id.edPhone, id);
        // "12345" has five characters. It is set now so that the next click fails on the name,
        // which shows the name check runs before the password check.
        type(signup, R.id.edPassword, "12345");
        signup.findViewById(R.id.signUpBtn).performClick();
        assertEquals("Name is required", error(signup, R.id.edInfoName));
        assertNull(error(signup, R.id.edPassword));

        type(signup, R.id.edInfoName, "Checked User");
        signup.findViewById(R.id.signUpBtn).performClick();
        assertEquals("Password must be at least 6 characters long", error(signup, R.id.edPassword));
        assertNull(error(signup, R.id.checkBox));

        // Six characters, the fewest the password check accepts, so the unticked box is what fails
        // next.
        type(signup, R.id.edPassword, "123456");
        signup.findViewById(R.id.signUpBtn).performClick();
        assertEquals("Accept Terms and Conditions", error(signup, R.id.checkBox));

        // No click got past the checks, so the animation never appeared. After the looper is
        // idled, no user with this id exists.
        assertEquals(View.GONE, lottie.getVisibility());
        shadowOf(getMainLooper()).idle();
        assertNull(user(id));
    }

    @Test
    public void signUpOfflineShowsTheNoInternetToastAndIgnoresTheButton() {
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SignupActivity signup = open(SignupActivity.class);
        // This toast uses a custom layout, so its text is read from the tvToast view inside it.
        View toast = ShadowToast.getLatestToast().getView();
        assertEquals("No internet connection", ((TextView) toast.findViewById(R.id.tvToast)).getText().toString());
        fillSignUp(signup, "Offline User", "offline" + System.nanoTime() + "@gmail.com", "secret1");
        // performClick returns false when no click listener ran, so while offline the button has
        // no listener at all.
        assertFalse(signup.findViewById(R.id.signUpBtn).performClick());
    }

    @Test
    public void logInChecksThePasswordOnTheServer() {
        String id = signedIn("Login User");
        // The login file is emptied, so a phone stored there later can only come from this
        // screen's login.
        prefs("login").edit().clear().commit();
        LoginActivity login = open(LoginActivity.class);
        login.findViewById(R.id.loginBtn).performClick();
        assertEquals("Email is required", error(login, R.id.edPhone));

        type(login, R.id.edPhone, id);
        type(login, R.id.edPassword, "wrong1");
        login.findViewById(R.id.loginBtn).performClick();
        // The toast is the server's own text, and a failed login stores nothing.
        waitFor("server's reply", () -> "Wrong password".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", prefs("login").getString("phone", ""));

        type(login, R.id.edPassword, "secret1");
        login.findViewById(R.id.loginBtn).performClick();
        // Success is detected through the stored phone, which the reply listener writes before
        // starting MainActivity.
        waitFor("logged in", () -> id.equals(prefs("login").getString("phone", "")));
        assertEquals("original_account", prefs("login").getString("key", ""));
        assertEquals(MainActivity.class.getName(), startedName());
    }

    @Test
    public void loginLinksLeadToSignUpGuestUseAndTheForgottenPasswordMail() {
        LoginActivity login = open(LoginActivity.class);
        login.findViewById(R.id.forgetPassword).performClick();
        assertEquals(EmailVerification.class.getName(), startedName());
        login.findViewById(R.id.signUpBtn).performClick();
        assertEquals(SignupActivity.class.getName(), startedName());
        // The guest click writes the two entries that MainActivity's check and the profile read.
        login.findViewById(R.id.guestBtn).performClick();
        assertEquals("guest_account", prefs("i_am_a_guest").getString("key", ""));
        assertEquals("Guest", prefs("i_am_a_guest").getString("guest_name", ""));
        assertEquals(MainActivity.class.getName(), startedName());
    }

    @Test
    public void profileShowsTheServersProfileAndOpensEditingButNotForAGuest() {
        String id = signedIn("rumana Akter");
        // The stub user gets a mobile and a district, so the profile and the edit Intent have
        // non-empty values to show and pass.
        user(id).addProperty("mobile", "01711111111");
        user(id).addProperty("district", "Dhaka");
        MainActivity main = open(MainActivity.class);
        homeSettled(main);
        waitFor("home's copy of the profile", () -> prefs("user_profile_info").contains("profile_user_name"));
        // Home's copy of the profile is removed, so the fields checked below can only have come
        // from the server.
        prefs("user_profile_info").edit().clear().commit();
        showProfile(main);
        waitFor("profile from the server", () -> "rumana Akter".equals(text(main, R.id.tvName)));
        // profileImage holds the name's first letter in upper case: "rumana Akter" gives "R".
        assertEquals("R", text(main, R.id.profileImage));
        assertEquals(id, text(main, R.id.tvEmail));
        assertEquals("Dhaka", text(main, R.id.tvDistrict));
        main.findViewById(R.id.editProfile).performClick();
        Intent edit = started();
        assertEquals(InformationActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(id, edit.getStringExtra("email"));
        assertEquals("01711111111", edit.getStringExtra("mobile"));

        prefs("login").edit().clear().commit();
        // Becomes a guest the way the guest button does it, with the login file left empty.
        prefs("i_am_a_guest").edit().putString("key", "guest_account").putString("guest_name", "Guest").commit();
        MainActivity guest = open(MainActivity.class);
        homeSettled(guest);
        showProfile(guest);
        // "Guest" gives "G". Editing is refused with a toast instead of opening
        // InformationActivity.
        assertEquals("G", text(guest, R.id.profileImage));
        assertEquals("Guest", text(guest, R.id.tvName));
        guest.findViewById(R.id.editProfile).performClick();
        assertEquals("Create an account first!", ShadowToast.getTextOfLatestToast());
        assertNull(started());
    }

    @Test
    public void editProfileChecksThePhoneThenStoresTheUpdate() {
        String id = signedIn("Edit User");
        // Mirrors the Intent that the profile's edit button starts, with mobile, gender and
        // district empty.
        Intent asProfileOpensIt = new Intent(app(), InformationActivity.class)
                .putExtra("name", "Edit User").putExtra("email", id).putExtra("mobile", "")
                .putExtra("cat", "Science").putExtra("gender", "").putExtra("district", "");
        InformationActivity edit = open(InformationActivity.class, asProfileOpensIt);
        // "0171234567" has ten digits, one too few, so the update is refused on the phone field.
        type(edit, R.id.edInfoPhone, "0171234567");
        edit.findViewById(R.id.updateBtn).performClick();
        assertEquals("Invalid Phone Number", error(edit, R.id.edInfoPhone));

        // Eleven digits starting with 018 pass. Success shows up both in the server's user and in
        // the local user_profile_info copy.
        type(edit, R.id.edInfoPhone, "01898765432");
        type(edit, R.id.edInfoDistrict, "Sylhet");
        edit.findViewById(R.id.updateBtn).performClick();
        waitFor("screen closed", edit::isFinishing);
        assertEquals("01898765432", user(id).get("mobile").getAsString());
        assertEquals("Sylhet", user(id).get("district").getAsString());
        assertEquals("01898765432", prefs("user_profile_info").getString("profile_mobile", ""));
        assertEquals("Sylhet", prefs("user_profile_info").getString("profile_district", ""));
    }

    @Test
    public void validPhoneNeedsElevenCharactersStartingWith013To019() {
        InformationActivity edit = open(InformationActivity.class);
        // The two ends of the accepted prefix range, 013 and 019, plus one prefix inside it.
        for (String good : new String[]{"01312345678", "01712345678", "01912345678"}) {
            assertTrue(good, edit.validPhone(good));
        }
        // Each value breaks one rule: prefixes 012 and 020 are outside the range, ten or twelve
        // digits is the wrong length, and the empty string has neither.
        for (String bad : new String[]{"01212345678", "02012345678", "0171234567", "017123456789", ""}) {
            assertFalse(bad, edit.validPhone(bad));
        }
    }

    @Test
    public void deletingAnAccountAsksThenDraftsAnEmail() {
        String id = signedIn("Leaving User");
        Settings settings = open(Settings.class);
        settings.findViewById(R.id.cardViewDelete).performClick();
        // The dialog is shown through a fragment transaction, which runs only when the main looper
        // is idled.
        shadowOf(getMainLooper()).idle();
        DiaogClass ask = (DiaogClass) settings.getSupportFragmentManager().findFragmentByTag("DELETE_ACCOUNT");
        ask.getDialog().findViewById(R.id.positiveBtn).performClick();
        // The started Intent carries the mail in EXTRA_INTENT, and the subject holds the account
        // id in brackets.
        Intent mail = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"account.requests@mailbox.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Account Deletion Request[" + id + "]", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        // With no login phone, the delete card only shows a toast and adds no DELETE_ACCOUNT
        // dialog.
        prefs("login").edit().clear().commit();
        Settings noAccount = open(Settings.class);
        noAccount.findViewById(R.id.cardViewDelete).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("You do not have an account yet", ShadowToast.getTextOfLatestToast());
        assertNull(noAccount.getSupportFragmentManager().findFragmentByTag("DELETE_ACCOUNT"));
    }

    @Test
    public void emailScreenOpensAChooserOnlyWhenAnAppCanSend() {
        EmailVerification email = open(EmailVerification.class);
        // Nothing is registered yet to handle ACTION_SEND, so the first click finds no mail app.
        email.findViewById(R.id.searchBtn).performClick();
        assertEquals("No email client installed", ShadowToast.getTextOfLatestToast());
        assertNull(started());

        ResolveInfo mailApp = new ResolveInfo();
        mailApp.activityInfo = new android.content.pm.ActivityInfo();
        mailApp.activityInfo.packageName = "mail.example";
        mailApp.activityInfo.name = "mail.example.Compose";
        // Registers a mail app for the text/plain ACTION_SEND that the screen looks up, so the
        // second click can open a chooser.
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND).setType("text/plain"), mailApp);
        email.findViewById(R.id.searchBtn).performClick();
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[]{"support@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }

    /**
     * Returns null when the stub has no user with this id, which is what the sign-up check test
     * expects.
     */
    private static JsonObject user(String id) {
        return QuizServer.data().getAsJsonObject("users").getAsJsonObject(id);
    }

    private static String startedName() {
        return started().getComponent().getClassName();
    }

    private static void fillSignUp(SignupActivity signup, String name, String id, String password) {
        type(signup, R.id.edInfoName, name);
        type(signup, R.id.edPhone, id);
        type(signup, R.id.edPassword, password);
        ((CheckBox) signup.findViewById(R.id.checkBox)).setChecked(true);
    }

    /**
     * Sets the text directly, with no key events, so only what the screen reads at click time
     * matters.
     */
    private static void type(Activity screen, int field, String text) {
        ((TextView) screen.findViewById(field)).setText(text);
    }

    private static String text(Activity screen, int view) {
        return ((TextView) screen.findViewById(view)).getText().toString();
    }

    /**
     * Returns null when the field carries no error, which the tests use to show that a check has
     * not fired.
     */
    private static String error(Activity screen, int field) {
        CharSequence error = ((TextView) screen.findViewById(field)).getError();
        return error == null ? null : error.toString();
    }

    /**
     * Selecting the item runs MainActivity's listener, which commits a fragment replacement.
     * Idling the looper lets that commit take effect before the test reads the profile views.
     */
    private static void showProfile(MainActivity main) {
        ((BottomNavigationView) main.findViewById(R.id.bottomNavBar)).setSelectedItemId(R.id.profile);
        shadowOf(getMainLooper()).idle();
    }

}
