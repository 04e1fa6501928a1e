/*
 * Writes the front section of an estimate into an iText Document supplied by the caller: a centred
 * header with number and date, a block of labelled general-data fields, then an R/M/S table of
 * getPosrednie, getZakupu and getZysk values followed by rate, net, VAT and gross lines and a
 * borderless sign-off row. The constructor keeps the Document, the three data structures and the
 * Android Context, and builds the fonts every method uses. Each Generate method appends at the
 * Document's current position, so the order in which the caller invokes them is the order on the
 * page. Labels come from string resources through the Context, and values come straight from the
 * structures' getters.
 */
package PDF;

import Structure.Results;
import Structure.StructureGeneralData;
import Structure.StructureNarzuty;
import Structure.StructureResult;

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
import com.lowagie.text.pdf.ColumnText;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.draw.LineSeparator;

import java.io.IOException;

public class FirstPage
{
	/**
	 * These fonts are static, so each construction replaces them for all instances. They are null
	 * until the first constructor call, and the Generate methods format text with them.
	 */
	private static Font BigBoldFont;
	private static Font NormalBoldFont;
	private static Font NormalFont;
	private Document _doc;
	private StructureNarzuty _narzuty;
	private StructureGeneralData _generalData;
	private Context _context;
	private StructureResult _result;
	
	/**
	 * The font is read from the assets path with Identity-H encoding and embedded in the PDF. A
	 * missing or unreadable asset throws here, before anything is added to the Document.
	 */
	public FirstPage(Document doc , StructureNarzuty narzuty, StructureGeneralData generalData , Context context , StructureResult result) throws DocumentException , IOException
	{
		_doc = doc;
		_narzuty = narzuty;
		_generalData = generalData;
		_context = context;
		_result = result;
		BaseFont Helvetica = BaseFont.createFont("assets/arial.ttf",BaseFont.IDENTITY_H,BaseFont.EMBEDDED, BaseFont.CACHED);
		BigBoldFont = new Font(Helvetica, 18, Font.BOLD);
		NormalBoldFont = new Font(Helvetica, 12, Font.BOLD);
		NormalFont = new Font(Helvetica, 12);
	}
	
	public void GenerateTable(float VerticalPosition , String HeaderName) throws DocumentException
	{
		// The header paragraph carries a rule, one blank line and then the title, all centred in
		// the big bold font.
		Paragraph p1 = new Paragraph();
		
		p1.setFont(BigBoldFont);
		p1.setAlignment(Element.ALIGN_CENTER);
		p1.add(new LineSeparator());
		
		// The blank line is a nested " " paragraph, which pushes the title one line below the
		// rule.
		addEmptyLine(p1,1);
		
		p1.add(new Chunk(HeaderName));
		_doc.add(p1);
		
		p1 = new Paragraph();
		p1.setFont(NormalFont);
		p1.setIndentationLeft(70);
		// Number and date share one line, indented 70 points from the left margin.
		p1.add(new Chunk("NR: "+_generalData.getNumber()));
		// Twenty single-space chunks pad the gap between number and date. The gap's width follows
		// the space width of the paragraph font, not a fixed measure.
		for(int i = 0 ; i < 20 ; i++)
			p1.add(new Chunk(" "));
		// The date label resource is joined to the date with no separator, so any spacing must be
		// inside the resource text.
		p1.add(new Chunk(_context.getString(R.string.dialog_date)+_generalData.getDate()));
		_doc.add(p1);
		
		p1 = new Paragraph();
		// A closing rule with 20 points after it separates the header from the content that
		// follows.
		p1.setSpacingAfter(20f);
		p1.add(new LineSeparator());
		_doc.add(p1);
	}
	
