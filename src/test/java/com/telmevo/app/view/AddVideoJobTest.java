/*
 * Drives AddVideoActivity from AddPostActivity in channel 2. The lookup is checked with an empty
 * url and then an unknown one. A real video id is looked up, a gallery picture is picked and
 * cropped into the cover, and the choice is confirmed. The activity's result is fed back to
 * AddPostActivity, posted, and checked through PostManager and VideoCache. A second run of the
 * screen is recreated while the cover chooser dialog is open and again while the camera is open.
 * This checks that the dialog returns and that the pending camera output still goes to cropping.
 */
package com.telmevo.app.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import com.telmevo.app.R;
import com.telmevo.channel.cache.PostManager;
import com.telmevo.channel.cache.VideoCache;
import com.telmevo.channel.model.Post;
import com.telmevo.channel.model.Video;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 2: look a Youku video up, pick and crop its cover, confirm; the new post carries the video. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddVideoJobTest extends PublishTestBase {

    @Test
    public void youkuVideoWithCroppedCoverGoesBackAndIsPosted() throws Exception {
        signInAndStart("+8613800000002");
        ChannelActivity channel = openChannel(2);
        AddPostActivity add = openAddPost(channel);
        add.findViewById(R.id.channel).performClick();
        Intent opened = next(add);
        AddVideoActivity video = Robolectric.buildActivity(AddVideoActivity.class, opened).setup().get();
        EditText url = (EditText) video.findViewById(R.id.add_video_url);

        // An empty url is rejected with a toast before any lookup is made.
        video.findViewById(R.id.add_video_search).performClick();
        assertEquals("请输入视频地址", toast());
        url.setText("http://v.youku.com/v_show/id_XNOSUCHVIDEO.html");
        video.findViewById(R.id.add_video_search).performClick();
        // The lookup of an unknown id finishes asynchronously, so the test waits for a toast to
        // appear before reading it.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("无效的视频地址", toast());
        url.setText("http://v.youku.com/v_show/id_XMTAwMDAwMDAy.html");
        video.findViewById(R.id.add_video_search).performClick();
        // A successful lookup shows the name field and hides the url field.
        waitFor(() -> video.findViewById(R.id.add_video_name).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, url.getVisibility());
        assertEquals("乌鸦喝水", ((EditText) video.findViewById(R.id.add_video_name)).getText().toString());

        // Confirming before a cover is chosen is rejected.
        video.findViewById(R.id.add_video_video).performClick();
        assertEquals("请选择封面", toast());
        video.findViewById(R.id.add_video_cover).performClick();
        Intent gallery = choose(video, 1);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, gallery.getData()); // the user's photos
        File picture = writeJpeg(video.getCacheDir() + "/crow.jpg", 900, 600);
        shadowOf(video).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // After a gallery pick the activity starts a crop of that picture, so the crop intent's
        // data is the picture's uri.
        Intent crop = next(video);
        assertEquals(Uri.fromFile(picture), crop.getData());
        // The crop result is read from its output file, so the 200x200 cover is written there
        // before reporting success.
        writeJpeg(outputOf(crop).getPath(), 200, 200);
        shadowOf(video).receiveResult(crop, Activity.RESULT_OK, null);
        ((EditText) video.findViewById(R.id.add_video_intro)).setText("");
        video.findViewById(R.id.add_video_video).performClick();
        assertTrue(video.isFinishing());
        Intent result = shadowOf(video).getResultIntent();
        // A blank intro is left out of the result entirely rather than sent as an empty extra.
        assertFalse(result.hasExtra("Intro"));
        // The 240 s duration comes from the server's lookup, not from anything the user entered.
        assertEquals(240, result.getIntExtra("Duration", 0));

        shadowOf(add).receiveResult(opened, shadowOf(video).getResultCode(), result);
        assertEquals(View.VISIBLE, add.findViewById(R.id.previewImage).getVisibility());
        ((EditText) add.findViewById(R.id.nameEdit)).setText("推荐一个动画");
        shadowOf(add).clickMenuItem(R.id.action_submit);
        waitFor(add::isFinishing);
        channel.onActivityResult(1, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        assertEquals("推荐一个动画", feedTitle(channel, 1)); // below channel 2's banner row
        Post post = PostManager.getInstance().getPostAt(2, 0, false).getPost();
        assertEquals(101, (int) post.getObjType());
        Video posted = VideoCache.getInstance().getVideo(post.getObjId()).getVideo();
        assertEquals("乌鸦喝水", posted.getName());
        // The stored video id is the part of the url between "id_" and ".html".
        assertEquals("XMTAwMDAwMDAy", posted.getYoukuVideoId());
        assertTrue(posted.getCover().startsWith(server.baseUrl() + "/files/"));

        // the screen re-created by the system with the cover's choices on screen, then while the camera
        // is open: the choices come back, and the camera's photo still goes to cropping
        ActivityController<AddVideoActivity> again = Robolectric.buildActivity(AddVideoActivity.class, opened).setup();
        ((EditText) again.get().findViewById(R.id.add_video_url)).setText("http://v.youku.com/v_show/id_XMTAwMDAwMDAy.html");
        again.get().findViewById(R.id.add_video_search).performClick();
        waitFor(() -> again.get().findViewById(R.id.add_video_cover).getVisibility() == View.VISIBLE);
        again.get().findViewById(R.id.add_video_cover).performClick();
        // Recreating the activity while the cover chooser is open must bring the dialog back,
        // which the next assertion checks.
        again.recreate();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        // After dismissing, a fresh lookup is needed before the cover button shows again on the
        // recreated screen.
        again.get().findViewById(R.id.add_video_search).performClick();
        waitFor(() -> again.get().findViewById(R.id.add_video_cover).getVisibility() == View.VISIBLE);
        again.get().findViewById(R.id.add_video_cover).performClick();
        Intent camera = choose(again.get(), 0);
        // Recreating the activity while the camera is open must keep the camera's output path, or
        // its result could not be cropped.
        again.recreate();
        writeJpeg(outputOf(camera).getPath(), 640, 480);
        shadowOf(again.get()).receiveResult(camera, Activity.RESULT_OK, null);
        // The started crop must read the camera's output file.
        assertEquals(outputOf(camera), next(again.get()).getData());
    }
}
