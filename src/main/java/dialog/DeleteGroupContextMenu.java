/*
 * Context menu with a single delete entry for a measure group. The caller supplies the title, the
 * catalogue entry and the group. A tap passes the entry and group to
 * Properties.deletePrzedmiarGroup, dismisses the dialog and sends message 0 to the caller's
 * handler.
 */
package dialog;

import DataBases.KatalogTable;
import DataBases.PrzedmiarGroupTable;

import Structure.StructureMenuContent;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ralridor.AddGroupFragment;
import com.ralridor.Properties;
import com.ralridor.R;

import java.util.ArrayList;
import java.util.List;

public class DeleteGroupContextMenu {
	
	private Context _context;
	private Dialog _dialog;
	private List<StructureMenuContent> _data;
	private ArrayAdapter<String> _adapter;
	private Handler _handler;
	private AddGroupFragment.AdapterKind _kind;
	private KatalogTable _tableKNR;
	private PrzedmiarGroupTable _przedmiarGroup;
	private Properties _properties;


	public DeleteGroupContextMenu(Context context, 
								  AddGroupFragment.AdapterKind kind,
								  Handler handler,
								  KatalogTable tableKnr,
								  PrzedmiarGroupTable przedmiarGroup,
								  String titleDialog)
	{
		_context = context;
		_kind = kind;
		_handler = handler;
		_przedmiarGroup = przedmiarGroup;
		_tableKNR = tableKnr;
		
		_properties = (Properties) _context.getApplicationContext();
		_dialog = new Dialog(_context);
		_dialog.setContentView(R.layout.dialog_menucontext);
		_dialog.setTitle(titleDialog);
		_dialog.getWindow().setBackgroundDrawableResource(R.color.background);


		_data = new ArrayList<StructureMenuContent>();
		_data.add(new StructureMenuContent(StructureMenuContent.type.delete, _context
				.getString(R.string.dialog_delete)));
		ListView lv = (ListView) _dialog.findViewById(R.id.listView1);
		_adapter = _properties.setArrayAdapterWhite(_context, getList());
		lv.setAdapter(_adapter);
		// Any tap deletes, because the list holds only the delete entry and the position is not
		// checked.
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {				
					// The entry and group objects from construction are passed to Properties
					// exactly as given.
					_properties.deletePrzedmiarGroup(_tableKNR, _przedmiarGroup);
					_dialog.dismiss();
					// Message 0 is sent after the delete call returns, so the caller's handler can
					// refresh with the group already removed.
					_handler.sendEmptyMessage(0);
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
