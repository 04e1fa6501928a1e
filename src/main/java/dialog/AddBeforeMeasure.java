/*
 * Asks for a quantity, then adds every catalogue entry of a measure group to the estimate. On save
 * it parses the count and fetches the group's catalogue items through Properties using the row id.
 * It builds one estimate per item at the settings' rate, each with that count, and hands the list
 * to Properties under the row name. Only after that does it close and send message 0 to the
 * caller's handler.
 */
package dialog;

import DataBases.KatalogTable;
import DataBases.PrzedmiarGroupTable;

import Structure.StructureEstimate;
import Structure.StructureGroup;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ralridor.Properties;
import com.ralridor.R;

import java.util.ArrayList;
import java.util.List;

public class AddBeforeMeasure implements View.OnClickListener {

	private Context _context;
	private Properties _properties;
	private Dialog _dialog;
	private PrzedmiarGroupTable _row;
	private EditText _count;
	private Handler _handler;

	public AddBeforeMeasure(Context context, Handler handler,
			PrzedmiarGroupTable row) {
		_context = context;
		_handler = handler;
		_row = row;
		_properties = (Properties) _context.getApplicationContext();
		_dialog = new Dialog(_context);

		_dialog.setContentView(R.layout.dialog_add);
		_dialog.setTitle(R.string.dialog_add);
		_dialog.getWindow().setBackgroundDrawableResource(R.color.background);

		_count = (EditText) _dialog.findViewById(R.id.editIlosc);
		// The quantity field starts at 1, so saving without typing adds one unit of each entry.
		_count.setText("1");

		Button saveButton = (Button) _dialog.findViewById(R.id.save);
		saveButton.setOnClickListener(this);

		Button cancelButton = (Button) _dialog.findViewById(R.id.cancel);
		cancelButton.setOnClickListener(this);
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
		case R.id.save: {
			// dodać do przedmiaru
			// Empty or non-numeric text is refused with a field error.
			float count;
			try {
				count = Float.parseFloat(_count.getText().toString());
			} catch (NumberFormatException e) {
				_count.setError("");
				// Leaving the switch here keeps the dialog open and sends no message, so the user
				// can correct the value.
				break;
			}
			StructureGroup item = _properties.getKatalogPrzedmiar(_row.getId());

			List<StructureEstimate> _data = new ArrayList<StructureEstimate>();
			for (KatalogTable knr : item.getResultKatalog()) {
				StructureEstimate estimate = _properties.getEstimate(knr,
						_properties.getSettings().getStawkaRG());
				estimate.setIlosc(count);
				_data.add(estimate);
			}
			// The entered count is also passed alongside the row name, separate from the per-item
			// ilosc values.
			_properties.addCatalogEstimate(_row.getName(), count, _data);

			_dialog.dismiss();

			_handler.sendEmptyMessage(0);
			break;
		}
		case R.id.cancel:
			_dialog.dismiss();
			break;
		}
	}
}
