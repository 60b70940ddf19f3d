// Stand-in for the Tencent Open SDK's FileTracerConfig (obfuscated com.tencent.open.a.b).
package com.tencent.open.a;

import java.io.File;

public class b {
    final File rootFolder;
    final int maxBlockCount;
    final int maxBlockSize;
    final int maxBufferSize;
    final String name;
    final long flushInterval;
    final int priority;
    final String fileExt;
    final long keepPeriod;

    public b(File rootFolder, int maxBlockCount, int maxBlockSize, int maxBufferSize, String name,
               long flushInterval, int priority, String fileExt, long keepPeriod) {
        this.rootFolder = rootFolder;
        this.maxBlockCount = maxBlockCount;
        this.maxBlockSize = maxBlockSize;
        this.maxBufferSize = maxBufferSize;
        this.name = name;
        this.flushInterval = flushInterval;
        this.priority = priority;
        this.fileExt = fileExt;
        this.keepPeriod = keepPeriod;
    }
}
