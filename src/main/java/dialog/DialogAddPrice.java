/*
 * Lets the user change the price of one price-list row. The dialog reuses the quantity-entry
 * layout, takes the row's name as its title and relabels the input with the price text and
 * currency unit. On Save it sends the new text to the application object, keyed by the row's id,
 * and reports a successful update to the caller's handler as message 0. getUpdatedRow then copies
 * the field text into the row object so the caller can refresh its copy.
 */
package dialog;

import DataBases.CennikTable;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ralridor.Properties;
import com.ralridor.R;

public class DialogAddPrice implements View.OnClickListener
{
	//Objects
		private Context _context;
		private Handler _handler;
		private Dialog dialog;
		private Properties _properties;
		//Custom Objects
		private EditText _price;
		private CennikTable _priceTable;
		private TextView _textView;
		
		public DialogAddPrice(Context context, Handler handler, CennikTable data)
		{
			_context = context;
			_handler = handler;
			
			_priceTable = data;
			
			_properties = (Properties)context.getApplicationContext();
			
			dialog = new Dialog(_context);
			dialog.setContentView(R.layout.dialog_add);
			dialog.setTitle(data.getNazwa());
			dialog.getWindow().setBackgroundDrawableResource(R.color.background);
			
		
			_price = (EditText)dialog.findViewById(R.id.editIlosc);
			_price.setText(String.valueOf(_priceTable.getCena()));
			
			_textView = (TextView)dialog.findViewById(R.id.textView1);
			//Adding unit 
			_textView.setText(_context.getString(R.string.dialog_Price) + "(" + _context.getString(R.string.money_unit) + ")");
			
			Button saveButton = (Button)dialog.findViewById(R.id.save);
			saveButton.setOnClickListener(this);
			
			Button cancelButton = (Button)dialog.findViewById(R.id.cancel);
			cancelButton.setOnClickListener(this);
		}
		
		@Override
		public void onClick(View view) 
		{

			switch(view.getId()){
			case R.id.cancel:
			{
				dialog.dismiss();
			}break;
			case R.id.save:
			{
				// The price text is passed as typed, with no parsing here, so any check on it is
				// left to updatePrice; when updatePrice returns false, the handler gets no
				// message.
				if(!_price.getText().toString().equals(_priceTable.getCena()))
				{
					if(_properties.updatePrice(_price.getText().toString(), Integer.toString(_priceTable.getId())))
					{
						_handler.sendEmptyMessage(0);
					}
						
				}
				
			}break;
			default:
			break;
			}
			
		}
		
		/**
		 * Writes the field's current text into the row passed to the constructor and returns that
		 * same object, whether or not the update succeeded.
		 */
		public CennikTable getUpdatedRow()
		{
			_priceTable.setCena(_price.getText().toString());
			return _priceTable;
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
