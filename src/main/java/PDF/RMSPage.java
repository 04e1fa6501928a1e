/*
 * Renders a listing of positions for one kind, R, M or S, into the caller's iText Document: a
 * centred title, a rule, and a borderless four-column table of name, count, unit and value.
 * GenerateTable takes a flat list of XmlData and first merges positions that share a name through
 * SortPosition and AddPosition, so each name appears once with its count and value summed.
 * GenerateTablePrzedmiar walks each XmlDataPrzedmiar, then each XmlData, then each position, and
 * lists every matching position as it stands, without merging. Both methods select positions whose
 * getRms text equals the kind's enum name ignoring case, and both append at the Document's current
 * position.
 */
package PDF;

import Structure.PositionXML;
import Structure.StructureRMSEdit;
import Structure.XmlData;
import Structure.XmlDataPrzedmiar;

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
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class RMSPage
{
	/**
	 * These fonts are static and replaced by each construction, always built from the same assets
	 * font the constructor loads.
	 */
	private static Font BigBoldFont;
	private static Font NormalBoldFont;
	private static Font NormalFont;
	private Document _doc;
	private Context _context;
	
	/**
	 * Loading the embedded font can throw, so a failed asset read stops construction before
	 * anything reaches the Document.
	 */
	public RMSPage(Document doc, Context context) throws DocumentException,IOException
	{
		_doc = doc;
		_context = context;
		
		BaseFont Helvetica = BaseFont.createFont("assets/arial.ttf",BaseFont.IDENTITY_H,BaseFont.EMBEDDED, BaseFont.CACHED);
		BigBoldFont = new Font(Helvetica, 18, Font.BOLD);
		NormalBoldFont = new Font(Helvetica, 12, Font.BOLD);
		NormalFont = new Font(Helvetica, 12);
	}
	
	public void GenerateTable(List<XmlData> data , StructureRMSEdit.Kind kind) throws DocumentException
	{
		Paragraph p1 = new Paragraph();
		p1.setFont(BigBoldFont);
		p1.setAlignment(Element.ALIGN_CENTER);
		
		// The title text is the string resource that matches the kind.
		switch(kind)
		{
		case R : p1.add(new Chunk(_context.getString(R.string.R))); break;
		case M : p1.add(new Chunk(_context.getString(R.string.M))); break;
		case S : p1.add(new Chunk(_context.getString(R.string.S))); break;
		}
		
		p1.setSpacingAfter(10.0f);
		_doc.add(p1);
		
		_doc.add(new LineSeparator());
		
		PdfPTable table = new PdfPTable(4);
		
		Rectangle pagesize = _doc.getPageSize();
		// Usable width is the page width less both margins. The name column takes 55% of it and
		// the other three 15% each, which sums to the full width. On a 595-point page with
		// 36-point margins the usable width is 523, giving about 287.7 points for names and 78.5
		// for each other column.
		float width = pagesize.getWidth() - _doc.leftMargin() - _doc.rightMargin();
		float ColumnWidth = 15*width/100;
		float []widths = {55*width/100,ColumnWidth,ColumnWidth,ColumnWidth};
		// Given an array and the page size, iText treats the widths as absolute. It derives
		// relative column widths from them and sets the table's width percentage to their sum over
		// the page width, about 87.9% in the example above.
		table.setWidthPercentage(widths,_doc.getPageSize());
		
		PdfPCell c1 = new PdfPCell(new Phrase(_context.getString(R.string.name) , NormalBoldFont));
		c1.setHorizontalAlignment(Element.ALIGN_CENTER);
		c1.setBorder(PdfPCell.NO_BORDER);
		table.addCell(c1);
		c1 = new PdfPCell(new Phrase(_context.getString(R.string.dialog_ilosc),NormalBoldFont));
		c1.setHorizontalAlignment(Element.ALIGN_CENTER);
		c1.setBorder(PdfPCell.NO_BORDER);
		table.addCell(c1);
		c1 = new PdfPCell(new Phrase(_context.getString(R.string.unit),NormalBoldFont));
		c1.setHorizontalAlignment(Element.ALIGN_CENTER);
		c1.setBorder(PdfPCell.NO_BORDER);
		table.addCell(c1);
		c1 = new PdfPCell(new Phrase(_context.getString(R.string.dialog_Value1),NormalBoldFont));
		c1.setHorizontalAlignment(Element.ALIGN_CENTER);
		c1.setBorder(PdfPCell.NO_BORDER);
		table.addCell(c1);
		
		
		// The list is not reordered: positions keep the order in which their names first appear
		// across the nodes.
		List<PositionXML> sortedData = SortPosition(data , kind);
		
		for(PositionXML position : sortedData)
		{
			c1 = new PdfPCell(new Phrase(position.getName() , NormalFont));
			c1.setHorizontalAlignment(Element.ALIGN_CENTER);
			c1.setBorder(PdfPCell.NO_BORDER);
			table.addCell(c1);
			// Float.toString prints a count of 2 as "2.0", and very large or very small values in
			// exponent form.
			c1 = new PdfPCell(new Phrase(Float.toString((position.getCount())),NormalFont));
			c1.setHorizontalAlignment(Element.ALIGN_CENTER);
			c1.setBorder(PdfPCell.NO_BORDER);
			table.addCell(c1);
			c1 = new PdfPCell(new Phrase(position.getUnit(),NormalFont));
			c1.setHorizontalAlignment(Element.ALIGN_CENTER);
			c1.setBorder(PdfPCell.NO_BORDER);
			table.addCell(c1);
			c1 = new PdfPCell(new Phrase(Float.toString(position.getValue()),NormalFont));
			c1.setHorizontalAlignment(Element.ALIGN_CENTER);
			c1.setBorder(PdfPCell.NO_BORDER);
			table.addCell(c1);
		}
		// The table gets 20 points before it and 40 after it, separating it from the title rule
		// and from whatever follows.
		table.setSpacingBefore(20.0f);
		table.setSpacingAfter(40.0f);
		_doc.add(table);
	}
	
	public void GenerateTablePrzedmiar(List<XmlDataPrzedmiar> data , StructureRMSEdit.Kind kind) throws DocumentException
	{
		Paragraph p1 = new Paragraph();
		p1.setFont(BigBoldFont);
		p1.setAlignment(Element.ALIGN_CENTER);
		
		switch(kind)
		{
		case R : p1.add(new Chunk(_context.getString(R.string.R))); break;
		case M : p1.add(new Chunk(_context.getString(R.string.M))); break;
		case S : p1.add(new Chunk(_context.getString(R.string.S))); break;
		}
		
		p1.setSpacingAfter(10.0f);
		_doc.add(p1);
		
		_doc.add(new LineSeparator());
		
		PdfPTable table = new PdfPTable(4);
		
		Rectangle pagesize = _doc.getPageSize();
		float width = pagesize.getWidth() - _doc.leftMargin() - _doc.rightMargin();
		float ColumnWidth = 15*width/100;
		float []widths = {55*width/100,ColumnWidth,ColumnWidth,ColumnWidth};
		table.setWidthPercentage(widths,_doc.getPageSize());
		
		PdfPCell c1 = new PdfPCell(new Phrase(_context.getString(R.string.name) , NormalBoldFont));
		c1.setHorizontalAlignment(Element.ALIGN_CENTER);
		c1.setBorder(PdfPCell.NO_BORDER);
		table.addCell(c1);
		c1 = new PdfPCell(new Phrase(_context.getString(R.string.dialog_ilosc),NormalBoldFont));
		c1.setHorizontalAlignment(Element.ALIGN_CENTER);
		c1.setBorder(PdfPCell.NO_BORDER);
		table.addCell(c1);
		c1 = new PdfPCell(new Phrase(_context.getString(R.string.unit),NormalBoldFont));
		c1.setHorizontalAlignment(Element.ALIGN_CENTER);
		c1.setBorder(PdfPCell.NO_BORDER);
		table.addCell(c1);
		c1 = new PdfPCell(new Phrase(_context.getString(R.string.dialog_Value1),NormalBoldFont));
		c1.setHorizontalAlignment(Element.ALIGN_CENTER);
		c1.setBorder(PdfPCell.NO_BORDER);
		table.addCell(c1);
		
		// Positions are listed in document order from every nested XmlData, so a name that repeats
		// appears once per occurrence.
		for(XmlDataPrzedmiar element : data)
		{
			for(XmlData node : element.getData())
			{
				for(PositionXML position : node.getPosition())
				{
					// Matching compares lowercase text, so a position with rms "r" or "R" falls
					// under kind R.
					if(position.getRms().toLowerCase().equals(kind.toString().toLowerCase()))
					{
						c1 = new PdfPCell(new Phrase(position.getName() , NormalFont));
						c1.setHorizontalAlignment(Element.ALIGN_CENTER);
						c1.setBorder(PdfPCell.NO_BORDER);
						table.addCell(c1);
						c1 = new PdfPCell(new Phrase(Float.toString((position.getCount())),NormalFont));
						c1.setHorizontalAlignment(Element.ALIGN_CENTER);
						c1.setBorder(PdfPCell.NO_BORDER);
						table.addCell(c1);
						c1 = new PdfPCell(new Phrase(position.getUnit(),NormalFont));
						c1.setHorizontalAlignment(Element.ALIGN_CENTER);
						c1.setBorder(PdfPCell.NO_BORDER);
						table.addCell(c1);
						c1 = new PdfPCell(new Phrase(Float.toString(position.getValue()),NormalFont));
						c1.setHorizontalAlignment(Element.ALIGN_CENTER);
						c1.setBorder(PdfPCell.NO_BORDER);
						table.addCell(c1);
					}
				}
			}
		}
		table.setSpacingBefore(20.0f);
		table.setSpacingAfter(40.0f);
		_doc.add(table);
	}
	
	/**
	 * Each matching position goes to AddPosition, which either merges it into an earlier entry or
	 * appends a copy to a new list. An empty input, or one with no matching positions, returns an
	 * empty list.
	 */
	private List<PositionXML> SortPosition(List<XmlData> data , StructureRMSEdit.Kind kind)
	{
		List<PositionXML> _data = new ArrayList<PositionXML>();
		
		for (XmlData node : data)
		{
			for (PositionXML position : node.getPosition())
			{
				if(position.getRms().toLowerCase().equals(kind.toString().toLowerCase()))
					_data = AddPosition(_data,position);
			}
		}
		return _data;
	}
	
	/**
	 * Names must match exactly, case included. The first match absorbs the new count and value.
	 * An unmatched position is added as a copy, so the sums leave the file's own positions as they
	 * are.
	 */
	private List<PositionXML> AddPosition(List<PositionXML> data , PositionXML addedData)
	{
		// Each added position triggers a linear scan, so merging n positions costs up to n squared
		// name comparisons.
		for(PositionXML positionXML : data)
		{
			if(positionXML.getName().equals(addedData.getName()))
			{
				// Each sum is rounded to two decimals with the "#.##" pattern (half-even rounding)
				// and parsed back. The comma replace covers locales that write the decimal
				// separator as a comma. For example, count 1.25 plus 2.333 gives 3.583, formatted
				// as "3.58" or "3,58" and parsed as 3.58.
				positionXML.setCount(Float.parseFloat(new DecimalFormat("#.##").format(positionXML.getCount() + addedData.getCount()).replace(",", ".")));
				positionXML.setValue(Float.parseFloat(new DecimalFormat("#.##").format(positionXML.getValue() + addedData.getValue()).replace(",", ".")));
				return data;
			}
		}
		data.add(new PositionXML(addedData.getId(), addedData.getRms(), addedData.getName(), addedData.getUnit(),
				addedData.getNorm(), addedData.getCount(), addedData.getPrice(), addedData.getValue()));
		return data;
	}
}
