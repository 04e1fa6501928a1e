/*
 * Keeps one calculation as an XML file in the app's data directory. It creates the file with a
 * default Details and Data skeleton, parses it into a DOM, reads and edits attributes under
 * Details, and writes the whole DOM back. Callers create or name a file and then open it;
 * OpenFile(String) checks the tree and fills either the XmlData list or the XmlDataPrzedmiar list
 * through an XMLGetData reader chosen by the isEstimate flag. The doc, file, path, flag and reader
 * fields are shared by all methods, so getters and setters need a successful open first, and
 * setters change only the DOM until SaveXML runs. It also writes a separate registration XML to
 * external storage, which repoints path.
 */
package XML;

import Log.Log;

import Registration.Registration_2;

import Structure.StructureEstimate;
import Structure.StructureGeneralData;
import Structure.StructureNarzuty;
import Structure.XmlData;
import Structure.XmlDataPrzedmiar;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Obsługa plików xml
 * Odczyt, zmiana i save danych
 * Utworzenie pliku xml
 */
public class XMLFileHandler 
{
	/**
	 * Reader over the parsed document. It is null until an OpenFile call succeeds, and every
	 * catalogue method and getNodeData calls it without checking.
	 */
	private XMLGetData _xmlGetData;
	/**
	 * Target file, set by CreateFile, CreateRegistrationFile and OpenFile(String). OpenFile()
	 * parses it and SaveXML overwrites it.
	 */
	private File file;
	/**
	 * Written as the root's version attribute of each new file; it is never read back here.
	 */
	private int version = 1;
	private InputStream instr = null;
	/**
	 * Parsed DOM that getValue, setValue and SaveXML work on. OpenFile() sets it to null on
	 * failure.
	 */
	private Document doc = null;
	
	/**
	 * Picks which reader class is built and which of the two lists getNodeData fills. It is set by
	 * CreateFile and may be overwritten by isCorrectXML from the file's root attribute.
	 */
	private boolean _isEstimate = true;
	
	private String _name;
	private List<XmlData> _data;
	private List<XmlDataPrzedmiar> _dataBefore;
	private Context _context;
	/**
	 * Base directory ending in a slash, joined with "/" plus the file name. CreateRegistrationFile
	 * replaces it, so later opens and creates look in that directory.
	 */
	private String path;
	
	/**
	 * Konstruktor
	 * @param name - Nazwa kalkulacji do wykorzystania przy tworzeniu nowej
	 */
	public XMLFileHandler(String name, Context context)
	{
		// Nothing is created or opened here; the name is used only when CreateFile builds the file
		// name and the estimateName attribute.
		_name = name;
		_data = new ArrayList<XmlData>();
		_dataBefore = new ArrayList<XmlDataPrzedmiar>();
		_context = context;
		
		if (Build.VERSION.SDK_INT >= 4.2)
			path = _context.getApplicationInfo().dataDir + "/";
		else
			path = "/data/data/" + _context.getPackageName() + "/";
		
	}
	
	/**
	 * Tworzy plik xml wraz ze strukturą domyślnych ustawień
	 * @param settings - narzuty
	 * @param wykonawca - wykonawca
	 * @return - false gdy nie powstał folder lub wystąpił wyjątek
	 */
	public boolean CreateFile(StructureNarzuty settings, String wykonawca, boolean isEstimate)
	{
		// Returns false when the folder can't be made or an exception is caught.
		boolean isCreate = true;
		try
		{
			_isEstimate = isEstimate;
			
			File _path_dir = new File(path);
			if (!_path_dir.exists())
			{
				isCreate = _path_dir.mkdir();
			}
			
			if (isCreate)
			{
				// With name "Dom" the file is path + "/Dom.xml".
				file = new File(path + "/" + _name + ".xml");
				// createNewFile returns false for an existing file and that result is ignored, so
				// GenerateDefaultStructure then overwrites any earlier calculation of the same
				// name.
				file.createNewFile();
				
				// Writes the skeleton straight to the file without setting doc, so OpenFile() must
				// be called before any getter or setter.
				GenerateDefaultStructure(settings, wykonawca, isEstimate);
			}
			
			return isCreate;
		}
		catch (Exception e) 
		{
			Log.LogText(e.getMessage());
			
			isCreate = false;
		}
		
		return isCreate;
	}
	
