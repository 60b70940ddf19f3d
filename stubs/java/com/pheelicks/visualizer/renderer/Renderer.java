// Stand-in for the pheelicks android-visualizer library's com.pheelicks.visualizer.renderer.Renderer
// (no registry serves it).
package com.pheelicks.visualizer.renderer;

import android.graphics.Canvas;
import android.graphics.Rect;

public abstract class Renderer {
    /** fft: FFT magnitudes as android.media.audiofx.Visualizer gives them (all 0 when silent). */
    public abstract void onRender(Canvas canvas, byte[] fft, Rect rect);
}
