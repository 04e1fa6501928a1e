/*
 * Manages the estimate's groups and their catalogue entries in one list that switches between
 * three modes held in _kind. In main mode it lists the groups from Properties; clicking one opens
 * its entries in catalogue mode. The add button there hands the list to an AdapterGroupManager to
 * browse for new entries in addKNR mode. Dialogs and the manager report changes back through the
 * _refreshData and _addKNR handlers, which reload data for the current mode. Each mode change also
 * resets which of the group name, search controls and buttons are visible.
 */
package com.ralridor;

import CustomAdapter.AdapterGroupManager;
import CustomAdapter.CustomBaseAdapter;

import DataBases.KatalogTable;
import DataBases.PrzedmiarGroupTable;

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
import android.widget.TextView;

import dialog.AddEstimateCatalogue;
import dialog.DeleteGroupContextMenu;

import java.util.ArrayList;
import java.util.List;

public class AddGroupFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, TextWatcher, AdapterView.OnItemLongClickListener {

    /**
     * Modes of the list: main shows groups, catalogue shows the selected group's entries, and
     * addKNR shows the manager's browsing levels.
     */
    public enum AdapterKind{
        main,
        catalogue,
        addKNR,
    }

    private Context _context;
    private List<PrzedmiarGroupTable> _data;
    private Properties _properties;
    private ListView lv;
    /**
     * Group whose entries are shown; it is null in main mode. The catalogue reloads in both
     * handlers read its id, so it must be set before entering catalogue or addKNR.
     */
    private PrzedmiarGroupTable _selectedData;
    /**
     * The catalogue adapter is kept while in addKNR, so stepping back out can put it back without
     * reloading.
     */
    private CustomBaseAdapter _adapter;
    private TextView groupName;
    private AdapterKind _kind;
    private StructureGroup _dataGroupPrzedmiar;
    private EditText inputSearch;
    private Button searchButton;
    private boolean textChanged = false;
    private Button addButton;
    /**
     * Created each time the add button enters addKNR; the search click and addKNR item clicks read
     * it.
     */
    private AdapterGroupManager _managerAdapter;
    private DeleteGroupContextMenu _menu;
    private Button backButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_estimate, container, false);
        _menu = null;
        _context = getActivity();
        _kind = AdapterKind.main;
        addButton = (Button) rootView.findViewById(R.id.addButton);
        addButton.setOnClickListener(this);
        _properties =(Properties) _context.getApplicationContext();
        _data = new ArrayList<>();
        _data = _properties.getPrzedmiarGroup();
        groupName = (TextView) rootView.findViewById(R.id.groupName);
        _selectedData = null;
        backButton = (Button) rootView.findViewById(R.id.backButton);
        // The view starts in main mode with no back button; the button appears on entering
        // catalogue.
        backButton.setVisibility(View.GONE);
        backButton.setOnClickListener(this);
        inputSearch = (EditText) rootView.findViewById(R.id.inputSearch);
        inputSearch.addTextChangedListener(this);
        searchButton = (Button) rootView.findViewById(R.id.searchButton);
        searchButton.setOnClickListener(this);
        _adapter = new CustomBaseAdapter(_context, getList());
        lv = (ListView) rootView.findViewById(R.id.listEstimate);
        lv.setAdapter(_adapter);
        lv.setOnItemClickListener(this);
        lv.setOnItemLongClickListener(this);
        return rootView;
    }

    /**
     * Builds rows for main and catalogue mode. addKNR yields an empty list because its rows come
     * from the manager. Catalogue mode needs _dataGroupPrzedmiar to be loaded first.
     */
    private List<RowItem> getList(){
        List<RowItem> rowItem = new ArrayList<>();
        switch(_kind) {
            case main:
                for (PrzedmiarGroupTable group : _data){
                    // The second text is the name of the linked group, found by parsing getIdGroup
                    // as an int; a non-numeric id throws NumberFormatException here.
                    rowItem.add(new RowItem(group.getName(), _properties.getGroupDetails(Integer.parseInt(group.getIdGroup())).getName(),  group.getId()));
                }
                break;
            case catalogue:
                for(KatalogTable table : _dataGroupPrzedmiar.getResultKatalog())
                    rowItem.add(new RowItem(table.getNazwa(), table.getIdKat()));
                break;
        }
        return rowItem;
    }

    /**
     * Callback for the add and delete dialogs. In main mode it reloads the groups, and in
     * catalogue mode the selected group's entries; in addKNR mode it does nothing.
     */
    private Handler _refreshData = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch(_kind) {
                case main:
                    _data = _properties.getPrzedmiarGroup();
                    _selectedData = null;
                    _adapter = new CustomBaseAdapter(_context, getList());
                    lv.setAdapter(_adapter);
                    break;
                case catalogue:
                    _dataGroupPrzedmiar = _properties.getKatalogPrzedmiar(_selectedData.getId());
                    _adapter = new CustomBaseAdapter(_context, getList());
                    lv.setAdapter(_adapter);
                    groupName.setVisibility(View.VISIBLE);
                    backButton.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    // Returns to the catalogue view of the selected group after an item was added
    private Handler _addKNR = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            _kind = AdapterKind.catalogue;
            groupName.setVisibility(View.VISIBLE);
            inputSearch.setVisibility(View.GONE);
            searchButton.setVisibility(View.GONE);
            addButton.setVisibility(View.VISIBLE);
            // Reloads from storage so a just-added entry shows up; rows are rebuilt rather than
            // reusing the kept adapter.
            _dataGroupPrzedmiar = _properties.getKatalogPrzedmiar(_selectedData.getId());
            _adapter = new CustomBaseAdapter(_context, getList());
            lv.setAdapter(_adapter);
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.addButton:
                inputSearch.setText("");
                // Main opens the dialog for a new group. Catalogue switches to addKNR and hides
                // the add button, so it cannot be pressed again in that mode.
                switch(_kind) {
                    case main:
                        AddEstimateCatalogue menu = new AddEstimateCatalogue(_context,_refreshData);
                        menu.Show();
                        break;
                    case catalogue:
                        groupName.setVisibility(View.GONE);
                        inputSearch.setVisibility(View.VISIBLE);
                        searchButton.setVisibility(View.VISIBLE);
                        addButton.setVisibility(View.GONE);
                        _managerAdapter = new AdapterGroupManager(_context, _selectedData, _addKNR);
                        _kind = AdapterKind.addKNR;
                        lv.setAdapter(_managerAdapter.getAdapter());
                        break;
                }
                break;
            case R.id.searchButton:
                if(textChanged){
                    textChanged = false;
                    try{
                        // The adapter type follows the manager's current level; any exception from
                        // the lookup or the cast is caught, and the list stays as it was.
                        switch(_managerAdapter.getKind()) {
                        case group:
                            ((ArrayAdapter)lv.getAdapter()).getFilter().filter(inputSearch.getText().toString());
                            break;
                        default:
                            ((CustomBaseAdapter)lv.getAdapter()).getFilter().filter(inputSearch.getText().toString());
                            break;
                    }
                    } catch(Exception ex){

                    }
                }
                break;
            case R.id.backButton:
                inputSearch.setText("");
                switch(_kind) {
                    // Leaving catalogue drops the selection and rebuilds the group rows from the
                    // _data already held, without reloading.
                    case catalogue:
                        _kind = AdapterKind.main;
                        backButton.setVisibility(View.GONE);
                        groupName.setVisibility(View.GONE);
                        _selectedData = null;
                        _adapter = new CustomBaseAdapter(_context, getList());
                        lv.setAdapter(_adapter);
                        break;
                    case addKNR:
                        // When backAdapter returns true, the manager's adapter is shown again.
                        // When it returns false, the fragment leaves addKNR and restores the kept
                        // catalogue adapter with the catalogue controls.
                        if(_managerAdapter.backAdapter()) {
                            lv.setAdapter(_managerAdapter.getAdapter());
                        } else{
                            _kind = AdapterKind.catalogue;
                            addButton.setVisibility(View.VISIBLE);
                            groupName.setVisibility(View.VISIBLE);
                            inputSearch.setVisibility(View.GONE);
                            searchButton.setVisibility(View.GONE);
                            lv.setAdapter(_adapter);
                        }
                        break;
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch(_kind) {
            case main:
                _kind = AdapterKind.catalogue;
                // Rows are built in _data order, so the click position indexes _data directly.
                _selectedData = _data.get(position);
                _dataGroupPrzedmiar = _properties.getKatalogPrzedmiar(_data.get(position).getId());
                _adapter = new CustomBaseAdapter(_context, getList());
                lv.setAdapter(_adapter);
                groupName.setText(_data.get(position).getName());
                groupName.setVisibility(View.VISIBLE);
                backButton.setVisibility(View.VISIBLE);
                break;
            case addKNR:
                switch(_managerAdapter.getKind()) {
                    case group:
                        // A false result from onAddClick shows the manager's adapter for its kind,
                        // read after the call: the name list for group, the row list otherwise. A
                        // true result changes nothing here.
                        if (!_managerAdapter.onAddClick((String) lv.getItemAtPosition(position))) {
                            switch(_managerAdapter.getKind()) {
                                case group:
                                    lv.setAdapter(_managerAdapter.getAdapter());
                                    break;
                                default:
                                    lv.setAdapter(_managerAdapter.getCustomAdapter());
                                    break;
                            }
                        }
                        break;
                    default:
                        // At an entry level, a true result returns the view to catalogue with
                        // freshly loaded entries, by the same steps as the _addKNR handler.
                        if (_managerAdapter.onAddClick(((RowItem)lv.getItemAtPosition(position)).getTitle())) {
                            _kind = AdapterKind.catalogue;
                            groupName.setVisibility(View.VISIBLE);
                            inputSearch.setVisibility(View.GONE);
                            searchButton.setVisibility(View.GONE);
                            addButton.setVisibility(View.VISIBLE);
                            _dataGroupPrzedmiar = _properties.getKatalogPrzedmiar(_selectedData.getId());
                            _adapter = new CustomBaseAdapter(_context, getList());
                            lv.setAdapter(_adapter);
                        }
                        break;
                }
                break;
        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any edit marks the text as changed; the search button filters only while this flag is
        // set, then clears it.
        textChanged = true;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {
        switch(_kind) {
            case main:
                // Main mode passes no entry, the group and its name, and _refreshData is handed
                // over so the menu can trigger a reload.
                _menu = new DeleteGroupContextMenu(_context, _kind, _refreshData, null, _data.get(position), _data.get(position).getName() );
                _menu.Show();
                return true;
            case catalogue:
                // Catalogue rows follow getResultKatalog order, so the position picks the matching
                // entry; the selected group and the entry's id go along with it.
                _menu = new DeleteGroupContextMenu(_context, _kind, _refreshData, _dataGroupPrzedmiar.getResultKatalog().get(position), _selectedData,  _dataGroupPrzedmiar.getResultKatalog().get(position).getIdKat());
                _menu.Show();
                return true;
        }
        // In addKNR mode the long click is not reported as consumed.
        return false;
    }
}
