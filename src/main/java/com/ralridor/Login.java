/*
 * Start screen that offers login, registration, demo or full start, and exit. On creation it hands
 * the stored registration to a RegistrationManager, whose answer comes back through the
 * serverResponse handler. It also sets the demo flag at once from the stored data. The demo
 * button's icon and text follow Properties.getIsDemo, both at creation and again after the answer
 * arrives. The login button builds a new dialog on each press; its login button goes to
 * StartActivity, as the demo button does.
 */
package com.ralridor;

import Registration.RegistrationManager;
import Registration.Registration_2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.util.List;

public class Login extends Activity {
	
	private Properties properties;
	private RegistrationManager regMan;
	
	private Context c;
	private Dialog login;
	private Dialog register;
	
	private boolean CorrectForm = false;
	private Properties _properties;
	private Button demoButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		
		c = this;
		// Every screen shares state through this application object.
		_properties = (Properties) c.getApplicationContext();
		
		// serverResponse reads regMan.getResponse, so regMan must be assigned before the handler
		// can get a message.
		regMan = new RegistrationManager(c, serverResponse);
		regMan.checkRegistration( _properties.getRegistration() );
		// Sets the demo flag from the stored registration now, so the button below is drawn
		// correctly before the server answers.
		_properties.chceckRegistration();
		
		Button loginButton = (Button) findViewById(R.id.LoginButton);
		Button registryButton = (Button) findViewById(R.id.RegistrationButton);
		demoButton = (Button) findViewById(R.id.DemoVersionButton);
		
		Button exitButton = (Button) findViewById(R.id.ExitButton);
		
		
		if( _properties.getIsDemo() ){
			// Puts the icon above the text. The four arguments are left, top, right and bottom,
			// and only top is set.
			demoButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.demoversion, 0, 0);
			demoButton.setText(R.string.demoVersion);
		}else{
			demoButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.start, 0, 0);
			demoButton.setText(R.string.Registery);
		}
		
		
		loginButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				
				
				CorrectForm = false;
				
				// A fresh dialog is built each time, so nothing typed earlier carries over to the
				// next press.
				login = new Dialog(c);
				login.setCanceledOnTouchOutside(false);
				login.setCancelable(true);
				login.setContentView(R.layout.dialog_login);
				login.setTitle(R.string.login);
				login.getWindow().setBackgroundDrawableResource(R.color.background);
				
				final Button btnLogin = (Button) login
						.findViewById(R.id.btnLogin);
				btnLogin.setEnabled(true);

				Button btnCancel = (Button) login.findViewById(R.id.btnCancel);
				final EditText txtUsername = (EditText) login
						.findViewById(R.id.txtUsername);
				final EditText text = (EditText) login.findViewById(R.id.txtPassword);
				
				txtUsername.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						
						String emailPattern = "[a-zA-Z0-9._-]+@[a-z0-9]+\\.+[a-z]+";
						String email = txtUsername.getText().toString();
					 
						// Runs when the field gains or loses focus. A mismatch only marks the
						// field with an error; it does not disable btnLogin.
						if (!email.matches(emailPattern))
							txtUsername.setError(getString(R.string.dialog_mailError));
						else
							btnLogin.setEnabled(true);
						
					}
				});
				
				btnLogin.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Toast.makeText(c, "To Do Login", Toast.LENGTH_SHORT).show();
						// Closes the dialog before StartActivity opens on top of this screen.
						login.dismiss();
						
						Intent intent = new Intent(Login.this, StartActivity.class);
						startActivity(intent);
						
					}
				});

				btnCancel.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						
						login.dismiss();
					}
				});

				login.show();

			}
		});

		

		registryButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(Login.this, ActivityRegistration.class);
				startActivity(intent);



			}
		});

		exitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				android.os.Process
						.killProcess(android.os.Process.myPid());
				Login.this.finish();
				System.exit(0);
			}
		});
		
		demoButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(Login.this, StartActivity.class);
				startActivity(intent);

			}
		});
	}
	
	/**
	 * Runs on the thread that created this activity, so it may change the button directly.
	 */
	private Handler serverResponse = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			
			List<String> value = regMan.getResponse();
			
			// Only a one-item "ERROR" response counts as a rejection. The stored registration is
			// then marked invalid and saved, and the demo flag is recomputed from it. Any other
			// response leaves the registration unchanged.
			if( value.size() == 1 && value.get(0).equals("ERROR")){
				Registration_2 reg = _properties.getRegistration();
				reg.setIsValid(false);
				_properties.setRegistration(reg);
				_properties.chceckRegistration();
			}

			// Redrawn here because the check above may have switched the app into demo mode.
			if( _properties.getIsDemo() ){
				demoButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.demoversion, 0, 0);
				demoButton.setText(R.string.demoVersion);
			}else{
				demoButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.start, 0, 0);
				demoButton.setText(R.string.Registery);
			}
		}
	};
}
