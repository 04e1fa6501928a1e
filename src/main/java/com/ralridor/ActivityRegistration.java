/*
 * Runs a two-step product registration screen backed by a shared Registration_2 record that is
 * taken from the application object and saved back to it. In step one the user fills in key, mail
 * and address fields, which are checked locally and then sent through RegistrationManager. In step
 * two only the key and an activation key are sent for checking. Server replies come back as a
 * message to the serverResponse handler, which parses them, updates and stores the record, and
 * shows a toast or dialog. A shared TextWatcher formats both key fields as upper-case
 * dash-separated groups of four while the user types.
 */
package com.ralridor;

import Registration.RegistrationManager;
import Registration.Registration_2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

public class ActivityRegistration extends Activity implements View.OnClickListener,
		TextWatcher {

	private TextView _textViewActKey, _textViewMail, _textViewName,
			_textViewStreet, _textViewZipCode, _textViewCity, _textViewPhone;

	private EditText _txtKey, _txtMail, _txtName, _txtStreet, _txtZipCode,
			_txtCity, _txtPhone, _txtActKey;

	private Button _saveButton, _cancelButton;

	private RadioButton _stepTwo;

	/**
	 * Application object cast in onCreate; it holds the stored registration and receives every
	 * update made here.
	 */
	private Properties _properties;
	private RegistrationManager _regManager;
	/**
	 * Record loaded in onCreate and mutated in place by the handler's branches before being passed
	 * back through setRegistration.
	 */
	private Registration_2 _reg;

	/**
	 * Toggled only by the step radio button; it decides which check and which server call the save
	 * button runs.
	 */
	private boolean isStepTwo = false;

	/**
	 * Receives RegistrationManager's callback once a request finishes and reads the result from
	 * getResponse(), whose first element is the server reply.
	 */
	private Handler serverResponse = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			_regManager.getResponse();

			// An empty list is treated as a network failure. Any other reply is parsed, and one
			// that matches none of the branches below shows nothing.
			if (_regManager.getResponse().size() == 0) {
				Toast.makeText(
						_context,
						_context.getString(R.string.RegistrationErrorNet),
						8000).show();
			} else if (((String) _regManager.getResponse().get(0)).equals("SN: ERROR")) {
				_txtKey.setError(getString(R.string.RegistrationkeyError));
				Toast.makeText(_context,
						_context.getString(R.string.RegistrationkeyError),
						8000).show();
			} else {

				// A reply such as "OK;ABCD" splits into ["OK", "ABCD"]. The second part becomes
				// the stored activation key, and the form's current texts are copied into the
				// record.
				String[] split = ((String) _regManager.getResponse().get(0)).split(";");
				if (split.length == 2 && split[0].equals("OK")) {					
					_reg.setActivationKey(split[1]);
					_reg.setIsValid(true);
					_reg.setKey(_txtKey.getText().toString());
					_reg.setName(_txtName.getText().toString());
					_reg.setMail(_txtMail.getText().toString());
					_reg.setStreet(_txtStreet.getText().toString());
					_reg.setCity(_txtCity.getText().toString());
					_reg.setZipCode(_txtZipCode.getText().toString());
					_reg.setPhone(_txtPhone.getText().toString());
					_properties.setRegistration(_reg);
					
					// The main contractor is four lines: name, street, "zip city" and phone.
					_properties.setMainContractor(String.valueOf(_reg.getName())
													+ "\n" + _reg.getStreet()
													+ "\n" + _reg.getZipCode()
													+ " " + _reg.getCity()
													+ "\n" + _reg.getPhone());
					Toast.makeText(_context,
							_context.getString(R.string.RegistrationOK), 8000)
							.show();
				} else if (split.length == 3 && split[0].equals("NO")
						&& split[2].equals("Mail:YES")) {
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
							_context);
					alertDialogBuilder.setTitle(_context
							.getString(R.string.registration));

					alertDialogBuilder
							.setMessage(
									_context.getString(R.string.RegistrationWaitMail))
							.setCancelable(false)
							.setPositiveButton("OK",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											// A non-blank activation key on a record that is not
											// valid is what makes isEnableStepTwo show the
											// step-two button on the next visit.
											_reg.setActivationKey("Mail");
											_reg.setIsValid(false);
											_reg.setKey(_txtKey.getText().toString());
											_reg.setName(_txtName.getText()
													.toString());
											_reg.setMail(_txtMail.getText().toString());
											_reg.setStreet(_txtStreet.getText().toString());
											_reg.setCity(_txtCity.getText().toString());
											_reg.setZipCode(_txtZipCode.getText().toString());
											_reg.setPhone(_txtPhone.getText().toString());
											_properties.setRegistration(_reg);
											_properties.setMainContractor("Demo");
										}
									});
					AlertDialog alertDialog = alertDialogBuilder.create();
					alertDialog.show();
				} else if (split.length == 1
						&& split[0].equals("ACT KEY: ERROR")) {
					Toast.makeText(
							_context,
							_context.getString(R.string.RegistrationErrorActKey),
							8000).show();
				} else if (split.length == 1 && split[0].equals("ACT NAME: ERROR")) {
					Toast.makeText(
							_context,
							_context.getString(R.string.RegistrationErrorName),
							8000).show();
				} else if (split.length == 3 && split[0].equals("NO")
						&& split[2].equals("Mail:NO")) {
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
							_context);
					alertDialogBuilder.setTitle(_context
							.getString(R.string.registration));

					alertDialogBuilder
							.setMessage(
									_context.getString(R.string.RegistrationSendMail))
							.setCancelable(false)
							.setPositiveButton("TAK",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											
											_reg.setActivationKey("Mail");
											_reg.setIsValid(false);
											_reg.setKey(_txtKey.getText().toString());
											_reg.setName(_txtName.getText()
													.toString());
											_reg.setMail(_txtMail.getText().toString());
											_reg.setStreet(_txtStreet.getText().toString());
											_reg.setCity(_txtCity.getText().toString());
											_reg.setZipCode(_txtZipCode.getText().toString());
											_reg.setPhone(_txtPhone.getText().toString());
											_properties.setRegistration(_reg);
											_properties.setMainContractor("Demo");
											
											String path = _properties.createRefistrationFile(_context,_reg,(String) _regManager.getResponse().get(0));
											
											 Intent emailIntent = new Intent(Intent.ACTION_SEND);
											 emailIntent.putExtra(Intent.EXTRA_SUBJECT, "AndroidRalridor - rejestracja");
											 emailIntent.setType("plain/text");
											 emailIntent.putExtra(Intent.EXTRA_TEXT, "AndroidRalridor");
											 emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {"service@registration.example"});
									         emailIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + path));

											 _context.startActivity(emailIntent);
										}
									}).setNegativeButton("NIE", 
								    		  new DialogInterface.OnClickListener() {
								    		    @Override
								    		    public void onClick(DialogInterface dialog, int id) {
								    		    }
								    		  });
					AlertDialog alertDialog = alertDialogBuilder.create();
					alertDialog.show();
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_registration);
			
		// _context must be set before RegistrationManager is created, because the handler and
		// listeners use it.
		_context = this;
		_regManager = new RegistrationManager(_context, serverResponse);
		_properties = (Properties) getApplication();
		_reg = _properties.getRegistration();

		_saveButton = (Button) findViewById(R.id.btnSave);
		_saveButton.setOnClickListener(this);
		_cancelButton = (Button) findViewById(R.id.btnCancel);
		_cancelButton.setText(_context.getString(R.string.backButton));
		_cancelButton
				.setOnClickListener(this);

		_stepTwo = (RadioButton) findViewById(R.id.radioStep);
		_stepTwo.setOnClickListener(this);
		// Visibility set here is decided again by isEnableStepTwo at the end of onCreate, which
		// trims the key before testing it.
		if (!_reg.getIsValid() && !_reg.getActivationKey().equals(" "))
			_stepTwo.setVisibility(View.VISIBLE);

		_txtKey = (EditText) findViewById(R.id.txtKey);
		_txtKey.addTextChangedListener(this);
		// Focus listeners fire both when the field gains and when it loses focus, so the key check
		// and error can appear on entry as well as exit.
		_txtKey.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			public void onFocusChange(View arg0, boolean arg1) {
				if (!_regManager.CheckRegistrationKey(_txtKey.getText()
						.toString())) {
					_txtKey.setError(getString(R.string.RegistrationkeyError));
				}
			}
		});

		_txtMail = (EditText) findViewById(R.id.txtMail);
		_txtMail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				String email = _txtMail.getText().toString();

				if (!email.matches(emailPattern)) {
					_txtMail.setError(getString(R.string.dialog_mailError));
				}
			}
		});

		_txtName = (EditText) findViewById(R.id.txtName);

		_txtStreet = (EditText) findViewById(R.id.txtStreet);

		_txtZipCode = (EditText) findViewById(R.id.txtZipCode);

		_txtCity = (EditText) findViewById(R.id.txtCity);

		_txtPhone = (EditText) findViewById(R.id.txtPhone);

		_txtActKey = (EditText) findViewById(R.id.txtActkey);
		_txtActKey.addTextChangedListener(this);

		_textViewMail = (TextView) findViewById(R.id.TextMail);

		_textViewName = (TextView) findViewById(R.id.TextName);

		_textViewStreet = (TextView) findViewById(R.id.TextStreet);

		_textViewZipCode = (TextView) findViewById(R.id.TextZipCode);

		_textViewCity = (TextView) findViewById(R.id.TextCity);

		_textViewPhone = (TextView) findViewById(R.id.TextPhone);

		_textViewActKey = (TextView) findViewById(R.id.TextActkey);

		// Requires every text getter of _reg to return non-null, since each value is trimmed.
		fillEditText();

		isEnableStepTwo();

	}

	public void onClick(View view) {
		switch (view.getId()) {
		// Flips between the two steps. Step two hides all personal fields and shows only the
		// activation key; the other branch restores them.
		case R.id.radioStep:
			if (!isStepTwo) {
				isStepTwo = true;
				_stepTwo.setChecked(true);

				_txtMail.setVisibility(View.GONE);
				_textViewMail.setVisibility(View.GONE);

				_txtName.setVisibility(View.GONE);
				_textViewName.setVisibility(View.GONE);

				_txtStreet.setVisibility(View.GONE);
				_textViewStreet.setVisibility(View.GONE);

				_txtZipCode.setVisibility(View.GONE);
				_textViewZipCode.setVisibility(View.GONE);

				_txtCity.setVisibility(View.GONE);
				_textViewCity.setVisibility(View.GONE);

				_txtPhone.setVisibility(View.GONE);
				_textViewPhone.setVisibility(View.GONE);

				_txtActKey.setVisibility(View.VISIBLE);
				_textViewActKey.setVisibility(View.VISIBLE);
			} else {
				isStepTwo = false;
				_stepTwo.setChecked(false);

				_txtMail.setVisibility(View.VISIBLE);
				_textViewMail.setVisibility(View.VISIBLE);

				_txtName.setVisibility(View.VISIBLE);
				_textViewName.setVisibility(View.VISIBLE);

				_txtStreet.setVisibility(View.VISIBLE);
				_textViewStreet.setVisibility(View.VISIBLE);

				_txtZipCode.setVisibility(View.VISIBLE);
				_textViewZipCode.setVisibility(View.VISIBLE);

				_txtCity.setVisibility(View.VISIBLE);
				_textViewCity.setVisibility(View.VISIBLE);

				_txtPhone.setVisibility(View.VISIBLE);
				_textViewPhone.setVisibility(View.VISIBLE);

				_txtActKey.setVisibility(View.GONE);
				_textViewActKey.setVisibility(View.GONE);
			}
			break;

		case R.id.btnSave:
			// Each failed check marks its field and throws, so the catch shows one toast. Checks
			// stop at the first bad field.
			try {
				if (!isStepTwo) {
					if (!_regManager.CheckRegistrationKey(_txtKey.getText()
							.toString())) {
						_txtKey.setError(getString(R.string.RegistrationkeyError));
						throw new Exception();
					}

					if (!_txtMail.getText().toString().matches(emailPattern)) {
						_txtMail.setError(getString(R.string.dialog_mailError));
						throw new Exception();
					}

					if (_txtName.getText().toString().equals("")) {
						// An empty error text still puts the error marker on the field.
						_txtName.setError("");
						throw new Exception();
					}

					if (_txtStreet.getText().toString().equals("")) {
						_txtStreet.setError("");
						throw new Exception();
					}

					if (_txtZipCode.getText().toString().equals("")) {
						_txtZipCode.setError("");
						throw new Exception();
					}

					if (_txtCity.getText().toString().equals("")) {
						_txtCity.setError("");
						throw new Exception();
					}

					if (_txtPhone.getText().toString().equals("")) {
						_txtPhone.setError("");
						throw new Exception();
					}

					// The hardware id comes from the stored record, not from the form.
					_regManager.sendRegistration(_txtName.getText().toString(),
							_txtStreet.getText().toString(), _txtZipCode
									.getText().toString(), _txtCity.getText()
									.toString(), _txtPhone.getText().toString(),
							_txtMail.getText().toString(), _reg.getHid(),
							_txtKey.getText().toString());
				} else {
					if (!_regManager.CheckRegistrationKey(_txtKey.getText()
							.toString())) {
						_txtKey.setError(getString(R.string.RegistrationkeyError));
						throw new Exception();
					}

					// The activation key must be exactly 39 characters, such as eight groups of
					// four joined by seven dashes (32 + 7).
					if (_txtActKey.getText().toString().length() != 39) {
						_txtActKey.setError("");
						throw new Exception();
					}

					_regManager.checkActivationKey(_reg, _txtActKey.getText()
							.toString(), _txtKey.getText().toString());
				}
			} catch (Exception e) {
				Toast.makeText(_context, "Wype\u0142nij poprawnie wszystkie pola",
						3000).show();
			}
			break;

		case R.id.btnCancel:
			super.onBackPressed();
			break;
		}
	}

	/**
	 * Copies the stored record into the step-one fields, trimmed, so a returning user sees earlier
	 * input.
	 */
	private void fillEditText() {
		_txtKey.setText(_reg.getKey().trim());
		_txtMail.setText(_reg.getMail().trim());
		_txtName.setText(_reg.getName().trim());
		_txtStreet.setText(_reg.getStreet().trim());
		_txtZipCode.setText(_reg.getZipCode().trim());
		_txtCity.setText(_reg.getCity().trim());
		_txtPhone.setText(_reg.getPhone().trim());
	}

	/**
	 * Step two is offered only for a record that is not yet valid but has a non-blank activation
	 * key, such as the "Mail" value set by the dialogs.
	 */
	private void isEnableStepTwo() {
		if ((!_reg.getIsValid() && !_reg.getActivationKey().trim().equals("")))
			_stepTwo.setVisibility(View.VISIBLE);
		else
			_stepTwo.setVisibility(View.GONE);
	}
	
	/**
	 * Set by onTextChanged, which runs before afterTextChanged for the same edit, and shared by
	 * both key fields.
	 */
	private boolean delete = false;
	private boolean deleteTwoChar = false;

	// Formats the key fields as upper-case groups of four separated by dashes
	public void afterTextChanged(Editable et) {

		// Only the focused field is reformatted. Removing the watcher before setText stops the
		// change from calling this method again, and it is added back afterwards.
		if (_txtKey.hasFocus()) {
			_txtKey.removeTextChangedListener(this);

			String s = et.toString();

			// Text longer than 39 characters is left as typed.
			if (s.length() <= 39) {
				if (!s.equals(s.toUpperCase())) {
					s = s.toUpperCase();
				}

				if (!delete) {
					// A dash is appended once the count of non-dash characters reaches a multiple
					// of four. Typing "D" after "ABC" gives "ABCD-", and "ABCD-EFG" plus "H" gives
					// "ABCD-EFGH-".
					if (s.length() != 0 && s.replace("-", "").length() % 4 == 0) {
						s += "-";
					}
				} else {
					// When a backspace removed a dash, one more character is dropped. Deleting
					// from "ABCD-" leaves "ABCD", which becomes "ABC".
					if(deleteTwoChar)
						s = s.substring(0, s.length() - 1);
				}
				_txtKey.setText(s);

				// setText leaves the cursor at the start, so it is moved to the end to keep typing
				// in order.
				_txtKey.setSelection(_txtKey.getText().length());
			}
			_txtKey.addTextChangedListener(this);
		} else if (_txtActKey.hasFocus()) {
			_txtActKey.removeTextChangedListener(this);

			String s = et.toString();

			if (s.length() <= 39) {
				if (!s.equals(s.toUpperCase())) {
					s = s.toUpperCase();
				}

				if (!delete) {
					if (s.length() != 0 && s.replace("-", "").length() % 4 == 0) {
						s += "-";
					}
				} else {
					if(deleteTwoChar)
						s = s.substring(0, s.length() - 1);
				}
				_txtActKey.setText(s);

				_txtActKey.setSelection(_txtActKey.getText().length());
			}
			_txtActKey.addTextChangedListener(this);
		}

	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// A shrinking edit counts as a deletion. deleteTwoChar is set when the new length is 4, 9,
		// 14 and so on; these are the lengths left after a trailing dash is removed, e.g.
		// "ABCD-EFGH-" (10) becomes 9.
		if (before > count) {
			delete = true;
			if (s.length() == 4)
				deleteTwoChar = true;
			else if (s.length() >= 9) {
				if ((s.length() - 4) % 5 == 0) {
					deleteTwoChar = true;
				} else
					deleteTwoChar = false;

			} else {
				deleteTwoChar = false;
			}
		} else {
			delete = false;
		}
	}

	private Context _context;
	
	/**
	 * Local part allows letters, digits, dot, underscore and dash. The domain must be lower-case
	 * letters or digits, then one or more dots, then lower-case letters.
	 */
	private String emailPattern = "[a-zA-Z0-9._-]+@[a-z0-9]+\\.+[a-z]+";

}
