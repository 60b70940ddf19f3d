/*
 * Reports whether tunnel decoding is configured, and builds a media player around the bundled
 * silence clip.
 */
package com.telmevo.app.auth;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

import com.telmevo.app.R;

public class TunnelPlayerHelper {

    public static boolean isTunnelDecodeEnabled(Context context) {
        return PropertyUtils.getBoolean(context, "tunnel.decode", false);
    }

    /**
     * Creates a media player for the silent audio resource.
     * If setting it up fails, the player is released and null is returned.
     */
    public static MediaPlayer createSilentMediaPlayer(Context context) {
        MediaPlayer player = null;
        // Becomes true only after setup finishes; the finally block uses it to release a player
        // whose later setup step threw.
        boolean created = false;
        try {
            // MediaPlayer.create returns null on failure. The next line then throws
            // NullPointerException, which the catch handles, and null is returned.
            player = MediaPlayer.create(context, R.raw.silence);
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            created = true;
        } catch (RuntimeException e) {
            Log.e("TunnelPlayerWorkaround", "createSilentMediaPlayer()", e);
        } finally {
            if (!created && player != null) {
                try {
                    player.release();
                } catch (IllegalStateException e) {
                }
                player = null;
            }
        }
        return player;
    }
    
}
