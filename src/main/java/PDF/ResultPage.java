/*
 * Builds the results table of a PDF report. The constructor loads the font, GenerateTable writes a
 * header and then one row per Results entry into the given Document, and getName turns each
 * entry's kind into its label. Cell styling comes from StatementPage.addCell, so both report
 * tables look alike.
 */
package PDF;

import Structure.Results;

import android.content.Context;

import com.ralridor.R;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Font;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfPTable;

import java.io.IOException;
import java.util.List;

/**
 * Renders the six result rows (R, M, S, netto, VAT, brutto) with their amounts, indirect costs,
 * purchase costs, profit and final price.
 */
public class ResultPage
{
	/**
	 * The fonts are static, so each new ResultPage replaces them for every instance. They are
	 * separate from StatementPage's fonts of the same names.
	 */
	private static Font NormalBoldFont;
	private static Font NormalFont;
	private Document _doc;
	private Context _context;

	public ResultPage(Document doc, Context context) throws DocumentException, IOException
	{
		_doc = doc;
		_context = context;

		// IDENTITY_H with EMBEDDED maps Unicode text through the font embedded in the PDF, so
		// Polish letters in the labels print. A missing asset throws IOException from the
		// constructor.
		BaseFont Helvetica = BaseFont.createFont("assets/arial.ttf",BaseFont.IDENTITY_H,BaseFont.EMBEDDED, BaseFont.CACHED);
		NormalBoldFont = new Font(Helvetica, 10, Font.BOLD);
		NormalFont = new Font(Helvetica, 10);
	}

	public void GenerateTable(List<Results> results) throws DocumentException
	{
		// The six header cells fill exactly one table row, and so do the six cells added per
		// result. A column added here needs a cell in both places.
		PdfPTable table = new PdfPTable(6);
		table.setWidthPercentage(100);

		StatementPage.addCell(table, _context.getString(R.string.name), NormalBoldFont);
		StatementPage.addCell(table, _context.getString(R.string.dialog_Price1), NormalBoldFont);
		StatementPage.addCell(table, _context.getString(R.string.dialog_posrednie), NormalBoldFont);
		StatementPage.addCell(table, _context.getString(R.string.dialog_zakupu), NormalBoldFont);
		StatementPage.addCell(table, _context.getString(R.string.dialog_zysk), NormalBoldFont);
		StatementPage.addCell(table, _context.getString(R.string.dialog_Value1), NormalBoldFont);

		for(Results result : results)
		{
			StatementPage.addCell(table, getName(result.getKind()), NormalBoldFont);
			StatementPage.addCell(table, Float.toString(result.getCena()), NormalFont);
			StatementPage.addCell(table, Float.toString(result.getKosztyPosrednie()), NormalFont);
			StatementPage.addCell(table, Float.toString(result.getKosztyZakupu()), NormalFont);
			StatementPage.addCell(table, Float.toString(result.getZysk()), NormalFont);
			// Only the final price carries the money unit. The other amounts are bare
			// Float.toString values such as 875.0.
			StatementPage.addCell(table, Float.toString(result.getCenaKoncowa()) + " " + _context.getString(R.string.money_unit), NormalFont);
		}
		table.setSpacingBefore(20.0f);
		_doc.add(table);
	}

	private String getName(Results.ResultKind kind)
	{
		switch(kind)
		{
		case R : return _context.getString(R.string.R);
		case M : return _context.getString(R.string.M);
		case S : return _context.getString(R.string.S);
		case Netto : return _context.getString(R.string.SumaNetto);
		case Vat : return _context.getString(R.string.SumaVAT);
		// Every kind other than the five listed, Brutto included, is labelled as the gross total.
		default : return _context.getString(R.string.SumaBrutto);
		}
	}
}
