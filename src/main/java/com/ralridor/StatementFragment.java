/*
 * Builds a statement screen that lists positions of one chosen kind, R, M or S. The list first
 * shows the three kind names. Tapping one swaps in a StatementAdapter holding every matching
 * position, and the back button restores the kind list. Positions come from Properties: in
 * estimate mode a flat list of XmlData, otherwise a list of XmlDataPrzedmiar, each wrapping
 * several XmlData. A position matches when its rms string equals the kind name, ignoring case.
 */
package com.ralridor;

import CustomAdapter.StatementAdapter;

import Structure.PositionXML;
import Structure.StatementItems;
import Structure.StructureRMSEdit;
import Structure.XmlData;
import Structure.XmlDataPrzedmiar;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class StatementFragment extends Fragment implements AdapterView.OnItemClickListener,
		View.OnClickListener {

	private com.ralridor.Properties properties;
	private List<XmlData> _nodeData;
	private Context _context;
	private List<StructureRMSEdit> _data;
	private ListView lv;
	private EditText inputSearch;
	private ArrayAdapter<String> adapter;
	private Button backButton;
	private StatementAdapter customAdapter;
	private List<StatementItems> _statementItems;
	private List<XmlDataPrzedmiar> _nodeDataPrzedmiar;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_groupview,
				container, false);

		// tworze listę
		_context = getActivity();
		properties = (com.ralridor.Properties) _context
				.getApplicationContext();

		// Only one source list is filled from Properties; the other is set to an empty list, so
		// onItemClick walks only the branch for the current mode.
		if (properties.getIsEstimate()) {

			_nodeData = properties.getXmlFileDataNode();
			_nodeDataPrzedmiar = new ArrayList<XmlDataPrzedmiar>();
		} else {

			_nodeData = new ArrayList<XmlData>();
			_nodeDataPrzedmiar = com.ralridor.Properties.getXmlFileDataBefore();
		}

		_statementItems = new ArrayList<StatementItems>();
		lv = (ListView) rootView.findViewById(R.id.list_view);
		inputSearch = (EditText) rootView.findViewById(R.id.inputSearch);
		// The shared layout's search field and search button are hidden; this screen offers no
		// search.
		inputSearch.setVisibility(View.GONE);
		backButton = (Button) rootView.findViewById(R.id.backButton);
		backButton.setOnClickListener(this);
		backButton.setVisibility(View.GONE);

		Button searchButton = (Button) rootView.findViewById(R.id.searchButton);
		searchButton.setVisibility(View.GONE);

		// tworze elementy w zestawieniu
		_data = new ArrayList<StructureRMSEdit>();

		// The order of these three entries fixes the mapping from list row to kind: row 0 is R,
		// row 1 is M and row 2 is S. onItemClick depends on it through _data.get(position).
		_data.add(new StructureRMSEdit(_context.getString(R.string.R),
				StructureRMSEdit.Kind.R));
		_data.add(new StructureRMSEdit(_context.getString(R.string.M),
				StructureRMSEdit.Kind.M));
		_data.add(new StructureRMSEdit(_context.getString(R.string.S),
				StructureRMSEdit.Kind.S));

		ArrayAdapter<String> adapter = properties.setArrayAdapterWhite(
				_context, getList());

		lv.setOnItemClickListener(this);
		lv.setAdapter(adapter);

		return rootView;
	}

	/**
	 * Names are added in _data order, so row i of the kind list always corresponds to _data entry
	 * i.
	 */
	private List<String> getList() {
		List<String> value = new ArrayList<String>();
		for (int i = 0; i < _data.size(); i++) {
			value.add(_data.get(i).getName());
		}
		return value;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Rebuilds the kind list and re-attaches the item listener that onItemClick removed.
		case R.id.backButton:
			ArrayAdapter<String> adapter = properties.setArrayAdapterWhite(
					_context, getList());

			lv.setOnItemClickListener(this);
			lv.setAdapter(adapter);
			backButton.setVisibility(View.GONE);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		backButton.setVisibility(View.VISIBLE);

		// The listener is dropped so that taps on statement rows are not read as kind choices.
		// Otherwise, tapping row 5 would call _data.get(5) on a three-entry list.
		lv.setOnItemClickListener(null);
		// A new list each time keeps results from a previously chosen kind from piling up.
		_statementItems = new ArrayList<StatementItems>();

		if (properties.getIsEstimate()) {
			for (int i = 0; i < _nodeData.size(); i++) {
				for (int j = 0; j < _nodeData.get(i).getPosition().size(); j++) {
					// Example: kind S gives "s", so a position whose rms is "S" or "s" matches,
					// while "SM" does not.
					if (_nodeData.get(i).getPosition().get(j).getRms()
							.toLowerCase().equals(_data.get(position).getKind()
							.toString().toLowerCase())) {
						PositionXML pos = _nodeData.get(i).getPosition().get(j);

						// Each row holds the position name plus three preformatted lines: quantity
						// with its unit, then price and value with the money unit. For example, a
						// count of 2.5 in m shows "(m): 2.5" after the quantity label.
						StatementItems items = new StatementItems(
								pos.getName(),
								_context.getString(R.string.dialog_ilosc)
										+ "(" + pos.getUnit() + "): "
										+ pos.getCount(),
								_context.getString(R.string.dialog_Price1)
										+ "("
										+ _context
												.getString(R.string.money_unit)
										+ "): " + Float.toString(pos.getPrice()),
								_context.getString(R.string.dialog_Value1)
										+ "("
										+ _context
												.getString(R.string.money_unit)
										+ "): "
										+ Float.toString(pos.getValue()));

						_statementItems.add(items);
					}
				}
			}
		} else {
			// In this mode positions sit one level deeper, inside the data list of each
			// XmlDataPrzedmiar row.
			for (XmlDataPrzedmiar row : _nodeDataPrzedmiar) {
				for (XmlData data : row.getData()) {
					for (PositionXML pos : data.getPosition()) {
						if (pos.getRms().toLowerCase()
								.equals(_data.get(position).getKind()
										.toString().toLowerCase())) {
							StatementItems items = new StatementItems(
									pos.getName(),
									_context.getString(R.string.dialog_ilosc)
											+ "(" + pos.getUnit() + "): "
											+ pos.getCount(),
									_context.getString(R.string.dialog_Price1)
											+ "("
											+ _context
													.getString(R.string.money_unit)
											+ "): "
											+ Float.toString(pos.getPrice()),
									_context.getString(R.string.dialog_Value1)
											+ "("
											+ _context
													.getString(R.string.money_unit)
											+ "): "
											+ Float.toString(pos.getValue()));

							_statementItems.add(items);
						}
					}
				}
			}
		}

		// When nothing matches, a single placeholder row carries the empty-statement text with
		// blank detail fields, so the list still shows something.
		if (_statementItems.size() == 0) {

			StatementItems items = new StatementItems(
					_context.getString(R.string.statement_empty), "", "", "");

			_statementItems.add(items);

		}
		customAdapter = new StatementAdapter(_context, _statementItems);
		lv.setAdapter(customAdapter);

	}
}
