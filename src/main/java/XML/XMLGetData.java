/*
 * Loads, edits and extends the catalogue entries of an estimate held in a DOM document, and keeps
 * a list of XmlData objects in step with it. getNodeData rebuilds that list from the Catalogue
 * elements and their Position elements under the single Data element. deleteCatalogue and
 * saveCatalogue find a Catalogue by its id attribute and remove or update it in memory.
 * addCatalogue appends a new Catalogue built from a StructureEstimate, adds the matching XmlData,
 * and writes the whole document to the file. Each of these methods acts only when the root holds
 * exactly one Data element.
 */
package XML;

import Log.Log;

import Structure.PositionXML;
import Structure.StructureEstimate;
import Structure.XmlData;
import Structure.XmlDataPrzedmiar;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class XMLGetData 
{
	/**
	 * DOM tree that every method reads and edits; edits stay in memory until addCatalogue
	 * serialises it to _file.
	 */
	private Document _doc = null;
	private File _file;
	/**
	 * Replaced by a new list in getNodeData and appended to by addCatalogue.
	 */
	private List<XmlData> _data;
	/**
	 * Starts empty in the constructor and is handed out by getDataBefore.
	 */
	private List<XmlDataPrzedmiar> _dataBefore;
	
	public XMLGetData(Document doc, File file)
	{
		_doc = doc;
		_file = file;
		_data = new ArrayList<XmlData>();
		_dataBefore = new ArrayList<XmlDataPrzedmiar>();
	}
	
	/**
	 * Returns the field itself, so callers see later additions; getNodeData swaps in a new list,
	 * so a reference fetched before that call keeps the old contents.
	 */
	public List<XmlData> getData()
	{
		return _data;
	}
	
	public List<XmlDataPrzedmiar> getDataBefore()
	{
		return _dataBefore;
	}
	
	public Document getDoc()
	{
		return _doc;
	}
	
	public void getNodeData()
	{
		// A fresh list on each call keeps repeated reads from stacking duplicate entries.
		_data = new ArrayList<XmlData>();
		Element element = _doc.getDocumentElement();
		NodeList nodes = element.getElementsByTagName(XMLFileHandler.MainNode.Data.toString());
		// getElementsByTagName searches all descendants; with zero or several Data elements
		// nothing is read and the list stays empty.
		if(nodes.getLength() == 1)
		{
			// Child lists include text and whitespace nodes, which is why only element nodes with
			// the Catalogue name are taken below.
			nodes = nodes.item(0).getChildNodes();
			for (int i = 0; i < nodes.getLength(); i++) 
			{
				if ((nodes.item(i).getNodeType() == Element.ELEMENT_NODE) && nodes.item(i).getNodeName().equals(XMLFileHandler.ChildNode.Catalogue.toString()))
				{
					Element e = (Element) nodes.item(i);
					// A missing or non-numeric id, count or value attribute makes the parse throw
					// NumberFormatException, which is not caught here, leaving _data holding only
					// the catalogues read so far.
					XmlData dataCatalog = new XmlData(Integer.parseInt(e.getAttribute(XMLFileHandler.Value.id.toString())), 
							e.getAttribute(XMLFileHandler.Value.idKat.toString()),
							e.getAttribute(XMLFileHandler.Value.name.toString()), 
							Float.parseFloat(e.getAttribute(XMLFileHandler.Value.count.toString())), 
							e.getAttribute(XMLFileHandler.Value.unit.toString()), 
							Float.parseFloat(e.getAttribute(XMLFileHandler.Value.value.toString())));
					// Positions are attached to the catalogue in document order through
					// setPosition.
					NodeList positionNodes = nodes.item(i).getChildNodes();
					for(int j = 0; j < positionNodes.getLength(); j++)
					{
						if((positionNodes.item(j).getNodeType() == Element.ELEMENT_NODE) && positionNodes.item(j).getNodeName().equals(XMLFileHandler.ChildNode.Position.toString()))
						{
							Element ElementPosition = (Element) positionNodes.item(j);
							dataCatalog.setPosition(Integer.parseInt(ElementPosition.getAttribute(XMLFileHandler.Value.id.toString())), 
									ElementPosition.getAttribute(XMLFileHandler.Value.rms.toString()),
									ElementPosition.getAttribute(XMLFileHandler.Value.name.toString()),
									ElementPosition.getAttribute(XMLFileHandler.Value.unit.toString()),
									Float.parseFloat(ElementPosition.getAttribute(XMLFileHandler.Value.norm.toString())),
									Float.parseFloat(ElementPosition.getAttribute(XMLFileHandler.Value.count.toString())),
									Float.parseFloat(ElementPosition.getAttribute(XMLFileHandler.Value.price.toString())), 
									Float.parseFloat(ElementPosition.getAttribute(XMLFileHandler.Value.value.toString())));
						}
					}
					_data.add(dataCatalog);
				}	
			}
		}
	}
	
	/**
	 * Matches on data.getId() and removes only the first matching Catalogue; returns true even
	 * when nothing matched, and false only when an exception occurs, such as a non-numeric id
	 * attribute.
	 */
	public boolean deleteCatalogue(XmlData data, int id)
	{
		try
		{
			Element element = _doc.getDocumentElement();
			NodeList nodes = element.getElementsByTagName(XMLFileHandler.MainNode.Data.toString());
			if(nodes.getLength() == 1)
			{
				Element dataElement = (Element) nodes.item(0);
				nodes = nodes.item(0).getChildNodes();
				for (int i = 0; i < nodes.getLength(); i++) 
				{
					if ((nodes.item(i).getNodeType() == Element.ELEMENT_NODE) 
							&& nodes.item(i).getNodeName().equals(XMLFileHandler.ChildNode.Catalogue.toString())
							&& (Integer.parseInt(((Element) nodes.item(i)).getAttribute(XMLFileHandler.Value.id.toString())) == data.getId()))
					{
						// Stopping right after removal matters because the child NodeList is live
						// and its indices shift once a node is removed.
						dataElement.removeChild(nodes.item(i));
						break;
					}
				}
			}
			return true;
		}
		catch(Exception error)
		{
			Log.LogText(error.getMessage());
			return false;
		}
	}
	
	/**
	 * Copies the catalogue's count and value, and each position's count, price and value, from
	 * data into the matching Catalogue element; names, units and norms in the DOM are left
	 * unchanged.
	 */
	public boolean saveCatalogue(XmlData data, int id)
	{
		try
		{
			Element element = _doc.getDocumentElement();
			NodeList nodes = element.getElementsByTagName(XMLFileHandler.MainNode.Data.toString());
			if(nodes.getLength() == 1)
			{
				nodes = nodes.item(0).getChildNodes();
				for (int i = 0; i < nodes.getLength(); i++) 
				{
					if ((nodes.item(i).getNodeType() == Element.ELEMENT_NODE) 
							&& nodes.item(i).getNodeName().equals(XMLFileHandler.ChildNode.Catalogue.toString()) 
							&& (Integer.parseInt(((Element) nodes.item(i)).getAttribute(XMLFileHandler.Value.id.toString())) == data.getId()))
					{
						Element e = (Element) nodes.item(i);
						e.setAttribute(XMLFileHandler.Value.count.toString(), Float.toString(data.getCount()));
						e.setAttribute(XMLFileHandler.Value.value.toString(), Float.toString(data.getValue()));
						NodeList positionNodes = nodes.item(i).getChildNodes();
						for(int j = 0; j < positionNodes.getLength(); j++)
						{
							if((positionNodes.item(j).getNodeType() == Element.ELEMENT_NODE) && positionNodes.item(j).getNodeName().equals(XMLFileHandler.ChildNode.Position.toString()))
							{
								Element ElementPosition = (Element) positionNodes.item(j);
								// Positions are paired by their id attribute, not by their place
								// in the list.
								PositionXML dataToLoad = data.getPosition(Integer.parseInt(ElementPosition.getAttribute(XMLFileHandler.Value.id.toString())));
								// A Position element with no counterpart in data keeps its old
								// attributes.
								if(dataToLoad != null)
								{
									ElementPosition.setAttribute(XMLFileHandler.Value.count.toString(), Float.toString(dataToLoad.getCount()));
									ElementPosition.setAttribute(XMLFileHandler.Value.price.toString(), Float.toString(dataToLoad.getPrice()));
									ElementPosition.setAttribute(XMLFileHandler.Value.value.toString(), Float.toString(dataToLoad.getValue()));
								}
							}
						}
						break;
					}	
				}
			}
			return true;
		}
		catch(Exception error)
		{
			Log.LogText(error.getMessage());
			return false;
		}
	}
	
	public boolean addCatalogue(StructureEstimate estimate, int idKat)
	{
		try
		{
			Element element = _doc.getDocumentElement();
			NodeList nodes = element.getElementsByTagName(XMLFileHandler.MainNode.Data.toString());
			if(nodes.getLength() == 1)
			{
				// The new id is taken before the element is appended, so the new node is not
				// counted in the search.
				int id = getIdKatalog(nodes.item(0).getChildNodes());
				Element dataElement = (Element) nodes.item(0);
				nodes.item(0).getChildNodes();
				Element catalogueElement = _doc.createElement(XMLFileHandler.ChildNode.Catalogue.toString());
				// The new catalogue goes at the end of the Data element, after any existing ones.
				dataElement.appendChild(catalogueElement);
				
				Attr attr = _doc.createAttribute(XMLFileHandler.Value.id.toString());
				attr.setValue(Integer.toString(id));
				catalogueElement.setAttributeNode(attr);
				
				attr = _doc.createAttribute(XMLFileHandler.Value.idKat.toString());
				attr.setValue(estimate.getKatalogTable().getIdKat());
				catalogueElement.setAttributeNode(attr);
				
				attr = _doc.createAttribute(XMLFileHandler.Value.name.toString());
				attr.setValue(estimate.getKatalogTable().getNazwa());
				catalogueElement.setAttributeNode(attr);
				
				attr = _doc.createAttribute(XMLFileHandler.Value.count.toString());
				attr.setValue(Float.toString(estimate.getIlosc()));
				catalogueElement.setAttributeNode(attr);
				
				attr = _doc.createAttribute(XMLFileHandler.Value.unit.toString());
				attr.setValue(estimate.getKatalogTable().getUnit());
				catalogueElement.setAttributeNode(attr);
				
				attr = _doc.createAttribute(XMLFileHandler.Value.value.toString());
				attr.setValue(Float.toString(estimate.getValue()));
				catalogueElement.setAttributeNode(attr);
				
				XmlData dataCatalogue = new XmlData(id, 
						estimate.getKatalogTable().getIdKat(), 
						estimate.getKatalogTable().getNazwa(), 
						estimate.getIlosc(), 
						estimate.getKatalogTable().getUnit(), 
						estimate.getValue());
				// Positions are numbered from 1 in the order of the estimate's position table.
				for(int i = 0; i < estimate.getKatalogPozycjaTable().size(); i++)
				{
					Element position = _doc.createElement(XMLFileHandler.ChildNode.Position.toString());
					catalogueElement.appendChild(position);
					
					attr = _doc.createAttribute(XMLFileHandler.Value.id.toString());
					attr.setValue(Integer.toString(i + 1));
					position.setAttributeNode(attr);
					
					attr = _doc.createAttribute(XMLFileHandler.Value.rms.toString());
					attr.setValue(estimate.getKatalogPozycjaTable().get(i).getRms());
					position.setAttributeNode(attr);
					
					attr = _doc.createAttribute(XMLFileHandler.Value.name.toString());
					attr.setValue(estimate.getKatalogPozycjaTable().get(i).getNazwa());
					position.setAttributeNode(attr);
					
					attr = _doc.createAttribute(XMLFileHandler.Value.unit.toString());
					attr.setValue(estimate.getKatalogPozycjaTable().get(i).getJednostka());
					position.setAttributeNode(attr);
					
					attr = _doc.createAttribute(XMLFileHandler.Value.norm.toString());
					attr.setValue(Float.toString(estimate.getKatalogPozycjaTable().get(i).getNorma()));
					position.setAttributeNode(attr);
					
					// Count is norm times quantity, rounded by DecimalFormat to at most two
					// decimals; the comma is swapped for a dot because a locale may format with a
					// comma, which Float.parseFloat rejects. Example: norm 1.5 and quantity 2.333
					// give about 3.4995, formatted "3.5", stored as 3.5.
					float count = Float.parseFloat(new DecimalFormat("#.##").format(estimate.getKatalogPozycjaTable().get(i).getNorma() * estimate.getIlosc()).replace(",","."));
					attr = _doc.createAttribute(XMLFileHandler.Value.count.toString());
					attr.setValue(Float.toString(count));
					position.setAttributeNode(attr);
					
					attr = _doc.createAttribute(XMLFileHandler.Value.price.toString());
					attr.setValue(Float.toString(estimate.getKatalogPozycjaTable().get(i).getCena()));
					position.setAttributeNode(attr);
					
					// Value is the price times the already rounded count, rounded the same way;
					// price 12.0 with count 3.5 gives 42.0.
					float value = Float.parseFloat(new DecimalFormat("#.##").format(estimate.getKatalogPozycjaTable().get(i).getCena() * count).replace(",","."));
					attr = _doc.createAttribute(XMLFileHandler.Value.value.toString());
					attr.setValue(Float.toString(value));
					position.setAttributeNode(attr);
					
					dataCatalogue.setPosition(i + 1, 
							estimate.getKatalogPozycjaTable().get(i).getRms(), 
							estimate.getKatalogPozycjaTable().get(i).getNazwa(),
							estimate.getKatalogPozycjaTable().get(i).getJednostka(),
							estimate.getKatalogPozycjaTable().get(i).getNorma(),
							count,
							estimate.getKatalogPozycjaTable().get(i).getCena(),
							value);
				}
				// The in-memory list is extended only after all DOM elements have been built.
				_data.add(dataCatalogue);
				// The whole document is written, so edits made earlier by deleteCatalogue or
				// saveCatalogue reach the file here as well.
				TransformerFactory transformerFactory =  TransformerFactory.newInstance();
				Transformer transformer = transformerFactory.newTransformer();
				DOMSource source = new DOMSource(_doc);
				StreamResult result = new StreamResult(_file);
				transformer.transform(source, result);
				return true;
			}
		}
		catch(Exception e)
		{
			// Any exception from parsing, building or writing is logged and reported as false;
			// elements appended before it stay in the DOM.
			Log.LogText(e.getMessage());
			return false;
		}
		// Reached when the root does not hold exactly one Data element.
		return false;
	}
	
	/**
	 * Returns one more than the largest id attribute among the element children, or 1 when there
	 * are none; every element child counts, whatever its name. Example: ids 1, 4, 2 move id from 1
	 * to 2, then to 5, and 2 is below 5, so 5 is returned.
	 */
	private int getIdKatalog(NodeList nodes)
	{
		int id = 1;
		try
		{
			for (int i = 0; i < nodes.getLength(); i++) 
			{
				if ((nodes.item(i).getNodeType() == Element.ELEMENT_NODE) && 
						(Integer.parseInt(((Element) nodes.item(i)).getAttribute(XMLFileHandler.Value.id.toString())) >= id))
				{
					id = Integer.parseInt(((Element) nodes.item(i)).getAttribute(XMLFileHandler.Value.id.toString())) + 1;
				}
			}
		}
		catch(Exception e)
		{
			// On a non-numeric id the error is logged and the id reached so far is returned.
			Log.LogText(e.getMessage());
		}
		return id;
	}
	

	public boolean addEstimateCatalogue(String name, float count)
	{
		return false;
	}
	
	public boolean addEstimateCatalogue(String name, float count, List<StructureEstimate> estimate)
	{
		return false;
	}
	
	public boolean deleteEstimateCatalogue(XmlDataPrzedmiar xmlData)
	{
		return true;
	}
}
