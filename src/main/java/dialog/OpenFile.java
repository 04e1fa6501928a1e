package dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.ralridor.Properties;
import com.ralridor.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Dialog listing the saved files (the XML files of the data folder, settings.xml aside). A tap
 * opens the file and sends message 0 to the handler; a long press offers to delete it.
 */
public class OpenFile {

	private Context _context;
	private Handler _handler;
	private Dialog dialog;
	private Properties properties;
	private ListView lv;
	private FileContextMenu menu;
	private String path;

	public OpenFile(Context context, Handler handler)
	{
		_context = context;
		_handler = handler;
		properties = (Properties) context.getApplicationContext();
		path = _context.getApplicationInfo().dataDir + "/";

		dialog = new Dialog(_context);
		dialog.setContentView(R.layout.dialog_menucontext);
		dialog.setTitle(R.string.openFile);
		dialog.getWindow().setBackgroundDrawableResource(R.color.background);

		lv = (ListView) dialog.findViewById(R.id.listView1);
		lv.setAdapter(properties.setArrayAdapterWhite(_context, getList()));

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// openXMLFile checks the format; a file that fails stays unopened
				if(properties.openXMLFile(_context, (String) lv.getItemAtPosition(position)))
				{
					dialog.dismiss();
					_handler.sendEmptyMessage(0);
				}
				else
					Toast.makeText(_context, _context.getString(R.string.dialog_badfile), Toast.LENGTH_SHORT).show();
			}
		});

		lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
			{
				menu = new FileContextMenu(_context, path + lv.getItemAtPosition(position), refreshData);
				menu.Show();
				return true;
			}
		});
	}

	// FileContextMenu sends message 0 after deleting: close it and list the files again
	@SuppressLint("HandlerLeak")
	private Handler refreshData = new Handler() {
		@Override
		public void handleMessage(Message msg)
		{
			menu.Dismis();
			lv.setAdapter(properties.setArrayAdapterWhite(_context, getList()));
		}
	};

	private List<String> getList()
	{
		List<String> data = new ArrayList<String>();
		String[] files = new File(path).list();
		if(files != null)
			for(String file : files)
				if(file.endsWith(".xml") && !file.equals("settings.xml"))
					data.add(file);
		Collections.sort(data);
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
