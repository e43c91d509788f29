/*
 * Wraps BitmapFactory.decodeResource as one static call; the private constructor stops instances
 * from being made.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes the help pages' images.
 */
public final class BitmapLoader {

	private BitmapLoader() {
	}

	public static Bitmap load(final Resources resources, final int id) {
		return BitmapFactory.decodeResource(resources, id);
	}
}