	/**
	 * Tworzymy specjalny plik, po to coby informowac o nieudanej rejestracji
	 * I wtedy jak sprawdzamy, ze jest plik, to tutaj sprawdzamy czy po prostu jest
	 * czy też ma obsluzyc nie udana proba zarejestrowania
	 * @param reg - dane rejestracji
	 * @param errorCode - kod błędu
	 * @return - ścieżka do utworzonego pliku lub pusty tekst przy błędzie
	 */
	public String CreateRegistrationFile(Registration_2 reg, String errorCode)
	{
		String _path = "";
		try
		{
		
			// Reassigns the shared path field, not a local, which moves where later CreateFile and
			// OpenFile(String) calls look.
			path = Environment.getExternalStorageDirectory() + "/Ralridor";
			File _path_dir = new File(path);
			
			boolean isCreate = true;
			
			if (!_path_dir.exists())
			{
				isCreate = _path_dir.mkdir();
			}
			
			if (isCreate)
			{
				file = new File(path + "/" + this._name + ".xml");
				file.createNewFile();
				
				// The DOM built below is a local that shadows the doc field, so the open
				// calculation's document is left untouched.
				DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
				DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
	 
				// root elements
				Document doc = docBuilder.newDocument();
				
				Element rootElement = doc.createElement("Rejestracja");
				doc.appendChild(rootElement);
				
				Attr attr = doc.createAttribute("Program");
				attr.setValue("AndroidRalridor");
				rootElement.setAttributeNode(attr);
				
				attr = doc.createAttribute("Version");
				// The Version attribute is the installed package's versionName, read through
				// PackageManager.
				attr.setValue(_context.getPackageManager().getPackageInfo(_context.getPackageName(), 0).versionName);
				rootElement.setAttributeNode(attr);
				
				attr = doc.createAttribute("Nazwa");
				attr.setValue(reg.getName());
				rootElement.setAttributeNode(attr);
				
				attr = doc.createAttribute("Ulica");
				attr.setValue(reg.getStreet());
				rootElement.setAttributeNode(attr);
				
				attr = doc.createAttribute("Kod");
				attr.setValue(reg.getZipCode());
				rootElement.setAttributeNode(attr);
				
				attr = doc.createAttribute("Miasto");
				attr.setValue(reg.getCity());
				rootElement.setAttributeNode(attr);
				
				attr = doc.createAttribute("Kraj");
				attr.setValue("Poland");
				rootElement.setAttributeNode(attr);
				
				attr = doc.createAttribute("Tel");
				attr.setValue(reg.getPhone());
				rootElement.setAttributeNode(attr);
				
				attr = doc.createAttribute("EMail");
				attr.setValue(reg.getMail());
				rootElement.setAttributeNode(attr);
				
				attr = doc.createAttribute("HID");
				attr.setValue(reg.getHid());
				rootElement.setAttributeNode(attr);
				
				attr = doc.createAttribute("SN");
				attr.setValue(reg.getKey());
				rootElement.setAttributeNode(attr);
				
				attr = doc.createAttribute("ERRORCODE");
				attr.setValue(errorCode);
				rootElement.setAttributeNode(attr);
				
				TransformerFactory transformerFactory = TransformerFactory.newInstance();
				Transformer transformer = transformerFactory.newTransformer();
				DOMSource source = new DOMSource(doc);

				// Written without the indent property, so the registration file is one unindented
				// line.
				StreamResult result = new StreamResult(file);
				transformer.transform(source, result);
				
			}
			
			// The path is built and returned whenever no exception reached the catch; on an
			// exception the empty string from the start is returned.
			_path = path + "/" + this._name + ".xml";
		}
		catch (Exception e) 
		{
			Log.LogText(e.getMessage());
		}
		
		return _path;
	}
	
