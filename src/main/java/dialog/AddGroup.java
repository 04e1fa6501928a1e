/*
 * Reuses the file-name dialog layout to ask for a group name, relabelling the prompt and hiding
 * the estimate-kind radio group. Save adds the group under the parent id given at construction,
 * but only when the name is non-empty. It then sends message 1 to the caller's handler; cancel
 * only dismisses.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ralridor.Properties;
import com.ralridor.R;

public class AddGroup implements View.OnClickListener {

	private Context _context;
	private Dialog _dialog;
	private Button _addButton;
	private Button _cancelButton;
	private TextView _textName;
	private EditText _groupName;
	private Handler _refreshData;
	private Properties _properties;
	private int _parent;

	public AddGroup(Context context, Handler refreshData, int parent) {
		_context = context;
		_refreshData = refreshData;
		_properties = (Properties) _context.getApplicationContext();
		_parent = parent;
		// tworze nowe okno dialogowe
		_dialog = new Dialog(_context);
		_dialog.setContentView(R.layout.dialog_filename);
		_dialog.setTitle(_context.getString(R.string.AddGroup));
		_dialog.getWindow().setBackgroundDrawableResource(R.color.background);

		// przypisanie w dialogu komentarza
		_textName = (TextView) _dialog.findViewById(R.id.textName);
		_textName.setText(_context.getString(R.string.GroupName));
		_groupName = (EditText) _dialog.findViewById(R.id.txtName);

		RadioGroup group = (RadioGroup) _dialog
				.findViewById(R.id.radioKindEstimate);
		// The estimate-kind choice belongs to the file-name form and has no use for a group.
		group.setVisibility(View.GONE);

		_addButton = (Button) _dialog.findViewById(R.id.btnSave);
		_addButton.setOnClickListener(this);
		
		_cancelButton = (Button) _dialog.findViewById(R.id.btnCancel);
		_cancelButton.setOnClickListener(this);
	}

	/*
	 * Otwieram okno
	 */
	public void Show() {
		_dialog.show();
	}

	/*
	 * zamykam okno
	 */
	public void Dismis() {
		_dialog.dismiss();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnSave:
			{
				// An empty name skips the add, but message 1 is still sent below.
				if (!_groupName.getText().toString().equals("")) {
					_properties.addGroup(_groupName.getText().toString(), _parent);
				}	
				_refreshData.sendEmptyMessage(1);
				break;
			}
		case R.id.btnCancel:
			_dialog.dismiss();
			break;
		default:
			break;
		}
	}

}
