/*
 * Plays the key click only while the isOpen preference is true. Each call creates a new player,
 * which releases itself when playback ends.
 */
package unnamed;

import android.content.Context;
import android.media.MediaPlayer;

import com.soltador.calculator.R;

public final class SoundPlayer {

    public static void playStartSound(Context context) {
        if (AppPrefs.isOpen(context)) {
            MediaPlayer player = MediaPlayer.create(context, R.raw.key_click);
            player.start();
            player.setOnCompletionListener(new ReleaseOnCompletionListener());
        }
    }
}
