/*
 * Navigates a stack of StructureGroup levels taken from Properties, where the top entry is the
 * level on screen. onAddClick descends into child groups or, for a group with no children, into
 * its catalogue. At a catalogue or name level it opens a KatalogDetails dialog instead. The
 * dialog's _add handler assigns the chosen KNR to the selected przedmiar group and signals the
 * caller's handler. backAdapter pops a level, and getAdapter and getCustomAdapter build new
 * adapters from the current top on each call.
 */
package CustomAdapter;

import DataBases.GroupTable;
import DataBases.KatalogTable;
import DataBases.PrzedmiarGroupTable;

import Structure.RowItem;
import Structure.StructureGroup;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.ArrayAdapter;

import com.ralridor.Properties;

import dialog.KatalogDetails;

import java.util.ArrayList;
import java.util.List;

public class AdapterGroupManager {

	private KatalogDetails _menu;
	private Handler _addKNR;
	private Context _context;
	private PrzedmiarGroupTable _selectedGroup;
	private Properties _properties;
	/**
	 * The navigation stack. Index 0 is the root, and backAdapter never lets the size drop below 1.
	 */
	private List<StructureGroup> listOfGroup;
	private CustomBaseAdapter _customAdapter;

	public AdapterGroupManager(Context context,	PrzedmiarGroupTable selectedgroup, Handler addKNR) {
		_addKNR = addKNR;
		_context = context;
		_selectedGroup = selectedgroup;
		_properties = (Properties) _context.getApplicationContext();
		listOfGroup = new ArrayList<StructureGroup>();

		// The root is group 0 plus a pseudo-entry "Nie przypisane" with ID -1. Choosing that entry
		// makes onAddClick open catalogue 0.
		listOfGroup.add(_properties.getGroup(0));
		listOfGroup.get(0).getResultGroup()
				.add(new GroupTable(-1, "Nie przypisane", -1, 0));
	}

	public boolean onAddClick(String name) {
		switch (listOfGroup.get(listOfGroup.size() - 1).getTable()) {
		case group:
			// getIdGroupName returns 0 when the name is not found. A group with child groups is
			// pushed; otherwise its catalogue is tried. If that catalogue is empty, nothing is
			// pushed.
			StructureGroup group = _properties.getGroup(getIdGroupName(name));
			if (group.getResultGroup().size() != 0) {
				listOfGroup.add(group);
			} else {
				StructureGroup katalog;
                int id=getIdGroupName(name);
                if(id==-1){
                    katalog = _properties.getKatalog(0);
                }else
				    katalog = _properties.getKatalog(id);
				if (katalog.getResultKatalog().size() != 0)
					listOfGroup.add(katalog);
			}
			break;
		case nazwa:
        case katalog:
			// The dialog opens only when a target przedmiar group was given. getKNR maps the
			// clicked name to that row's idKat, or to "" if no row matches.
			if (_selectedGroup != null) {
				_menu = new KatalogDetails(_context, getKNR(name),
						_properties.getPozycjaKatalog(getKNR(name)), _add);
				_menu.Show();
			}
			break;
		}
		// Always returns false, whatever branch ran.
		return false;
	}

	/**
	 * Passed to KatalogDetails as its callback. It reads _menu, the dialog opened most recently,
	 * writes the group assignment, dismisses the dialog and then sends message 0 to the caller.
	 */
	private Handler _add = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Update group
			_properties.updatePrzedmiarGroupInKatalogTable(_menu.getKNR(),
					_selectedGroup.getId());
			// Close menu
			_menu.Dismis();
			// refresh view
			_addKNR.sendEmptyMessage(0);
		}
	};

	private String getKNR(String name) {
		String _knr = "";
		for (KatalogTable table : listOfGroup.get(listOfGroup.size() - 1)
				.getResultKatalog()) {
			if (table.getNazwa().equals(name)) {
				_knr = table.getIdKat();
				break;
			}
		}
		return _knr;
	}

	/**
	 * Builds a new ArrayAdapter on each call from the labels of the top level.
	 */
	public ArrayAdapter<String> getAdapter() {
		return _properties.setArrayAdapterWhite(_context, getList(listOfGroup
				.get(listOfGroup.size() - 1)));

	}

	public CustomBaseAdapter getCustomAdapter() {

		return new CustomBaseAdapter(_context, getRowItem(listOfGroup
				.get(listOfGroup.size() - 1)));
	}

	/**
	 * Returns false without popping when only the root is left.
	 */
	public boolean backAdapter() {
		boolean result = true;
		if (listOfGroup.size() > 1)
			listOfGroup.remove(listOfGroup.size() - 1);
		else
			result = false;

		return result;
	}

	/**
	 * Returns 0 when no group matches, and also when any exception is thrown while reading the top
	 * level's group list.
	 */
	private int getIdGroupName(String name) {
		int id = 0;
		try {
			List<GroupTable> data = listOfGroup.get(listOfGroup.size() - 1)
					.getResultGroup();
			for (int i = 0; i < data.size(); i++) {
				if (data.get(i).getName().equals(name)) {
					id = data.get(i).getID();
					break;
				}
			}
		} catch (Exception e) {
		}
		return id;
	}

	/**
	 * The labels depend on the level kind: group names, catalogue rozdzial or catalogue nazwa. Any
	 * other kind gives an empty list.
	 */
	private List<String> getList(StructureGroup data) {
		List<String> list = new ArrayList<String>();
		switch (data.getTable()) {
		case group:
			for (int i = 0; i < data.getResultGroup().size(); i++)
				list.add(data.getResultGroup().get(i).getName());
			break;
		case katalog:
            for (int i = 0; i < data.getResultKatalog().size(); i++)
                list.add(data.getResultKatalog().get(i).getRozdzial());
			break;
		case nazwa:
			for (int i = 0; i < data.getResultKatalog().size(); i++)
				list.add(data.getResultKatalog().get(i).getNazwa());
			break;
		}
		return list;
	}

	/**
	 * Builds one row per catalogue entry from its nazwa and idKat.
	 */
	private List<RowItem> getRowItem(StructureGroup data) {

		List<RowItem> rowItem = new ArrayList<RowItem>();
		for (KatalogTable katalog : data.getResultKatalog()) {

			rowItem.add(new RowItem(katalog.getNazwa(), katalog.getIdKat()));
		}

		return rowItem;
	}

	public Structure.StructureGroup.table getKind() {
		return listOfGroup.get(listOfGroup.size() - 1).getTable();
	}
}
