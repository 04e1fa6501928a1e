package com.ralridor;

import android.app.Fragment;

/**
 * Screen of an open bill-of-quantities file: the estimate screen with PrzedmiarFragment as its
 * list.
 */
public class Przedmiar extends Estimate {

	@Override
	protected Fragment getListFragment() {
		return new PrzedmiarFragment(handler);
	}
}
