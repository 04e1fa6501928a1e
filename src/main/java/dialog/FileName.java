/*
 * Asks for a file name and creates an XML data file of that name through Properties.initXMLFile,
 * flagged as an estimate when the radio button is checked. Save validates the name and builds a
 * path only to test whether the file already exists. If it exists, a Yes/No alert asks before the
 * file is initialised again. After each creation the Handler receives empty message 0. Cancel only
 * closes the dialog.
 */
package dialog;

import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

import com.ralridor.Properties;
import com.ralridor.R;

import java.io.File;

public class FileName extends Application {
	
	private DatePickerDialog pickerDialog;
	private Dialog dialog;
	private Handler _handler;
	private RadioButton isEstimate;
	private Context _context;
	private Properties properties;
	
	/* Klasa konsutrktora tworzy okno dialogowe podajace nazwe
	 * oraz tworzy plik formatu XML
	 */
	public FileName(final Context context, Handler handler)
	{
		dialog = new Dialog(context);
		_handler = handler;
		_context = context;
		
		dialog.setContentView(R.layout.dialog_filename);
		dialog.setTitle(R.string.dialog_generaldata);
		dialog.getWindow().setBackgroundDrawableResource(R.color.background);
		properties = (Properties) context.getApplicationContext();
		
		isEstimate = (RadioButton) dialog.findViewById(R.id.radioEstimate);
		final EditText name = (EditText) dialog.findViewById(R.id.txtName);
		Button save = (Button) dialog.findViewById(R.id.btnSave);
		Button cancel = (Button) dialog.findViewById(R.id.btnCancel);
		
		// zapisanie nowego pliku
		save.setOnClickListener(new View.OnClickListener() 
		{
				
			@Override
			public void onClick(View arg0) 
			{
				
				// Empty text and the reserved name "settings" are refused with a field error and
				// the dialog stays open; any other text is accepted as the file name.
				if(!name.getText().toString().equals("") && !name.getText().toString().equals("settings"))
				{
			
					String path;
					if(Build.VERSION.SDK_INT >= 4.2)
					{
						// Example: the name "dom" gives <dataDir>/dom.xml. This path serves only
						// the existence check; initXMLFile receives the bare name and the
						// isEstimate flag.
						path = _context.getApplicationInfo().dataDir + "/"+name.getText().toString()+".xml";
					}
					else
						path = "/data/data/" + _context.getPackageName() + "/"+name.getText().toString()+".xml";
					
					File file = new File(path);
					
					// jesli plik istnieje, to wyswietla komunikat
					if(file.exists())
					{
						// ustawianie komunikatu i przyciskow
						AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(_context);
			 			alertDialogBuilder.setTitle(_context.getString(R.string.dialog_warning));
			 			 alertDialogBuilder
			 			        .setMessage(_context.getString(R.string.dialog_fileexist))
			 			        .setCancelable(false)
			 			        .setPositiveButton("Tak",new DialogInterface.OnClickListener() 
			 			        {
			 			            public void onClick(DialogInterface dialog,int id) 
			 			            {
			 			            	// Inside this listener, dialog is the DialogInterface of
			 			            	// the confirmation alert, which shadows the field, so
			 			            	// cancel below closes the alert and not the name dialog.
			 			            	properties.initXMLFile(_context, name.getText().toString(), isEstimate.isChecked());
			 			            	dialog.cancel();
			 			            	_handler.sendEmptyMessage(0);

			 			            }
			 			          })
			 			        .setNegativeButton("Nie",new DialogInterface.OnClickListener() 
			 			        {
			 			            public void onClick(DialogInterface dialog,int id) 
			 			            {
			 			                dialog.cancel();
			 			            }
			 			        });

			 			AlertDialog alertDialog = alertDialogBuilder.create();
			 			alertDialog.show();
						
						
					}
					else // jesli nie istnieje plik
					{
						properties.initXMLFile(_context, name.getText().toString(), isEstimate.isChecked());
						_handler.sendEmptyMessage(0);
					}
					
					// This also runs right after the confirmation alert is shown, so the name
					// dialog closes before the user answers. Answering "Nie" then leaves nothing
					// created and sends no message.
					dialog.dismiss();
				}
				else
					name.setError(_context.getString(R.string.dialog_babname));
			}
		});
		
		
		//anulowanie dialogu
		cancel.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View arg0) 
			{
				dialog.dismiss();
			}
		});
		
	}
	
	public void Show()
	{
		dialog.show();
	}
	
	public void Dismis()
	{
		dialog.dismiss();
	}
}
