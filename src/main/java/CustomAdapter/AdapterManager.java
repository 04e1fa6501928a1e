/*
 * Walks the same group and catalogue hierarchy as a navigation stack, but keeps the built adapters
 * in fields instead of building them on demand. A click on a group either pushes its child groups,
 * which rebuilds _adapter, or pushes its catalogue, which builds _customAdapter. At a catalogue or
 * name level a click builds an estimate for the matching catalogue row. The estimate gets the
 * quantity and ID from the XmlDataPrzedmiar, is added to the catalogue, and the refresh handler is
 * sent message 0.
 */
package CustomAdapter;

import DataBases.GroupTable;
import DataBases.KatalogTable;

import Structure.RowItem;
import Structure.StructureEstimate;
import Structure.StructureGroup;
import Structure.XmlDataPrzedmiar;

import android.content.Context;
import android.os.Handler;
import android.widget.ArrayAdapter;

import com.ralridor.Properties;

import java.util.ArrayList;
import java.util.List;

public class AdapterManager {
	private XmlDataPrzedmiar _data;
	private Context _context;
	/**
	 * The navigation stack. Index 0 is the root, and onBackClick keeps at least one level.
	 */
	private List<StructureGroup> listOfGroup;
	private Properties _properties;
	private Handler _refreshData;
	private ArrayAdapter<String> _adapter;

	/**
	 * Set only when a catalogue level is pushed. onBackClick does not clear it.
	 */
	private CustomBaseAdapter _customAdapter;

	public AdapterManager(XmlDataPrzedmiar data, Context context,
			Handler refresh) {
		_data = data;
		_context = context;
		_refreshData = refresh;
		listOfGroup = new ArrayList<StructureGroup>();
		_properties = (Properties) _context.getApplicationContext();
		// The root is group 0 plus a pseudo-entry with ID -1, which onClick maps to catalogue 0.
		listOfGroup.add(_properties.getGroup(0));
		listOfGroup.get(0).getResultGroup()
				.add(new GroupTable(-1, "Nie przypisane", -1, 0));
		// The root adapter is built here, so getAdapter is never null. _customAdapter stays null
		// until a catalogue level is entered.
		_adapter = _properties.setArrayAdapterWhite(_context,
				getList(listOfGroup.get(listOfGroup.size() - 1)));
	}

	public ArrayAdapter<String> getAdapter() {
		return _adapter;
	}

	public CustomBaseAdapter getCustomAdapter() {

		return _customAdapter;
	}

	public StructureGroup.table getKind() {
		return listOfGroup.get(listOfGroup.size() - 1).getTable();
	}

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

	private List<RowItem> GetRowItems(StructureGroup data) {
		List<RowItem> rowItem = new ArrayList<RowItem>();
		for (KatalogTable katalog : data.getResultKatalog()) {
			rowItem.add(new RowItem(katalog.getNazwa(), katalog.getIdKat()));
		}
		return rowItem;
	}

	public void onClick(String name) {
		switch (listOfGroup.get(listOfGroup.size() - 1).getTable()) {

		case group:
			// A name that is not found gives ID 0. Child groups are pushed if there are any;
			// otherwise the group's catalogue is tried.
			StructureGroup group = _properties.getGroup(getIdGroupName(name));
			if (group.getResultGroup().size() != 0) {
				listOfGroup.add(group);
				_adapter = _properties
						.setArrayAdapterWhite(_context, getList(listOfGroup
								.get(listOfGroup.size() - 1)));
			} else {
				StructureGroup katalog;
                int id=getIdGroupName(name);
                if(id==-1){
                    katalog = _properties.getKatalog(0);
                }else
				    katalog = _properties.getKatalog(id);
				// An empty catalogue pushes nothing and leaves both adapters unchanged.
				if (katalog.getResultKatalog().size() != 0) {
					listOfGroup.add(katalog);
					// _adapter is not rebuilt on this path, so getAdapter still returns the
					// previous group level's list.
					_customAdapter = new CustomBaseAdapter(_context, GetRowItems(listOfGroup
							.get(listOfGroup.size() - 1)));
				}
			}
			break;
        case nazwa:
        case katalog:
			// Uses the catalogue row matched by name, or a blank row, together with the RG rate
			// from settings. A null estimate adds nothing and sends no refresh.
			StructureEstimate estimate = _properties.getEstimate(
					getKatalogTable(name), _properties.getSettings()
							.getStawkaRG());
			if (estimate != null) {
				// add estimate to catalog
				estimate.setIlosc(_data.getCount());
				_properties.addCatalogue(estimate, _data.getId());
				// refresh view
				_refreshData.sendEmptyMessage(0);
			}
			break;
		default:
			break;

		}
	}

	/**
	 * After a pop, _adapter is rebuilt from the new top. If the new top is a catalogue level,
	 * getList labels it by rozdzial or nazwa.
	 */
	public boolean onBackClick() {
		boolean result = false;
		if (listOfGroup.size() > 1) {
			listOfGroup.remove(listOfGroup.size() - 1);
			_adapter = _properties.setArrayAdapterWhite(_context, getList(listOfGroup
					.get(listOfGroup.size() - 1)));
			result = true;
		}
		return result;
	}

	/**
	 * Never returns null. When no name matches or an exception is thrown, it returns a
	 * KatalogTable with empty strings and 0.
	 */
	private KatalogTable getKatalogTable(String name) {
		KatalogTable result;
		try {
			List<KatalogTable> data = listOfGroup.get(listOfGroup.size() - 1)
					.getResultKatalog();
			for (int i = 0; i < data.size(); i++) {
				if (data.get(i).getNazwa().equals(name)) {
					return data.get(i);
				}
			}
			result = new KatalogTable("", "", "", "", "", 0, "");
		} catch (Exception e) {
			result = new KatalogTable("", "", "", "", "", 0, "");
		}
		return result;
	}

	/**
	 * Returns 0 when no group matches or reading the top level throws.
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

}
