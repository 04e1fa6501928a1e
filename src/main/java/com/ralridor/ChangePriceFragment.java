/*
 * Shows prices on two levels: a fixed first list of R, M and S entries, then the price rows of the
 * chosen entry, fetched with getPriceTable. _data is the level stack; a tap on the first level
 * pushes the price rows and Back pops back to the first level. Tapping a price row opens
 * DialogAddPrice, which signals refreshData; the handler copies the new price into the matching
 * row and rebuilds the list. Search filters whichever adapter the current level uses, but only
 * after the text has changed.
 */
package com.ralridor;

import CustomAdapter.CustomBaseAdapter;

import DataBases.CennikTable;

import Structure.RowItem;
import Structure.StructurePriceChange;
import Structure.StructureRMSEdit;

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

import dialog.DialogAddPrice;

import java.util.ArrayList;
import java.util.List;

public class ChangePriceFragment extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener, TextWatcher
{
	private Context _context;
	private Button backButton, searchButton;
	/**
	 * Level stack: size 1 means the R/M/S list, and size 2 means one entry's price rows.
	 */
	private List<StructurePriceChange> _data;
	/**
	 * The row adapter shown for the price level. onItemClick reads positions through it, so it
	 * must be the adapter currently set on the list.
	 */
	private CustomBaseAdapter customAdapter;
	private ArrayAdapter<String> adapter;
	private ListView lv;
	private EditText inputSearch;
	/**
	 * The open price dialog, null until the first price tap; refreshData does nothing while it is
	 * null.
	 */
	private DialogAddPrice menu;
	private Properties properties;
	private boolean textChanged = false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
 Bundle savedInstanceState )
{
         View rootView = inflater.inflate(R.layout.fragment_groupview, container, false);
        
         _context = this.getActivity();
         properties = (Properties)_context.getApplicationContext();
         
         menu = null;
         
         lv = (ListView)rootView.findViewById(R.id.list_view);
         
         inputSearch = (EditText) rootView.findViewById(R.id.inputSearch);
         
         backButton = (Button) rootView.findViewById(R.id.backButton);
         backButton.setOnClickListener(this);
         backButton.setVisibility(View.GONE);
         
         _data = new ArrayList<>();
		 //first tier of view tab Price change
		 StructurePriceChange startData = new StructurePriceChange(StructurePriceChange.table.rms);

		 // These resource labels are what the first level shows, and getItemRMS later matches a
		 // tapped label back to its entry by them.
		 startData.setRMS(_context.getString(R.string.R), StructureRMSEdit.Kind.R);
		 startData.setRMS(_context.getString(R.string.M), StructureRMSEdit.Kind.M);
		 startData.setRMS(_context.getString(R.string.S), StructureRMSEdit.Kind.S);

		 _data.add(startData);
		 
         ArrayAdapter<String> adapter = properties.setArrayAdapterWhite(_context,getList(_data.get(_data.size()-1)));
        
         lv.setOnItemClickListener(this);
         lv.setAdapter(adapter);
         
         inputSearch.addTextChangedListener(this);
         
         searchButton = (Button) rootView.findViewById(R.id.searchButton);
         searchButton.setOnClickListener(this);
         
         return rootView;
}
	//Applies the price changed in the dialog and refreshes the list
	private Handler refreshData = new Handler(){
		@Override
		public void handleMessage(Message msg)
		{
			// The updated row is found by matching getId, and only its price changes. Rebuilding
			// the adapter also drops any active search filter.
			if(menu != null)
			{
				for(int i=0;i<_data.get(_data.size()-1).getData().size();i++ )
					if(_data.get(_data.size()-1).getData().get(i).getId() == menu.getUpdatedRow().getId())
					{
						_data.get(_data.size()-1).getData().get(i).setCena(menu.getUpdatedRow().getCena());
						break;
					}
			
				customAdapter = new CustomBaseAdapter(_context, getRowItems(_data.get(_data.size()-1)));
				lv.setAdapter(customAdapter);
				menu.Dismis();
			}
		}
	};


	
	public List<String> getList(StructurePriceChange data)
	{ 
		List<String> value = new ArrayList<>();
		switch(data.getTable())
		{
			case rms:
				for(int i=0; i<data.getRMS().size(); i++)
					value.add(data.getRMS().get(i).getName());
				break;
			default:
				break;
		}
		
		return value;
	}
	
	/**
	 * Each row shows the name, then the price label and the price, and carries its index i in the
	 * level's data list as its ID, so onItemClick can find the price row even when filtering
	 * shifts positions.
	 */
	public List<RowItem> getRowItems(StructurePriceChange data)
	{
		List<RowItem> value = new ArrayList<>();
		switch(data.getTable())
		{
			case data:
				for(int i=0; i<data.getData().size(); i++)
					value.add(new RowItem(data.getData().get(i).getNazwa(),_context.getString(R.string.dialog_Price)+" "+data.getData().get(i).getCena(), i));
				break;
			default:
				break;
		}
		
		return value;
	}
	
	@Override
	public void afterTextChanged(Editable s)
	{}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after)
	{}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
		textChanged = true;
	}
	
	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
		case R.id.searchButton:
			if(textChanged)
			{
				textChanged = false;
				try
				{
					// The level count picks the adapter type: one level means the string adapter,
					// more means the row adapter. Exceptions are swallowed.
					if(_data.size() == 1)
						((ArrayAdapter<String>)lv.getAdapter()).getFilter().filter(inputSearch.getText().toString());
					else
						((CustomBaseAdapter)lv.getAdapter()).getFilter().filter(inputSearch.getText().toString());
				}
				catch(Exception e){}
			}
		break;
		case R.id.backButton:
			// Back is hidden on every press, because one pop always returns to the first level,
			// where there is nowhere further back.
			backButton.setVisibility(View.GONE);
			if(_data.size() > 1)
			{
				inputSearch.setText("");
				_data.remove(_data.size()-1);
				ArrayAdapter<String> adapter = properties.setArrayAdapterWhite(_context,getList(_data.get(_data.size()-1)));
		        
		        lv.setOnItemClickListener(this);
		        lv.setAdapter(adapter);
			}
			break;
		}
	}

	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3)
	{
		backButton.setVisibility(View.VISIBLE);
		switch(_data.get(_data.size()-1).getTable())
		{
			case rms:
				inputSearch.setText("");
				 StructurePriceChange startData = new StructurePriceChange(StructurePriceChange.table.data);
				 // The tapped label is mapped to its entry, and that entry's price table becomes
				 // the new level; a label with no match passes null to getPriceTable.
				 startData.setData(properties.getPriceTable(getItemRMS((String)lv.getItemAtPosition(arg2))));
				 _data.add(startData);
				 
				 customAdapter = new CustomBaseAdapter(_context, getRowItems(startData));
					lv.setAdapter(customAdapter);
				break;
			case data:
				// The price row is found by the index its row carries, so rows with the same name
				// stay apart.
				menu = new DialogAddPrice(_context, refreshData, _data.get(_data.size()-1).getData().get(((RowItem)customAdapter.getItem(arg2)).getID()));
				menu.Show();
				break;
		}
		
	}
	
	/**
	 * Returns the first price row on the top level whose name matches, or null; it reads getData,
	 * so it only applies on the price level.
	 */
	private CennikTable getItem(String name)
	{
		for(int i=0; i<_data.get(_data.size()-1).getData().size(); i++)
		{
			if(name.equals(_data.get(_data.size()-1).getData().get(i).getNazwa()))
				return _data.get(_data.size()-1).getData().get(i);
		}
		return null;
	}
	
	/**
	 * Returns the first entry on the top level whose name matches, or null when none does.
	 */
	private StructureRMSEdit getItemRMS(String name)
	{
		for(int i=0; i<_data.get(_data.size()-1).getRMS().size(); i++)
		{
			if(name.equals(_data.get(_data.size()-1).getRMS().get(i).getName()))
				return _data.get(_data.size()-1).getRMS().get(i);
		}
		return null;
	}
	
}
