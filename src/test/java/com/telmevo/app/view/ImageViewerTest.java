/*
 * Drives the picture viewer from the feed: a second user first publishes a type-105 post whose
 * picture URL points at a /files path with no file behind it, though its cover exists. The channel
 * feed is then opened, a row's avatar is tapped, and ImageActivity is built from the intent that
 * tap produced. The first picture must render and save, which is checked by the saved file's size
 * and the media-scanner broadcast. The second picture must fail to save and leave no file. quiet()
 * runs before each awaited toast so the toast throttle does not drop it.
 */
package com.telmevo.app.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.android.volley.toolbox.NetworkImageView;
import com.telmevo.app.R;
import com.telmevo.common.CommonUtil;
import com.telmevo.common.FileStorage;

import java.io.File;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** ImageActivity: a feed row's picture shown and saved; a picture whose file is gone cannot be saved. */
@RunWith(RobolectricTestRunner.class)
public class ImageViewerTest extends MediaSupport {

    /**
     * The file a save is expected to produce: under the pictures path for "sampleapp", named by
     * md5Decimal of the URL plus ".jpg". Each URL therefore has one expected file, which the test
     * checks for presence and size.
     */
    static File saved(String url) {
        return new File(FileStorage.getPicturesFilePath("sampleapp", CommonUtil.md5Decimal(url) + ".jpg"));
    }

    /** Lets the main looper's clock run on, for Volley's image loader, which hands results over after 100 ms. */
    static boolean later() {
        // Advances the main looper's clock by 100 ms on every poll. It returns true so it can open
        // a waitFor condition with &&, and the real check after it then sees what the loader
        // delivered.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return true;
    }

    @Test
    public void pictureFromFeedIsShownAndSavedAndAMissingOneIsNot() throws Exception {
        // another parent posts a picture whose file has since gone (its thumbnail is still there)
        String gone = server.baseUrl() + "/files/999";
        // Only the id of the new image object is kept; publish then attaches it to a post in
        // channel 1.
        long image = post("/image/add", auth(), new JSONObject().put("img", gone)
                .put("cover", server.baseUrl() + "/img/c999.png").put("width", 320).put("height", 180)).getLong("id");
        publish(1, "宝宝的画", 105, image);

        RecyclerView feed = (RecyclerView) open(ChannelActivity.class, tap(channelRow("儿歌天地"))).findViewById(R.id.channel_feed_list);
        // The avatar of this row opens the viewer on the row's picture. The Url extra is checked
        // before the activity is built from the intent.
        Intent show = tap(row(feed, "睡前儿歌推荐").findViewById(R.id.avatar));
        String url = server.baseUrl() + "/img/i501.png";
        assertEquals(url, show.getStringExtra("Url"));
        ImageActivity viewer = open(ImageActivity.class, show);
        NetworkImageView picture = (NetworkImageView) viewer.findViewById(R.id.ip_image);
        // A BitmapDrawable on the NetworkImageView means the image has been delivered, so the save
        // below has pixels to write.
        waitFor(() -> later() && picture.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
        quiet();
        viewer.findViewById(R.id.ip_save_button).performClick();
        waitFor(() -> later() && viewer.getString(R.string.action_success).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(saved(url).length() > 0);
        // get(0) expects the scan request to be the first broadcast recorded in this run. The path
        // in its data URI must be the saved file's path.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(saved(url).getPath(), scan.getData().getPath());

        // the missing picture: action_failed and no file
        ImageActivity missing = open(ImageActivity.class, tap(row(feed, "宝宝的画").findViewById(R.id.avatar)));
        // The viewer keeps the URL it was started with in imageUrl. Here that is the missing
        // file's URL, not the cover's.
        assertEquals(gone, missing.imageUrl);
        quiet();
        missing.findViewById(R.id.ip_save_button).performClick();
        waitFor(() -> later() && missing.getString(R.string.action_failed).equals(ShadowToast.getTextOfLatestToast()));
        // Checked with exists() rather than length(), because the failed save must not create even
        // an empty file.
        assertFalse(saved(gone).exists());
        // Tapping the picture itself closes the viewer.
        missing.findViewById(R.id.ip_image).performClick();
        assertTrue(missing.isFinishing());
    }
}
