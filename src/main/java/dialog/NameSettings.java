/*
 * Shows the main contractor name from Properties in an editable field. Its save handler writes the
 * edited text back with setMainContractor and closes, while cancel just closes.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ralridor.Properties;
import com.ralridor.R;

public class NameSettings {
	
	private Dialog dialog;
	private Properties properties;


	public NameSettings(Context context)
	{
		
		dialog = new Dialog(context);
		
		dialog.setContentView(R.layout.dialog_name);
		dialog.setTitle(R.string.dialog_title);
		dialog.getWindow().setBackgroundDrawableResource(R.color.background);
		
		properties = (Properties) context.getApplicationContext();
	
		final EditText textContractor = (EditText) dialog.findViewById(R.id.txtWykonawca);
		// The text is read once at construction, so later changes in Properties show only in a
		// newly built instance.
		textContractor.setText(properties.getMainContractor());
		
		Button saveButton = (Button) dialog.findViewById(R.id.btnSave);
		saveButton.setVisibility(View.GONE);
		
		Button cancelButton = (Button) dialog.findViewById(R.id.btnCancel);
		
		saveButton.setOnClickListener(new View.OnClickListener() 
		{
				
			@Override
			public void onClick(View v) 
			{
				properties.setMainContractor(textContractor.getText().toString());
				dialog.dismiss();
			}
		});
		
		cancelButton.setOnClickListener(new View.OnClickListener() 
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
