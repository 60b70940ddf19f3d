/* Stand-in for the native library liboral123_jni that TelmeVoApplication loads with
 * System.loadLibrary. No Java code declares a native method of it, so it exports nothing. */
int oral123_jni_loaded = 1;
