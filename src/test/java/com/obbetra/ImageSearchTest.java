/*
 * Drives the image-search screen under Robolectric against an ImageServer that is started once for
 * the whole class. Before each test, the splash screen runs first. Then the background picker is
 * opened and its search entry is tapped, so the search screen starts with its default query
 * already sent. The tests compare the result grid with the file names the server answers, and
 * cover the tab and keyword-dialog searches. They also follow a pick: the viewer's result goes
 * back through the search screen to the background picker, which sets the icon bitmap.
 */
package com.obbetra;

import static com.obbetra.TestSupport.startNext;
import static com.obbetra.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.obbetra.Activity.BackgroundActivity;
import com.obbetra.Activity.PixaBayActivity;
import com.obbetra.Activity.PixaBayImageViewerActivity;
import com.obbetra.Activity.SplashActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.ads.AppUtils;
import app.data.KeywordAdapter;
import app.data.PixaBayAdapter;
import stubs.server.ImageServer;

/** The image search: the request through Retrofit to the image server, the tabs and keywords, a pick. */
@RunWith(RobolectricTestRunner.class)
public class ImageSearchTest {
    /**
     * Kept as a field because the pick test later feeds the search screen's result back into this
     * picker.
     */
    BackgroundActivity background;
    PixaBayActivity search;

    /**
     * Runs once before every test in the class, so the server is up before the first setUp sends
     * its opening search.
     */
    @BeforeClass
    public static void server() throws Exception {
        ImageServer.start();
    }

    @Before
    public void openSearch() {
        // The splash screen builds the search client from native-lib's settings.
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The search screen is reached only through the intent this picker starts when its search
        // entry is tapped, as in the app.
        background = Robolectric.buildActivity(BackgroundActivity.class).setup().get();
        background.searchImage.performClick();
        search = startNext(background, PixaBayActivity.class);
        // The screen opens with a search for "Background".
        assertTrue(waitFor(() -> search.adapter != null));
    }

    @Test
    public void searchesShowMatchesOrNoResult() {
        // The default query answers with two files in this order, and the no-result text stays
        // hidden while there are matches.
        assertEquals("[red-circle.png, green-square.png]", shownFiles());
        assertEquals(View.GONE, search.noResultText.getVisibility());

        search.searchBox.setText("yellow");
        search.searchImage.performClick();
        // A frame drawn before the answer comes shows the grid emptied.
        TestSupport.relayout(search.recyclerView);
        // Zero children shows the old results are removed before the new answer arrives, not just
        // replaced once it lands.
        assertEquals(0, search.recyclerView.getChildCount());
        assertTrue(waitFor(() -> shownFiles().equals("[yellow-diamond.png]")));

        // A query with no match leaves items empty and shows the no-result text instead of a grid.
        search.searchBox.setText("zebra");
        search.searchImage.performClick();
        assertTrue(waitFor(() -> search.noResultText.getVisibility() == View.VISIBLE));
        assertEquals(0, search.items.size());
    }

    @Test
    public void tabsSearchTheirLabelAndTrendingOffersKeywords() {
        // Tab 5 is labelled Backgrounds, and selecting it searches for that label, which the
        // server answers with one file.
        search.tabLayout.getTabAt(5).select();
        assertEquals("Backgrounds", search.tabLayout.getTabAt(5).getText().toString());
        assertTrue(waitFor(() -> shownFiles().equals("[blue-triangle.png]")));

        // Tab 0 does not search directly; it opens a dialog whose rvMore list holds keywords.
        search.tabLayout.getTabAt(0).select();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        RecyclerView keywords = dialog.findViewById(R.id.rvMore);
        assertTrue(waitFor(() -> keywords.findViewHolderForAdapterPosition(0) != null));
        // A keyword search installs a new adapter, so comparing references is how the test knows
        // the search has finished.
        PixaBayAdapter before = search.adapter;
        ((KeywordAdapter.KeywordHolder) keywords.findViewHolderForAdapterPosition(0)).keywordText.performClick();
        assertFalse(dialog.isShowing());
        assertTrue(waitFor(() -> search.adapter != before));
        // The first keyword's search finds nothing on this server, so the no-result text shows.
        assertEquals(View.VISIBLE, search.noResultText.getVisibility());
    }

    @Test
    public void pickedResultBecomesTheBackground() {
        // Cleared so the last check proves this pick set the icon, not a bitmap left over from an
        // earlier test.
        AppUtils.iconBitmap = null;
        // The viewer opened from position 1 shows red-circle.png, the first name shownFiles lists,
        // so position 0 is a slot that shownFiles skips.
        assertTrue(waitFor(() -> TestSupport.holderAt(search.recyclerView, 1) != null));
        ((PixaBayAdapter.PixaBayItemHolder) search.recyclerView.findViewHolderForAdapterPosition(1)).layout.performClick();
        assertTrue(waitFor(() -> shadowOf(search).peekNextStartedActivityForResult() != null));
        // Kept so the viewer's result can be handed back under the same request.
        Intent viewerRequest = shadowOf(search).peekNextStartedActivityForResult().intent;
        PixaBayImageViewerActivity viewer = startNext(search, PixaBayImageViewerActivity.class);
        assertTrue(viewer.imageUrl.endsWith("/images/red-circle.png"));
        assertTrue(waitFor(() -> viewer.applyButton.getVisibility() == View.VISIBLE));

        // Apply finishes the viewer with a result, but Robolectric does not deliver it, so
        // receiveResult passes it to the search screen by hand.
        viewer.applyButton.performClick();
        assertTrue(waitFor(viewer::isFinishing));
        shadowOf(search).receiveResult(viewerRequest, shadowOf(viewer).getResultCode(), shadowOf(viewer).getResultIntent());
        assertTrue(search.isFinishing());
        assertEquals(viewer.imageUrl, shadowOf(search).getResultIntent().getStringExtra("imageUrl"));

        // background.resultIntent is the request the picker made when it opened the search;
        // replaying RESULT_OK with the search's result makes the picker load that URL.
        shadowOf(background).receiveResult(background.resultIntent, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        assertTrue(waitFor(background::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(background).getResultCode());
        // The picked image becomes the icon bitmap, while the background bitmap stays null.
        assertTrue(BackgroundPickerTest.image("red-circle.png").sameAs(AppUtils.iconBitmap));
        assertNull(AppUtils.backgroundBitmap);
    }

    /** The file names of the shown results, in grid order (the ad slots left out). */
    String shownFiles() {
        StringBuilder names = new StringBuilder("[");
        // Until an adapter is set, the loop never runs and the result is "[]".
        for (int i = 0; search.adapter != null && i < search.items.size(); i++) {
            if (search.items.get(i) != null) {
                String url = search.items.get(i).previewUrl;
                // Only the text after the last slash is kept, so a URL ending
                // /images/red-circle.png gives red-circle.png. The comma goes in from the second
                // name on, because length is 1 while only "[" has been written.
                names.append(names.length() > 1 ? ", " : "").append(url.substring(url.lastIndexOf('/') + 1));
            }
        }
        return names.append("]").toString();
    }
}