	/**
	 * Otwiera bieżący plik xml
	 * Przy błędzie dokument jest ustawiany na null
	 */
	public void OpenFile()
	{	
		try
		{
			// Uses whatever file the last create or open set. If file is still null the stream
			// constructor throws, and the catch leaves doc null.
			instr = new BufferedInputStream(new FileInputStream(file));
			
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// encje nie są rozwijane przy parsowaniu
			dbf.setExpandEntityReferences(false);
			DocumentBuilder db = dbf.newDocumentBuilder();
			doc = db.parse(instr);
			instr.close();
			
			// Unlike OpenFile(String), this skips the structure check and the list load, so it
			// relies on _isEstimate from CreateFile and leaves both lists as they were.
			if (_isEstimate)
				_xmlGetData = new XMLGetData(doc, file);
			else
				_xmlGetData = new XMLGetDataPrzedmiar(doc, file);
		}
		catch (Exception e) 
		{
			Log.LogText(e.getMessage());
			
			doc = null;
		}
	}
	
	/**
	 * Otwiera plik xml
	 * @param fileName - nazwa pliku
	 * @return - czy udało się otworzyć
	 */
	public boolean OpenFile(String fileName)
	{	
		boolean isOpen = false;
		try
		{
			// The name is taken relative to the current path, which CreateRegistrationFile may
			// have changed.
			file = new File(path + "/" + fileName);
			instr = new BufferedInputStream(new FileInputStream(file));
			
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// encje nie są rozwijane przy parsowaniu
			dbf.setExpandEntityReferences(false);
			DocumentBuilder db = dbf.newDocumentBuilder();
			doc = db.parse(instr);
			instr.close();
			
			// This check has to run before the reader is chosen, because it may overwrite
			// _isEstimate from the root's isEstimate attribute.
			if (isCorrectXML())
			{
				if (_isEstimate)
					_xmlGetData = new XMLGetData(doc, file);
				else
					_xmlGetData = new XMLGetDataPrzedmiar(doc, file);
				
				// Loads only the list that matches the mode; a file that fails the check returns
				// false, yet doc still holds its parsed tree and the previous reader stays in
				// place.
				getNodeData();
				isOpen = true;
			}
		}
		catch (Exception e) 
		{
			Log.LogText(e.getMessage());
		}
		
		return isOpen;
	}
	
	/**
	 * Pobieramy zaktualizowanie dane z bazy
	 */
	public void BackChangeXML()
	{
		// Only _data is reset. In non-estimate mode getNodeData then refills _dataBefore, and
		// _data stays empty.
		_data = new ArrayList<XmlData>();
		getNodeData();
	}
	
	/**
	 * Zaciągamy całe dane z wybranego xml
	 */
	private void getNodeData()
	{
		// The reader parses the data first; the list for the current mode is then taken from it,
		// and the other list is left untouched.
		_xmlGetData.getNodeData();
		if (_isEstimate)
			_data = _xmlGetData.getData();
		else
			_dataBefore = _xmlGetData.getDataBefore();
	}
	
	/**
	 * Sprawdza czy utworzony xml ma żądany format
	 * @return - czy ma żądany format
	 */
	private boolean isCorrectXML()
	{
		boolean isOK = true;
		try
		{
			Element docEl = doc.getDocumentElement();
	
			// Any failed check throws a bare exception that the catch turns into false; a null doc
			// fails the same way through a NullPointerException.
			if (!docEl.getNodeName().equals(MainNode.Estimate.toString()))
				throw new Exception();
			
			// The attribute is optional. When it is present, Boolean.valueOf gives true only for
			// "true" in any letter case, so "yes" or "1" switch the mode to non-estimate.
			if (docEl.hasAttribute(Value.isEstimate.toString()))
				_isEstimate = Boolean.valueOf(docEl.getAttribute(Value.isEstimate.toString()));
				
			// getElementsByTagName searches all descendants, so these checks pass wherever the
			// element sits and do not confirm nesting under Details or the root.
			if (docEl.getElementsByTagName(MainNode.Details.toString()).getLength() == 0)
				throw new Exception();
			
			if (docEl.getElementsByTagName(MainNode.Data.toString()).getLength() == 0)
				throw new Exception();
			
			if (docEl.getElementsByTagName(ChildNode.GeneralData.toString()).getLength() == 0)
				throw new Exception();
			
			if (docEl.getElementsByTagName(ChildNode.IndirectCosts.toString()).getLength() == 0)
				throw new Exception();
			
			if (docEl.getElementsByTagName(ChildNode.PurchaseCosts.toString()).getLength() == 0)
				throw new Exception();
			
			if (docEl.getElementsByTagName(ChildNode.Profit.toString()).getLength() == 0)
				throw new Exception();
			
			if (docEl.getElementsByTagName(ChildNode.Rate.toString()).getLength() == 0)
				throw new Exception();
			
		}
		catch (Exception e) 
		{
			Log.LogText(e.getMessage());
			isOK = false;
		}
		
		return isOK;
	}

