/*
 * Shows a settings screen with a back button and a slide switch whose starting state comes from
 * AppPrefs.isOpen. Switch changes reach SwitchStateListener, which writes the new state to isOpen
 * and to AppPrefs. onClick also handles a click on the switch by flipping it against isOpen and
 * saving the result. Once the activity exists, a set listener is asked to show this fragment, and
 * each resume logs a settings page view.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.soltador.calculator.R;
import com.soltador.calculator.util.Analytics;
import com.soltador.calculator.view.SlipButton;

/**
 * Fragment that manages general settings.
 * 
 */
public final class SettingsFragment extends BaseFragment implements
		View.OnClickListener {

	private Button backButton = null;
	private SlipButton switchButton = null;
	/**
	 * Starts false whatever the stored preference is, and follows the switch only once a toggle
	 * has been reported.
	 */
	boolean isOpen = false;
	public NavigationListener listener;

	public SettingsFragment() {
		tag = this.getClass().getSimpleName();
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public final void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup parent,
			Bundle savedInstanceState) {

		// Show the general settings layout
		View layout = inflater.inflate(R.layout.general_settings, parent, false);

		backButton = (Button) layout.findViewById(R.id.backButton);
		switchButton = (SlipButton) layout.findViewById(R.id.slip_button);

		switchButton.setIsOpen(AppPrefs.isOpen(getActivity()));
		switchButton.setToggleListener(new SwitchStateListener(this));

		backButton.setOnClickListener(this);

		return layout;

	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (listener != null) {
			this.listener.showFragment(this);
		}
	}

	@Override
	public final void onResume() {
		super.onResume();
		Analytics.getInstance(this.getActivity())
				.trackPage(Analytics.Page.SETTINGS);
	}

	@Override
	public final void onDetach() {
		super.onDetach();
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
	}

	@Override
	public final void onClick(View view) {

		if (view == backButton) {
			this.getFragmentManager().popBackStackImmediate();
		} else if (view == switchButton) {
			// Example: with isOpen false, the switch is set open and true is saved.
			switchButton.setIsOpen(!isOpen);

			AppPrefs.setOpen(SettingsFragment.this.getActivity(),
					!isOpen);
		}
	}

}
