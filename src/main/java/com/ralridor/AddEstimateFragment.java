/*
 * Lets the user drill down through a tree of groups to catalogue entries and pick one to add to an
 * estimate. listOfGroup acts as a stack of levels: onCreateView seeds it with the root from
 * Properties, onItemClick pushes a subgroup or catalogue level, and the back button pops. The list
 * is always built from the top level, as plain names through an ArrayAdapter or as RowItems
 * through CustomBaseAdapter. Picking a catalogue row builds an estimate and opens DialogAdd with
 * the handler given to the constructor.
 */
package com.ralridor;

import CustomAdapter.CustomBaseAdapter;

import DataBases.GroupTable;
import DataBases.KatalogTable;

import Structure.RowItem;
import Structure.StructureEstimate;
import Structure.StructureGroup;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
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

import dialog.DialogAdd;

import java.util.ArrayList;
import java.util.List;

public class AddEstimateFragment extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener, TextWatcher {
	private ListView lv;
    private EditText inputSearch;
    private Button searchButton;
    private Properties properties;
    private List<StructureGroup> listOfGroup;
    private Button backButton;
    private Context _context;
	/**
	 * Set by onTextChanged and cleared by a search click, so the search button filters only when
	 * the text has changed since the last search.
	 */
	private boolean textChanged = false;
	/**
	 * Handler handed to each DialogAdd; it stays null when the no-argument constructor is used.
	 */
	private Handler _addFragment;

	public AddEstimateFragment(Handler addFragment){
		super(); 
		_addFragment = addFragment;
	}

