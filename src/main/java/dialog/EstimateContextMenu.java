/*
 * Pops up a list dialog of actions for one estimate row; the list holds only a delete entry. The
 * three constructors set up the same dialog and differ only in what delete calls on the
 * application object. An XmlData row is removed with catalogue id 0, an XmlDataPrzedmiar row
 * through deleteCatalogueEstimate, and an XmlData row with an explicit id through deleteCatalogue
 * with that id. After a deletion the caller's handler receives message 0 so it can reload, and the
 * dialog closes whichever entry path is taken.
 */
package dialog;

import Structure.StructureMenuContent;
import Structure.XmlData;
import Structure.XmlDataPrzedmiar;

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

public class EstimateContextMenu 
{
	//Objects
	private Context _context;
	private Handler _handler;
	private Dialog dialog;
	private Properties properties;
	/**
	 * Built from the names in _data, so list positions match _data indexes.
	 */
	private ArrayAdapter<String> adapter;
	//Position Object
	private XmlData _position;
	//Kosztorys 
	private XmlDataPrzedmiar _positionBefore;
	//Data
	private List<StructureMenuContent> _data;
	//id
	private int _id;
	
	public EstimateContextMenu(Context context, Handler handler, XmlData position)
	{
		_context = context;
		_handler = handler;
		_position = position;
	
		properties = (Properties)context.getApplicationContext();
		
		dialog = new Dialog(_context);
		dialog.setContentView(R.layout.dialog_menucontext);
		dialog.setTitle(R.string.title_activity_register);
		dialog.getWindow().setBackgroundDrawableResource(R.color.background);

		// _data must be filled before getList runs, because getList copies its names into the
		// adapter's list.
		_data = new ArrayList<StructureMenuContent>();
		
		_data.add(new StructureMenuContent(StructureMenuContent.type.delete, _context.getString(R.string.dialog_delete)));
		
		ListView lv = (ListView)dialog.findViewById(R.id.listView1);
		adapter = properties.setArrayAdapterWhite(_context, getList());
		lv.setAdapter(adapter);
		
		//Click action
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int index, long id) 
			{
				// index comes from the clicked list row; the adapter was built from _data in the
				// same order, so it selects the matching menu entry.
				switch(_data.get(index).getType()){
				
				case delete:
				{
					// With a null row nothing is deleted and the handler gets no message, but the
					// dialog still closes.
					if(_position != null)
					{
						//Delete Row
						properties.deleteCatalogue(_position, 0);
						//Action from Main activity
						_handler.sendEmptyMessage(0);
					}
					
					dialog.dismiss();
				}break;
				
				default:
					break;
				}
				
			}
			
		});
	}
	
	//Inne wywolanie dla kosztorysu
	public EstimateContextMenu(Context context, Handler handler, XmlDataPrzedmiar position)
	{
		_context = context;
		_handler = handler;
		// Only _positionBefore is set here, so the XmlData field stays null for this instance.
		_positionBefore = position;
	
		properties = (Properties)context.getApplicationContext();
		
		dialog = new Dialog(_context);
		dialog.setContentView(R.layout.dialog_menucontext);
		dialog.setTitle(R.string.title_activity_register);
		dialog.getWindow().setBackgroundDrawableResource(R.color.background);

		_data = new ArrayList<StructureMenuContent>();
		
		_data.add(new StructureMenuContent(StructureMenuContent.type.delete, _context.getString(R.string.dialog_delete)));
		
		ListView lv = (ListView)dialog.findViewById(R.id.listView1);
		adapter = properties.setArrayAdapterWhite(_context, getList());
		lv.setAdapter(adapter);
		
		//Click action
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int index, long id) 
			{
				switch(_data.get(index).getType()){
				
				case delete:
				{
					// Deletes through the estimate-specific call, which takes no catalogue id.
					if(_positionBefore != null)
					{
						//Delete Row
						properties.deleteCatalogueEstimate(_positionBefore);
						//Action from Main activity
						_handler.sendEmptyMessage(0);
					}
					
					dialog.dismiss();
				}break;
				
				default:
					break;
				}
				
			}
			
		});
	}
	
	//Inne wywolanie
	public EstimateContextMenu(Context context, Handler handler, XmlData position, int id)
	{
		_context = context;
		_handler = handler;
		_position = position;
		// _id is later passed to deleteCatalogue in place of the 0 used by the first constructor.
		_id = id;
		
		properties = (Properties)context.getApplicationContext();
		
		dialog = new Dialog(_context);
		dialog.setContentView(R.layout.dialog_menucontext);
		dialog.setTitle(R.string.title_activity_register);
		dialog.getWindow().setBackgroundDrawableResource(R.color.background);

		_data = new ArrayList<StructureMenuContent>();
		
		_data.add(new StructureMenuContent(StructureMenuContent.type.delete, _context.getString(R.string.dialog_delete)));
		
		ListView lv = (ListView)dialog.findViewById(R.id.listView1);
		adapter = properties.setArrayAdapterWhite(_context, getList());
		lv.setAdapter(adapter);
		
		//Click action
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int index, long id) 
			{
				switch(_data.get(index).getType()){
				
				case delete:
				{
					if(_position != null)
					{
						//Delete Row
						properties.deleteCatalogue(_position, _id);
						//Action from Main activity
						_handler.sendEmptyMessage(0);
					}
					
					dialog.dismiss();
				}break;
				
				default:
					break;
				}
				
			}
			
		});
	}
	
	/**
	 * Maps each menu entry to its display name in the same order; for example, the single delete
	 * entry gives a one-item list.
	 */
	private List<String> getList()
	{
		List<String> data = new ArrayList<String>();
		
		for(int i=0; i<_data.size(); i++)
		{
			data.add(_data.get(i).getName());
		}
		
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
