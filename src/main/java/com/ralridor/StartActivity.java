/*
 * Hosts the start screen. It puts StartFragment in its container on creation, and menu items swap
 * in the price, group-assignment and group screens or open the rates and contractor dialogs.
 */
package com.ralridor;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;

import dialog.NameSettings;
import dialog.Narzuty;

/**
 * Screen opened after login. It shows StartFragment; the options menu puts the catalogue screens
 * in the same container and opens the default rates and the contractor dialogs.
 */
public class StartActivity extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		showFragment(new StartFragment());
	}

	private void showFragment(Fragment fragment) {
		// replace keeps one fragment in the container and adds no back stack entry, so Back leaves
		// the activity instead of returning to the previous screen.
		getFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.start, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menuStart:
			showFragment(new StartFragment());
			return true;
		case R.id.menuPrices:
			showFragment(new ChangePriceFragment());
			return true;
		case R.id.menuGroups:
			showFragment(new AssignGroupFragment());
			return true;
		case R.id.menuPrzedmiarGroups:
			showFragment(new AddGroupFragment());
			return true;
		case R.id.menuRates:
			// This passes true, where Estimate passes false to the same dialog.
			new Narzuty(this, true).Show();
			return true;
		case R.id.menuContractor:
			new NameSettings(this).Show();
			return true;
		}
		// Items not handled above go to the default handling.
		return super.onOptionsItemSelected(item);
	}
}
