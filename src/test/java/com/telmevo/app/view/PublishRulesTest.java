/*
 * Drives ArticleTask through its refusal and failure paths and checks that none of them adds a
 * post. Refusals made before any request show up as the negative value start() returns. Failures
 * after a request arrive through the listener, which appends one line per outcome to heard. The
 * test waits for heard to grow by one before it starts the next task, so each entry lines up with
 * one post() call. At the end it compares channel 1's post count with the count taken before.
 */
package com.telmevo.app.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.telmevo.app.auth.AppUtils;
import com.telmevo.app.publish.ArticleListener;
import com.telmevo.app.publish.ArticleTask;
import com.telmevo.channel.cache.PostManager;
import com.telmevo.common.ErrorCode;
import com.telmevo.user.session.SessionManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The rules and error paths under publishing: ArticleTask's stages, FileUploadTask and PostCreator failures. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PublishRulesTest extends PublishTestBase {

    /**
     * Outcomes in arrival order, filled by the listener and read by the waitFor conditions, so its
     * size counts the tasks that have finished.
     */
    final List<String> heard = new ArrayList<>();

    final ArticleListener listener = new ArticleListener() {
        @Override
        public void onSuccess(ArticleTask task) {
            heard.add("ok " + task.getResultId());
        }

        @Override
        public void onError(ArticleTask task, int code, String message) {
            heard.add("error " + code);
        }
    };

    /**
     * Starts a task with a fixed title and the signed-in user and returns start()'s value. It is
     * negative when the task refuses up front: -1 without an upload token, -2 with nothing to
     * post. It is positive once the task has gone on to send.
     */
    int post(String text, String image, String thumb, long channel) {
        return new ArticleTask("标题", text, image, AppUtils.getUserKey(), null, null, thumb, 0, null, 0, 0, channel,
                SessionManager.getInstance().getCurrentUserId(), listener).start();
    }

    @Test
    public void failuresReachTheListenerAndAddNoPost() throws Exception {
        // signed out: no upload token for a photo; a channel that is not cached closes the screen
        File thumb = writeJpeg(new File(System.getProperty("java.io.tmpdir"), "thumb.jpg").getPath(), 200, 200);
        assertEquals(-1, post("", thumb.getPath(), thumb.getPath(), 1));  // no user key: no upload token
        AddPostActivity add = Robolectric.buildActivity(AddPostActivity.class, new Intent().putExtra("ChlId", 99L)).setup().get();
        assertTrue(add.isFinishing());
        assertEquals("操作失败", toast());

        signInAndStart("+8613800000001");
        openChannel(1);
        // Baseline for the closing check that no failure added a post to channel 1.
        int before = PostManager.getInstance().getCount(1, false);

        assertEquals(-2, post("", null, null, 1));  // nothing to post: no request at all
        assertTrue(post("没有这个频道", null, null, 77) > 0);  // PostCreator: /post/add refuses the channel
        waitFor(() -> heard.size() == 1);
        assertEquals("error " + ErrorCode.NOT_EXIST.getCode(), heard.get(0));

        File empty = File.createTempFile("empty", ".jpg");  // the upload host answers 400 "file is empty"
        assertTrue(post("空图片", empty.getPath(), thumb.getPath(), 1) > 0);
        waitFor(() -> heard.size() == 2);
        assertEquals("error " + ErrorCode.INTERNAL_ERROR.getCode(), heard.get(1));

        File notImage = File.createTempFile("text", ".jpg");  // uploaded, but no size: /image/add is never sent
        java.nio.file.Files.write(notImage.toPath(), "不是图片".getBytes("UTF-8"));
        assertTrue(post("坏图片", notImage.getPath(), thumb.getPath(), 1) > 0);
        waitFor(() -> heard.size() == 3);
        assertEquals("error " + ErrorCode.INTERNAL_ERROR.getCode(), heard.get(2));

        // The path is built but the file is never written, so it does not exist.
        File gone = new File(notImage.getParent(), "deleted.jpg");  // no file left to upload once the token arrives
        assertTrue(post("已删除的图片", gone.getPath(), gone.getPath(), 1) > 0);
        waitFor(() -> heard.size() == 4);
        assertEquals("error " + ErrorCode.INTERNAL_ERROR.getCode(), heard.get(3));
        assertEquals(before, PostManager.getInstance().getCount(1, false));
    }
}