	public void GenerateInformation(float VerticalPosition) throws DocumentException
	{
		// Six label/value pairs follow the same pattern: a bold label indented 10 points, then its
		// value on its own line indented 60 points, so values hang under their labels.
		Paragraph p1 = new Paragraph();
		p1.setFont(NormalBoldFont);
		p1.setIndentationLeft(10);
		p1.add(new Chunk(_context.getString(R.string.dialog_name)));
		_doc.add(p1);
		p1 = new Paragraph();
		p1.setIndentationLeft(60);
		p1.setFont(NormalFont);
		p1.add(new Chunk(_generalData.getEstimateName()));
		_doc.add(p1);
		
		p1 = new Paragraph();
		p1.setFont(NormalBoldFont);
		p1.setIndentationLeft(10);
		p1.add(new Chunk(_context.getString(R.string.dialog_wlasciciel)));
		_doc.add(p1);
		p1 = new Paragraph();
		p1.setIndentationLeft(60);
		p1.setFont(NormalFont);
		p1.add(new Chunk(_generalData.getOwner()));
		_doc.add(p1);
		
		p1 = new Paragraph();
		p1.setFont(NormalBoldFont);
		p1.setIndentationLeft(10);
		p1.add(new Chunk(_context.getString(R.string.dialog_obiekt)));
		_doc.add(p1);
		p1 = new Paragraph();
		p1.setIndentationLeft(60);
		p1.setFont(NormalFont);
		p1.add(new Chunk(_generalData.getObject()));
		_doc.add(p1);
		
		p1 = new Paragraph();
		p1.setFont(NormalBoldFont);
		p1.setIndentationLeft(10);
		p1.add(new Chunk(_context.getString(R.string.dialog_zamawiajacy)));
		_doc.add(p1);
		p1 = new Paragraph();
		p1.setIndentationLeft(60);
		p1.setFont(NormalFont);
		p1.add(new Chunk(_generalData.getContracting()));
		_doc.add(p1);
		
		p1 = new Paragraph();
		p1.setFont(NormalBoldFont);
		p1.setIndentationLeft(10);
		p1.add(new Chunk(_context.getString(R.string.dialog_wykonawca)));
		_doc.add(p1);
		p1 = new Paragraph();
		p1.setIndentationLeft(60);
		p1.setFont(NormalFont);
		p1.add(new Chunk(_generalData.getContractor()));
		_doc.add(p1);
		
		p1 = new Paragraph();
		p1.setFont(NormalBoldFont);
		p1.setIndentationLeft(10);
		p1.add(new Chunk(_context.getString(R.string.dialog_uwagi)));
		_doc.add(p1);
		p1 = new Paragraph();
		p1.setIndentationLeft(60);
		p1.setFont(NormalFont);
		// Only the last value gets 30 points of spacing after it, which separates the whole block
		// from what is added next.
		p1.setSpacingAfter(30.0f);
		p1.add(new Chunk(_generalData.getComments()));
		_doc.add(p1);
	}
	
