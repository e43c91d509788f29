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

	MailtoWebViewClient(WebFragment webFragment) {
		owner = webFragment;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url.startsWith("mailto:")) {
			String email = url.replaceFirst("mailto:", "").trim();
			// Parameters such as subject after the address are not part of it
			if (email.indexOf('?') >= 0)
				email = email.substring(0, email.indexOf('?'));

			// Decode the links; a plus is part of the address, and a stray percent leaves it as written
			try {
				email = URLDecoder.decode(email.replace("+", "%2B"), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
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
