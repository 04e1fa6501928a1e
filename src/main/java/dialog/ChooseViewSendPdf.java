/*
 * Dialog offering two actions on the PDF at the given path. View starts an ACTION_VIEW intent for
 * the file's URI. Send starts an ACTION_SEND intent with the file attached as a stream and a fixed
 * subject and text. Neither action dismisses the dialog.
 */
package dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.ralridor.R;

import java.io.File;

public class ChooseViewSendPdf implements View.OnClickListener {

	private String _path;
	private Context _context;
	private Dialog _dialog;
	private Button _sendPdf;
	private Button _viewPdf;
	
	public ChooseViewSendPdf(Context context, String path)
	{
		_context = context;
		 _path = path;
		_dialog = new Dialog(_context);

		_dialog.setContentView(R.layout.choose_view_send_pdf);
		_dialog.setTitle(R.string.choose_pdf);
		_dialog.getWindow().setBackgroundDrawableResource(R.color.background);
		
		
		_sendPdf = (Button)_dialog.findViewById(R.id.SendButton);
		_sendPdf.setOnClickListener(this);
		_viewPdf = (Button)_dialog.findViewById(R.id.ViewButton);
		_viewPdf.setOnClickListener(this);

	}
	
	
	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
			case R.id.SendButton: {
				sendMail();
				break;
			}
			case R.id.ViewButton :
			{
				openFilePDF();
				break;
			}
		}
	}
	private void openFilePDF() {
		try {
			// When no installed app can show PDFs, startActivity throws ActivityNotFoundException,
			// and a short toast is shown instead.
			Intent inte = new Intent(Intent.ACTION_VIEW);
			File file = new File(_path);

			inte.setDataAndType(Uri.fromFile(file), "application/pdf");
			_context.startActivity(inte); 

		} catch (ActivityNotFoundException e) {
			Toast.makeText(_context, _context.getString(R.string.no_pdf_viewer), Toast.LENGTH_SHORT).show();
		}
	}

	@SuppressLint("SdCardPath")
	private void sendMail() {

		Intent emailIntent = new Intent(Intent.ACTION_SEND);

		emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Ralridor - plik");
		emailIntent.setType("application/pdf");
		emailIntent.putExtra(Intent.EXTRA_TEXT, "Ralridor");

		emailIntent.putExtra(Intent.EXTRA_STREAM, Uri
				.parse("file://" + _path));
		_context.startActivity(emailIntent);

	}

	public void Show() {
		_dialog.show();
	}

	public void Dismis() {
		_dialog.dismiss();
	}

}
