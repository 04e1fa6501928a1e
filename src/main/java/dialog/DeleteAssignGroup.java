/*
 * One-entry context menu whose only item is delete. Tapping it acts on either a catalogue entry or
 * a group, as chosen by isGroup. For an entry it unassigns the knr by assigning it to group 0; for
 * a group it deletes the group with the given id. It then dismisses and sends message 0 to the
 * caller's handler.
 */
package dialog;

import Structure.StructureMenuContent;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ralridor.Properties;
import com.ralridor.R;

import java.util.ArrayList;
import java.util.List;

public class DeleteAssignGroup {

	private Context _context;
	private Dialog _dialog;
	private boolean _isGroup;
	private int _idGroup;
	private List<StructureMenuContent> _data;
	private ArrayAdapter<String> _adapter;
	private Properties _properties;
	private String _knr;
	private Handler _removeDialog;
	
	public DeleteAssignGroup(Context context, Handler removeDialog, String knr , int idGroup, boolean isGroup)
	{
		_context = context;
		_removeDialog = removeDialog;
		// _knr is used only when _isGroup is false, and _idGroup only when it is true.
		_knr = knr;
		_idGroup = idGroup;
		_isGroup = isGroup;
		
		_properties = (Properties) _context.getApplicationContext();
		_dialog = new Dialog(_context);
		_dialog.setContentView(R.layout.dialog_menucontext);
		_dialog.setTitle(_context.getString(R.string.start_menu));
		_dialog.getWindow().setBackgroundDrawableResource(R.color.background);


		_data = new ArrayList<StructureMenuContent>();
		_data.add(new StructureMenuContent(StructureMenuContent.type.delete, _context
				.getString(R.string.dialog_delete)));
		ListView lv = (ListView) _dialog.findViewById(R.id.listView1);
		_adapter = _properties.setArrayAdapterWhite(_context, getList());
		lv.setAdapter(_adapter);
		// The tapped position is not checked; with a single entry, any tap means delete.
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (!_isGroup) {
					// Assigning to group 0 is how the entry is detached from its group.
					_properties.assignGroup(0, _knr);
					_dialog.dismiss();
					_removeDialog.sendEmptyMessage(0);
				} else {
					_properties.deleteGroup(_idGroup);
					_dialog.dismiss();
					_removeDialog.sendEmptyMessage(0);
				}
			}
		});
	}

	public void Show() {
		_dialog.show();
	}

	public void Dismis() {
		_dialog.dismiss();
	}

	/**
	 * Labels follow _data order, so list row i is menu entry i.
	 */
	private List<String> getList() {
		List<String> data = new ArrayList<String>();
		for (int i = 0; i < _data.size(); i++) {
			data.add(_data.get(i).getName());
		}
		return data;
	}

}
