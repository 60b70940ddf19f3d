/*
 * Checks that each slide in the banner slider of channel row 1 sends its tap to the right place: a
 * web page, a post screen, or a toast when the link kind is unsupported. Each tap is reduced to
 * one string. A sorted set holds these strings, so the checks do not depend on slide order.
 */
package com.telmevo.app.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.telmevo.app.R;
import com.telmevo.app.view.ChannelActivity;

import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 5: tapping a banner opens its link: a web page, a post, or says the link is not supported. */
@RunWith(RobolectricTestRunner.class)
public class ChannelBannerTest extends ChannelTestBase {

    @Test
    public void bannerTapsOpenTheirLinks() throws Exception {
        ChannelActivity channel = openChannel(1);
        RecyclerView feed = (RecyclerView) channel.findViewById(R.id.channel_feed_list);
        waitFor(() -> feed.getAdapter().getItemCount() == 2); // three banners in one row, one post
        // Lays out the list so the view holder at position 0 exists before its slider view is
        // looked up.
        layout(feed);
        ViewGroup slides = (ViewGroup) feed.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.daimajia_slider_viewpager);
        Set<String> opened = new TreeSet<>();
        for (int i = 0; i < slides.getChildCount(); i++) {
            quietToasts();
            slides.getChildAt(i).performClick();
            Intent next = next(channel);
            // A started intent is recorded as its short class name, its Url extra and its ObjId
            // extra, with 0 when ObjId is absent. A post link therefore gives a null Url and the
            // post id 103.
            opened.add(next == null ? "toast " + ShadowToast.getTextOfLatestToast()
                    : next.getComponent().getShortClassName() + " " + next.getStringExtra("Url") + " " + next.getLongExtra("ObjId", 0));
        }
        assertTrue(opened.contains(".view.WebViewActivity http://pages.example/cartoon/week 0"));
        assertTrue(opened.contains(".view.PostActivity null 103"));
        assertTrue(opened.contains("toast 不支持的内容类型"));
    }
}
