package unnamed;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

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
			String email = url.replaceFirst("mailto:", "").trim();

			// Decode the links
			try {
				email = URLDecoder.decode(email, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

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
