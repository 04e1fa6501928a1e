/*
 * Shows a one-option context menu for the file at the given path and, when the delete entry is
 * picked, removes that file and notifies the caller. The constructor builds the dialog and fills
 * _data with menu entries. getList turns those entries into the adapter rows, and the constructor
 * then wires the item listener. Show and Dismis only open and close the dialog. The Handler passed
 * in is the only channel back to the calling screen.
 */
package dialog;

import Structure.StructureMenuContent;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ralridor.Properties;
import com.ralridor.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileContextMenu {
	
	private String _path;
	private Dialog dialog;

	
	/* Klasa konsutrktora tworzy menu kontekstowe
	 * parametr Handler sluz do porpagowania do klasy, ktora wywolala dialog
	 * informacji o zdarzeniu, aby mogc odpowiednio zareagowac na zdarzenie
	 */
	public FileContextMenu(Context context, String path, Handler handler)
	{
		
		_context = context;
		_data = new ArrayList<StructureMenuContent>();
		_handler = handler;
		_path = path;
		// The application object must be the app's Properties class, otherwise this cast throws
		// ClassCastException; it supplies the white list adapter used below.
		properties = (Properties) _context.getApplicationContext();
		
		// ustawienie dialogu
		dialog = new Dialog(_context);
		dialog.setContentView(R.layout.dialog_menucontext);
		dialog.setTitle(R.string.title_activity_register);
		dialog.getWindow().setBackgroundDrawableResource(R.color.background);
		
		// dodanie opcji menu
		_data.add(new StructureMenuContent(StructureMenuContent.type.delete, _context.getString(R.string.dialog_delete)));
		
		ListView lv = (ListView) dialog.findViewById(R.id.listView1);
		
		// wlasny adapter
		adapter = properties.setArrayAdapterWhite(_context, getList());
	    lv.setAdapter(adapter);
	    
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) 
					{
						
						// The clicked row index maps straight into _data because getList builds
						// the adapter rows in the same order as _data.
						switch(_data.get(arg2).getType())
						{
							case delete:
								
								File file = new File(_path);
								file.delete();
								// Message 0 carries no data, so the caller only learns that a
								// delete happened. This branch does not dismiss the dialog; the
								// caller can close it through Dismis.
								_handler.sendEmptyMessage(0);
								break;
								
							case mail:
								
								final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
								emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Ralridor - plik");
								emailIntent.setType("plain/text");
								emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Ralridor");
								emailIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://"+_path));
								_context.startActivity(emailIntent);
								dialog.dismiss();
								break;
						}
					}
		 });
		
	}
	
	private Context _context;
	private List<StructureMenuContent> _data;
	private Handler _handler;
	private Properties properties;
	private ArrayAdapter<String> adapter;
	
	// funkcja wykorzystywana w adapterze
	private List<String> getList()
	{
		// Copies only the display names, keeping the order of _data so row positions match
		// entries.
		List<String> data = new ArrayList<String>();
		
		for(int i=0; i < _data.size(); i++)
			data.add(_data.get(i).getName());
	
		return data;
	}
	
	public void Show()
	{
		dialog.show();
	}
	
	public void Dismis()
	{
		dialog.dismiss();
	}
	
	
}
