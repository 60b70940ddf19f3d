/*
 * Walks AddPostActivity through two posts in channel 3. The first post checks that a blank submit
 * is rejected, attaches a gallery photo and removes it again, and picks a game in
 * ChannelObjActivity. It is then checked at the top of the feed and in PostManager. The second
 * post attaches a camera photo and checks the Image stored for it. Results between activities are
 * handed over by hand with receiveResult and onActivityResult, because no started activity returns
 * on its own here.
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
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.telmevo.app.R;
import com.telmevo.channel.cache.ImageCache;
import com.telmevo.channel.cache.PostManager;
import com.telmevo.channel.model.Image;
import com.telmevo.channel.model.Post;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Job 1: write posts in a channel from its menu, with a photo, a channel object, and the attachment removed. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddPostJobTest extends PublishTestBase {

    @Test
    public void postsWithGameAndPhotoComeBackAtTheTopOfTheFeed() throws Exception {
        signInAndStart("+8613800000002");
        ChannelActivity channel = openChannel(3);  // the game channel
        AddPostActivity add = openAddPost(channel);

        // a harmless mistake: submitting an empty post
        shadowOf(add).clickMenuItem(R.id.action_submit);
        // An empty submit only shows this toast and leaves the activity open.
        assertEquals("存储空间不可用", toast());
        assertFalse(add.isFinishing());

        // a photo from the gallery, then removed again
        add.findViewById(R.id.photo).performClick();
        Intent gallery = choose(add, 1);
        // Index 1 of the chooser is the gallery here, and index 0 is the camera for the second
        // post.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, gallery.getData()); // the user's photos
        File photo = writeJpeg(add.getCacheDir() + "/gallery.jpg", 800, 600);
        // The result carries the photo's file uri, the same way a gallery pick returns it.
        shadowOf(add).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertEquals(View.VISIBLE, add.findViewById(R.id.previewImage).getVisibility());
        add.findViewById(R.id.removeButton).performClick();
        assertEquals(View.GONE, add.findViewById(R.id.previewContainer).getVisibility());

        // the second game of the channel's list, chosen in ChannelObjActivity
        add.findViewById(R.id.object).performClick();
        Intent list = next(add);
        ChannelObjActivity objs = Robolectric.buildActivity(ChannelObjActivity.class, list).setup().get();
        RecyclerView rows = (RecyclerView) objs.findViewById(R.id.channel_obj_list);
        waitFor(() -> rows.getAdapter().getItemCount() == 2); // the queue load's two games
        // Measuring and laying out the list by hand creates its view holders. Without this,
        // findViewHolderForAdapterPosition returns null for rows that were never laid out.
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 800);
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(objs.isFinishing());
        // Passing ChannelObjActivity's result code and intent to add completes the round trip the
        // framework would otherwise make.
        shadowOf(add).receiveResult(list, shadowOf(objs).getResultCode(), shadowOf(objs).getResultIntent());
        assertEquals(View.VISIBLE, add.findViewById(R.id.coverImage).getVisibility());

        ((EditText) add.findViewById(R.id.nameEdit)).setText("颜色游戏通关");
        ((EditText) add.findViewById(R.id.introEdit)).setText("孩子三天就通关了");
        shadowOf(add).clickMenuItem(R.id.action_submit);
        waitFor(add::isFinishing);
        assertEquals("发布成功", toast());
        // Request code 1 carries the post's result back to the channel, which then updates its
        // feed.
        channel.onActivityResult(1, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        // PostIdx 0 says the new post went in at the top of the channel's list.
        assertEquals(0, shadowOf(add).getResultIntent().getIntExtra("PostIdx", -1));
        assertEquals("颜色游戏通关", feedTitle(channel, 0));
        Post game = PostManager.getInstance().getPostAt(3, 0, false).getPost();
        // Object id and type come from the game picked at row 1 of the object list.
        assertEquals(402L, (long) game.getObjId());
        assertEquals(102, (int) game.getObjType());

        // a second post: text and a photo from the camera
        AddPostActivity next = openAddPost(channel);
        next.findViewById(R.id.photo).performClick();
        Intent camera = choose(next, 0);
        // The camera reports success with no data intent, so the photo must already sit at the
        // output path its intent named.
        writeJpeg(outputOf(camera).getPath(), 1280, 960);
        shadowOf(next).receiveResult(camera, Activity.RESULT_OK, null);
        ((EditText) next.findViewById(R.id.introEdit)).setText("今天的作品");
        shadowOf(next).clickMenuItem(R.id.action_submit);
        waitFor(next::isFinishing);
        channel.onActivityResult(1, shadowOf(next).getResultCode(), shadowOf(next).getResultIntent());
        Post withPhoto = PostManager.getInstance().getPostAt(3, 0, false).getPost();
        assertEquals(105, (int) withPhoto.getObjType());
        Image image = ImageCache.getInstance().getImage(withPhoto.getObjId());
        // The stored image is 640x480, half of the 1280x960 capture, with the aspect ratio kept.
        assertEquals(640, image.getWidth().intValue());
        assertEquals(480, image.getHeight().intValue());
        assertTrue(image.getCover().startsWith(server.baseUrl() + "/files/"));
        // The two posts from this test plus the one channel 3 already had.
        assertEquals(3, PostManager.getInstance().getCount(3, false));
    }
}
