/*
 * Drives the estimate screen by swapping fragments in one container. The handler moves between the
 * list and the add screen, and the options menu switches to the results or statement views or
 * opens the details and rates dialogs. Przedmiar reuses all of it by overriding getListFragment.
 */
package com.ralridor;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;

import dialog.Details;
import dialog.Narzuty;

/**
 * Screen of an open estimate file. The list fragment reports through the handler: message 0 (add
 * pressed) shows AddEstimateFragment, message 1 (DialogAdd saved) shows the list again.
 */
public class Estimate extends ActionBarActivity {

	@SuppressLint("HandlerLeak")
	protected Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Other message codes are ignored.
			switch (msg.what) {
			case 0:
				showFragment(new AddEstimateFragment(handler));
				break;
			case 1:
				showFragment(getListFragment());
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// This runs on every creation, recreation included, and replace discards whatever fragment
		// the container already held.
		showFragment(getListFragment());
	}

	protected Fragment getListFragment() {
		return new EstimateFragment(handler);
	}

	private void showFragment(Fragment fragment) {
		// No back stack entry is added, so Back does not return to the previous fragment.
		getFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.estimate, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menuList:
			showFragment(getListFragment());
			return true;
		case R.id.menuResults:
			showFragment(new ResultFragment());
			return true;
		case R.id.menuStatement:
			showFragment(new StatementFragment());
			return true;
		case R.id.menuDetails:
			new Details(this).Show();
			return true;
		case R.id.menuRates:
			// This passes false, where StartActivity passes true to the same dialog.
			new Narzuty(this, false).Show();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
