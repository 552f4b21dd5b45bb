/*
 * Drives the notifications and contact screens against the quiz server's in-memory data and checks
 * what they show and which activities their clicks start. The notice test puts a uniquely headed
 * notice at the front of the server's notices array and waits for the list to show it. It then
 * ticks that notice and expects both the stored array and the list to drop it, with no row left
 * ticked. The contact tests first read the tiles and the intents they start. They then swap the
 * server's contact entry for a non-list value and then for an empty array, and check that clicks
 * start nothing. The finally block puts the original entry back for later tests.
 */
package com.zenrabex.mcqking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import stubserver.QuizServer;

/** Notifications and contact us. */
public class NoticeContactTest extends AppTest {

    @Test
    public void tickingANoticeDeletesItAndReloadsTheList() {
        // System.nanoTime makes the id and headline unique per run, so the contains checks below
        // cannot match a notice left behind by another test.
        String id = "n" + System.nanoTime();
        String headline = "Exam moved " + id;
        JsonObject notice = new JsonObject();
        notice.addProperty("id", id);
        notice.addProperty("date", "March 1, 2026");
        notice.addProperty("headline", headline);
        notice.addProperty("notice", "The exam starts an hour later.");
        // asList is a live view of the Gson array, so add(0, ...) places the notice first in the
        // server data itself before the screen loads it.
        QuizServer.data().getAsJsonArray("notices").asList().add(0, notice);

        Notifications screen = open(Notifications.class);
        RecyclerView list = screen.findViewById(R.id.recylerView);
        waitFor("notices", () -> texts(list, R.id.tvHeadLine).contains(headline));
        // The list must equal the stored headlines in the same order, not merely contain the new
        // one.
        assertEquals(stored(), texts(list, R.id.tvHeadLine));

        // The row is found by its headline, so the click hits the new notice wherever it is
        // placed.
        int row = texts(list, R.id.tvHeadLine).indexOf(headline);
        ((CheckBox) row(list, row).findViewById(R.id.checkBox)).performClick();
        // Both conditions are needed: the delete must reach the server data, and the list must be
        // reloaded to match it.
        waitFor("the list without it", () -> !stored().contains(headline) && texts(list, R.id.tvHeadLine).equals(stored()));
        // No row may stay ticked after the reload, so a reused row view cannot carry the deleted
        // notice's tick onto a neighbour.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            assertFalse("row " + i + " ticked", ((CheckBox) row(list, i).findViewById(R.id.checkBox)).isChecked());
        }
    }

    @Test
    public void contactTilesComeFromTheServerAndOpenTheirApps() {
        Contact_Us screen = open(Contact_Us.class);
        // The loader going away marks the end of the fetch, and the field texts are read only
        // after that.
        waitFor("contact info", () -> screen.findViewById(R.id.animationView).getVisibility() == View.GONE);
        assertEquals("+880 1712-345678", ((TextView) screen.findViewById(R.id.tvPhone)).getText().toString());
        assertEquals("mailto:support@mcqking.example", ((TextView) screen.findViewById(R.id.tvGmail)).getText().toString());
        // With this contact data the facebook tile is hidden while the other four tiles are shown.
        assertEquals(View.GONE, screen.findViewById(R.id.facebook).getVisibility());
        for (int tile : new int[]{R.id.messenger, R.id.whatsapp, R.id.gmail, R.id.phone}) {
            assertEquals(View.VISIBLE, screen.findViewById(tile).getVisibility());
        }

        screen.findViewById(R.id.messenger).performClick();
        Intent messenger = started();
        assertEquals(Intent.ACTION_VIEW, messenger.getAction());
        assertEquals("https://m.me/mcqking.example", messenger.getDataString());

        screen.findViewById(R.id.whatsapp).performClick();
        // Only the prefix is compared; the link's digits are the shown phone number with the plus,
        // space and dash removed.
        assertTrue(started().getDataString().startsWith("https://wa.me/8801712345678?text=Hello"));

        screen.findViewById(R.id.gmail).performClick();
        Intent mail = started();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@mcqking.example", mail.getDataString());
        assertEquals("com.google.android.gm", mail.getPackage());
    }

    @Test
    public void contactTilesDoNothingWhenTheFetchFailsOrFindsNoRow() {
        // remove returns the original contact entry, which is kept so the finally block can
        // restore it.
        JsonElement contact = QuizServer.data().remove("contact");
        QuizServer.data().addProperty("contact", "not a list, so the server answers 500");
        try {
            Contact_Us failed = open(Contact_Us.class);
            waitFor("the failed fetch", () -> failed.findViewById(R.id.animationView).getVisibility() == View.GONE);
            failed.findViewById(R.id.messenger).performClick();
            // A null from started means the click launched no activity.
            assertNull(started());

            // JsonObject.add replaces the broken value with an empty array, so the fetch succeeds
            // but finds no row, and the whatsapp tile must start nothing either.
            QuizServer.data().add("contact", new JsonArray());
            Contact_Us empty = open(Contact_Us.class);
            waitFor("the empty reply", () -> empty.findViewById(R.id.animationView).getVisibility() == View.GONE);
            empty.findViewById(R.id.whatsapp).performClick();
            assertNull(started());
        } finally {
            QuizServer.data().add("contact", contact);
        }
    }

    /**
     * Reads the headlines straight from the server's notices array in stored order, as the
     * reference the list is compared with.
     */
    private static List<String> stored() {
        List<String> out = new ArrayList<>();
        JsonArray notices = QuizServer.data().getAsJsonArray("notices");
        for (JsonElement n : notices) {
            out.add(n.getAsJsonObject().get("headline").getAsString());
        }
        return out;
    }
}