	public void GenerateTableRMS(float VerticalPosition , PdfContentByte content) throws DocumentException
	{
		// The table has four columns and is filled row by row, so every four addCell calls form
		// one row. That gives four rows: header, R, M and S.
		PdfPTable table = new PdfPTable(4);
		PdfPCell c1 = new PdfPCell(new Phrase(_context.getString(R.string.media_price) , NormalFont));
		c1.setHorizontalAlignment(Element.ALIGN_CENTER);
		table.addCell(c1);
		c1 = new PdfPCell(new Phrase(_context.getString(R.string.dialog_posrednie),NormalFont));
		c1.setHorizontalAlignment(Element.ALIGN_CENTER);
		table.addCell(c1);
		c1 = new PdfPCell(new Phrase(_context.getString(R.string.dialog_zakupu),NormalFont));
		c1.setHorizontalAlignment(Element.ALIGN_CENTER);
		table.addCell(c1);
		c1 = new PdfPCell(new Phrase(_context.getString(R.string.dialog_zysk),NormalFont));
		c1.setHorizontalAlignment(Element.ALIGN_CENTER);
		table.addCell(c1);
		
		c1 = new PdfPCell(new Phrase(_context.getString(R.string.dialog_R),NormalFont));
		c1.setHorizontalAlignment(Element.ALIGN_CENTER);
		table.addCell(c1);
		// Each of the R, M and S rows reads its three matching getters from _narzuty and passes
		// their results to Phrase as text.
		c1 = new PdfPCell(new Phrase(_narzuty.getPosrednieR(),NormalFont));
		c1.setHorizontalAlignment(Element.ALIGN_CENTER);
		table.addCell(c1);
		c1 = new PdfPCell(new Phrase(_narzuty.getZakupuR(),NormalFont));
		c1.setHorizontalAlignment(Element.ALIGN_CENTER);
		table.addCell(c1);
		c1 = new PdfPCell(new Phrase(_narzuty.getZyskR(),NormalFont));
		c1.setHorizontalAlignment(Element.ALIGN_CENTER);
		table.addCell(c1);
		
		c1 = new PdfPCell(new Phrase(_context.getString(R.string.dialog_M),NormalFont));
		c1.setHorizontalAlignment(Element.ALIGN_CENTER);
		table.addCell(c1);
		c1 = new PdfPCell(new Phrase(_narzuty.getPosrednieM(),NormalFont));
		c1.setHorizontalAlignment(Element.ALIGN_CENTER);
		table.addCell(c1);
		c1 = new PdfPCell(new Phrase(_narzuty.getZakupuM(),NormalFont));
		c1.setHorizontalAlignment(Element.ALIGN_CENTER);
		table.addCell(c1);
		c1 = new PdfPCell(new Phrase(_narzuty.getZyskM(),NormalFont));
		c1.setHorizontalAlignment(Element.ALIGN_CENTER);
		table.addCell(c1);
		
		c1 = new PdfPCell(new Phrase(_context.getString(R.string.dialog_S),NormalFont));
		c1.setHorizontalAlignment(Element.ALIGN_CENTER);
		table.addCell(c1);
		c1 = new PdfPCell(new Phrase(_narzuty.getPosrednieS(),NormalFont));
		c1.setHorizontalAlignment(Element.ALIGN_CENTER);
		table.addCell(c1);
		c1 = new PdfPCell(new Phrase(_narzuty.getZakupuS(),NormalFont));
		c1.setHorizontalAlignment(Element.ALIGN_CENTER);
		table.addCell(c1);
		c1 = new PdfPCell(new Phrase(_narzuty.getZyskS(),NormalFont));
		c1.setHorizontalAlignment(Element.ALIGN_CENTER);
		table.addCell(c1);
		// The first row is marked as the header, so iText repeats it if the table is split across
		// pages.
		table.setHeaderRows(1);
		
		// The spacing before the table is VerticalPosition minus 270 when that is positive. For
		// example, VerticalPosition 500 gives 230 points of spacing. With 250 the difference is
		// -20, so the table goes to a new page instead.
		if(VerticalPosition - 270 > 0)
			table.setSpacingBefore(VerticalPosition - 270);
		else
		{
			// On a new page a " " paragraph is added first. The spacing is then taken from the
			// full page height less the top margin and 270; for example, a page 842 high with a 36
			// top margin gives 536 points.
			_doc.newPage();
			Rectangle pagesize = _doc.getPageSize();
			_doc.add(new Paragraph(" "));
			table.setSpacingBefore(pagesize.getHeight() - _doc.topMargin() - 270);
		}
		table.setSpacingAfter(20.0f);
		_doc.add(table);
		
		Paragraph p1 = new Paragraph();
		p1.setFont(NormalFont);
		p1.setIndentationLeft(70);
		// Summary lines below the table, each indented 70 points, show the getStawkaRG rate with
		// the money unit, the net final price from the Netto result, the VAT percentage and the
		// gross final price from the Brutto result.
		p1.add(new Chunk(_context.getString(R.string.stawka_rg)+" "+_narzuty.getStawkaRG()+" "+_context.getString(R.string.money_unit)));
		_doc.add(p1);
		
		p1 = new Paragraph();
		p1.setFont(NormalFont);
		p1.setIndentationLeft(70);
		p1.add(new Chunk(_context.getString(R.string.amount_netto)+" "+_result.getResults(Results.ResultKind.Netto).getCenaKoncowa()+" "+_context.getString(R.string.money_unit)));
		_doc.add(p1);
		
		p1 = new Paragraph();
		p1.setFont(NormalFont);
		p1.setIndentationLeft(70);
		p1.add(new Chunk(_context.getString(R.string.SumaVAT)+": "+_narzuty.getVat()+"%"));
		_doc.add(p1);
		
		p1 = new Paragraph();
		p1.setFont(NormalFont);
		p1.setIndentationLeft(70);
		p1.add(new Chunk(_context.getString(R.string.amount_brutto) + " " + _result.getResults(Results.ResultKind.Brutto).getCenaKoncowa() + " " + _context.getString(R.string.money_unit)));
		// Two blank nested paragraphs leave space above the sign-off row.
		addEmptyLine(p1, 2);
		_doc.add(p1);
		
		// Three borderless cells form a single row of sign-off labels, and a rule after the row
		// ends the section.
		table = new PdfPTable(3);
		c1 = new PdfPCell(new Phrase(_context.getString(R.string.wykonal) , NormalFont));
		c1.setHorizontalAlignment(Element.ALIGN_CENTER);
		c1.setBorder(PdfPCell.NO_BORDER);
		table.addCell(c1);
		c1 = new PdfPCell(new Phrase(_context.getString(R.string.sprawdzil), NormalFont));
		c1.setHorizontalAlignment(Element.ALIGN_CENTER);
		c1.setBorder(PdfPCell.NO_BORDER);
		table.addCell(c1);
		c1 = new PdfPCell(new Phrase(_context.getString(R.string.zatwierdzil), NormalFont));
		c1.setHorizontalAlignment(Element.ALIGN_CENTER);
		c1.setBorder(PdfPCell.NO_BORDER);
		table.addCell(c1);
		_doc.add(table);
		_doc.add(new LineSeparator());
	}
	
	private float RowHeights(Document doc , PdfContentByte content,PdfPTable table) throws DocumentException
	{
		float height = 0;
		ColumnText ct = new ColumnText(content);
		ct.setSimpleColumn(doc.left(), doc.bottom(), doc.right(), doc.top());
		ct.addElement(table);
		ct.go(true);
		for(int i = 0 ; i < table.getNumberOfColumns() ; i++)
			height += table.getRowHeight(i);
		
		return height;
	}
	
	/**
	 * Each blank line is a nested paragraph holding one space, which adds one line at the
	 * paragraph's leading. A number of zero or less adds nothing.
	 */
	private void addEmptyLine(Paragraph paragraph, int number) {
	    for (int i = 0; i < number; i++) 
	      paragraph.add(new Paragraph(" "));
	}
}
