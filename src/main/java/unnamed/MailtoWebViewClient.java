package unnamed;

import android.net.MailTo;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A WebViewClient that can handle mailto links.
 * 
 */
final class MailtoWebViewClient extends WebViewClient {
	final WebFragment owner;

	MailtoWebViewClient(WebFragment webfragment) {
		owner = webfragment;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url.startsWith("mailto:")) {
			// The address alone, with its percent escapes decoded; a plus stays a plus, and
			// parameters such as subject after it are not part of it
			String email = MailTo.parse(url).getTo().trim();

			// Hand the decoded address to the mailer
			FeedbackMailer mailer = new FeedbackMailer(owner.getActivity(),
					email, "");
			mailer.sendFeedback();
		} else {
			view.loadUrl(url);
		}
		// Always true, so the WebView never handles the URL by itself.
		return true;
	}
}
