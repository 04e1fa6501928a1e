/*
 * Shows the cost summary of the current estimate. StructureResult computes it from the settings
 * and either the node data in estimate mode or the before-data list otherwise. Each result becomes
 * a row with a localized label for its kind and its final price with the money unit. Tapping a row
 * opens ResultView for that result, and the button opens WaitFormPdf with the same result and
 * settings.
 */
package com.ralridor;

import CustomAdapter.CustomBaseAdapter;

import Structure.Results;
import Structure.RowItem;
import Structure.StructureNarzuty;
import Structure.StructureResult;
import Structure.XmlData;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import dialog.ResultView;
import dialog.WaitFormPdf;

import java.util.ArrayList;
import java.util.List;

public class ResultFragment extends Fragment implements AdapterView.OnItemClickListener,
		View.OnClickListener {

	private Context _context;
	private ListView lv;
	private CustomBaseAdapter adapter;
	private Button _generatePDF;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_result, container,
				false);
		_context = getActivity();
		properties = (Properties) _context.getApplicationContext();
		_data = properties.getXmlFileDataNode();
		_narzuty = properties.getSettings();
		_generatePDF = (Button) rootView.findViewById(R.id.generatePDF);
		_generatePDF.setOnClickListener(this);
		lv = (ListView) rootView.findViewById(R.id.resultList);
		// The two StructureResult constructors take their arguments in different order; estimate
		// mode uses the node list, other modes use the static before-data list.
		if (properties.getIsEstimate())
			result = new StructureResult(_data, _narzuty);
		else
			result = new StructureResult(_narzuty,Properties.getXmlFileDataBefore());
		adapter = new CustomBaseAdapter(_context, getList());
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this);
		return rootView;
	}

	private List<RowItem> getList() {
		List<RowItem> rowItems = new ArrayList<>();
		// Rows are added in the order of getResult, and onItemClick relies on a row's position
		// matching its index there.
		for (Results element : result.getResult()) {
			switch (element.getKind()) {
			case R:
				// Float.toString picks the text, e.g. 1234.5f gives "1234.5" and 1.0E7f gives
				// "1.0E7" before the money unit.
				rowItems.add(new RowItem(_context.getString(R.string.R), Float
						.toString(element.getCenaKoncowa())
						+ _context.getString(R.string.money_unit)));
				break;
			case M:
				rowItems.add(new RowItem(_context.getString(R.string.M), Float
						.toString(element.getCenaKoncowa())
						+ _context.getString(R.string.money_unit)));
				break;
			case S:
				rowItems.add(new RowItem(_context.getString(R.string.S), Float
						.toString(element.getCenaKoncowa())
						+ _context.getString(R.string.money_unit)));
				break;
			case Netto:
				rowItems.add(new RowItem(_context.getString(R.string.SumaNetto), Float
						.toString(element.getCenaKoncowa())
						+ _context.getString(R.string.money_unit)));
				break;
			case Vat:
				rowItems.add(new RowItem(_context.getString(R.string.SumaVAT), Float
						.toString(element.getCenaKoncowa())
						+ _context.getString(R.string.money_unit)));
				break;
			case Brutto:
				rowItems.add(new RowItem(_context.getString(R.string.SumaBrutto), Float
						.toString(element.getCenaKoncowa())
						+ _context.getString(R.string.money_unit)));
				break;
			}
		}
		return rowItems;
	}

	private List<XmlData> _data;
	private StructureResult result;
	private StructureNarzuty _narzuty;
	private Properties properties;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The row position is used directly as the index into getResult.
		ResultView resultView = new ResultView(_context, result.getResult()
				.get(position));
		resultView.Show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.generatePDF:
			// The Handler is created on the UI thread running onClick.
			WaitFormPdf waitForm = new WaitFormPdf(_context, new Handler(),
					result, _narzuty);
			waitForm.Show();
			break;

		default:
			break;
		}

	}

}
