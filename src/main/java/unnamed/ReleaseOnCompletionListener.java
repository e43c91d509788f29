/*
 * Releases a MediaPlayer once its playback completes, which frees the one-shot players that
 * SoundPlayer creates.
 */
package unnamed;

import android.media.MediaPlayer;

final class ReleaseOnCompletionListener implements android.media.MediaPlayer.OnCompletionListener {

    @Override
    public final void onCompletion(MediaPlayer mp) {
        mp.release();
    }
}
