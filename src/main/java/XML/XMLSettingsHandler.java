/*
 * Keeps the app's settings in an XML file in the app's data folder, seeding it from a copy bundled
 * in the assets. The constructor resolves the folder, calls CreateXMLFile to copy the asset when
 * CheckXML finds the local file missing, unreadable or older, and then parses the local file into
 * doc. Every getter and setter works on that in-memory doc through GetValue and setValue, which
 * address a section element by Name and a child element by Value and use its "value" attribute.
 * The public setters then call SaveXMLSettings to write the whole tree back to the file.
 */
package XML;

import Log.Log;

import Registration.Registration_2;

import Structure.StructureNarzuty;

import android.content.Context;
import android.os.Build;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XMLSettingsHandler {
	private static final String XML_NAME = "settings.xml";
	/**
	 * Static, so each constructor call overwrites it for all instances.
	 */
	private static String XML_PATH = "";
	private Context _context;
	/**
	 * Reused by the constructor and CheckXML for each parse; each use closes it right after
	 * parsing.
	 */
	private InputStream instr = null;
	/**
	 * CheckXML also assigns this field, last to the asset's tree, so the constructor must reparse
	 * the local file after CreateXMLFile.
	 */
	private Document doc = null;

	public XMLSettingsHandler(Context context) {

		try {

			_context = context;

			// SDK_INT is an int compared with the double 4.2, so SDK 4 takes the fallback path and
			// SDK 5 or higher uses dataDir.
			if (Build.VERSION.SDK_INT >= 4.2) {
				XML_PATH = context.getApplicationInfo().dataDir + "/";
			} else {
				XML_PATH = "/data/data/" + context.getPackageName() + "/";
			}

			// Runs before the parse below so the local file exists and is at least as new as the
			// asset.
			CreateXMLFile();

			instr = new BufferedInputStream(new FileInputStream(new File(
					XML_PATH + XML_NAME)));

			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();
			doc = db.parse(instr);
			instr.close();

		} catch (Exception e) {

			// A failure leaves doc null, so later lookups log and return empty strings instead of
			// the constructor throwing.
			Log.LogText(e.getMessage());
			doc = null;
			
		}
	}

	private void CreateXMLFile() {
		boolean dbExist =true;
		try {
			// CheckXML returns false on any exception, so a missing or unparsable local file also
			// triggers the copy.
			dbExist = CheckXML();

			if (!dbExist) {

				copyXML();

			} 
		} catch (IOException e) {
			Log.LogText(e.getMessage());
			// Error is not an Exception, so this escapes the constructor's catch and propagates to
			// the caller.
			throw new Error("Error copying database");
		} 
	}

	/**
	 * Check if the settings file already exists with a version not older than
	 * the one in the assets, to avoid re-copying the file each time.
	 * 
	 * @return true if it exists and is up to date, false otherwise
	 */
	private boolean CheckXML() {

		boolean checkdb = false;

		try {

			instr = new BufferedInputStream(new FileInputStream(new File(
					XML_PATH + XML_NAME)));

			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();
			doc = db.parse(instr);
			instr.close();
			
			Element el = doc.getDocumentElement();
			// A missing or non-numeric version attribute makes parseInt throw, so the check
			// reports false and the file is recopied.
			int version = Integer.parseInt(el.getAttribute("version"));	
			
			instr = _context.getAssets().open(XML_NAME);
			
			dbf = DocumentBuilderFactory.newInstance();
			db = dbf.newDocumentBuilder();
			doc = db.parse(instr);
			instr.close();
			
			el = doc.getDocumentElement();
			int version_assets = Integer.parseInt(el.getAttribute("version"));			
	 		
			// With local version 3 and asset version 4 this is false and the asset is copied over;
			// local 5 against asset 4 keeps the local file.
			if(version >= version_assets)
			{
				checkdb = true;
			}
			
		} catch (Exception e) {
			Log.LogText(e.getMessage());
		}

		return checkdb;
	}

	/**
	 * Copies the settings file from the assets folder to the application's
	 * data folder by transferring the byte stream.
	 * */
	private void copyXML() throws IOException {

		// Open the settings file in the assets as the input stream
		InputStream myInput = _context.getAssets().open(XML_NAME);

		// Path of the settings file in the data folder
		String outFileName = XML_PATH + XML_NAME;

		// Open the target file as the output stream
		OutputStream myOutput = new FileOutputStream(outFileName);

		// transfer bytes from the inputfile to the outputfile
		byte[] buffer = new byte[1024];
		int length;
		// read returns -1 at end of stream, and only the bytes actually read are written from each
		// 1024-byte chunk.
		while ((length = myInput.read(buffer)) > 0) {
			myOutput.write(buffer, 0, length);
		}

		// Close the streams
		myOutput.flush();
		myOutput.close();
		myInput.close();

	}

	/**
	 * Returns the "value" attribute of the child element named by Value inside the section named
	 * by Name, or an empty string when the section is missing or repeated, the child is absent, or
	 * any exception occurs (including a null doc).
	 */
	private String GetValue(Name Name, Value Value) {

		String rValue = "";
		NodeList nodes = null;

		try {

			Element el = doc.getDocumentElement();

			nodes = el.getElementsByTagName(Name.toString());

			// getElementsByTagName searches all descendants of the root, so the section tag must
			// occur exactly once in the whole file; zero or duplicate matches give an empty
			// result.
			if (nodes.getLength() == 1) {

				nodes = nodes.item(0).getChildNodes();

				for (int i = 0; i < nodes.getLength(); i++) {

					// Skips text and whitespace nodes between elements.
					if (nodes.item(i).getNodeType() == Node.ELEMENT_NODE) {

						String nodeName = nodes.item(i).getNodeName();
						String valueName = Value.toString();

						if (nodeName.equals(valueName)) {
							Element tmpEl = (Element) nodes.item(i);
							rValue = tmpEl.getAttribute("value");
							// The first matching child wins.
							break;
						}
					}
				}
			}

		} catch (Exception e) {
			Log.LogText(e.getMessage());
			rValue = "";
		}

		return rValue;
	}

	/**
	 * Changes only the in-memory tree; nothing is written until SaveXMLSettings. If the section or
	 * child is absent nothing is created and the call does nothing.
	 */
	private void setValue(Name Name, Value Value, String NewAtributeValue) {

		NodeList nodes = null;

		try {

			Element el = doc.getDocumentElement();

			nodes = el.getElementsByTagName(Name.toString());

			if (nodes.getLength() == 1) {

				nodes = nodes.item(0).getChildNodes();

				for (int i = 0; i < nodes.getLength(); i++) {

					if (nodes.item(i).getNodeType() == Node.ELEMENT_NODE) {

						String nodeName = nodes.item(i).getNodeName();
						String valueName = Value.toString();

						// Unlike GetValue there is no break, so every matching child in the
						// section gets the new value.
						if (nodeName.equals(valueName)) {

							Element tmpEl = (Element) nodes.item(i);
							tmpEl.setAttribute("value", NewAtributeValue);
						}
					}
				}
			}

		} catch (Exception e) {
			Log.LogText(e.getMessage());
		}
	}

	
	/**
	 * Serializes the whole doc over the local settings file and returns true only if the transform
	 * completed without an exception.
	 */
	public boolean SaveXMLSettings() {
		
		boolean rvalue = false;
		
		try {
			
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			// Indented output keeps the saved file readable.
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			StreamResult result = new StreamResult(new File(XML_PATH + XML_NAME));
			DOMSource source = new DOMSource(doc);
			transformer.transform(source, result);
			rvalue = true;
			
			
		} catch (Exception e) {
			
			Log.LogText(e.getMessage());
			
		}
		
		return rvalue;
	}

	
	public String getContractor() {

		return GetValue(Name.MainSettings, Value.Wykonawca);
	}

	public void setContractor(String Contractor) {
		
		setValue(Name.MainSettings, Value.Wykonawca, Contractor);
		// The save result is discarded, so callers get no sign of a failed write.
		SaveXMLSettings();
	}

	public StructureNarzuty getSettings() {

		StructureNarzuty rValue = new StructureNarzuty();

		rValue.setPosrednieR(GetValue(Name.KosztyPosrednie, Value.R));
		rValue.setPosrednieM(GetValue(Name.KosztyPosrednie, Value.M));
		rValue.setPosrednieS(GetValue(Name.KosztyPosrednie, Value.S));

		rValue.setZakupuR(GetValue(Name.KosztyZakupu, Value.R));
		rValue.setZakupuM(GetValue(Name.KosztyZakupu, Value.M));
		rValue.setZakupuS(GetValue(Name.KosztyZakupu, Value.S));

		rValue.setZyskR(GetValue(Name.Zysk, Value.R));
		rValue.setZyskM(GetValue(Name.Zysk, Value.M));
		rValue.setZyskS(GetValue(Name.Zysk, Value.S));

		rValue.setVat(GetValue(Name.MainSettings, Value.StawkaVat));
		rValue.setStawkaRG(GetValue(Name.MainSettings, Value.StawkaRG));

		return rValue;
	}

	/**
	 * Writes eleven fields into three cost sections and the main section, then saves once at the
	 * end.
	 */
	public void setSettings(StructureNarzuty Settings) {

		setValue(Name.KosztyPosrednie, Value.R, Settings.getPosrednieR());
		setValue(Name.KosztyPosrednie, Value.M, Settings.getPosrednieM());
		setValue(Name.KosztyPosrednie, Value.S, Settings.getPosrednieS());

		setValue(Name.KosztyZakupu, Value.R, Settings.getZakupuR());
		setValue(Name.KosztyZakupu, Value.M, Settings.getZakupuM());
		setValue(Name.KosztyZakupu, Value.S, Settings.getZakupuS());

		setValue(Name.Zysk, Value.R, Settings.getZyskR());
		setValue(Name.Zysk, Value.M, Settings.getZyskM());
		setValue(Name.Zysk, Value.S, Settings.getZyskS());

		setValue(Name.MainSettings, Value.StawkaVat, Settings.getVat());
		setValue(Name.MainSettings, Value.StawkaRG, Settings.getStawkaRG());

		SaveXMLSettings();
	}

	
	//** regestration data methods **//
	
	public Registration_2 getRegistration() {

		Registration_2 _reg = new Registration_2();

		_reg.setHid(GetValue(Name.Registration, Value.HID) );
		_reg.setKey(GetValue(Name.Registration, Value.Key));
		_reg.setActivationKey(GetValue(Name.Registration, Value.ActivationKey));
		// parseBoolean yields true only for "true" in any letter case, so an empty or missing
		// value reads as false.
		_reg.setIsValid(Boolean.parseBoolean(GetValue(Name.Registration, Value.KeyIsValid)));
		
		_reg.setName(GetValue(Name.Registration, Value.Name));
		_reg.setStreet(GetValue(Name.Registration, Value.Street));		
		_reg.setZipCode(GetValue(Name.Registration, Value.ZipCode));
		_reg.setCity(GetValue(Name.Registration, Value.City));
		_reg.setCountry(GetValue(Name.Registration, Value.Country));
		_reg.setPhone(GetValue(Name.Registration, Value.Phone));
		_reg.setMail(GetValue(Name.Registration, Value.Mail));
		
	
		return _reg;

	}

	public boolean setRegistration(Registration_2 reg) {

		
		// HID is not written here; it changes only through setHid.
		setValue(Name.Registration, Value.Key, reg.getKey());
		setValue(Name.Registration, Value.ActivationKey, reg.getActivationKey());
		setValue(Name.Registration, Value.KeyIsValid, Boolean.toString(reg.getIsValid()));
				
		setValue(Name.Registration, Value.Name, reg.getName());
		setValue(Name.Registration, Value.Street, reg.getStreet());
		setValue(Name.Registration, Value.ZipCode, reg.getZipCode());
		setValue(Name.Registration, Value.City, reg.getCity());
		setValue(Name.Registration, Value.Country, reg.getCountry());
		setValue(Name.Registration, Value.Phone, reg.getPhone());
		setValue(Name.Registration, Value.Mail, reg.getMail());		
		
		return  SaveXMLSettings();
	}

	//set new HID
	public boolean setHid(String HID) {

		setValue(Name.Registration, Value.HID, HID);
		return  SaveXMLSettings();
	}
	
	public String getHID() {


		return  GetValue(Name.Registration, Value.HID);
	}
	
	public boolean getKeyIsValid()
	{
		boolean rvalue;
		
		try {
			
			 // Neither GetValue nor parseBoolean throws here, so the catch branch does not run for
			 // ordinary input.
			 rvalue = Boolean.parseBoolean(GetValue(Name.Registration, Value.KeyIsValid));
			 
		} catch (Exception e) {
			rvalue = false;
			Log.LogText(e.toString());
		}
		
		return rvalue;
	}
	
	/**
	 * Constant names are used verbatim through toString as section tag names in the XML, so
	 * renaming a constant changes which element is read.
	 */
	private enum Name {
		MainSettings, KosztyPosrednie, KosztyZakupu, Zysk, Registration
	}

	/**
	 * Constant names serve directly as child element names inside a section.
	 */
	private enum Value {
		Wykonawca, StawkaVat, StawkaRG, R, M, S, HID, Key, ActivationKey, KeyIsValid, Name, Street, ZipCode, City, Country, Phone, Mail
	}
}
