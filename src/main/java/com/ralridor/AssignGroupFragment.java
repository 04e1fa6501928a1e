/*
 * Lets the user walk a tree of groups, add or delete groups, and attach catalogues to a group that
 * has no subgroups. listOfGroup is a stack of loaded levels. Its bottom is the root from
 * getGroup(0); a tap pushes either a group's subgroups or, when it has none, its catalogue list,
 * and Back pops. ActualIdGroup holds the id whose level is on top, and the dialogs report back
 * through _removeHandler, which rebuilds that level from this id. Assign mode shows the pool from
 * getKatalog(0) without pushing it, so the group's catalogue level stays on top throughout.
 */
package com.ralridor;

import CustomAdapter.CustomBaseAdapter;

import DataBases.GroupTable;
import DataBases.KatalogTable;

import Structure.RowItem;
import Structure.StructureGroup;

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
import android.widget.Toast;

import dialog.AddGroup;
import dialog.DeleteAssignGroup;

import java.util.ArrayList;
import java.util.List;

public class AssignGroupFragment extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener, AdapterView.OnItemLongClickListener, TextWatcher {
	private Context _context;
	private Button searchButton, backButton, addButton, assignButton;
	private AddGroup _addGroup;
	private DeleteAssignGroup _menu;
	private ListView lv;
	/**
	 * isAssign is true only while the list shows the assign pool. textChanged records edits made
	 * since the last search, so the search button filters once per change.
	 */
	private boolean isAssign = false, textChanged = false;
	private List<StructureGroup> listOfGroup;
	/**
	 * Id of the group whose contents are on top of the stack, 0 at the root; add, assign and the
	 * handler's reload all read it.
	 */
	private int ActualIdGroup;
    private Properties _properties;
	private EditText inputSearch;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
 Bundle savedInstanceState )
{
         View rootView = inflater.inflate(R.layout.fragment_groupview, container, false);
        
         _context = this.getActivity();
         // The application object must be Properties, which serves every query this fragment
         // makes.
         _properties = (Properties)_context.getApplicationContext();
         
         ActualIdGroup = 0;
         listOfGroup = new ArrayList<>();
		 // The root is loaded with id 0 and is never popped, because Back only pops while more
		 // than one level remains.
		 listOfGroup.add(_properties.getGroup(0));
		 
         addButton = (Button) rootView.findViewById(R.id.AddGroupButton);
         addButton.setVisibility(View.VISIBLE);
         addButton.setOnClickListener(this);
         assignButton = (Button) rootView.findViewById(R.id.AssignGroupButton);
         assignButton.setVisibility(View.GONE);
         assignButton.setOnClickListener(this);
         
         backButton = (Button) rootView.findViewById(R.id.backButton);
         backButton.setOnClickListener(this);
         backButton.setVisibility(View.GONE);
         
         searchButton = (Button) rootView.findViewById(R.id.searchButton);
         searchButton.setOnClickListener(this);
         
         inputSearch = (EditText) rootView.findViewById(R.id.inputSearch);
         inputSearch.addTextChangedListener(this);
 
         lv = (ListView)rootView.findViewById(R.id.list_view);
         lv.setOnItemClickListener(this);
         // This must run after the buttons are bound, since getAdapter sets their visibility; for
         // the root it leaves Add shown and Assign hidden.
         lv.setAdapter(getAdapter());
         lv.setOnItemLongClickListener(this);
         return rootView;
}
	
	/**
	 * Looks the tapped name up among the top level's groups and returns the first match's id, so
	 * duplicate names resolve to the earliest entry. A missing name or any exception yields 0, the
	 * same id the root is loaded with.
	 */
	private int getIdGroupName(String name)
	{
		try{
			List<GroupTable> list = listOfGroup.get(listOfGroup.size()-1).getResultGroup();
					for(int index = 0; index<list.size(); index++)
						if(list.get(index).getName().equals(name))
							return list.get(index).getID();
			return 0;
		}
		catch(Exception e)
		{
			return 0;
		}
	}
	
	/**
	 * Builds a string adapter from the group names on top of the stack and, as a side effect, sets
	 * the buttons for a group level: Add shown, Assign hidden.
	 */
	public ArrayAdapter<String> getAdapter()
    {
		addButton.setVisibility(View.VISIBLE);
		assignButton.setVisibility(View.GONE);
    	return _properties.setArrayAdapterWhite(_context, getList(listOfGroup.get(listOfGroup.size()-1)));

    }
	
	/**
	 * Builds a row adapter from the top level's catalogue entries; it is used for catalogue levels
	 * and after an assignment.
	 */
	public CustomBaseAdapter getCustomAdapter()
    {
    	return new CustomBaseAdapter(_context,getRowItem(listOfGroup.get(listOfGroup.size()-1)));
    }
	
	 /**
	  * Only group tables produce names; any other table type gives an empty list and so an empty
	  * adapter.
	  */
	 private List<String> getList(StructureGroup data)
	 {
			List<String> list = new ArrayList<>();
			
			switch(data.getTable())
			{
				case group:
					for(int i=0; i<data.getResultGroup().size(); i++)
						list.add(data.getResultGroup().get(i).getName());
					break;
				default:
					break;
			}
			
			return list;
	  }
	 
		/**
		 * Each row pairs a catalogue's getNazwa with its getIdKat value.
		 */
		private List<RowItem> getRowItem(StructureGroup data)
		{
			List<RowItem> rowItem = new ArrayList<>();
			
			for(KatalogTable katalog : data.getResultKatalog())
				rowItem.add(new RowItem(katalog.getNazwa(),katalog.getIdKat()));
			
			return rowItem;
		}
		 
		 
		 
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
			// Every tap either leads below the root or happens below it, so Back is made
			// available.
			backButton.setVisibility(View.VISIBLE);
			if(!isAssign)
			{
				switch(listOfGroup.get(listOfGroup.size()-1).getTable())
				{
					case group:				
						inputSearch.setText("");
						isAssign = false;
						// A name that is not found gives id 0, so getGroup(0) reloads the root's
						// groups and pushes them as a second level.
						ActualIdGroup = getIdGroupName((String)lv.getItemAtPosition(position));
						
						StructureGroup group = _properties.getGroup(ActualIdGroup); 
						// A group with subgroups is pushed as another group level. A group without
						// subgroups is shown as its catalogue list, where Assign appears and Add
						// is hidden once any catalogue is attached, so a group holds either
						// subgroups or catalogues.
						if(group.getResultGroup().size() != 0)
						{
							listOfGroup.add(group);
							lv.setAdapter(getAdapter());
						}
						else
						{
							StructureGroup katalog = _properties.getKatalog(ActualIdGroup);
					        assignButton.setVisibility(View.VISIBLE);
					        if(katalog.getResultKatalog().size() > 0)
					        	addButton.setVisibility(View.GONE);
							listOfGroup.add(katalog);
							lv.setAdapter(getCustomAdapter());
						}
						break;
					default:
						break;
					}
			 }
			 else
			 {
				 inputSearch.setText("");
				 // In assign mode the rows come from the pool, and the tapped row's getDesc value
				 // is passed to assignGroup with the current group id.
				 String knr = ((RowItem)lv.getItemAtPosition(position)).getDesc();
				
				if(_properties.assignGroup(ActualIdGroup, knr))
				{
					// On success the catalogue level on top is replaced by a fresh query so the
					// newly attached entry shows, and assign mode ends. On failure the pool stays
					// on screen.
					if(listOfGroup.size() > 1)
					{
						listOfGroup.remove(listOfGroup.size()-1);
						StructureGroup katalog = _properties.getKatalog(ActualIdGroup);
						
				        assignButton.setVisibility(View.VISIBLE);
				        if(katalog.getResultKatalog().size() > 0)
				        	addButton.setVisibility(View.GONE);
						isAssign = false;
						listOfGroup.add(katalog);
						lv.setAdapter(getCustomAdapter());
					}
				}
			 }
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.searchButton:
			// Filtering is skipped unless the text changed since the last press. The adapter cast
			// follows the top level's table type; in assign mode the top is still a catalogue
			// level, which matches the pool's row adapter. Exceptions are swallowed and leave the
			// list unfiltered.
			if(textChanged)
			{
				textChanged = false;
				try
				{
					switch(listOfGroup.get(listOfGroup.size()-1).getTable())
					{
						case group:
							((ArrayAdapter<String>)lv.getAdapter()).getFilter().filter(inputSearch.getText().toString());
							break;
						default:
							((CustomBaseAdapter)lv.getAdapter()).getFilter().filter(inputSearch.getText().toString());
							break;
					}
				}
				catch(Exception e){}
			}
			break;
		case R.id.backButton:
			if(listOfGroup.size()>1)
			{
				inputSearch.setText("");
				if(!isAssign)
				{
					listOfGroup.remove(listOfGroup.size()-1);
					// After the pop, the new top is a group level, and its first entry's parent is
					// the id that level was loaded with. Group levels are pushed only when
					// non-empty, so this entry exists.
					ActualIdGroup = listOfGroup.get(listOfGroup.size()-1).getResultGroup().get(0).getParent();
					lv.setAdapter(getAdapter());
				}
				else
				{
					// Back from the assignment pool shows the group's own catalogue level again.
					isAssign = false;
					// Add returns only when the group has no catalogues, the same rule used when
					// the level was first opened.
					assignButton.setVisibility(View.VISIBLE);
					if(listOfGroup.get(listOfGroup.size()-1).getResultKatalog().size() == 0)
						addButton.setVisibility(View.VISIBLE);
					lv.setAdapter(getCustomAdapter());
				}
			}
			if(listOfGroup.size() == 1)
				backButton.setVisibility(View.GONE);
			break;
		case R.id.AssignGroupButton:
			inputSearch.setText("");
			// An empty pool shows a toast and leaves the view and mode unchanged.
			StructureGroup katalog = _properties.getKatalog(0);
			if(katalog.getResultKatalog().size() > 0)
			{
		        addButton.setVisibility(View.GONE);
		        assignButton.setVisibility(View.GONE);
		        isAssign = true;
				lv.setAdapter(new CustomBaseAdapter(_context,getRowItem(katalog)));
			}
			else
				Toast.makeText(_context, "Wszystkie katalogi zostały już przypisane do grup", 1000).show();
			break;
		case R.id.AddGroupButton:
			inputSearch.setText("");
			// The dialog receives the current group id and reports through _removeHandler, whose
			// case 1 reloads this level.
			_addGroup = new AddGroup(_context,_removeHandler,ActualIdGroup);
			_addGroup.Show();
			break;
		}
		
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		if(!isAssign)
		{
			// Group rows are identified by the id looked up from their name, with a true flag.
			// Catalogue rows are identified by their getDesc value, with id 0 and a false flag.
			switch(listOfGroup.get(listOfGroup.size()-1).getTable())
			{
			case group:
				_menu = new DeleteAssignGroup(_context, _removeHandler, "", getIdGroupName((String)lv.getItemAtPosition(position)),true);
				break;
			default:
				_menu = new DeleteAssignGroup(_context, _removeHandler, ((RowItem)lv.getItemAtPosition(position)).getDesc(),0,false);
				break;
			}
			_menu.Show();
			return true;
		}
		// In assign mode the long press is left unconsumed.
		return false;
	}
	
	/**
	 * Message 0 follows a delete and message 1 follows an add. Both pop the top level and rebuild
	 * it from ActualIdGroup, so a group that loses its last subgroup turns into a catalogue level
	 * and one that gains its first subgroup becomes a group level.
	 */
	private Handler _removeHandler = new Handler()
	{	
		@Override
		public void handleMessage(Message msg)
		{
			
			switch(msg.what)
			{
				case 0: // "delete" group or katalog
					// _menu is only set by a long press, so a delete message must follow one.
					_menu.Dismis();
					
					switch(listOfGroup.get(listOfGroup.size()-1).getTable())
					{
						//Przypadek dla grup
						case group:

							//Usuwanie ostatniego elementu tablicy
							listOfGroup.remove(listOfGroup.size()-1);
							
							//Dowiadywanie się czy przypisuje pozycje do kolejnej grupy czy też do katalogów,
					        //na podstawie StructureGroup zebranej z bazy danych.
							StructureGroup group = _properties.getGroup(ActualIdGroup);
							//jeżeli istnieją podgrupy dla wybranej grupy
							if(group.getResultGroup().size() != 0)
							{
								listOfGroup.add(group);
								lv.setAdapter(getAdapter());
							}
							//jeżeli nie ma więcej podgrup
							else
							{
								//Przypisywanie grupy katalogów
								StructureGroup katalog = _properties.getKatalog(ActualIdGroup);
								
								assignButton.setVisibility(View.VISIBLE);
						        if(katalog.getResultKatalog().size() > 0)
						        	addButton.setVisibility(View.GONE);
						        else
						        	addButton.setVisibility(View.VISIBLE);
									
								listOfGroup.add(katalog);
								lv.setAdapter(getCustomAdapter());
							}
							break;
						// Deleting from a catalogue level only re-queries that group's catalogues;
						// Add is shown again when none remain.
						default:
							//Usuwanie ostatniego elementu tablicy
							listOfGroup.remove(listOfGroup.size()-1);
							
							//Przypisywanie grupy katalogów
							StructureGroup katalog = _properties.getKatalog(ActualIdGroup);
							
							assignButton.setVisibility(View.VISIBLE);
					        if(katalog.getResultKatalog().size() > 0)
					        	addButton.setVisibility(View.GONE);
					        else
					        	addButton.setVisibility(View.VISIBLE);
								
							listOfGroup.add(katalog);
							lv.setAdapter(getCustomAdapter());
							break;
					}
					break;
	
				case 1: // "add" new group
					// _addGroup is only set by the Add button, so this message must follow that
					// dialog.
					_addGroup.Dismis();
					
					//Usuwanie ostatniego elementu tablicy
					listOfGroup.remove(listOfGroup.size()-1);
					
					//Dowiadywanie się czy przypisuje pozycje do kolejnej grupy czy też do katalogów,
			        //na podstawie StructureGroup zebranej z bazy danych.
					StructureGroup group = _properties.getGroup(ActualIdGroup);
					//jeżeli istnieją podgrupy dla wybranej grupy
					if(group.getResultGroup().size() != 0)
					{
						listOfGroup.add(group);
						lv.setAdapter(getAdapter());
					}
					//jeżeli nie ma więcej podgrup
					else
					{
						//Przypisywanie grupy katalogów
						StructureGroup katalog = _properties.getKatalog(ActualIdGroup);
						assignButton.setVisibility(View.VISIBLE);
				        if(katalog.getResultKatalog().size() > 0)
				        	addButton.setVisibility(View.GONE);
				        else
				        	addButton.setVisibility(View.VISIBLE);
							
						listOfGroup.add(katalog);
						lv.setAdapter(getCustomAdapter());
					}
					break;
			}
		}
	};

	@Override
	public void afterTextChanged(Editable s) {		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// This also fires when navigation clears the field, so the next search press filters with
		// the current text.
		textChanged = true;
	}
}
