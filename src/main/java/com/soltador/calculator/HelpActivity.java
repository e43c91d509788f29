/*
 * Shows the help screen by putting a new help fragment into the layout's help container when the
 * activity is created. It also takes over the back key, so the screen closes only when the app
 * preference reports that this is not the first launch.
 */
package com.soltador.calculator;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import unnamed.AppPrefs;
import unnamed.HelpFragment;

public class HelpActivity extends FragmentActivity {

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);

		HelpFragment helpFragment = HelpFragment.newInstance();
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.replace(R.id.help_activity, helpFragment);
		// Adding this first transaction to the back stack means a back press could pop the help
		// fragment and leave the container empty, but onKeyDown consumes back before that can
		// happen.
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.commit();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// finish only if not first in
			if(!AppPrefs.isFirstIn(this)) {
				finish();
			}

			// Back is consumed in both cases, so on a first launch the press does nothing and the
			// help screen stays.
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

}
