package com.meltanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class HomeListTest {

    @Rule
    public ContentHost host = new ContentHost();
    ActivityController<Home_list> controller;

    /**
     * Starts Home_list and returns it with the catalogue parsed and the list laid out.
     */
    Home_list loaded() {
        controller = Robolectric.buildActivity(Home_list.class).setup();
        Home_list activity = controller.get();
        // The dialog must still be showing here, since the latch holds the catalogue reply until
        // the next line.
        assertTrue(activity.mydialog.isShowing());
        host.release.countDown();
        // An adapter on the list marks the catalogue as parsed.
        ContentHost.idleUntil(() -> activity.list.getAdapter() != null);
        assertFalse(activity.mydialog.isShowing());
        // getChildAt finds rows only after layout.
        ContentHost.layout(activity.list);
        return activity;
    }

    @Test
    public void listShowsTheCatalogueWithThumbnails() {
        Home_list activity = loaded();
        assertEquals(3, activity.list.getCount());
        TextView title = activity.list.getChildAt(1).findViewById(R.id.SimpleTextView);
        ImageView thumbnail = activity.list.getChildAt(1).findViewById(R.id.ivImg);
        assertEquals("Video 2", title.getText().toString());
        ContentHost.idleUntil(() -> ContentHost.shows(thumbnail, "2.png"));

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
    }

    @Test
    public void tappedRowPlaysItsVideo() {
        Home_list activity = loaded();
        // Position and id 2 tap the third row.
        activity.list.performItemClick(activity.list.getChildAt(2), 2, 2);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next.resolveActivityInfo(activity.getPackageManager(), 0));
        assertEquals("http://content-host.example/videos/3.mp4", next.getStringExtra("Id_link"));
        // Both extras are checked as strings; "2" is the tapped position.
        assertEquals("1", next.getStringExtra("counter"));
        assertEquals("2", next.getStringExtra("position_id"));

        // Built from the sent intent, so this checks the link reaches the player.
        Video_Watch watch = Robolectric.buildActivity(Video_Watch.class, next).setup().get();
        ShadowVideoView video = shadowOf(watch.videoView);
        assertEquals("http://content-host.example/videos/3.mp4", video.getVideoURIString());
        // START only records that start was called.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }

    @Test
    public void badEntryStopsTheListButKeepsTheRowsBeforeIt() {
        // The second entry lacks pictures and play_url, so parsing stops there and only A is
        // listed.
        host.replies.put("/sexy_girls1/videos/sexy_girls1.json", "{\"contents\":["
                + "{\"title\":\"A\",\"pictures\":\"p\",\"play_url\":\"v\"}, {\"title\":\"B\"},"
                + "{\"title\":\"C\",\"pictures\":\"p\",\"play_url\":\"v\"}]}");
        Home_list activity = loaded();
        assertEquals(1, activity.list.getCount());
    }

    @Test
    public void failedLoadShowsAnErrorInsteadOfTheProgressDialog() {
        // A null reply makes the host answer 404.
        host.replies.put("/sexy_girls1/videos/sexy_girls1.json", null);
        // loaded() would wait for an adapter, which a failed load never sets.
        Home_list activity = Robolectric.buildActivity(Home_list.class).setup().get();
        host.release.countDown();
        ContentHost.idleUntil(() -> !activity.mydialog.isShowing());
        // The newest dialog is the error, shown after the progress dialog.
        AlertDialog error = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(error.isShowing());
        assertEquals("Could not load the videos. Check your internet connection.",
                shadowOf(error).getMessage().toString());
    }
}
