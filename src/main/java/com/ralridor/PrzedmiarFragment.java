/*
 * Lists estimate groups read from Properties.getXmlFileDataBefore, lets the user open a group to
 * see and edit its items, and lets the user add new groups and items, all in one ListView. The
 * field _kind records which of four states the screen is in. Item clicks, the add and back
 * buttons, and the refreshData handler move between the states by swapping the list adapter and
 * showing or hiding the buttons, search box and group name. Dialogs receive refreshData so that,
 * after they change the data, the list is rebuilt for the current state or the screen leaves an
 * add flow.
 */
package com.ralridor;

import CustomAdapter.AdapterManager;
import CustomAdapter.AdapterManagerPrzedmiar;
import CustomAdapter.CustomBaseAdapter;

import Structure.RowItem;
import Structure.StructureGroup;
import Structure.XmlData;
import Structure.XmlDataPrzedmiar;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import dialog.EstimateContextMenu;
import dialog.EstimateEdit;

import java.util.ArrayList;
import java.util.List;

public class PrzedmiarFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, TextWatcher  {

	/**
	 * main lists groups, catalogue lists the items of one group, addPrzedmarGroup and addEstimate
	 * show choices from an adapter manager; each state decides what clicks, long presses and back
	 * do.
	 */
	private enum AdapterKind {
		main, addPrzedmarGroup, catalogue, addEstimate
	};

	private List<XmlDataPrzedmiar> _data;
	private ListView lv;
	private Handler _addFragment;
	private Button searchButton;
	private EditText inputSearch;
	private CustomBaseAdapter adapter;
	private Context _context;
	private Button addButton;
	private Button backButton;
	/**
	 * Index into _data of the group opened from main; catalogue and addEstimate use it to find
	 * that group, so it must stay a valid index whenever _data is re-read.
	 */
	private int _clickedItem;
	private int _clickedCatalogue;
	private AdapterKind _kind;
	private AdapterManager _adapterManager;
	private AdapterManagerPrzedmiar _adapterManagerAdd;
	private Properties _properties;
	public PrzedmiarFragment(Handler addFragment) {
		_addFragment = addFragment;

	}

	/**
	 * Used when the system re-creates the screen; the host then puts in a new list with its
	 * handler.
	 */
	public PrzedmiarFragment() {
	}

	// Reloads the list for the current view state after a dialog has changed the data
	private Handler refreshData = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Main and catalogue re-read the data and redraw in place; the two add states drop
			// back to their parent state, so a finished add ends the add flow.
			switch (_kind) {
			case main:
				_data = Properties.getXmlFileDataBefore();
				lv.setAdapter(new CustomBaseAdapter(_context, getList()));
				break;
			case addPrzedmarGroup:
				_kind=AdapterKind.main;
				_data = Properties.getXmlFileDataBefore();
				addButton.setVisibility(View.VISIBLE);
				backButton.setVisibility(View.GONE);
				groupName.setVisibility(View.GONE);
				lv.setAdapter(new CustomBaseAdapter(_context, getList()));
				break;
			case catalogue:
				_data = Properties.getXmlFileDataBefore();
				// After the re-read, _clickedItem must still point inside the new list, or get
				// throws.
				adapter = new CustomBaseAdapter(_context, getList(_data.get(_clickedItem).getData()));
				lv.setAdapter(adapter);
				break;
			case addEstimate:
				_kind = AdapterKind.catalogue;
				inputSearch.setVisibility(View.GONE);
				searchButton.setVisibility(View.GONE);
				addButton.setVisibility(View.VISIBLE);
				// Unlike the catalogue case, _data is not re-read here; the item list is rebuilt
				// from the list already held.
				adapter = new CustomBaseAdapter(_context, getList(_data.get(_clickedItem).getData()));
				lv.setAdapter(adapter);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_estimate, container,
				false);
		// The application object is cast to Properties, so the app must run with Properties as its
		// Application class or the cast throws.
		_context = getActivity();
		// Each new view starts in the group list, whatever state an earlier view was in.
		_kind = AdapterKind.main;
		_properties=(Properties)_context.getApplicationContext();
		groupName = (TextView) rootView.findViewById(R.id.groupName);
		_data = Properties.getXmlFileDataBefore();
		addButton = (Button) rootView.findViewById(R.id.addButton);
		backButton = (Button) rootView.findViewById(R.id.backButton);
		backButton.setOnClickListener(this);
		backButton.setVisibility(View.GONE);
		searchButton = (Button) rootView.findViewById(R.id.searchButton);
		searchButton.setOnClickListener(this);

