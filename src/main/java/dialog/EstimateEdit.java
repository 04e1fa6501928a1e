/*
 * Edits the quantity of one estimate item and lists its sub-positions with their values. A new
 * count, confirmed with the keyboard's Done key or the Save button, runs Update. Update rescales
 * each sub-position's count and value from its norm and price and totals them into the item's
 * value. Tapping a sub-position opens an RmsEdit dialog that shares this item and the
 * isModification handler, whose message 1 reloads the item from the application object and redraws
 * the list. Back undoes stored changes when any were made, Save writes the item through
 * saveCatalogue, and both send message 0 to the caller's refresh handler.
 */
package dialog;

import CustomAdapter.CustomBaseAdapter;

import Structure.RowItem;
import Structure.XmlData;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralridor.Properties;
import com.ralridor.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class EstimateEdit
{	

	//Objects
	private Dialog dialog;
	private XmlData _data;
	private Context _context;
	//Object
	private EditText editCount;
	private TextView textValue;
	//Kosztorysy
	private int _id;
	//Refresh Data
	private Handler _refreshData;
	//Check isModification
	private boolean _isModification = false;

		//Properties
		private Properties properties;
		//Custom components
		private ListView lv;
		//Adapter
		private CustomBaseAdapter adapter;
		
		public EstimateEdit(Context context,XmlData data, Handler refreshData, int id)
		{
			_context = context;
			_data = data;
			_refreshData = refreshData;
			_id = id;
			
			properties = (Properties)context.getApplicationContext();
			
			dialog = new Dialog(_context);
			dialog.setContentView(R.layout.dialog_editestimate);
			dialog.setTitle(R.string.dialog_title);
			dialog.getWindow().setBackgroundDrawableResource(R.color.background);
			
			
			//Set data
			TextView idKat = (TextView)dialog.findViewById(R.id.textIdKat);
			idKat.setText(_data.getIdKat());
			
			TextView name = (TextView)dialog.findViewById(R.id.textName);
			name.setText(_data.getName());
			
			TextView ilosc = (TextView)dialog.findViewById(R.id.textView3);
			ilosc.setText(_context.getString(R.string.dialog_ilosc) + " (" + data.getUnit() + "):");
			
			textValue = (TextView)dialog.findViewById(R.id.textValue);
			// Shows the item's stored total; only message 1 on isModification refreshes it, not
			// Update directly.
			textValue.setText(Float.toString(_data.getValue()));
			
			editCount = (EditText)dialog.findViewById(R.id.editIlosc);
			editCount.setText(Float.toString(_data.getCount()));
			editCount.setOnEditorActionListener(new TextView.OnEditorActionListener()
			{
				@Override
				public boolean onEditorAction(TextView v, int actionId,
						KeyEvent event)
				{
					// Update recomputes _data in place. The two messages are queued, so the reload
					// in isModification and the caller's refresh run after this listener returns.
					// Returning false leaves the Done key's default action in place. Empty or
					// non-numeric text is refused with a field error.
					if(actionId == EditorInfo.IME_ACTION_DONE)
					{
						try
						{
							Update();
						}
						catch(NumberFormatException e)
						{
							editCount.setError("");
							return false;
						}
						isModification.sendEmptyMessage(1);
						_refreshData.sendEmptyMessage(0);
					}
					return false;
				}
			});
			
			//Set Components
			lv = (ListView)dialog.findViewById(R.id.listRMS);
			adapter = new CustomBaseAdapter(_context, getList());
			lv.setAdapter(adapter);
			//Height
			ViewGroup.LayoutParams params = lv.getLayoutParams();
			// Sizes the list to hold every row at 100 pixels each; for example, 3 sub-positions
			// give a height of 300.
			params.height = 100 * _data.getPosition().size();
			lv.setLayoutParams(params);
			lv.requestLayout(); 
			
			//Action from click
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int index, long id)
				{
					// index is the tapped row; getList builds rows in _data.getPosition() order,
					// so index selects the matching sub-position.
					RmsEdit rmsEdit = new RmsEdit(_context, _data.getPosition().get(index), _data, index, isModification);
					rmsEdit.Show();			
					
				}		
			});
			
			Button backButton = (Button)dialog.findViewById(R.id.buttonBack);
			backButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					//Back data
					if(_isModification)
					{
						// _isModification is set only by message 1, so Back reverts stored changes
						// only after a Done edit or a sub-position edit has reported one.
						properties.backChangeXML();
						_refreshData.sendEmptyMessage(0);
					}
					dialog.dismiss();
				}
			});
			
			Button saveButton = (Button)dialog.findViewById(R.id.buttonSave);	
			saveButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// A count typed without Done is taken here too.
					try
					{
						Update();
					}
					catch(NumberFormatException e)
					{
						editCount.setError("");
						return;
					}
					// In estimate mode the item is saved under id 0; otherwise it is saved under
					// the id given to the constructor.
					if(properties.getIsEstimate())
					{
						//Update Database
						properties.saveCatalogue(_data, 0);
						//Update new Data
						_refreshData.sendEmptyMessage(0);
						dialog.dismiss();
					}
					else
					{
						//Update Database
						properties.saveCatalogue(_data,_id);
						//Update new Data
						_refreshData.sendEmptyMessage(0);
						dialog.dismiss();
					}
					
					
				}
			});
			
		}
		//Update data
		private void Update()
		{
			//Set new count
			float count = Float.parseFloat(editCount.getText().toString());
			//Set new Count in edited position
			_data.setCount(count);
			
			// Reached only after the count has parsed, so a NumberFormatException from bad text
			// leaves _data untouched.
			float value = 0;
			
			for(int i=0; i<_data.getPosition().size(); i++)
			{
				// Each step is rounded to at most two decimals by DecimalFormat, which follows the
				// default locale and may print a comma, hence the replace before parsing. For
				// example, norm 1.2 and count 2.5 give count 3, and price 10.5 then gives value
				// 31.5. The total sums these rounded values.
				_data.getPosition().get(i).setCount(Float.parseFloat(new DecimalFormat("#.##").format(_data.getPosition().get(i).getNorm() * count).replace(",", ".")));
				_data.getPosition().get(i).setValue(Float.parseFloat(new DecimalFormat("#.##").format(_data.getPosition().get(i).getCount() * _data.getPosition().get(i).getPrice()).replace(",", ".")));
				value += Float.parseFloat(new DecimalFormat("#.##").format(_data.getPosition().get(i).getValue()).replace(",", "."));
			}
			//New value
			_data.setValue(value);
		}
		
		/**
		 * Created by a field initializer, so it exists before the constructor body hands it to the
		 * Done listener and to RmsEdit. The no-argument Handler runs messages on the looper of the
		 * thread that builds this dialog.
		 */
		private Handler isModification = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				switch(msg.what){
				
				case 1:
				{
					_isModification = true;
					//Update
					List<XmlData> newData = properties.getXmlFileDataNode();
					
					for(int i=0; i<newData.size(); i++)
					{
						// Rows are matched by id and the reloaded object replaces _data, so later
						// Update and Save calls act on the stored copy; if no id matches, _data
						// stays as it was.
						if(_data.getId() == newData.get(i).getId())
						{
							_data = newData.get(i);
							break;
						}
					}
					//Refresh Adapter
					adapter = new CustomBaseAdapter(_context, getList());
					lv.setAdapter(adapter);
					//Refresh Height
					ViewGroup.LayoutParams params = lv.getLayoutParams();
					params.height = 100 * _data.getPosition().size();
					lv.setLayoutParams(params);
					lv.requestLayout();
					//Refresh value
					textValue.setText(Float.toString(_data.getValue()));
					
				}break;
				
				}
			}
		};
		
		//List Data
		private List<RowItem> getList()
		{
			// Each row shows the sub-position's name and its value, prefixed by the localized
			// Value label.
			List<RowItem> list = new ArrayList<RowItem>();
			for(int i=0; i<_data.getPosition().size(); i++)
			{
				list.add(new RowItem(_data.getPosition().get(i).getName(), _context.getString(R.string.dialog_Value) + " " +  _data.getPosition().get(i).getValue()));
			}
			
			return list;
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
