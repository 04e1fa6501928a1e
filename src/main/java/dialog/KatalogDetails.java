/*
 * Lists the catalog entries of one estimate position in a dialog titled with its KNR and lets the
 * user confirm or reject them. Rows come from GetRowItems, which reads the estimate's catalog
 * table. Yes sends empty message 0 to the supplied Handler and leaves closing to the caller
 * through Dismis. No only dismisses the dialog.
 */
package dialog;

import CustomAdapter.CustomBaseAdapter;

import DataBases.KatalogPozycjaTable;

import Structure.RowItem;
import Structure.StructureEstimate;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.ralridor.R;

import java.util.ArrayList;
import java.util.List;

public class KatalogDetails implements View.OnClickListener{

	private Handler _handler;
	private String _knr;
	private StructureEstimate _estimate;
	private Dialog _dialog;
	
	/* Klasa konsutrktora tworzy okno dialogowe i wyswietla w liscie
	 * podrzedne wartosci wybranej poycji z katalogu
	 */
	public KatalogDetails(final Context context, String Knr, StructureEstimate estimate, Handler Save)
	{
		_handler = Save;
		_knr = Knr;
		_estimate = estimate;
		_dialog = new Dialog(context);
		
		_dialog.setContentView(R.layout.dialog_katalogdetails);
		// The back key and outside taps can't close it, so only the two buttons, or the caller
		// through Dismis, end it.
		_dialog.setCancelable(false);
		_dialog.setTitle(Knr);
		_dialog.getWindow().setBackgroundDrawableResource(R.color.background);
		
		lv = (ListView) _dialog.findViewById(R.id.listView1);
		lv.setAdapter(new CustomBaseAdapter(context, GetRowItems()));
		
		ViewGroup.LayoutParams params = lv.getLayoutParams();
		// The list height is 100 pixels per catalog entry, e.g. 3 entries give 300; an empty table
		// gives a height of 0.
		params.height = _estimate.getKatalogPozycjaTable().size()*100;
		lv.setLayoutParams(params);
		lv.requestLayout();
		
		buttonYes = (Button) _dialog.findViewById(R.id.buttonYes);
		buttonYes.setOnClickListener(this);
		
		buttonNo = (Button) _dialog.findViewById(R.id.buttonNo);
		buttonNo.setOnClickListener(this);
	}
	
	private ListView lv;
	private Button buttonYes;
	private Button buttonNo;
	
	private List<RowItem> GetRowItems()
	{
		List<RowItem> rowItem = new ArrayList <RowItem>(); 
		
		for(KatalogPozycjaTable table : _estimate.getKatalogPozycjaTable())
		{
			// The second text joins unit and norm, e.g. unit m2 and norm 1.5 give "Jednostka: m2
			// Norma: 1.5", with the norm printed by Float.toString.
			rowItem.add(new RowItem(table.getNazwa(), "Jednostka: "+table.getJednostka() + " Norma: "+Float.toString(table.getNorma())));
		}

		return rowItem;
	}
	
	public void Show()
	{
		_dialog.show();
	}
	
	public void Dismis()
	{
		_dialog.dismiss();
	}
	
	public String getKNR()
	{
		return _knr;
	}

	@Override
	public void onClick(View v) 
	{
		
		switch(v.getId())
		{
			case R.id.buttonNo:
		
				_dialog.dismiss();
				break;
				
			case R.id.buttonYes:
				
				// propaguje, ze ma miejsce w akcja 'Save'
				_handler.sendEmptyMessage(0);

				break;
		}
		
	}
}
