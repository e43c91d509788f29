package unnamed;

import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ModernAsyncTask;

/**
 * msg.obj is cast before the switch, so a message whose obj is not a TaskHolder throws, even when
 * its what is ignored.
 */
public final class TaskMessageHandler extends Handler {
	private TaskMessageHandler() {
	}

	/**
	 * The byte argument is not used.
	 */
	public TaskMessageHandler(byte ignored) {
		this();
	}

	@Override
	final public void handleMessage(Message msg) {
		TaskHolder holder = (TaskHolder) msg.obj;
		switch (msg.what) {
			default:
					return;
			case 1:
					ModernAsyncTask.a(holder.task);
					return;
			case 2:
					ModernAsyncTask.a();
					return;
		}
	}
}
