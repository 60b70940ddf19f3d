// Stand-in for the pheelicks android-visualizer library's com.pheelicks.visualizer.VisualizerView (no
// registry serves it). It keeps the linked MediaPlayer but reads no audio (no audiofx Visualizer):
// its renderers draw silence.
package com.pheelicks.visualizer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.View;

import com.pheelicks.visualizer.renderer.Renderer;

import java.util.ArrayList;
import java.util.List;

public class VisualizerView extends View {
    private final List<Renderer> renderers = new ArrayList<Renderer>();
    private final byte[] fft = new byte[1024];
    private final Rect rect = new Rect();
    private MediaPlayer mediaPlayer;

    public VisualizerView(Context context) {
        super(context);
    }

    public VisualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VisualizerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void link(MediaPlayer player) {
        // Only stores the player; the library's link builds an audiofx Visualizer on the player's
        // audio session, but here nothing is captured, so renderers always get the all-zero fft
        // array.
        mediaPlayer = player;
        invalidate();
    }

    public void addRenderer(Renderer renderer) {
        if (renderer != null) {
            renderers.add(renderer);
            invalidate();
        }
    }

    public void release() {
        mediaPlayer = null;
    }

    /** Stand-in only: the player given to link, null after release. */
    public MediaPlayer getLinkedPlayer() {
        return mediaPlayer;
    }

    /** Stand-in only: the renderers added so far. */
    public List<Renderer> getRenderers() {
        return new ArrayList<Renderer>(renderers);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mediaPlayer == null) {
            return;
        }
        rect.set(0, 0, getWidth(), getHeight());
        for (Renderer renderer : renderers) {
            renderer.onRender(canvas, fft, rect);
        }
    }
}
