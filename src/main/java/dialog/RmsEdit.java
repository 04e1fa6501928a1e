/*
 * Builds a dialog that shows one catalogue position, lets the user change its price, and writes
 * the result back. The constructor fills the fields from _data. The Done action of the price field
 * recomputes the value shown from _data's count. Pressing back replays that Done action, then
 * copies price and value into the entry at _positionNumber of _catalogue, refreshes the catalogue
 * total, and notifies _isModification only if either number changed.
 */
package dialog;

import Structure.PositionXML;
import Structure.XmlData;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ralridor.R;

import java.text.DecimalFormat;

public class RmsEdit
{
	private Context _context;

	private PositionXML _data;

	private XmlData _catalogue;

	/**
	 * Index of the edited entry in _catalogue's position list; the back button reads and writes
	 * that entry, while the fields are filled from _data.
	 */
	private int _positionNumber;

	/**
	 * Receives an empty message 1 only when back stores a changed price or value.
	 */
	private Handler _isModification;

	private Dialog _dialog;

	private TextView textCount;

	private EditText editPrice;

	private TextView textValue;

	public RmsEdit(Context _context, PositionXML _data, XmlData _catalogue, int _positionNumber, Handler _isModification)
	{
		this._context = _context;
		this._data = _data;
		this._catalogue = _catalogue;
		this._positionNumber = _positionNumber;
		this._isModification = _isModification;

		this._dialog = new Dialog(this._context);
		this._dialog.setContentView(R.layout.dialog_editrms);
		this._dialog.setTitle(R.string.dialog_title);
		this._dialog.getWindow().setBackgroundDrawableResource(R.color.background);

		TextView textRMS = (TextView) this._dialog.findViewById(R.id.textRMS);
		textRMS.setText(this._data.getRms());

		TextView textName = (TextView) this._dialog.findViewById(R.id.textName);
		textName.setText(this._data.getName());

		TextView textNorm = (TextView) this._dialog.findViewById(R.id.textNorma);
		textNorm.setText(Float.toString(this._data.getNorm()));

		TextView ilosc = (TextView) this._dialog.findViewById(R.id.textView4);
		ilosc.setText(this._context.getString(R.string.dialog_ilosc) + " (" + _data.getUnit() + "):");

		this.textCount = (TextView) this._dialog.findViewById(R.id.textIlosc);
		this.textCount.setText(Float.toString(this._data.getCount()));

		this.editPrice = (EditText) this._dialog.findViewById(R.id.editPrice);
		this.editPrice.setText(Float.toString(this._data.getPrice()));

		this.textValue = (TextView) this._dialog.findViewById(R.id.textValue);
		this.textValue.setText(Float.toString(this._data.getValue()));

		Button backButton = (Button) this._dialog.findViewById(R.id.buttonBack);
		backButton.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// A price typed without Done is worked out here first. A price that is no number
				// keeps the dialog open with its field error.
				editPrice.onEditorAction(EditorInfo.IME_ACTION_DONE);
				// The Done handler sets an empty error for unreadable price text and clears it on
				// success, so a non-null error means the price could not be parsed.
				if(editPrice.getError() != null)
					return;
				// Exact float comparison works here because both fields hold Float.toString
				// output, which parses back to the same float; unchanged numbers skip the write
				// and the message.
				if(_catalogue.getPosition().get(_positionNumber).getPrice() != Float.parseFloat(editPrice.getText().toString())
						|| _catalogue.getPosition().get(_positionNumber).getValue() != Float.parseFloat(textValue.getText()
								.toString()))
				{
					_catalogue.getPosition().get(_positionNumber).setPrice(Float.parseFloat(editPrice.getText().toString()));
					_catalogue.getPosition().get(_positionNumber).setValue(Float.parseFloat(textValue.getText().toString()));
					// Must follow both setters, so that the total sums this position's new value.
					CalculateValue();
					_isModification.sendEmptyMessage(1);
				}

				_dialog.dismiss();
			}
		});

		editPrice.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{
				if(actionId == EditorInfo.IME_ACTION_DONE)
				{
					// value = count * price, rounded to two decimal places. Empty or non-numeric
					// text is refused with a field error.
					DecimalFormat df = new DecimalFormat("#.##");
					String newVal;
					try
					{
						// For example, count 2 and price 1.234 give 2.468, which the pattern
						// formats as 2.47; trailing zeros are dropped, so count 2 and price 3 give
						// 6.
						newVal = df.format(_data.getCount() * Float.parseFloat(editPrice.getText().toString()));
					}
					catch(NumberFormatException e)
					{
						editPrice.setError("");
						return false;
					}
					editPrice.setError(null);
					// DecimalFormat follows the default locale and may write a comma separator, as
					// in 2,47; replacing it lets parseFloat read 2.47.
					textValue.setText(Float.toString(Float.parseFloat(newVal.replace(",", "."))));
				}
				return false;
			}
		});
	}

	/**
	 * Sets the catalogue total to the sum of every position's value; an empty position list gives
	 * 0.
	 */
	private void CalculateValue()
	{
		float value = 0;
		for(int i = 0; i < this._catalogue.getPosition().size(); i++)
		{
			value += this._catalogue.getPosition().get(i).getValue();
		}
		this._catalogue.setValue(value);
	}

	public void Show()
	{
		this._dialog.show();
	}

	public void Dismis()
	{
		this._dialog.dismiss();
	}

}