	/**
	 * Generuje domyślną strukturę do pliku xml
	 * @param settings - narzuty
	 * @param wykonawca - wykonawca
	 */
	private void GenerateDefaultStructure(StructureNarzuty settings, String wykonawca, boolean isEstimate)
	{
		try
		{
			DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
 
			// root elements
			Document doc = docBuilder.newDocument();
			
			// The tree built here holds every element isCorrectXML requires, so a freshly created
			// file passes that check.
			Element rootElement = doc.createElement(MainNode.Estimate.toString());
			doc.appendChild(rootElement);
			
			// atributy
			Attr attr = doc.createAttribute(Value.version.toString());
			// With version 1 the root gets version="1".
			attr.setValue(Integer.toString(version));
			rootElement.setAttributeNode(attr);
			
			attr = doc.createAttribute(Value.isEstimate.toString());
			attr.setValue(Boolean.toString(isEstimate));
			rootElement.setAttributeNode(attr);
			
 			//Details section
			Element Details = doc.createElement(MainNode.Details.toString());
			rootElement.appendChild(Details);
 			
			//General Data
			Element generaldata = doc.createElement(ChildNode.GeneralData.toString());
			Details.appendChild(generaldata);
			
			attr = doc.createAttribute(Value.number.toString());
			attr.setValue("");
			generaldata.setAttributeNode(attr);

			attr = doc.createAttribute(Value.date.toString());
			Calendar c = Calendar.getInstance();
			// Today's date in year-month-day form with zero-padded month and day, which sorts
			// correctly as text.
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			attr.setValue(df.format(c.getTime()));
			generaldata.setAttributeNode(attr);
			
			attr = doc.createAttribute(Value.estimateName.toString());
			attr.setValue(_name);
			generaldata.setAttributeNode(attr);
			
			attr = doc.createAttribute(Value.object.toString());
			attr.setValue("");
			generaldata.setAttributeNode(attr);
			
			attr = doc.createAttribute(Value.owner.toString());
			attr.setValue("");
			generaldata.setAttributeNode(attr);
			
			attr = doc.createAttribute(Value.contracting.toString());
			attr.setValue("");
			generaldata.setAttributeNode(attr);
			
			attr = doc.createAttribute(Value.contractor.toString());
			attr.setValue(wykonawca);
			generaldata.setAttributeNode(attr);
			
			attr = doc.createAttribute(Value.comments.toString());
			attr.setValue("");
			generaldata.setAttributeNode(attr);
			
			Element IndirectCosts = doc.createElement(ChildNode.IndirectCosts.toString());
			Details.appendChild(IndirectCosts);
			
			attr = doc.createAttribute(Value.R.toString());
			// The R, M and S values come from the settings as strings and are stored unchanged;
			// the same pattern repeats for PurchaseCosts and Profit.
			attr.setValue(settings.getPosrednieR());
			IndirectCosts.setAttributeNode(attr);
			
			attr = doc.createAttribute(Value.M.toString());
			attr.setValue(settings.getPosrednieM());
			IndirectCosts.setAttributeNode(attr);
			
			attr = doc.createAttribute(Value.S.toString());
			attr.setValue(settings.getPosrednieS());
			IndirectCosts.setAttributeNode(attr);
			
			Element PurchaseCosts = doc.createElement(ChildNode.PurchaseCosts.toString());
			Details.appendChild(PurchaseCosts);
			
			attr = doc.createAttribute(Value.R.toString());
			attr.setValue(settings.getZakupuR());
			PurchaseCosts.setAttributeNode(attr);
			
			attr = doc.createAttribute(Value.M.toString());
			attr.setValue(settings.getZakupuM());
			PurchaseCosts.setAttributeNode(attr);
			
			attr = doc.createAttribute(Value.S.toString());
			attr.setValue(settings.getZakupuS());
			PurchaseCosts.setAttributeNode(attr);
			
			Element Profit = doc.createElement(ChildNode.Profit.toString());
			Details.appendChild(Profit);
			
			attr = doc.createAttribute(Value.R.toString());
			attr.setValue(settings.getZyskR());
			Profit.setAttributeNode(attr);
			
			attr = doc.createAttribute(Value.M.toString());
			attr.setValue(settings.getZyskM());
			Profit.setAttributeNode(attr);
			
			attr = doc.createAttribute(Value.S.toString());
			attr.setValue(settings.getZyskS());
			Profit.setAttributeNode(attr);
			
			Element stawka = doc.createElement(ChildNode.Rate.toString());
			Details.appendChild(stawka);
			
			attr = doc.createAttribute(Value.taxRate.toString());
			attr.setValue(settings.getVat());
			stawka.setAttributeNode(attr);
			
			attr = doc.createAttribute(Value.salaryPerHour.toString());
			attr.setValue(settings.getStawkaRG());
			stawka.setAttributeNode(attr);
			
			//Data section
			Element data = doc.createElement(MainNode.Data.toString());
 			// The Data section starts empty; catalogue entries are added later through the reader.
 			rootElement.appendChild(data);
			
			TransformerFactory transformerFactory = TransformerFactory.newInstance();
			Transformer transformer = transformerFactory.newTransformer();
			DOMSource source = new DOMSource(doc);

			// The file field must already point at the target, which CreateFile guarantees by
			// setting it just before the call.
			StreamResult result = new StreamResult(file);
			transformer.transform(source, result);
		}
		catch (Exception e) 
		{
			Log.LogText(e.getMessage());
			// CreateFile then reports the failure.
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Zaciągamy żądaną wartość
	 * @param mainNode - węzeł macierzysty
	 * @param childNode - węzeł bezpośrednio powiązany z mainNode
	 * @param value - poszukiwana wartość
	 * @return - zwracamy znalezioną wartość
	 */
	private String getValue(MainNode mainNode, ChildNode childNode, Value value)
	{
		try
		{
			Element docEl = doc.getDocumentElement();

			NodeList list = docEl.getElementsByTagName(mainNode.toString());
			// Needs exactly one mainNode element in the whole document. Zero or several give the
			// empty string, as does an exception such as a null doc.
			if (list.getLength() == 1)
			{
				NodeList main;
				// Only direct element children are examined, so a matching child nested deeper is
				// not found.
				main = list.item(0).getChildNodes();
				for (int i = 0; i < main.getLength(); i++)
				{
					if (main.item(i).getNodeType() == Node.ELEMENT_NODE)
					{			    
						if (main.item(i).getNodeName().equals(childNode.toString()))
						{
							Element el = (Element) main.item(i);
							
							// Returns the first matching child's attribute. DOM getAttribute gives
							// "" when the attribute is absent, so a missing value reads the same
							// as an empty one.
							return el.getAttribute(value.toString());
						}
					}
				}
			}
		}
		catch (Exception e) 
		{
			Log.LogText(e.getMessage());
		}
		return "";
	}
	
	/**
	 * Osadzamy zmienioną wartość we wszystkich pasujących węzłach
	 * @param mainNode - węzeł macierzysty
	 * @param childNode - węzeł bezpośrednio powiązany z mainNode
	 * @param value - atrybut do którego osadzamy nową wartość
	 * @param atribute - nowa wartość atrybutu
	 */
	private void setValue(MainNode mainNode, ChildNode childNode, Value value, String atribute)
	{
		try
		{
			Element docEl = doc.getDocumentElement();

			NodeList list = docEl.getElementsByTagName(mainNode.toString());
			// Same lookup rule as getValue: one mainNode element, then its direct element children
			// only.
			if (list.getLength() == 1)
			{
				NodeList main;
				main = list.item(0).getChildNodes();
				for (int i = 0; i < main.getLength(); i++)
				{
					if (main.item(i).getNodeType() == Node.ELEMENT_NODE)
					{			    
						if (main.item(i).getNodeName().equals(childNode.toString()))
						{
							Element el = (Element) main.item(i);
							
							// The loop does not stop, so every matching child is updated; if
							// Details held two IndirectCosts elements, both would get the new R.
							// Only the DOM changes, and the file changes when SaveXML runs.
							el.setAttribute(value.toString(), atribute);
						}
					}
				}
			}
		}
		catch (Exception e) 
		{
			Log.LogText(e.getMessage());
		}
	}
	
	/**
	 * Zapisujemy plik xml
	 * @return - czy udało się zapisać
	 */
	public boolean SaveXML()
	{
		boolean isSaveOK = false;
		try
		{
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			// Indentation makes the saved file multi-line, unlike the skeleton written by
			// GenerateDefaultStructure.
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");

			// The whole file is rewritten from doc; a failure is logged and reported only through
			// the false return.
			StreamResult result = new StreamResult(file);
			DOMSource source = new DOMSource(doc);
			transformer.transform(source, result);
			
			isSaveOK = true;
		}
		catch (Exception e) 
		{
			Log.LogText(e.getMessage());
		}
		
		return isSaveOK;
	}
	
	/**
	 * Zaciągamy narzuty
	 * @return - narzuty
	 */
	public StructureNarzuty getNarzuty()
	{
		StructureNarzuty structure = new StructureNarzuty();
		
		// Each of the eleven reads scans Details again. A missing attribute yields "" and not an
		// exception, so an incomplete file still produces a structure with empty fields.
		structure.setPosrednieR(getValue(MainNode.Details, ChildNode.IndirectCosts, Value.R));
		structure.setPosrednieM(getValue(MainNode.Details, ChildNode.IndirectCosts, Value.M));
		structure.setPosrednieS(getValue(MainNode.Details, ChildNode.IndirectCosts, Value.S));
		
		structure.setZakupuR(getValue(MainNode.Details, ChildNode.PurchaseCosts, Value.R));
		structure.setZakupuM(getValue(MainNode.Details, ChildNode.PurchaseCosts, Value.M));
		structure.setZakupuS(getValue(MainNode.Details, ChildNode.PurchaseCosts, Value.S));
		
		structure.setZyskR(getValue(MainNode.Details, ChildNode.Profit, Value.R));
		structure.setZyskM(getValue(MainNode.Details, ChildNode.Profit, Value.M));
		structure.setZyskS(getValue(MainNode.Details, ChildNode.Profit, Value.S));
		
		structure.setVat(getValue(MainNode.Details, ChildNode.Rate, Value.taxRate));
		structure.setStawkaRG(getValue(MainNode.Details, ChildNode.Rate, Value.salaryPerHour));
		
		return structure;
	}
	
	/**
	 * Osadzamy narzuty
	 * @param data - narzuty
	 */
	public void setNarzuty(StructureNarzuty data)
	{
		// Each setter call changes the DOM only; the single SaveXML at the end persists all eleven
		// values, and its result is ignored.
		setValue(MainNode.Details, ChildNode.IndirectCosts, Value.R, data.getPosrednieR());
		setValue(MainNode.Details, ChildNode.IndirectCosts, Value.M, data.getPosrednieM());
		setValue(MainNode.Details, ChildNode.IndirectCosts, Value.S, data.getPosrednieS());
		
		setValue(MainNode.Details, ChildNode.PurchaseCosts, Value.R, data.getZakupuR());
		setValue(MainNode.Details, ChildNode.PurchaseCosts, Value.M, data.getZakupuM());
		setValue(MainNode.Details, ChildNode.PurchaseCosts, Value.S, data.getZakupuS());
		
		setValue(MainNode.Details, ChildNode.Profit, Value.R, data.getZyskR());
		setValue(MainNode.Details, ChildNode.Profit, Value.M, data.getZyskM());
		setValue(MainNode.Details, ChildNode.Profit, Value.S, data.getZyskS());
		
		setValue(MainNode.Details, ChildNode.Rate, Value.taxRate, data.getVat());
		setValue(MainNode.Details, ChildNode.Rate, Value.salaryPerHour, data.getStawkaRG());
		
		// If saving fails the DOM still holds the new values, so later getters return them even
		// though the file does not.
		SaveXML();
	}
	
	/**
	 * Zaciągamy wykonawcę
	 * @return - nazwa wykonawcy
	 */
	public String getWykonawca()
	{
		// Reads the same contractor attribute that setDetails writes, so both paths share one
		// value.
		return getValue(MainNode.Details, ChildNode.GeneralData, Value.contractor);
	}
	
	/**
	 * Zapisujemy nazwę wykonawcy
	 * @param wykonawca - nazwa wykonawcy
	 */
	public void setWykonawca(String wykonawca)
	{
		// Updates contractor and saves at once, without touching the other GeneralData fields.
		setValue(MainNode.Details, ChildNode.GeneralData, Value.contractor, wykonawca);
		
		SaveXML();
	}
	
	/**
	 * Zaciągamy dodatkowe dane do wybranego xml
	 * @return - dodatkowe informacje
	 */
	public StructureGeneralData getDetails()
	{
		StructureGeneralData data = new StructureGeneralData();
		
		// Mirrors setDetails attribute for attribute; absent attributes come back as "".
		data.setNumber(getValue(MainNode.Details, ChildNode.GeneralData, Value.number));
		data.setDate(getValue(MainNode.Details, ChildNode.GeneralData, Value.date));
		data.setEstimateName(getValue(MainNode.Details, ChildNode.GeneralData, Value.estimateName));
		data.setObject(getValue(MainNode.Details, ChildNode.GeneralData, Value.object));
		data.setOwner(getValue(MainNode.Details, ChildNode.GeneralData, Value.owner));
		data.setContracting(getValue(MainNode.Details, ChildNode.GeneralData, Value.contracting));
		data.setContractor(getValue(MainNode.Details, ChildNode.GeneralData, Value.contractor));
		data.setComments(getValue(MainNode.Details, ChildNode.GeneralData, Value.comments));
		
		return data;
	}
	
	/**
	 * Zapisujemy dodatkowe dane do xml
	 * @param data - podstawowe informacje o kalkulacji
	 */
	public void setDetails(StructureGeneralData data)
	{
		// Eight DOM updates followed by one save, matching the attributes GenerateDefaultStructure
		// created.
		setValue(MainNode.Details, ChildNode.GeneralData, Value.number, data.getNumber());
		setValue(MainNode.Details, ChildNode.GeneralData, Value.date, data.getDate());
		setValue(MainNode.Details, ChildNode.GeneralData, Value.estimateName, data.getEstimateName());
		setValue(MainNode.Details, ChildNode.GeneralData, Value.object, data.getObject());
		setValue(MainNode.Details, ChildNode.GeneralData, Value.owner, data.getOwner());
		setValue(MainNode.Details, ChildNode.GeneralData, Value.contracting, data.getContracting());
		setValue(MainNode.Details, ChildNode.GeneralData, Value.contractor, data.getContractor());
		setValue(MainNode.Details, ChildNode.GeneralData, Value.comments, data.getComments());
		
		SaveXML();
	}
	
	/**
	 * Dodajemy do xml nowy katalog
	 * @param estimate - zawiera infromacji o utworzonym katalogu
	 * @param id - identyfikator katalogu
	 */
	public boolean addCatalogue(StructureEstimate estimate, int id)
	{
		boolean isOK = false;
		// Success is decided by the reader. _data is then replaced by the reader's list, and this
		// method itself does not call SaveXML.
		if (_xmlGetData.addCatalogue(estimate, id))
		{
			_data = new ArrayList<XmlData>();
			_data = _xmlGetData.getData();
			
			isOK = true;
		}
		
		return isOK;
	}
	
	/**
	 * Nadpisujemy wskazany katalog
	 * @param data - zawiera aktualizowane dane
	 * @param id - identyfikator katalogu
	 */
	public boolean saveCatalogue(XmlData data, int id)
	{
		boolean isOK = false;
		
		// The file is written only when the reader reports success; _data is not reloaded here.
		if (_xmlGetData.saveCatalogue(data, id))
		{
			SaveXML();
			isOK = true;
		}
		
		return isOK;
	}
	
	/**
	 * Usuwamy wybrany katalog
	 * @param xmlData - zawiera usuwane dane
	 * @param id - identyfikator katalogu
	 * @return - czy udało się usunąć
	 */
	public boolean deleteCatalogue(XmlData xmlData, int id)
	{
		boolean isOK = false;
		
		// After a successful delete the file is saved first and then the list is rebuilt from the
		// reader, so callers see the list without the removed entry.
		if (_xmlGetData.deleteCatalogue(xmlData, id))
		{
			SaveXML();
			
			// Resets _data before the reload; in non-estimate mode getNodeData refills only
			// _dataBefore.
			_data = new ArrayList<XmlData>();
			getNodeData();
			
			isOK = true;
		}
		
		return isOK;
	}
	
	/**
	 * Dodajemy katalog do przedmiarów
	 * @param name - nazwa katalogu
	 * @param count - ilość
	 * @return - czy udało się dodać
	 */
	public boolean addCatalogEstimate(String name, float count)
	{
		boolean isOK = false;
		
		// Same pattern as addCatalogue for the XmlDataPrzedmiar list; no save happens in this
		// method.
		if (_xmlGetData.addEstimateCatalogue(name, count))
		{
			_dataBefore = new ArrayList<XmlDataPrzedmiar>();
			_dataBefore = _xmlGetData.getDataBefore();
			
			isOK = true;
		}
		
		return isOK;
	}
	
	/**
	 * Dodajemy katalog do przedmiarów
	 * @param name - nazwa katalogu
	 * @param count - ilość
	 * @param estimate - ralridor wchodzące w skład przedmiaru
	 * @return - czy udało się dodać
	 */
	public boolean addCatalogEstimate(String name, float count, List<StructureEstimate> estimate)
	{
		boolean isOK = false;
		
		// This overload also passes the positions that belong to the measurement entry on to the
		// reader.
		if (_xmlGetData.addEstimateCatalogue(name, count, estimate))
		{
			_dataBefore = new ArrayList<XmlDataPrzedmiar>();
			_dataBefore = _xmlGetData.getDataBefore();
			
			isOK = true;
		}
		
		return isOK;
	}
	
	/**
	 * Usuwamy wybrany katalog - przedmiar
	 * @param xmlData - usuwane dane
	 * @return - czy udało się usunąć
	 */
	public boolean deleteCatalogEstimate(XmlDataPrzedmiar xmlData)
	{
		boolean isOK = false;
		
		if (_xmlGetData.deleteEstimateCatalogue(xmlData))
		{
			SaveXML();
			
			// clear() empties the existing list object in place, so a caller still holding it from
			// getXMLDataBefore sees it emptied before getNodeData assigns _dataBefore.
			_dataBefore.clear();
			getNodeData();
			
			isOK = true;
		}
		
		return isOK;
	}
	
	/**
	 * Zwracamy dane kalkulacji
	 * @return - dane dla kalkulacji
	 */
	public List<XmlData> getXmlData()
	{
		// Returns the field's own list, not a copy, and the object is replaced after loads, adds
		// and deletes.
		return _data;
	}
	
	/**
	 * Zwracamy dane przedmiarów
	 * @return - dane dla przedmiarów
	 */
	public List<XmlDataPrzedmiar> getXMLDataBefore()
	{
		// Returns the field's own list. It stays empty in estimate mode unless a measurement
		// operation filled it.
		return _dataBefore;
	}
	
	/**
	 * Sprawdzamy czy otwarty xml jest kalkulacją czy też przedmiarem
	 * @return - true - jest kalkulacją
	 */
	public boolean getIsEstimate()
	{
		// Reflects the last value set by CreateFile or read from the file's root attribute during
		// OpenFile(String).
		return _isEstimate;
	}
	
	/**
	 * Constant names are used verbatim as element names through toString, so renaming one changes
	 * the file format and makes existing files fail isCorrectXML.
	 */
	public enum MainNode
	{
		Estimate,
		Details,
		Data
	}
	
	/**
	 * The first five are Details children that GenerateDefaultStructure creates and isCorrectXML
	 * requires; like MainNode, the names are written to the file as they stand.
	 */
	public enum ChildNode
	{
		GeneralData,
		
		IndirectCosts,
		PurchaseCosts,
		Profit,
		Rate,
		
		Catalogue,
		Position,
		
		EstimateCatalogue
	}
	
	/**
	 * Attribute names written verbatim into the file. R, M and S each appear on IndirectCosts,
	 * PurchaseCosts and Profit, while taxRate and salaryPerHour sit on Rate.
	 */
	public enum Value
	{
		isEstimate,
		
		version,
		
		R,
		M,
		S,
		
		value,
		
		number,
		date,
		estimateName,
		object,
		owner,
		contracting,
		contractor,
		comments,
		
		taxRate,
		salaryPerHour,
		
		id,
		idKat,
		name,
		count,
		unit,
		rms,
		norm,
		price
	}
}
