/*
 * Writes one statement section into a PDF Document: a centred title, a separator line, then a
 * borderless four-column table with one row per XmlData item. Column widths come from the
 * document's page size and margins. addCell is the shared cell builder that ResultPage also calls.
 */
package PDF;

import Structure.XmlData;

import android.content.Context;

import com.ralridor.R;
import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.draw.LineSeparator;

import java.io.IOException;
import java.util.List;

/**
 * Renders the catalogue items of a file or a section as a four-column table of name, quantity,
 * unit and value, under a title.
 */
public class StatementPage
{
	/**
	 * These are static like ResultPage's fonts, so every new StatementPage replaces them. Sizes
	 * here are 18 and 12 points, against 10 there.
	 */
	private static Font BigBoldFont;
	private static Font NormalBoldFont;
	private static Font NormalFont;
	private Context _context;

	public StatementPage(Context context) throws DocumentException, IOException
	{
		_context = context;

		BaseFont Helvetica = BaseFont.createFont("assets/arial.ttf",BaseFont.IDENTITY_H,BaseFont.EMBEDDED, BaseFont.CACHED);
		BigBoldFont = new Font(Helvetica, 18, Font.BOLD);
		NormalBoldFont = new Font(Helvetica, 12, Font.BOLD);
		NormalFont = new Font(Helvetica, 12);
	}

	public void GenerateTable(List<XmlData> data, Document doc, String title) throws DocumentException
	{
		Paragraph p1 = new Paragraph();
		p1.setFont(BigBoldFont);
		p1.setAlignment(Element.ALIGN_CENTER);
		p1.add(new Chunk(title));
		p1.setSpacingAfter(10.0f);
		doc.add(p1);

		doc.add(new LineSeparator());

		PdfPTable table = new PdfPTable(4);

		Rectangle pagesize = doc.getPageSize();
		// The width is the text area between the margins. For an A4 page of 595 points with
		// 36-point margins it is 523, which gives 287.65 for the name column and 78.45 for each of
		// the other three, 100 percent in all.
		float width = pagesize.getWidth() - doc.leftMargin() - doc.rightMargin();
		float ColumnWidth = 15*width/100;
		float []widths = {55*width/100,ColumnWidth,ColumnWidth,ColumnWidth};
		table.setWidthPercentage(widths,doc.getPageSize());

		addCell(table, _context.getString(R.string.name), NormalBoldFont);
		addCell(table, _context.getString(R.string.dialog_ilosc), NormalBoldFont);
		addCell(table, _context.getString(R.string.unit), NormalBoldFont);
		addCell(table, _context.getString(R.string.dialog_Value1), NormalBoldFont);

		for(XmlData item : data)
		{
			// The catalogue id sits on the first line of the name cell and the item name on the
			// line below it.
			addCell(table, item.getIdKat() + "\n" + item.getName(), NormalFont);
			addCell(table, Float.toString(item.getCount()), NormalFont);
			addCell(table, item.getUnit(), NormalFont);
			addCell(table, Float.toString(item.getValue()), NormalFont);
		}
		table.setSpacingBefore(20.0f);
		table.setSpacingAfter(40.0f);
		doc.add(table);
	}

	/**
	 * This is package-private and static so that ResultPage can use it without an instance. Every
	 * cell is centred and has no border.
	 */
	static void addCell(PdfPTable table, String text, Font font)
	{
		PdfPCell c1 = new PdfPCell(new Phrase(text, font));
		c1.setHorizontalAlignment(Element.ALIGN_CENTER);
		c1.setBorder(PdfPCell.NO_BORDER);
		table.addCell(c1);
	}
}
