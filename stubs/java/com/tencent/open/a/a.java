// Stand-in for the Tencent Open SDK's FileTracer (obfuscated com.tencent.open.a.a): buffers log
// lines and appends them to <root>/<yyyy-MM-dd><ext>; flushes when the buffer is full and on a().
package com.tencent.open.a;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class a {
    private final b config;
    private final StringBuilder buffer = new StringBuilder();
    private boolean quit = false;

    public a(b config) {
        this.config = config;
    }

    /** trace */
    public synchronized void b(int level, Thread thread, long time, String tag, String msg, Throwable tr) {
        if (quit) {
            return;
        }
        buffer.append(e.a(level, thread, time, tag, msg, tr)).append('\n');
        // Only this check and a() flush: the flush interval, block limits and keep period in the
        // config go unused, unlike the SDK's tracer, which also flushes on a timer and rotates its
        // files.
        if (buffer.length() >= config.maxBufferSize) {
            a();
        }
    }

    /** flush */
    public synchronized void a() {
        if (buffer.length() == 0 || config.rootFolder == null) {
            return;
        }
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        File file = new File(config.rootFolder, day + config.fileExt);
        FileOutputStream out = null;
        try {
            config.rootFolder.mkdirs();
            out = new FileOutputStream(file, true);
            out.write(buffer.toString().getBytes("UTF-8"));
            buffer.setLength(0);
        } catch (IOException ex) {
            // storage gone: keep the lines for the next flush
        } finally {
            if (out != null) {
                try { out.close(); } catch (IOException ignored) { }
            }
        }
    }

    /** quit: later traces are dropped */
    public synchronized void b() {
        quit = true;
        buffer.setLength(0);
    }
}
