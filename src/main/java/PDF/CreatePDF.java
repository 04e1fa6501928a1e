/*
 * Builds a PDF report of the current estimate in the Ralridor folder of external storage, entirely
 * inside the constructor, and reports the outcome through the given Handler: message 0 on success,
 * 1 on failure. Pages are written in order: a summary from FirstPage, RMS tables for kinds R, M
 * and S, statement pages, and a closing sum table followed by the results page. isEstimate chooses
 * whether the data comes from the XML data nodes or from the before lists, both read from the
 * application object. getPath returns the output path.
 */
package PDF;

import Log.Log;

import Structure.StructureGeneralData;
import Structure.StructureNarzuty;
import Structure.StructureRMSEdit;
import Structure.StructureResult;
import Structure.XmlDataPrzedmiar;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;

import com.ralridor.Properties;
import com.ralridor.R;
import com.lowagie.text.Document;
import com.lowagie.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CreatePDF {
    private Context _context;
    private StructureResult _result;
    private boolean _isEstimate;
    private StructureNarzuty _narzuty;
    private StructureGeneralData _generalData;
    private Handler _completed;
    private Properties _properties;
    private String _path;

    public CreatePDF(Context context, StructureResult result, boolean isEstimate, StructureNarzuty narzuty,
                      StructureGeneralData generalData, Handler completed) {
        _context = context;
        _result = result;
        _isEstimate = isEstimate;
        _narzuty = narzuty;
        _generalData = generalData;
        _completed = completed;
        // The cast runs before the try block, so an application object of another type throws from
        // the constructor instead of sending message 1.
        _properties = (Properties)_context.getApplicationContext();

        FileOutputStream fOut = null;
        try {
            _path = Environment.getExternalStorageDirectory() + "/Ralridor/";
            // Line breaks in the estimate name become spaces, so "Hall\nNorth" gives "Hall
            // North.pdf"; an existing file of that name is truncated by the output stream.
            _path += generalData.getEstimateName().replace('\n', ' ') + ".pdf";
            Document doc = new Document();

            File file = new File(_path);
            file.createNewFile();
            fOut = new FileOutputStream(file);
            PdfWriter writer = PdfWriter.getInstance(doc,fOut);
            doc.open();
            FirstPage _firstPage = new FirstPage(doc, _narzuty, _generalData, _context, _result);
            // Each FirstPage step gets the writer's current vertical position so its section
            // starts below the content already written.
            _firstPage.GenerateTable(writer.getVerticalPosition(true), _context.getString(R.string.kosztorys_powykonawczy));
            _firstPage.GenerateInformation(writer.getVerticalPosition(true));
            _firstPage.GenerateTableRMS(writer.getVerticalPosition(true), writer.getDirectContent());

            RMSPage rmsPage = new RMSPage(doc, _context);
            doc.newPage();
            if (isEstimate){
                // One table per kind, always in the order R, M, S.
                rmsPage.GenerateTable(_properties.getXmlFileDataNode(), StructureRMSEdit.Kind.R);
                rmsPage.GenerateTable(_properties.getXmlFileDataNode(), StructureRMSEdit.Kind.M);
                rmsPage.GenerateTable(_properties.getXmlFileDataNode(), StructureRMSEdit.Kind.S);
            } else {
                rmsPage.GenerateTablePrzedmiar(Properties.getXmlFileDataBefore(), StructureRMSEdit.Kind.R);
                rmsPage.GenerateTablePrzedmiar(Properties.getXmlFileDataBefore(), StructureRMSEdit.Kind.M);
                rmsPage.GenerateTablePrzedmiar(Properties.getXmlFileDataBefore(), StructureRMSEdit.Kind.S);
            }

            doc.newPage();
            StatementPage statementPage = new StatementPage(_context);
            if (isEstimate){
                statementPage.GenerateTable(_properties.getXmlFileDataNode(), doc, _context.getString(R.string.dialog_estimate));
            } else {
                // Each before-list element gets its own page and a statement table titled with its
                // name.
                for(XmlDataPrzedmiar element : Properties.getXmlFileDataBefore()){
                    doc.newPage();
                    statementPage.GenerateTable(element.getData(), doc, element.getName());
                }
            }

            doc.newPage();
            // The same FirstPage generator is reused on a new page with the sum title.
            _firstPage.GenerateTable(writer.getVerticalPosition(true), _context.getString(R.string.sum));
            ResultPage resultPage = new ResultPage(doc, _context);
            resultPage.GenerateTable(result.getResult());
            doc.close();
            // Success is signalled only after the document has been closed.
            _completed.sendEmptyMessage(0);
        } catch (Exception ex){
            // Only the exception message is logged, which can be null. The file is released.
            Log.LogText(ex.getMessage());
            try {
                if (fOut != null)
                    fOut.close();
            } catch (IOException e) {
            }
            _completed.sendEmptyMessage(1);
        }
    }

    public String getPath(){
        return _path;
    }
}
