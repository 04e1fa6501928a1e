/*
 * Shows a dialog for drilling down a tree of groups held by the application's Properties and
 * reporting the chosen group's ID. listOfGroup works as a stack of visited levels whose last
 * element is the level on screen; the constructor pushes the root from getGroup(0). A tap descends
 * into an entry that has children, the back button climbs one level or closes the dialog at the
 * root, and a long press sends the entry's ID to the handler and closes. Each change of level
 * rebuilds the adapter and resizes the list.
 */
package dialog;

import Structure.StructureGroup;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.ralridor.Properties;
import com.ralridor.R;

import java.util.ArrayList;
import java.util.List;

public class SelectGroup implements AdapterView.OnItemClickListener, View.OnClickListener, AdapterView.OnItemLongClickListener
{
	private Context _context;

	private Dialog _dialog;

	/**
	 * Never empty after the constructor: back pops only while more than one level remains, so the
	 * root stays at index 0.
	 */
	private List<StructureGroup> listOfGroup;

	private ListView lv;

	private Properties _properties;

	private ArrayAdapter<String> adapter;

	private Handler _handlerID;

	private Button addButton;

	private Button backButton;

	public SelectGroup(Context context, Handler groupID)
	{
		this._context = context;
		this._handlerID = groupID;
		this._properties = (Properties) this._context.getApplicationContext();

		this._dialog = new Dialog(_context);
		this._dialog.setContentView(R.layout.fragment_estimate);
		this._dialog.setTitle(this._context.getString(R.string.dialog_selectGroup));
		this._dialog.getWindow().setBackgroundDrawableResource(R.color.background);

		this.listOfGroup = new ArrayList<StructureGroup>();

		this.addButton = (Button) this._dialog.findViewById(R.id.addButton);
		this.addButton.setVisibility(View.GONE);
		this.backButton = (Button) this._dialog.findViewById(R.id.backButton);
		this.backButton.setOnClickListener(this);
		this.lv = (ListView) this._dialog.findViewById(R.id.listEstimate);
		this.lv.setOnItemClickListener(this);
		this.lv.setOnItemLongClickListener(this);
		this.listOfGroup.add(this._properties.getGroup(0));
		this.adapter = this._properties.setArrayAdapterWhite(this._context, getList(this.listOfGroup.get(this.listOfGroup.size() - 1)));
		this.lv.setAdapter(this.adapter);

		// list height: 100 px per row
		ViewGroup.LayoutParams params = this.lv.getLayoutParams();
		// For example, a level with 4 children gets a list 400 px high.
		params.height = this.listOfGroup.get(this.listOfGroup.size() - 1).getResultGroup().size() * 100;
		this.lv.setLayoutParams(params);
		this.lv.requestLayout();

	}

	/**
	 * Returns the names of the level's children only when its table is group; any other table type
	 * yields an empty list.
	 */
	private List<String> getList(StructureGroup data)
	{
		List<String> list = new ArrayList<String>();
		switch(data.getTable())
		{
			case group:
				for(int i = 0; i < data.getResultGroup().size(); i++)
				{
					list.add(data.getResultGroup().get(i).getName());
				}
				break;
			default:
				break;
		}
		return list;
	}

	public void Show()
	{
		this._dialog.show();
	}

	public void Dismis()
	{
		this._dialog.dismiss();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
	{
		// arg2 is the tapped row, which indexes the children of the level on screen; the entry's
		// ID is looked up again through Properties to get its own children.
		StructureGroup groupTable = this._properties.getGroup(this.listOfGroup.get(this.listOfGroup.size() - 1)
				.getResultGroup().get(arg2).getID());
		// An entry without children is a leaf, so a plain tap on it changes nothing; only a long
		// press selects it.
		if(groupTable.getResultGroup().size() != 0)
		{
			this.listOfGroup.add(groupTable);
			this.adapter = this._properties.setArrayAdapterWhite(this._context, getList(this.listOfGroup.get(this.listOfGroup.size() - 1)));
			this.lv.setAdapter(this.adapter);

			ViewGroup.LayoutParams params = this.lv.getLayoutParams();
			params.height = this.listOfGroup.get(this.listOfGroup.size() - 1).getResultGroup().size() * 100;
			this.lv.setLayoutParams(params);
			this.lv.requestLayout();
		}
	}

	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
			case R.id.backButton:
				// At the root, back closes the dialog without sending any ID.
				if(this.listOfGroup.size() > 1)
				{
					this.listOfGroup.remove(this.listOfGroup.size() - 1);
					this.adapter = this._properties.setArrayAdapterWhite(this._context, getList(this.listOfGroup
							.get(this.listOfGroup.size() - 1)));
					this.lv.setAdapter(this.adapter);
					ViewGroup.LayoutParams params = this.lv.getLayoutParams();
					params.height = this.listOfGroup.get(this.listOfGroup.size() - 1).getResultGroup().size() * 100;
					this.lv.setLayoutParams(params);
					this.lv.requestLayout();
				}
				else
					this._dialog.dismiss();
				break;
			default:
				break;
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
	{
		// The ID travels as the message's what field, so the receiving handler reads it from
		// msg.what.
		this._handlerID.sendEmptyMessage(this.listOfGroup.get(this.listOfGroup.size() - 1).getResultGroup().get(arg2)
				.getID());
		this.Dismis();
		// Returning true consumes the long press, so no plain item click follows it.
		return true;
	}

}
