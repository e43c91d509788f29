/*
 * Runs PagerFragment's delayed refresh in two steps. Message 11 notifies the pager adapter and
 * schedules message 22, which refreshes the first page.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

final class PagerHandler extends Handler {
	final PagerFragment owner;

	PagerHandler(final PagerFragment pagerFragment) {
		this.owner = pagerFragment;
	}

	@Override
	public final void handleMessage(final Message message) {
		super.handleMessage(message);
		// Any other message code is ignored.
		switch (message.what) {
		case 11:
			owner.pagerAdapter.notifyDataSetChanged();
			owner.handler.sendEmptyMessageDelayed(22, 500L);
			break;
		case 22:
			owner.firstPage.refreshState();
			break;
		}
	}
}
