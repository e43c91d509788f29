package unnamed;

import android.content.Context;
import android.media.MediaPlayer;

public final class SoundPlayer {

    public static void playStartSound(Context context) {
        if (AppPrefs.isOpen(context)) {
            MediaPlayer player = MediaPlayer.create(context, R.raw.key_click);
            player.start();
            player.setOnCompletionListener(new ReleaseOnCompletionListener());
        }
    }
}
