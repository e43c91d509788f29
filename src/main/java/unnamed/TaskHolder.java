package unnamed;

import android.support.v4.content.ModernAsyncTask;

/**
 * Plain holder pairing a ModernAsyncTask with an array of objects.
 */
public final class TaskHolder {

	ModernAsyncTask task;
	Object[] params;
}
