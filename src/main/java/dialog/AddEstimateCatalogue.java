/*
 * Dialog for creating a named group under a chosen existing group. The name field enables save
 * only while it is non-empty. The select button opens SelectGroup, which reports the picked id
 * back through _groupID as msg.what, and that handler looks up and stores the group and shows its
 * name on the button. Save passes the text and the stored group to Properties.addGroup, and it
 * closes and sends message 0 to the caller only when addGroup returns true.
 */
package dialog;

import DataBases.GroupTable;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ralridor.Properties;
import com.ralridor.R;

public class AddEstimateCatalogue implements View.OnClickListener, TextWatcher {

	private Context _context;
	private int _idGroup;
	private Dialog _dialog;
	private Button _buttonSelect;
	private Button _buttonAdd;
	private Button _buttonClose;
	private EditText _editName;
	private GroupTable _selectedGroup;
	private Handler _refreshData;
	private Properties _properties;

	/**
	 * This handler runs on the thread that created the dialog; the message's what field carries
	 * the chosen group id.
	 */
	@SuppressLint("HandlerLeak")
	private Handler _groupID = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// reakcja na wybór grupy
			// wyczyszczenie pola z ewentualnego błędu
			_editName.setError(null);

			_selectedGroup = null;
			_idGroup = -1;
			_idGroup = msg.what;

			// An id of -1 counts as no selection: _selectedGroup stays null, and save then shows
			// the select-group error.
			if (_idGroup != -1) {
				_selectedGroup = _properties.getGroupDetails(_idGroup);
				// When the id is unknown, _selectedGroup stays null and the button keeps its
				// previous text.
				if (_selectedGroup != null) {
					_buttonSelect.setText(_selectedGroup.getName());
				}
			}
		}
	};

	public AddEstimateCatalogue(Context context, Handler refreshData) {
		_context = context;
		_refreshData = refreshData;
		_properties = (Properties) _context.getApplicationContext();
		// tworzę nowe okno dialogowe
		_dialog = new Dialog(_context);
		_dialog.setContentView(R.layout.dialog_addestimatecatalog);
		_dialog.setTitle(_context.getString(R.string.dialog_add));
		_dialog.getWindow().setBackgroundDrawableResource(R.color.background);
		// Save depends only on _selectedGroup, which stays null until a group is picked, whatever
		// value _idGroup holds.
		_idGroup = 1;
		// przypisanie akcji do przycisków
		_buttonAdd = (Button) _dialog.findViewById(R.id.save);
		_buttonAdd.setOnClickListener(this);
		// Save starts disabled because the name is empty; onTextChanged keeps it in step with the
		// text.
		_buttonAdd.setEnabled(false);
		_buttonClose = (Button) _dialog.findViewById(R.id.cancel);
		_buttonClose.setOnClickListener(this);
		_buttonSelect = (Button) _dialog.findViewById(R.id.buttonSelectGroup);
		_buttonSelect.setOnClickListener(this);
		_editName = (EditText) _dialog.findViewById(R.id.editName);
		_editName.addTextChangedListener(this);
	}

	public void Show() {
		_dialog.show();
	}

	public void Dismis() {
		_dialog.dismiss();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel: {
			Dismis();
			break;
		}
		case R.id.save: {
			// dodawanie grupy do bazy danych
			if (_selectedGroup != null) {
				// When addGroup returns false, the dialog stays open and no message is sent.
				if (_properties.addGroup(_editName.getText().toString(),
						_selectedGroup)) {
					_dialog.dismiss();
					_refreshData.sendEmptyMessage(0);
				}
			} else {
				_editName.setError(_context
						.getString(R.string.dialog_selectGroup));
			}
			break;
		}
		case R.id.buttonSelectGroup: {
			SelectGroup menu = new SelectGroup(_context, _groupID);
			menu.Show();
			break;
		}
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// For example, deleting the last character gives length 0 and disables save, and typing
		// one character enables it again.
		if(s.length() == 0)
		{
			_buttonAdd.setEnabled(false);
		}
		else
		{
			_buttonAdd.setEnabled(true);
		}
		
	}

}
