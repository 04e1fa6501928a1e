package dialog;

import Structure.StructureEstimate;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ralridor.Properties;
import com.ralridor.R;

//Implements Listener
public class DialogAdd implements View.OnClickListener
{
	//Objects
	private Context _context;
	private Handler _handler;
	private Dialog dialog;
	private Properties properties;
	//Estimate object
	private StructureEstimate _estimate;
	
	private EditText iloscEdit;
	
	/**
	 * Edits the quantity (ilosc) of the given estimate and adds it through Properties. The passed
	 * estimate object itself is changed.
	 */
	public DialogAdd(Context context, Handler handler, StructureEstimate estimate)
	{
		//Receive reference
		_context = context;
		_handler = handler;
		//Get a structure estimate
		_estimate = estimate;
		//Get a properties
		properties = (Properties)context.getApplicationContext();
		//Initial dialog
		dialog = new Dialog(_context);
		//Set layout 
		dialog.setContentView(R.layout.dialog_add);
		dialog.setTitle(R.string.dialog_add);
		dialog.getWindow().setBackgroundDrawableResource(R.color.background);
		
		iloscEdit = (EditText)dialog.findViewById(R.id.editIlosc);
		//Set value
		iloscEdit.setText(String.valueOf(estimate.getIlosc()));
		
		Button saveButton = (Button)dialog.findViewById(R.id.save);
		saveButton.setOnClickListener(this);
		
		Button cancelButton = (Button)dialog.findViewById(R.id.cancel);
		cancelButton.setOnClickListener(this);
		
	}
	
	public void Show()
	{
		dialog.show();
	}
	
	public void Dismis()
	{
		dialog.dismiss();
	}

	@Override
	public void onClick(View v) 
	{
		switch(v.getId()){
		
		case R.id.cancel:
		{
			dialog.dismiss();	
		}break;
		case R.id.save:
		{
			// The quantity is written into the estimate before the add, so it stays changed even
			// if addCatalogue returns false. Empty or non-numeric text is refused with a field
			// error.
			try
			{
				_estimate.setIlosc(Float.parseFloat(iloscEdit.getText().toString()));
			}
			catch(NumberFormatException e)
			{
				iloscEdit.setError("");
				break;
			}
			//Add into database
			if(properties.addCatalogue(_estimate, 0))
			{
				//Dismis dialog
				_handler.sendEmptyMessage(1);
				// The handler gets what 1 and the dialog closes only when addCatalogue succeeds.
				// Otherwise the dialog stays open.
				dialog.dismiss();
			}		
		}break;
		default:
		break;
		}
		
	}
}
