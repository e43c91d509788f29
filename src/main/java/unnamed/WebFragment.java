/*
 * Shows the page at a URL given to newInstance, which stores it in the arguments bundle and throws
 * on null. The view gets a transparent web view with a software layer requested by reflection. A
 * MailtoWebViewClient sends mailto links to the feedback mailer and loads other links in place.
 * The web view is paused and resumed with the fragment and destroyed with it, and back pops the
 * stack.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import com.soltador.calculator.R;

/**
 * Fragment that displays a webpage.
 * 
 */
public final class WebFragment extends BaseFragment implements View.OnClickListener {

	private Button backButton;
	private WebView webView;
	private boolean pageLoaded;
	/**
	 * Read from the arguments newInstance sets, which reject null and outlive a re-creation.
	 */
	private String url = null;

	public WebFragment() {
		tag = this.getClass().getSimpleName();
	}

	/**
	 * @param url
	 *            the url to load as a webpage
	 * @return a new instance of the WebFragment
	 */
	public static WebFragment newInstance(String url) {
		WebFragment fragment = new WebFragment();
		if (url != null) {
			Bundle arguments = new Bundle();
			arguments.putString("url", url);
			fragment.setArguments(arguments);
		} else {
			throw new IllegalArgumentException();
		}
		return fragment;
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup parent,
			Bundle savedBundleInstance) {

		// Set up the layout
		final View layout = inflater.inflate(R.layout.webpage, parent, false);

		// Set up the controls
		backButton = (Button) layout.findViewById(R.id.backButton);
		webView = (WebView) layout.findViewById(R.id.webViewInfo);
		backButton.setOnClickListener(this);
		webView.setBackgroundColor(Color.TRANSPARENT);

		// Use a software layer where the platform supports it
		try {
			// Any exception from the reflective lookup or call, including a missing method, is
			// swallowed, which leaves the default layer.
			View.class.getMethod("setLayerType", int.class, Paint.class)
					.invoke(webView, 1, new Paint());
		} catch (Exception e) {
		}

		webView.setWebViewClient(new MailtoWebViewClient(this));

		// Needs the fragment to come from newInstance, since only that sets the arguments read
		// here.
		url = getArguments().getString("url");
		webView.loadUrl(url);
		pageLoaded = true;

		return layout;
	}

	@SuppressLint("NewApi")
	@Override
	public final void onPause() {
		super.onPause();
		try {
			// NoSuchMethodError is caught for platforms whose WebView lacks onPause.
			webView.onPause();
		} catch (NoSuchMethodError e) {
			Logger.w(tag,
					"Older device, do not call onPause() for the webview");
		}
	}

	@SuppressLint("NewApi")
	@Override
	public final void onResume() {
		// The web view resumes before the superclass, the reverse of the order in onPause.
		try {
			webView.onResume();
		} catch (NoSuchMethodError e) {
			Logger.w(tag,
					"Older device, do not call onResume() for the webview");
		}
		super.onResume();
	}

	@Override
	public final void onDestroyView() {
		// Set true right after loadUrl and cleared here along with the view.
		pageLoaded = false;
		super.onDestroyView();
	}

	@Override
	public final void onDestroy() {

		if (webView != null) {
			// Destroyed in onDestroy, after the view is gone; nulling the field keeps a second
			// call from reaching it.
			webView.destroy();
			webView = null;
		}

		if (backButton != null) {
			backButton.setOnClickListener(null);
			backButton = null;
		}

		super.onDestroy();
	}

	@Override
	public final void onClick(View view) {
		if (view == backButton) {
			this.getFragmentManager().popBackStackImmediate();
		}
	}

}
