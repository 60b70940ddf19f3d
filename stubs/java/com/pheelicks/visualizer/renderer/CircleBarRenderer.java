// Stand-in for the pheelicks android-visualizer library's
// com.pheelicks.visualizer.renderer.CircleBarRenderer (no registry serves it): bars around a circle.
package com.pheelicks.visualizer.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class CircleBarRenderer extends Renderer {
    private final Paint paint;
    private final int divisions;
    private final boolean cycleColor;
    private float colorCounter = 0;

    /** divisions: use every n-th FFT value; cycleColor: shift the paint colour each frame. */
    public CircleBarRenderer(Paint paint, int divisions, boolean cycleColor) {
        this.paint = paint;
        this.divisions = divisions;
        this.cycleColor = cycleColor;
    }

    @Override
    public void onRender(Canvas canvas, byte[] fft, Rect rect) {
        if (cycleColor) {
            colorCounter += 0.03f;
            int r = (int) Math.floor(128 * (Math.sin(colorCounter) + 1));
            int g = (int) Math.floor(128 * (Math.sin(colorCounter + 2) + 1));
            int b = (int) Math.floor(128 * (Math.sin(colorCounter + 4) + 1));
            paint.setARGB(paint.getAlpha(), Math.min(r, 255), Math.min(g, 255), Math.min(b, 255));
        }
        float cx = rect.exactCenterX();
        float cy = rect.exactCenterY();
        float radius = Math.min(rect.width(), rect.height()) / 4f;
        int bars = Math.max(1, fft.length / (2 * divisions));
        for (int i = 0; i < bars; i++) {
            int k = i * divisions * 2;
            byte re = k < fft.length ? fft[k] : 0;
            byte im = k + 1 < fft.length ? fft[k + 1] : 0;
            float magnitude = re * re + im * im;
            float len = magnitude > 0 ? (float) (10 * Math.log10(magnitude)) * radius / 40f : 0;
            double angle = 2 * Math.PI * i / bars;
            float cos = (float) Math.cos(angle);
            float sin = (float) Math.sin(angle);
            canvas.drawLine(cx + radius * cos, cy + radius * sin,
                    cx + (radius + len) * cos, cy + (radius + len) * sin, paint);
        }
    }
}
