/*
 * Browses groups and their przedmiar groups as a stack of DataAdapter levels, each showing one
 * group's child groups followed by its przedmiar groups. Clicking a group row pushes a level for
 * that group and replaces the adapter. Clicking a przedmiar row opens an AddBeforeMeasure dialog
 * with the refresh handler. onBackClick pops a level and rebuilds the adapter, so callers must
 * fetch getAdapter again after each change.
 */
package CustomAdapter;

import DataBases.GroupTable;
import DataBases.PrzedmiarGroupTable;

import Structure.RowItem;
import Structure.StructureGroup;

import android.content.Context;
import android.os.Handler;

import com.ralridor.Properties;

import dialog.AddBeforeMeasure;

import java.util.ArrayList;
import java.util.List;

public class AdapterManagerPrzedmiar {

	private Context _context;
	private Handler _refreshData;
	private Properties _properties;
	private List<DataAdapter> _data;//masure position
	private AdapterAddPrzedmiar _adapter;
	public AdapterManagerPrzedmiar(Context context, Handler refresh) {
		_context = context;
		_refreshData = refresh;
		_properties = (Properties) _context.getApplicationContext();
		_data=new ArrayList<DataAdapter>();
		// The root level is group 0 with no przedmiar groups.
		_data.add(new DataAdapter());
		_adapter = new AdapterAddPrzedmiar(_context,
				getList(_data.get(_data.size()-1)));
	}

	public AdapterAddPrzedmiar getAdapter() {
		return _adapter;
	}

    public void onClick(RowItem rowItem){
        switch(rowItem.getGroupKind()){

            case group:
                // new DataAdapter(rowItem) is evaluated before add, so its getItem call still sees
                // the parent level as the top. That parent is where the clicked group lives.
                _data.add(new DataAdapter(rowItem));
                _adapter = new AdapterAddPrzedmiar(_context,
                        getList(_data.get(_data.size()-1)));
                break;
            case przedmiar:
                // The przedmiar group is found by ID in the current top level. The dialog receives
                // null when none matches.
                AddBeforeMeasure menu=new AddBeforeMeasure(_context,_refreshData,getPrzedmiarItem(rowItem));
                menu.Show();
                break;
        }
        return;
    }
	
	public boolean onBackClick() {
		boolean result = false;
		if (_data.size() > 1) {
			_data.remove(_data.size() - 1);
			_adapter = new AdapterAddPrzedmiar(_context, getList(_data.get(_data
					.size()-1)));
			result = true;
		}
		return result;
	}

	/**
	 * Group rows come first, then przedmiar rows, all with an empty description. For example, 2
	 * groups and 1 przedmiar give groups at positions 0 and 1 and the przedmiar at 2.
	 */
	private List<RowItem> getList(DataAdapter dataItem) {
		List<RowItem> rowItem = new ArrayList<RowItem>();
		for (GroupTable item : dataItem.group.getResultGroup()) {
			rowItem.add(new RowItem(item.getName(), "", item.getID(),RowItem.groupKind.group));
		}
        for (PrzedmiarGroupTable item : dataItem.PrzedmiarGroup) {
            rowItem.add(new RowItem(item.getName(), "", item.getId(),RowItem.groupKind.przedmiar));
        }
		return rowItem;
	}

    /**
     * Searches only the top level's child groups by ID and returns null when none matches.
     */
    private GroupTable getItem(RowItem rowItem){
        GroupTable item=null;
        DataAdapter data=_data.get(_data.size()-1);
        for(GroupTable temp :data.group.getResultGroup())
            if(temp.getID()==rowItem.getID()){
                item=temp;
                break;
            }
        return item;
    }
    private PrzedmiarGroupTable getPrzedmiarItem(RowItem rowItem){
        PrzedmiarGroupTable item=null;
        DataAdapter data=_data.get(_data.size()-1);
        for(PrzedmiarGroupTable temp :data.PrzedmiarGroup)
            if(temp.getId()==rowItem.getID()){
                item=temp;
                break;
            }
        return item;
    }

    /**
     * As an inner class it reads _properties from the outer instance, so levels are built only
     * after the constructor has set that field.
     */
    private class DataAdapter{
        public StructureGroup group;
        public List<PrzedmiarGroupTable> PrzedmiarGroup;
        public DataAdapter(){
            group=_properties.getGroup(0);
            PrzedmiarGroup=new ArrayList<PrzedmiarGroupTable>();
        }
        public DataAdapter(RowItem rowItem){
            GroupTable groupTable=getItem(rowItem);
            group=_properties.getGroup(groupTable.getID());
            PrzedmiarGroup=new ArrayList<PrzedmiarGroupTable>();
            // Przedmiar groups are loaded only when getIsPrzedmiar is above 0; otherwise the list
            // stays empty.
            if(groupTable.getIsPrzedmiar()>0){
                PrzedmiarGroup=_properties.getPrzedmiarGroup(groupTable.getID());
            }
        }
    }
}
