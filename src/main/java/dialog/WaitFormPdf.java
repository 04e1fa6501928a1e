/*
 * Shows a wait dialog while a PDF of the given result and narzuty is built on a background thread.
 * The constructor starts that thread at once, so building begins before Show is called. The
 * CreatePDF object receives CreatePdfCompleted and reports back through it. On message 0 the
 * dialog closes and a ChooseViewSendPdf menu opens for the file's path; on message 1 it just
 * closes.
 */
package dialog;

import PDF.CreatePDF;

import Structure.StructureGeneralData;
import Structure.StructureNarzuty;
import Structure.StructureResult;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.ralridor.Properties;
import com.ralridor.R;

public class WaitFormPdf
{
	private Context _context;

	private Handler _createCompleted;

	private Dialog _dialog;

	private TextView _textView;

	private Thread pdfCreate;

	private Properties _properties;

	private StructureResult _result;

	private StructureNarzuty _narzuty;

	private CreatePDF pdf;

	private StructureGeneralData _generalData;

	private ChooseViewSendPdf _chooseMenu;

	public WaitFormPdf(Context context, Handler createCompleted, StructureResult result, StructureNarzuty narzuty)
	{
		this._context = context;
		this._createCompleted = createCompleted;
		this._result = result;
		this._narzuty = narzuty;

		this._properties = (Properties) context.getApplicationContext();

		this._dialog = new Dialog(_context);
		this._dialog.setContentView(R.layout.dialog_waitform);
		this._dialog.setTitle(R.string.waitpdf_title);
		this._dialog.getWindow().setBackgroundDrawableResource(R.color.background);
		// Touches outside the dialog do not close it while the PDF is being built.
		this._dialog.setCanceledOnTouchOutside(false);

		this._textView = (TextView) this._dialog.findViewById(R.id.textView);
		this._textView.setText(this._context.getString(R.string.generated_pdf));
		this.pdfCreate = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				// CreatePdfCompleted is a field initializer, so it is set before the constructor
				// body runs and is non-null when passed here.
				pdf = new CreatePDF(_context, _result, _properties.getIsEstimate(), _narzuty, _properties.getFileDetails(), CreatePdfCompleted);
			}
		});
		pdfCreate.start();
	}

	public void Show()
	{
		this._dialog.show();
	}

	public void Dismis()
	{
		this._dialog.dismiss();
	}

	// 0: PDF created, offer view/send options; 1: creation failed
	private Handler CreatePdfCompleted = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// A Handler built with no arguments is bound to the looper of the thread that
			// constructs WaitFormPdf, so these cases run there rather than on the worker thread.
			switch(msg.what)
			{
				case 0:
					_dialog.dismiss();
					_chooseMenu = new ChooseViewSendPdf(_context, pdf.getPath());
					_chooseMenu.Show();
					break;
				case 1:
					_dialog.dismiss();
					break;
				default:
					break;
			}
		}
	};
}
