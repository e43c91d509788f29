/*
 * Copies each switch change into the settings fragment's isOpen field and saves it through
 * AppPrefs.
 */
package unnamed;

final class SwitchStateListener implements SwitchListener {
	final SettingsFragment owner;

	SwitchStateListener(SettingsFragment settingsFragment) {
		owner = settingsFragment;
	}

	@Override
	public final void onSwitchChanged(boolean newState) {

		owner.isOpen = newState;
		AppPrefs.setOpen(owner.getActivity(),
				owner.isOpen);
	}
}
