/*
 * Covers the login screen and the registration screen. The first test polls until the login
 * screen's RegistrationManager, read by reflection from its field regMan, reports the reply
 * ["ERROR"]. It then checks that the app stays in demo mode and that each login-screen button
 * starts its screen. The other two tests open ActivityRegistration directly to check key
 * formatting and validation, and how the second registration step swaps its fields.
 */
package com.ralridor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import Registration.Registration_2;
import Registration.RegistrationManager;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	/**
	 * Reads the next started intent, which Robolectric removes from its queue, so back-to-back
	 * calls check successive starts; if nothing started, getComponent fails on null.
	 */
	private void assertOpens(Activity from, Class<?> screen) {
		assertEquals(screen.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
	}

	/** Runs against stubs/LicenceServer.java, which the test command starts and the proxy settings reach. */
	@Test
	public void theServerRefusesTheStoredKeySoDemoStaysAndEveryButtonOpensItsScreen() throws Exception {
		Properties properties = Ui.app();
		Login login = Robolectric.setupActivity(Login.class);
		RegistrationManager manager = ReflectionHelpers.getField(login, "regMan");
		// Polls up to 200 times, 50 ms apart (about 10 s), idling the looper each time so
		// callbacks posted to the main thread can run; it stops early once the reply is exactly
		// ["ERROR"].
		for (int i = 0; i < 200 && !Collections.singletonList("ERROR").equals(manager.getResponse()); i++) {
			Thread.sleep(50);
			Ui.idle();
		}
		// Fails here if no refusal arrived within the polling window.
		assertEquals(Collections.singletonList("ERROR"), manager.getResponse());
		// A short extra wait and idle let the UI update that follows the reply run before the
		// button is read.
		Thread.sleep(100);
		Ui.idle();
		assertFalse(properties.getRegistration().getIsValid());
		Button demo = (Button) login.findViewById(R.id.DemoVersionButton);
		assertEquals(login.getString(R.string.demoVersion), demo.getText().toString());
		// Index 1 of getCompoundDrawables is the top drawable, and its resource id must be the
		// demo icon.
		assertEquals(R.drawable.demoversion, shadowOf(demo.getCompoundDrawables()[1]).getCreatedFromResId());

		Ui.click(login.findViewById(R.id.LoginButton));
		Dialog dialog = Ui.dialog();
		EditText mail = (EditText) dialog.findViewById(R.id.txtUsername);
		// "jan@" has no domain; the focus listener is called by hand with hasFocus false, which
		// runs the address check.
		mail.setText("jan@");
		mail.getOnFocusChangeListener().onFocusChange(mail, false);
		assertEquals(login.getString(R.string.dialog_mailError), mail.getError());
		// Even with the address error shown, the login button still starts StartActivity.
		Ui.click(dialog.findViewById(R.id.btnLogin));
		assertOpens(login, StartActivity.class);
		Ui.click(demo);
		assertOpens(login, StartActivity.class);
		Ui.click(login.findViewById(R.id.RegistrationButton));
		assertOpens(login, ActivityRegistration.class);
	}

	@Test
	public void registrationFormatsTheKeyAndRefusesABadOne() {
		Ui.app();
		ActivityRegistration registration = Robolectric.setupActivity(ActivityRegistration.class);
		EditText key = (EditText) registration.findViewById(R.id.txtKey);
		// Focus comes first, then the text is set and one letter appended; the result is
		// upper-cased with a dash after the fourth character, so abcd plus e becomes ABCD-E.
		key.requestFocus();
		key.setText("abcd");
		key.append("e");
		assertEquals("ABCD-E", key.getText().toString());

		// The five-letter key is refused in two ways: an error on the key field and a toast.
		Ui.click(registration.findViewById(R.id.btnSave));
		assertEquals(registration.getString(R.string.RegistrationkeyError), key.getError());
		assertEquals("Wypełnij poprawnie wszystkie pola", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void stepTwoSwapsTheAddressFieldsForTheActivationKeyOnceAKeyAwaitsActivation() {
		Properties properties = Ui.app();
		Registration_2 stored = properties.getRegistration();
		// A stored activation key is what makes the step radio button appear on the registration
		// screen.
		stored.setActivationKey("Mail");
		properties.setRegistration(stored);
		ActivityRegistration registration = Robolectric.setupActivity(ActivityRegistration.class);
		View step = registration.findViewById(R.id.radioStep);
		assertEquals(View.VISIBLE, step.getVisibility());
		// Choosing step two shows the activation-key field and hides the name and mail fields.
		Ui.click(step);
		assertEquals(View.VISIBLE, registration.findViewById(R.id.txtActkey).getVisibility());
		assertEquals(View.GONE, registration.findViewById(R.id.txtName).getVisibility());
		assertEquals(View.GONE, registration.findViewById(R.id.txtMail).getVisibility());
	}
}