	/**
	 * Used when the system re-creates the screen; the host then puts in its list again.
	 */
	public AddEstimateFragment(){
	}
	 
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){       
	     View rootView = inflater.inflate(R.layout.fragment_groupview, container, false);
	     _context = getActivity();
	     properties =(Properties) _context.getApplicationContext();
	     // A fresh stack on each view creation, so a re-created view starts again at the root
	     // level.
	     listOfGroup = new ArrayList<>();
	     lv = (ListView) rootView.findViewById(R.id.list_view);
	     inputSearch = (EditText) rootView.findViewById(R.id.inputSearch);
	     searchButton = (Button) rootView.findViewById(R.id.searchButton);
	     searchButton.setOnClickListener(this);
	     listOfGroup.add(properties.getGroup(0));
	     // Extra entry for items without a group (id -1)
	     listOfGroup.get(0).getResultGroup().add(new GroupTable(-1, "Nie przypisane", -1, 0));
	     backButton = (Button) rootView.findViewById(R.id.backButton);
	     backButton.setOnClickListener(this);
	     // Hidden at the root; onItemClick shows it, and the back handler hides it again once only
	     // the root remains.
	     backButton.setVisibility(View.GONE);
	     lv.setOnItemClickListener(this);
	     lv.setAdapter(getAdapter());
	     inputSearch.addTextChangedListener(this);
	     return rootView;
	}


	/**
	 * Picks each row's label from the level's table kind: group names for group, getRozdzial for
	 * katalog, getNazwa for nazwa.
	 */
	private List<String> getList(StructureGroup data){
		List<String> list = new ArrayList<>();
		switch(data.getTable()) {
			case group:
				for(int i =0; i < data.getResultGroup().size(); i++)
					list.add(data.getResultGroup().get(i).getName());
				break;
			case katalog:
				for(int i =0; i < data.getResultKatalog().size(); i++)
					list.add(data.getResultKatalog().get(i).getRozdzial());
				break;
			case nazwa:
				for(int i =0; i < data.getResultKatalog().size(); i++)
					list.add(data.getResultKatalog().get(i).getNazwa());
				break;	
		}
		return list;
	}

	/**
	 * Catalogue rows pair each entry's getNazwa title with its getIdKat; onItemClick later matches
	 * the title back to the entry by name.
	 */
	private List<RowItem> getRowItem(StructureGroup data){
		List<RowItem> rowItem = new ArrayList<>();
		for(KatalogTable katalog : data.getResultKatalog())
			rowItem.add(new RowItem(katalog.getNazwa(), katalog.getIdKat()));
		return  rowItem;
	}
	
	private StructureGroup.table getKind(){
		return  listOfGroup.get(listOfGroup.size() - 1).getTable();
	}

	private ArrayAdapter<String> getAdapter(){
		return properties.setArrayAdapterWhite(_context, getList(listOfGroup.get(listOfGroup.size() - 1)));
	}

	private CustomBaseAdapter getCustomAdapter(){
		return new CustomBaseAdapter(_context, getRowItem(listOfGroup.get(listOfGroup.size() - 1)));
	}
 	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		backButton.setVisibility(View.VISIBLE);
		// The kind of the top level decides whether a click descends further or opens the add
		// dialog.
		switch(listOfGroup.get(listOfGroup.size() - 1).getTable()) {
			case group:
				inputSearch.setText("");
				// The clicked name is mapped to an id within the current level; a group with
				// subgroups is pushed as a new level, and one without goes on to its catalogue
				// entries.
				StructureGroup group = properties.getGroup(getIdGroupName((String)lv.getItemAtPosition(position)));
				if(group.getResultGroup().size() != 0) {
					listOfGroup.add(group);
					lv.setAdapter(getAdapter());
				} else {
					int groupId = getIdGroupName((String)lv.getItemAtPosition(position));
					StructureGroup katalog;
					// The id -1 entry added in onCreateView loads getKatalog(0); an empty
					// catalogue is not pushed, so the list stays put while the back button is
					// still shown.
					if (groupId == -1)
						katalog = properties.getKatalog(0);
					else
						katalog = properties.getKatalog(groupId);
						if (katalog.getResultKatalog().size() != 0) {
							listOfGroup.add(katalog);
							lv.setAdapter(getCustomAdapter());
                        }
				}	
					break;
				case katalog:
				case nazwa:
					// The row's title is looked up in the top level to find its KatalogTable, and
					// the rate from settings is passed along; no dialog opens when getEstimate
					// returns null.
					StructureEstimate estimate = properties.getEstimate(getKatalogTable(((RowItem)lv.getItemAtPosition(position)).getTitle()), properties.getSettings().getStawkaRG());
					if(estimate != null) {
						DialogAdd add = new DialogAdd(_context, _addFragment, estimate);
						add.Show();
					}
					break;	
		}		
	}
		
	/**
	 * Linear search by getNazwa where the first match wins; no match or any exception yields a
	 * KatalogTable of empty strings and zero.
	 */
	private KatalogTable getKatalogTable(String nazwa) {
		try{
		List<KatalogTable> list = listOfGroup.get(listOfGroup.size() - 1).getResultKatalog();
		for(int i =0; i < list.size(); i++){
			if(list.get(i).getNazwa().equals(nazwa))
				return list.get(i);
		}
			return new KatalogTable("", "", "", "", "", 0, "");
		} catch(Exception ex){
			return new KatalogTable("", "", "", "", "", 0, "");
		}
	}

	/**
	 * Returns the id of the first group with this name at the top level, or 0 when none matches or
	 * an exception is thrown; that 0 is then used as a group id.
	 */
	private int getIdGroupName(String name){
		try{
		List<GroupTable> list = listOfGroup.get(listOfGroup.size() - 1).getResultGroup();
		for(int i =0; i < list.size(); i++){
			if(list.get(i).getName().equals(name))
				return list.get(i).getID();
		}
		return 0;
		}catch(Exception ex){

		}
		return 0;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.searchButton:
				if(textChanged){
					textChanged = false;
					try{
						// Group levels use the ArrayAdapter filter, all others the
						// CustomBaseAdapter filter; an exception from the cast is caught and the
						// list stays unfiltered.
						switch(listOfGroup.get(listOfGroup.size() - 1).getTable()) {
								case group: 
									((ArrayAdapter<?>) lv.getAdapter()).getFilter().filter(inputSearch.getText().toString());
									break;
								default:
									((CustomBaseAdapter) lv.getAdapter()).getFilter().filter(inputSearch.getText().toString());
									break;
						} 
					} catch(Exception ex){
						
					}
				}
				break;
			case R.id.backButton:
				inputSearch.setText("");
				// The root is never popped, and catalogue levels are only ever pushed on top of
				// group levels, so the level left on top is rebuilt as a name list.
				if(listOfGroup.size() > 1){
					listOfGroup.remove(listOfGroup.size() - 1);
					lv.setAdapter(getAdapter());
				}
				if(listOfGroup.size() == 1)
					backButton.setVisibility(View.GONE);
				break;
		}
	}
	
	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before,int count) {
		// Only records the change; filtering waits for the search button.
		textChanged = true;
	}
}
