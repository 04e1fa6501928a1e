/*
 * Shows the current estimate's XML data nodes as a list of rows, each with a name and a "count
 * unit" line, read from the shared Properties application state. Tapping a row opens an
 * EstimateEdit dialog and a long press opens an EstimateContextMenu. Both dialogs receive the
 * refreshData handler, and sending it a message makes the list reread the nodes and rebuild its
 * rows. The add button does not edit data here; it asks the host, through the handler given to the
 * constructor, to show another screen.
 */
package com.ralridor;

import CustomAdapter.CustomBaseAdapter;

import Structure.RowItem;
import Structure.XmlData;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import dialog.EstimateContextMenu;
import dialog.EstimateEdit;

import java.util.ArrayList;
import java.util.List;

public class EstimateFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Rows are built from this list in the same order, so a list position is also an index into
	 * it.
	 */
	private List<XmlData> _data;
	private CustomBaseAdapter adapter;
	private ListView lv;
	private Context _context;
	private Handler _addFragment;
	private Properties properties;

	/**
	 * The add button later sends an empty message with what = 0 to this handler.
	 */
	public EstimateFragment(Handler addFragment) {
		_addFragment = addFragment;
	}

	/**
	 * Used when the system re-creates the screen; the host then puts in a new list with its
	 * handler.
	 */
	public EstimateFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_estimate, container,
				false);

		_context = getActivity();
		properties = (Properties) _context.getApplicationContext();

		// onCreateView must set this before getList runs, because getList reads it.
		_data = properties.getXmlFileDataNode();

		((Button) rootView.findViewById(R.id.addButton))
				.setOnClickListener(this);

		((Button) rootView.findViewById(R.id.backButton))
				.setVisibility(View.GONE);

		lv = (ListView) rootView.findViewById(R.id.listEstimate);
		adapter = new CustomBaseAdapter(_context, getList());
		lv.setAdapter(adapter);

		lv.setOnItemClickListener(this);
		lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {

				// arg2 is the pressed row's position, which matches the node at the same index in
				// _data. Returning true marks the long press as handled.
				EstimateContextMenu ecm = new EstimateContextMenu(_context,
						refreshData, _data.get(arg2));
				ecm.Show();
				return true;
			}

		});

		return rootView;
	}

	/**
	 * Builds one row per node, in node order. A node with count 3 and unit m gets the second line
	 * "3 m".
	 */
	private List<RowItem> getList() {

		List<RowItem> rowItems = new ArrayList<RowItem>();

		RowItem item;
		for (int i = 0; i < _data.size(); i++) {
			item = new RowItem(_data.get(i).getName(), _data.get(i).getCount()
					+ " " + _data.get(i).getUnit());
			rowItems.add(item);

		}

		return rowItems;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.addButton:
			// In demo mode the list is capped. With three or more nodes, a toast is shown and no
			// message goes to the host.
			if (properties.getIsDemo() && _data.size() >= 3) {
				Toast.makeText(_context, _context.getString(R.string.DemoVersion), 1000).show();
				break;
			}

			_addFragment.sendEmptyMessage(0);
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

		// Passes the tapped node, refreshData and a 0 argument to EstimateEdit.
		EstimateEdit estimateEdit = new EstimateEdit(_context, _data.get(arg2),
				refreshData, 0);

		estimateEdit.Show();
	}

	/**
	 * Rereads the nodes and installs a new adapter, rather than updating the old one. This keeps
	 * _data and the rows in the same order, which the click handlers rely on.
	 */
	private Handler refreshData = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			_data = properties.getXmlFileDataNode();
			adapter = new CustomBaseAdapter(_context, getList());
			lv.setAdapter(adapter);

		}
	};
}
