/*
 * Shows one computed result in a dialog titled by the result's kind. Five text fields show
 * getCena, getKosztyPosrednie, getKosztyZakupu, getZysk and getCenaKoncowa, each followed by the
 * money unit string. The Back button, handled in onClick, only dismisses the dialog.
 */
package dialog;

import Structure.Results;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralridor.R;

public class ResultView implements View.OnClickListener{

	private Results _result;
	private Dialog dialog;
	private Context _context;
	
	public ResultView(Context context, Results result)
	{
		_context = context;
		_result = result;
		dialog = new Dialog(_context);
		dialog.setContentView(R.layout.dialog_resultview);
		
		// Any kind not matched by these cases leaves the dialog without a title.
		switch(_result.getKind())
		{
			case R:
				dialog.setTitle(_context.getString(R.string.R));
				break;
			case M:
				dialog.setTitle(_context.getString(R.string.M));
				break;
			case S:
				dialog.setTitle(_context.getString(R.string.S));
				break;
			case Netto:
				dialog.setTitle(_context.getString(R.string.SumaNetto));
				break;
			case Vat:
				dialog.setTitle(_context.getString(R.string.SumaVAT));
				break;
			case Brutto:
				dialog.setTitle(_context.getString(R.string.SumaBrutto));
				break;
		}
		
		dialog.getWindow().setBackgroundDrawableResource(R.color.background);
		setAmounts();
		
		Button backButton = (Button) dialog.findViewById(R.id.buttonBack);
		backButton.setOnClickListener(this);
	}
	
	/**
	 * Fills the five amount fields.
	 */
	private void setAmounts()
	{
		TextView price = (TextView) dialog.findViewById(R.id.textPrice);
		// Float.toString prints e.g. 1234.5 as "1234.5", but magnitudes of 10^7 or more switch to
		// exponent form such as "1.0E7"; no rounding to two decimals happens here.
		price.setText(Float.toString(_result.getCena())+" "+ _context.getString(R.string.money_unit));
		
		TextView posrednie = (TextView) dialog.findViewById(R.id.textPosrednie);
		posrednie.setText(Float.toString(_result.getKosztyPosrednie())+" "+_context.getString(R.string.money_unit));
		
		TextView zakupu = (TextView) dialog.findViewById(R.id.textZakupu);
		zakupu.setText(Float.toString(_result.getKosztyZakupu())+" "+_context.getString(R.string.money_unit));
		
		TextView zysk = (TextView) dialog.findViewById(R.id.textZysk);
		zysk.setText(Float.toString(_result.getZysk())+" "+_context.getString(R.string.money_unit));
		
		TextView cenaKoncowa = (TextView) dialog.findViewById(R.id.textCenaKoncowa);
		cenaKoncowa.setText(Float.toString(_result.getCenaKoncowa())+" "+_context.getString(R.string.money_unit));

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
	public void onClick(View v) {
		
		switch(v.getId())
		{
			// onClick is registered only on the back button, so this is the only id it has to
			// handle.
			case R.id.buttonBack:
				
				dialog.dismiss();
				break;
		}
		
	}
}