		addButton.setOnClickListener(this);
		inputSearch = (EditText) rootView.findViewById(R.id.inputSearch);
		inputSearch.addTextChangedListener(this);
		lv = (ListView) rootView.findViewById(R.id.listEstimate);
		lv.setAdapter(new CustomBaseAdapter(_context, getList()));
		lv.setOnItemClickListener(this);
		lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Returning true consumes the long press, so no item click follows; in catalogue
				// the menu gets the item within the open group plus that group's id.
				switch (_kind) {
				case main:
					EstimateContextMenu menu = new EstimateContextMenu(
							_context, refreshData, _data.get(position));
					menu.Show();
					return true;

				case catalogue:
					EstimateContextMenu menuCatalogue = new EstimateContextMenu(
							_context, refreshData,_data.get(_clickedItem).getData().get(position),_data.get(_clickedItem).getId());
					menuCatalogue.Show();
					return true;
				default:
					break;
				}

				// In the add flows the long press is left unconsumed.
				return false;
			}
		});
		return rootView;
	}

	/**
	 * One row per group: the name as title and the localized quantity label with the count, e.g. a
	 * count of 3 gives "<label>: 3".
	 */
	private List<RowItem> getList() {
		List<RowItem> value = new ArrayList<RowItem>();
		for (int i = 0; i < _data.size(); i++) {
			value.add(new RowItem(_data.get(i).getName(),_context.getString(R.string.dialog_ilosc)+ ": "
							+ _data.get(i).getCount()));
		}
		return value;
	}

	/**
	 * One row per item: the name, then count and unit joined by a space, e.g. count 12 and unit m
	 * give "12 m".
	 */
	private List<RowItem> getList(List<XmlData> data) {
		List<RowItem> rowItems = new ArrayList<>();
		for (int i = 0; i < data.size(); i++) {
			rowItems.add(new RowItem(data.get(i).getName(), String
					.valueOf(data.get(i).getCount())
					+ " " + data.get(i).getUnit()));
		}
		return rowItems;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.addButton:
			// Clearing the text also fires onTextChanged, so textChanged is set true here.
			inputSearch.setText("");
			switch (_kind) {
			case main:
				// In demo mode, adding is refused once the shown list already has 2 groups; the
				// count comes from the current adapter's rows.
				if(_properties.getIsDemo()&&lv.getAdapter().getCount()>=2)
					Toast.makeText(_context, _context.getString(R.string.DemoVersion), 1000).show();
				else{
					_kind=AdapterKind.addPrzedmarGroup;
					addButton.setVisibility(View.GONE);
					backButton.setVisibility(View.VISIBLE);
					groupName.setVisibility(View.VISIBLE);
					_adapterManagerAdd=new AdapterManagerPrzedmiar(_context, refreshData);
					lv.setAdapter(_adapterManagerAdd.getAdapter());
				}
				break;
			case catalogue:
				// In demo mode, a group may hold at most 3 items.
				if(_properties.getIsDemo()&&lv.getAdapter().getCount()>=3)
					Toast.makeText(_context, _context.getString(R.string.DemoVersion), 1000).show();
				else{
				_kind = AdapterKind.addEstimate;
				inputSearch.setVisibility(View.VISIBLE);
				searchButton.setVisibility(View.VISIBLE);
				addButton.setVisibility(View.GONE);
				_adapterManager = new AdapterManager(_data.get(_clickedItem),_context,
						refreshData);
				// getKind decides the adapter type: group uses getAdapter, anything else uses
				// getCustomAdapter. Search and item clicks cast the adapter by the same test.
				if (_adapterManager.getKind() == StructureGroup.table.group)
					lv.setAdapter(_adapterManager.getAdapter());
				else
					lv.setAdapter(_adapterManager.getCustomAdapter());
				}
				break;
			default:
				break;
			}
			break;
		case R.id.searchButton:
			// Filters only when the text changed since the last search. The cast must match the
			// adapter type chosen by the same getKind test when the adapter was set.
			if (textChanged) {
				textChanged = false;
				if (_adapterManager.getKind() == StructureGroup.table.group)
					((ArrayAdapter) lv.getAdapter()).getFilter().filter(
							inputSearch.getText().toString());
				else
					((CustomBaseAdapter) lv.getAdapter()).getFilter().filter(
							inputSearch.getText().toString());
			}
			break;
		case R.id.backButton:
			inputSearch.setText("");
			switch (_kind) {
			case addPrzedmarGroup:
				// onBackClick returning true means the manager stepped up a level and has a new
				// adapter; false means it was at the top, so the screen returns to the group list.
				if(_adapterManagerAdd.onBackClick())
					lv.setAdapter(_adapterManagerAdd.getAdapter());
				else{
					_kind = AdapterKind.main;
					addButton.setVisibility(View.VISIBLE);
					backButton.setVisibility(View.GONE);
					groupName.setVisibility(View.GONE);
					lv.setAdapter(new CustomBaseAdapter(_context, getList()));
				}
				break;
			case catalogue:
				// The group list is rebuilt from the _data already held, not re-read.
				_kind = AdapterKind.main;
				backButton.setVisibility(View.GONE);
				addButton.setVisibility(View.VISIBLE);
				lv.setAdapter(new CustomBaseAdapter(_context, getList()));
				break;
			case addEstimate:
				if (_adapterManager.onBackClick()) {
					if (_adapterManager.getKind() == StructureGroup.table.group)
						lv.setAdapter(_adapterManager.getAdapter());
					else
						lv.setAdapter(_adapterManager.getCustomAdapter());
				} else {
					_kind = AdapterKind.catalogue;
					inputSearch.setVisibility(View.GONE);
					searchButton.setVisibility(View.GONE);
					addButton.setVisibility(View.VISIBLE);
					adapter = new CustomBaseAdapter(_context, getList(_data.get(_clickedItem).getData()));
					lv.setAdapter(adapter);
				}
				break;
			default:
				break;
			}
			break;

		default:
			break;
		}

	}

	/**
	 * Set by every text change, including clears done in code; reset only when a search runs.
	 */
	private boolean textChanged = false;
	private TextView groupName;

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		textChanged = true;

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Leaving any state clears the search box, which also marks the text as changed.
		inputSearch.setText("");
		switch (_kind) {
		case main:
			_clickedItem = position;
			_kind = AdapterKind.catalogue;
			backButton.setVisibility(View.VISIBLE);
			adapter = new CustomBaseAdapter(_context, getList(_data
					.get(position).getData()));
			lv.setAdapter(adapter);
			break;
		case addPrzedmarGroup:
			if(_adapterManagerAdd!=null){
				// The add-group adapter holds RowItem rows, so the clicked item is cast to
				// RowItem.
				_adapterManagerAdd.onClick((RowItem)lv.getItemAtPosition(position));
				lv.setAdapter(_adapterManagerAdd.getAdapter());
			}
			break;
		case catalogue:
			_clickedCatalogue = position;
			EstimateEdit edit = new EstimateEdit(_context,
					_data.get(_clickedItem).getData().get(position),
					refreshData,_data.get(_clickedItem).getId());
			edit.Show();
			break;
		case addEstimate:
			if (_adapterManager != null) {
				// Group level lists plain strings, other levels hold RowItem rows, so the value
				// passed on is the string or the row's title.
				switch (_adapterManager.getKind()) {
				case group:
					_adapterManager.onClick((String) lv
							.getItemAtPosition(position));
					break;

				default:
					_adapterManager.onClick(((RowItem) lv
							.getItemAtPosition(position)).getTitle());
					break;
				}

				// The adapter is fetched again because onClick may have moved the manager to
				// another level or kind.
				if (_adapterManager.getKind() == StructureGroup.table.group)
					lv.setAdapter(_adapterManager.getAdapter());
				else
					lv.setAdapter(_adapterManager.getCustomAdapter());
			}
			break;
		default:
			break;
		}
	}
}
