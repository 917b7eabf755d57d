package com.meltanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ImageGridTest {

    @Rule
    public ContentHost host = new ContentHost();
    ActivityController<ImageGrid> controller;

    /**
     * Checks the progress dialog before releasing the catalogue; callers then wait for the
     * outcome.
     */
    ImageGrid started() {
        controller = Robolectric.buildActivity(ImageGrid.class).setup();
        ImageGrid activity = controller.get();
        assertTrue(activity.mydialog.isShowing());
        host.release.countDown();
        return activity;
    }

    @Test
    public void gridShowsThePictures() {
        ImageGrid activity = started();
        ContentHost.idleUntil(() -> activity.gridView.getAdapter() != null);
        assertFalse(activity.mydialog.isShowing());
        ContentHost.layout(activity.gridView);
        assertEquals(4, activity.gridView.getCount());
        ImageView cell = activity.gridView.getChildAt(3).findViewById(R.id.picture);
        ContentHost.idleUntil(() -> ContentHost.shows(cell, "4.png"));

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
    }

    @Test
    public void tappedCellOpensThePicturesFullScreen() {
        ImageGrid activity = started();
        ContentHost.idleUntil(() -> activity.gridView.getAdapter() != null);
        ContentHost.layout(activity.gridView);
        // Taps the second cell, so the pager should open at index 1 on 2.png.
        activity.gridView.performItemClick(activity.gridView.getChildAt(1), 1, 1);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next.resolveActivityInfo(activity.getPackageManager(), 0));
        assertEquals(4, next.getStringArrayListExtra("key").size());
        // The default of true makes this fail if the extra is missing.
        assertFalse(next.getBooleanExtra("adshow", true));

        ViewPager pager = Robolectric.buildActivity(ImagefullScreen.class, next).setup().get().pager;
        assertEquals(1, pager.getCurrentItem());
        ContentHost.idleUntil(() -> ContentHost.shows(shownPage(pager), "2.png"));
        // No smooth scroll, so the page is in place after one layout.
        pager.setCurrentItem(2, false);
        ContentHost.idleUntil(() -> ContentHost.shows(shownPage(pager), "3.png"));
    }

    @Test
    public void failedLoadShowsAnErrorInsteadOfTheProgressDialog() {
        host.replies.put("/LivelightAPP_images/LivelightAPP_images.json", null);
        ImageGrid activity = started();
        ContentHost.idleUntil(() -> activity.alertDialog.isShowing());
        assertEquals("Could not load the pictures. Check your internet connection.",
                shadowOf(activity.alertDialog).getMessage().toString());
        assertFalse(activity.mydialog.isShowing());
        // The grid stays empty when the catalogue fails.
        assertEquals(0, activity.gridView.getCount());
    }

    /** The page that fills the pager's screen. */
    static ImageView shownPage(ViewPager pager) {
        // Pages get left positions only after layout.
        ContentHost.layout(pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The page on screen has its left edge at the pager's scroll offset; neighbours sit a
            // page width away.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX())
                return (ImageView) pager.getChildAt(i);
        }
        throw new AssertionError("no page on screen");
    }
}
