/*
 * Shows a start screen with two buttons, one opening a new-file dialog and one an open-file
 * dialog, and both dialogs get the same handler. When either dialog posts a message to that
 * handler, the fragment starts one of two activities. The choice depends on the estimate flag held
 * by the Properties application object, so that flag must be set before the message arrives.
 */
package com.ralridor;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import dialog.FileName;
import dialog.OpenFile;

public class StartFragment extends Fragment implements View.OnClickListener {
	
	private Context _context;
	private com.ralridor.Properties properties;
	
	/**
	 * Any message triggers navigation, whatever its what value. The estimate flag is read when the
	 * message is delivered, not when the dialog was opened.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			if(properties.getIsEstimate())
			{
				Intent intent = new Intent(getActivity(), com.ralridor.Estimate.class);
				StartFragment.this.startActivity(intent);
			}
			else
			{
				Intent intent = new Intent(getActivity(), com.ralridor.Przedmiar.class);
	            StartFragment.this.startActivity(intent);
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(
				R.layout.fragment_start, container,
				false);
		
		_context = getActivity();
		
		// The cast succeeds only when Properties is the application class registered for this app.
		properties =  (com.ralridor.Properties)_context.getApplicationContext();
	
		Button openButton = (Button) rootView.findViewById(R.id.openButton);
		Button newButton = (Button) rootView.findViewById(R.id.newButton);
		
		openButton.setOnClickListener(this);
		newButton.setOnClickListener(this);
		
		return rootView;
	}
	
	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
			// Each tap builds a fresh dialog object around the shared handler, so repeated taps
			// create separate dialogs.
			case R.id.newButton:{
				FileName filename = new FileName(_context, handler);
				filename.Show();
				break;
			}
			case R.id.openButton:{
				OpenFile openFile = new OpenFile(_context, handler);
				openFile.Show();
				break;
			}

		}
	}
}
