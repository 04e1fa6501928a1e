/*
 * Shows a form dialog for an estimate's general data. It fills eight text fields from the record
 * held by the application object and, on Save, writes a newly built record back through that
 * object before closing. The date field opens a date picker instead of taking typed text, and the
 * picked date is stored as yyyy-MM-dd text. Callers construct the dialog and then call Show.
 * Nothing is stored until Save is pressed.
 */
package dialog;

import Structure.StructureGeneralData;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;

import com.ralridor.Properties;
import com.ralridor.R;

import java.util.Calendar;
import java.util.Date;

public class Details 
{
	//Objects
	private Context _context;
	private Dialog dialog;
	private Properties properties;
	//Custom
	private EditText _date;
	
	public Details(Context context)
	{
		_context = context;
		//Initialize layout
		dialog = new Dialog(_context);
		dialog.setContentView(R.layout.dialog_details);
		dialog.setTitle(R.string.dialog_title);
		dialog.getWindow().setBackgroundDrawableResource(R.color.background);
		//Pobierz referencje
		properties = (Properties)context.getApplicationContext();
		
		// Each field is pre-filled from the stored record, so pressing Save without edits writes
		// the same values back.
		StructureGeneralData data = properties.getFileDetails();
		
		final EditText _number = (EditText)dialog.findViewById(R.id.txtNumber);
		_number.setText(data.getNumber());
		
		// _date is a field rather than a final local because showDataPicker writes the picked date
		// into it.
		_date = (EditText)dialog.findViewById(R.id.txtDate);
		_date.setText(data.getDate());
		
		final EditText _estimateName = (EditText)dialog.findViewById(R.id.txtName);
		_estimateName.setText(data.getEstimateName());
		
		final EditText _object = (EditText)dialog.findViewById(R.id.txtObiekt);
		_object.setText(data.getObject());
		
		final EditText _owner = (EditText) dialog.findViewById(R.id.txtWlasciciel);
		_owner.setText(data.getOwner());
		
		final EditText _contracting = (EditText)dialog.findViewById(R.id.txtZamawiajacy);
		_contracting.setText(data.getContracting());
		
		final EditText _contractor = (EditText)dialog.findViewById(R.id.txtWykonawca);
		_contractor.setText(data.getContractor());
		
		final EditText _comments = (EditText)dialog.findViewById(R.id.txtUwagi);
		_comments.setText(data.getComments());
		
		_date.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				showDataPicker();
				
			}
		});
		
		// On a touch screen, the first tap on an unfocused EditText usually only gives it focus
		// and fires no click, so this listener opens the picker then; later taps reach the click
		// listener.
		_date.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{
			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				if(hasFocus)
					showDataPicker();
			}
		});
		
		Button saveButton = (Button)dialog.findViewById(R.id.btnSave);
		Button cancelButton = (Button)dialog.findViewById(R.id.btnCancel);
		
		saveButton.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v) 
			{	
				// A new record is built from all eight fields and replaces the stored one whole,
				// so a field left empty is saved as an empty string.
				StructureGeneralData data = new StructureGeneralData();
				
				data.setNumber(_number.getText().toString());
				data.setDate(_date.getText().toString());
				data.setEstimateName(_estimateName.getText().toString());
				data.setObject(_object.getText().toString());
				data.setOwner(_owner.getText().toString());
				data.setContracting(_contracting.getText().toString());
				data.setContractor(_contractor.getText().toString());
				data.setComments(_comments.getText().toString());
				
				properties.setFileDetails(data);
				dialog.dismiss();
			}
		});
		
		cancelButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				dialog.dismiss();
			}
		});
		
	}	

	private void showDataPicker()
	{
		// The picker opens on today's date, not on the date already in the field.
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);
		
		DatePickerDialog pickerDialog;
		
		pickerDialog = new DatePickerDialog(_context, new DatePickerDialog.OnDateSetListener()
		{
			@Override
			public void onDateSet(DatePicker view, int year, int month, int day)
			{
				// The Date constructor takes the year as an offset from 1900 and a 0-based month,
				// which is what the picker passes, so month index 2 comes out as 03 in the text.
				CharSequence s = DateFormat.format("yyyy-MM-dd", new Date(year - 1900,month,day).getTime());	
				_date.setText(s);
			}
		},year,month,day);
		
		pickerDialog.show();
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
