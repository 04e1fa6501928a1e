/*
 * Loads and edits an estimate XML document held in memory, keeping a parallel in-memory list from
 * the base class (reached through getDataBefore) in step with the DOM tree. The tree is expected
 * to hold exactly one Data element, whose EstimateCatalogue children hold Catalogue children,
 * which in turn hold Position children, each level identified by a numeric id attribute.
 * getNodeData rebuilds the list from the tree, while the add, delete and save methods locate nodes
 * by walking the same three levels and comparing parsed ids. Only the add methods serialize the
 * whole document back to the file; delete and save change the DOM alone, so their changes reach
 * disk only when a later add rewrites the file.
 */
package XML;

import Log.Log;

import Structure.PositionXML;
import Structure.StructureEstimate;
import Structure.XmlData;
import Structure.XmlDataPrzedmiar;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;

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
 * This is class to get XML data Przedmiar (Estimate) file
 *
 */
public class XMLGetDataPrzedmiar extends  XMLGetData
{
    /**
     * DOM tree shared by every method here and also handed to the base constructor; all edits are
     * made to this one tree.
     */
    private Document _doc=null;
    /**
     * Destination of each Transformer write, which replaces the file's contents with the whole
     * current tree.
     */
    private File _file=null;


    /**
     * Constructor clas: Get data file przedmiar.XML
     * @param docXML parsed XML document
     * @param fXmlFile XML file (f.e: przedmiar.XML)
     */
    public XMLGetDataPrzedmiar(Document docXML, File fXmlFile)
    {
        // The same document and file go to the base class, so both classes work on one tree.
        super(docXML, fXmlFile);
        _file=fXmlFile;
        _doc=docXML;
    }

    /**
     * This metod is used to get xml node Data.EstimateCatalogue
     */
    @Override
    public void getNodeData()
    {
        // Clearing first means repeated calls rebuild the list rather than append duplicates.
        getDataBefore().clear();

        // Get XML Root node from Document
        Element element = _doc.getDocumentElement();
        //Get node main (node main is node after root)
        NodeList data = element.getElementsByTagName(XMLFileHandler.MainNode.Data.toString());
        // getElementsByTagName searches all descendants, so a second Data element anywhere in the
        // tree leaves the list empty rather than choosing one.
        if (data.getLength() == 1)
        {
            // Child lists include whitespace text nodes, which is why every level checks the node
            // type before casting to Element.
            data=data.item(0).getChildNodes();
            for (int temp = 0; temp < data.getLength(); temp++)
            {
                // Only EstimateCatalogue elements are read here; other element children of Data
                // are ignored.
                if (data.item(temp).getNodeType() == Node.ELEMENT_NODE && data.item(temp).getNodeName().equals(XMLFileHandler.ChildNode.EstimateCatalogue.toString()))
                {
                    Element elementCatalogue = (Element) data.item(temp);
                    // There is no catch in this method, so an id or count that does not parse as a
                    // number throws out of getNodeData and leaves the list holding only the
                    // estimates read before it.
                    XmlDataPrzedmiar dataXML = new XmlDataPrzedmiar(Integer.parseInt(elementCatalogue.getAttribute(XMLFileHandler.Value.id.toString())),
                                      elementCatalogue.getAttribute(XMLFileHandler.Value.name.toString()),
                                      Float.parseFloat(elementCatalogue.getAttribute(XMLFileHandler.Value.count.toString())));

                    // Second level: each Catalogue under the current estimate becomes one XmlData
                    // carrying its catalogue key, name, count, unit and value.
                    NodeList dataCatalogue=data.item(temp).getChildNodes();
                    for(int temp1=0; temp1< dataCatalogue.getLength(); temp1++)
                    {
                        if (dataCatalogue.item(temp1).getNodeType() == Node.ELEMENT_NODE && dataCatalogue.item(temp1).getNodeName().equals(XMLFileHandler.ChildNode.Catalogue.toString()))
                        {
                            Element elementCatalogue2 = (Element) dataCatalogue.item(temp1);
                            // The attribute order here matches the XmlData constructor used by
                            // addCatalogue, so loaded and newly added catalogues carry the same
                            // fields.
                            XmlData dataCatalog=new XmlData(Integer.parseInt(elementCatalogue2.getAttribute(XMLFileHandler.Value.id.toString())),
                                                             elementCatalogue2.getAttribute(XMLFileHandler.Value.idKat.toString()),
                                                             elementCatalogue2.getAttribute(XMLFileHandler.Value.name.toString()),
                                                             Float.parseFloat(elementCatalogue2.getAttribute(XMLFileHandler.Value.count.toString())),
                                                             elementCatalogue2.getAttribute(XMLFileHandler.Value.unit.toString()),
                                                             Float.parseFloat(elementCatalogue2.getAttribute(XMLFileHandler.Value.value.toString())));

                            NodeList dataPosition=dataCatalogue.item(temp1).getChildNodes();
                            for(int temp2=0; temp2< dataPosition.getLength(); temp2++)
                            {
                                if (dataPosition.item(temp2).getNodeType() == Node.ELEMENT_NODE && dataPosition.item(temp2).getNodeName().equals(XMLFileHandler.ChildNode.Position.toString()))
                                {
                                    Element elementPosition = (Element) dataPosition.item(temp2);
                                    // Each Position is stored on its catalogue under its own id;
                                    // saveCatalogue later looks positions up by that same id when
                                    // writing edits back.
                                    dataCatalog.setPosition(Integer.parseInt(elementPosition.getAttribute(XMLFileHandler.Value.id.toString())),
                                                                             elementPosition.getAttribute(XMLFileHandler.Value.rms.toString()),
                                                                             elementPosition.getAttribute(XMLFileHandler.Value.name.toString()),
                                                                             elementPosition.getAttribute(XMLFileHandler.Value.unit.toString()),
                                                                             Float.parseFloat(elementPosition.getAttribute(XMLFileHandler.Value.norm.toString())),
                                                                             Float.parseFloat(elementPosition.getAttribute(XMLFileHandler.Value.count.toString())),
                                                                             Float.parseFloat(elementPosition.getAttribute(XMLFileHandler.Value.price.toString())),
                                                                             Float.parseFloat(elementPosition.getAttribute(XMLFileHandler.Value.value.toString())));
                                }
                            }

                            // The catalogue is attached only after all its positions are set, so
                            // the estimate never holds a partly filled catalogue.
                            dataXML.addData(dataCatalog);
                        }
                    }

                    // Estimates keep document order in the list, which later loops scan to find an
                    // estimate by id.
                    getDataBefore().add(dataXML);
                }
            }
        }
    }



/** Add new estimate Catalog
 *
 * @param nazwa - name catalog
 * @param count - count for estimate catalog
 * @return true - is adds / false - no adds
 */
    @Override
public  boolean addEstimateCatalogue(String nazwa, float count)
{
    // Stays false when the document lacks exactly one Data element, so the caller can tell nothing
    // was added.
    boolean retEdit=false;

    try
    {
        // Get XML Root node from Document
        Element element = _doc.getDocumentElement();
        //Get node main (node main is node after root)
        NodeList data = element.getElementsByTagName(XMLFileHandler.MainNode.Data.toString());
        // getID looks at every element child of Data, whatever its name, and returns the largest
        // id plus one; with estimates 1 and 3 the new one gets id 4.
        if (data.getLength() == 1) {
            // get next id for estimate catalog
            int idNext = getID(data.item(0).getChildNodes());


            // Get node children - Data, where you add Estimate Catalog
            Element dataMain = (Element) data.item(0);
            //Create new element=EstimateCatalog with all data into XML Document
            Element estimateCatalog = _doc.createElement(XMLFileHandler.ChildNode.EstimateCatalogue.toString());
            //Add new element=EstimateCatalog to node children - Data
            dataMain.appendChild(estimateCatalog);

            //add Attribute=EstimateCatalog(id)
            Attr attr = _doc.createAttribute(XMLFileHandler.Value.id.toString());
            // The id is written as plain decimal text because every reader in this class parses it
            // back with Integer.parseInt.
            attr.setValue(Integer.toString(idNext));
            estimateCatalog.setAttributeNode(attr);
            //Add  Attribute=EstimateCatalog(name)
            attr = _doc.createAttribute(XMLFileHandler.Value.name.toString());
            attr.setValue(nazwa);
            estimateCatalog.setAttributeNode(attr);
            //Add  Attribute=EstimateCatalog(count)
            attr = _doc.createAttribute(XMLFileHandler.Value.count.toString());
            // Float.toString gives text that Float.parseFloat reads back in getNodeData, for
            // example 3f becomes "3.0".
            attr.setValue(Float.toString(count));
            estimateCatalog.setAttributeNode(attr);

            //Add  new item(EstimateCatalog) to local list
            getDataBefore().add(new XmlDataPrzedmiar(idNext,nazwa,count));

            // The DOM node and the list entry are already in place before this write; if the
            // transform throws, both remain and the method still returns false.
            TransformerFactory transformerFactory = TransformerFactory.newInstance();
            Transformer transformer = transformerFactory.newTransformer();
            DOMSource source = new DOMSource(_doc);
            StreamResult result = new StreamResult(_file);
            transformer.transform(source, result);


            // Reached only after the new element, the list entry and the file write have all
            // succeeded.
            retEdit=true;
        }
    }
    catch (Exception e)
    {
        // Any failure, including a file that cannot be written, is logged and reported as false
        // rather than thrown.
        Log.LogText(e.getMessage());
        retEdit=false;
    }
    return retEdit;
}

    /**
     * Builds a new estimate exactly as the two-argument overload does, writes the file, then adds
     * one catalogue per item of structureEstimate under the new id. Each addCatalogue call
     * rewrites the file again and its boolean result is not checked, so this method returns true
     * once the estimate itself is saved even if a catalogue fails to be added. An empty list
     * yields an estimate with no catalogues.
     */
    @Override
    public boolean addEstimateCatalogue(String nazwa, float count, List<StructureEstimate> structureEstimate)
    {
        boolean retEdit=false;

        try
        {
            // Get XML Root node from Document
            Element element = _doc.getDocumentElement();
            //Get node main (node main is node after root)
            NodeList data = element.getElementsByTagName(XMLFileHandler.MainNode.Data.toString());
            // The same single-Data rule as the other overload applies here; with more or fewer
            // Data elements nothing is added and the list items are never visited.
            if (data.getLength() == 1) {
                // get next id for estimate catalog
                int idNext = getID(data.item(0).getChildNodes());


                // Get node children - Data, where you add Estimate Catalog
                Element dataMain = (Element) data.item(0);
                //Create new element=EstimateCatalog with all data into XML Document
                Element estimateCatalog = _doc.createElement(XMLFileHandler.ChildNode.EstimateCatalogue.toString());
                //Add new element=EstimateCatalog to node children - Data
                dataMain.appendChild(estimateCatalog);

                //add Attribute=EstimateCatalog(id)
                Attr attr = _doc.createAttribute(XMLFileHandler.Value.id.toString());
                attr.setValue(Integer.toString(idNext));
                estimateCatalog.setAttributeNode(attr);
                //Add  Attribute=EstimateCatalog(name)
                attr = _doc.createAttribute(XMLFileHandler.Value.name.toString());
                attr.setValue(nazwa);
                estimateCatalog.setAttributeNode(attr);
                //Add  Attribute=EstimateCatalog(count)
                attr = _doc.createAttribute(XMLFileHandler.Value.count.toString());
                attr.setValue(Float.toString(count));
                estimateCatalog.setAttributeNode(attr);

                //Add  new item(EstimateCatalog) to local list
                getDataBefore().add(new XmlDataPrzedmiar(idNext,nazwa,count));

                TransformerFactory transformerFactory = TransformerFactory.newInstance();
                Transformer transformer = transformerFactory.newTransformer();
                DOMSource source = new DOMSource(_doc);
                StreamResult result = new StreamResult(_file);
                transformer.transform(source, result);

                // idNext is the id just written, so addCatalogue finds the estimate that was
                // created a moment ago.
                for (StructureEstimate estimateItem : structureEstimate)
                {
                    addCatalogue(estimateItem, idNext);
                }

                retEdit=true;
            }
        }
        catch (Exception e)
        {
            Log.LogText(e.getMessage());
            retEdit=false;
        }
        return retEdit;
    }


    // Get max id for next element in EstimateCatalog
    private int getID(NodeList data)
    {
        // Starting at 1 means an empty child list, or one holding only text nodes, yields id 1.
        int id=1;
        try
        {
            for(int i=0; i<data.getLength(); i++)
            {
                if (data.item(i).getNodeType() == Node.ELEMENT_NODE)
                {
                    // The id becomes one past any value at or above the current candidate; for ids
                    // 1, 4, 2 the candidate moves 1 to 2, then to 5, and stays 5.
                    if(Integer.parseInt(((Element) data.item(i)).getAttribute(XMLFileHandler.Value.id.toString()))>=id)
                    {
                        id = Integer.parseInt(((Element) data.item(i)).getAttribute(XMLFileHandler.Value.id.toString())) + 1;
                    }
                }
            }
        }
        catch (Exception e)
        {
            // On an id that does not parse, the loop stops and the candidate computed from the
            // children before it is returned, not the maximum over the whole list.
            Log.LogText(e.getMessage());
        }

    // Used for both levels: over Data children to number estimates and over an estimate's children
    // to number catalogues.
    return(id);
    }


    /**
     * Delete EstimateCatalogue
     * @param xmlData - To delete
     * @return true - ok delete / false- error
     */
    @Override
    public boolean deleteEstimateCatalogue(XmlDataPrzedmiar xmlData)
    {
        try
        {
            // Get XML Root node from Document
            Element element = _doc.getDocumentElement();
            //Get node main (node main is node after root)
            NodeList data = element.getElementsByTagName(XMLFileHandler.MainNode.Data.toString());
            // Without exactly one Data element the method skips all work and still returns true.
            if (data.getLength() == 1) {

                Element dataMain = (Element) data.item(0);
                data = data.item(0).getChildNodes();
                for (int temp = 0; temp < data.getLength(); temp++)
                {
                    if (data.item(temp).getNodeType() == Node.ELEMENT_NODE && data.item(temp).getNodeName().equals(XMLFileHandler.ChildNode.EstimateCatalogue.toString()))
                    {
                        Element elementCatalogue = (Element) data.item(temp);
                        // Matching is by id only; the name and count held in xmlData play no part.
                        if(Integer.parseInt(elementCatalogue.getAttribute(XMLFileHandler.Value.id.toString()))==xmlData.getId())
                        {
                            // Only the first matching estimate is removed, together with all its
                            // catalogues and positions. The in-memory list is not changed here and
                            // the file is not written.
                            dataMain.removeChild(data.item(temp));
                            break;
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
            Log.LogText(e.getMessage());
            return false;
        }
        // True is returned both when an estimate was removed and when no estimate had the given
        // id.
        return true;
    }


    /**
     * Add new catalogue into estimateCatalog
     * @param estimate -Info about catalogue to add = StructuraEstimate
     * @param idEstimate - id estimate catalog which you add to
     * @return true - added or no estimate catalog with this id / false - error
     */
    @Override
    public boolean addCatalogue(StructureEstimate estimate, int idEstimate)
    {
        // Starting at true means the method also returns true when no estimate has idEstimate or
        // Data is not unique, as the Javadoc states.
        boolean retAdd=true;
        try
        {
            // Get XML Root node from Document
            Element element = _doc.getDocumentElement();
            //Get node main (node main is node after root)
            NodeList data = element.getElementsByTagName(XMLFileHandler.MainNode.Data.toString());
            if (data.getLength() == 1) {

                data = data.item(0).getChildNodes();
                for (int temp = 0; temp < data.getLength(); temp++)
                {
                    if (data.item(temp).getNodeType() == Node.ELEMENT_NODE && data.item(temp).getNodeName().equals(XMLFileHandler.ChildNode.EstimateCatalogue.toString()))
                    {
                        Element elementCatalogue = (Element) data.item(temp);
                        // idNext for the catalogue is computed from this estimate's own children,
                        // so catalogue ids are unique only within one estimate.
                        if(Integer.parseInt(elementCatalogue.getAttribute(XMLFileHandler.Value.id.toString()))==idEstimate)
                        {
                            // get next id for Catalogue
                            int idNext = getID(data.item(temp).getChildNodes());


                            // Get node EstimateCatalog, where you add Catalogue
                            Element estimateCatalog = (Element) data.item(temp);
                            //Create new element=Catalogue with all data into XML Document
                            Element catalogue = _doc.createElement(XMLFileHandler.ChildNode.Catalogue.toString());
                            //Add new element=Catalogue to node EstimateCatalog
                            estimateCatalog.appendChild(catalogue);

                            //add Attribute=Catalogue(id)
                            Attr attr = _doc.createAttribute(XMLFileHandler.Value.id.toString());
                            attr.setValue(Integer.toString(idNext));
                            catalogue.setAttributeNode(attr);
                            //Add  Attribute=Catalogue(idKat)
                            attr = _doc.createAttribute(XMLFileHandler.Value.idKat.toString());
                            // Catalogue key, name and unit come from the catalogue table, while
                            // count and value come from the estimate item itself.
                            attr.setValue(estimate.getKatalogTable().getIdKat());
                            catalogue.setAttributeNode(attr);
                            //Add  Attribute=Catalogue(name)
                            attr = _doc.createAttribute(XMLFileHandler.Value.name.toString());
                            attr.setValue(estimate.getKatalogTable().getNazwa());
                            catalogue.setAttributeNode(attr);
                            //Add  Attribute=Catalogue(count)
                            attr = _doc.createAttribute(XMLFileHandler.Value.count.toString());
                            attr.setValue(Float.toString(estimate.getIlosc()));
                            catalogue.setAttributeNode(attr);
                            //Add  Attribute=Catalogue(unit)
                            attr = _doc.createAttribute(XMLFileHandler.Value.unit.toString());
                            attr.setValue(estimate.getKatalogTable().getUnit());
                            catalogue.setAttributeNode(attr);
                            //Add  Attribute=Catalogue(value)
                            attr = _doc.createAttribute(XMLFileHandler.Value.value.toString());
                            attr.setValue(Float.toString(estimate.getValue()));
                            catalogue.setAttributeNode(attr);

                            // The local copy is built alongside the DOM element so the in-memory
                            // list matches the file without a reload through getNodeData.
                            XmlData dataCatalogueToLocal=new XmlData(idNext,
                                                                     estimate.getKatalogTable().getIdKat(),
                                                                     estimate.getKatalogTable().getNazwa(),
                                                                     estimate.getIlosc(),
                                                                     estimate.getKatalogTable().getUnit(),
                                                                     estimate.getValue() );


                            // Positions are numbered 1, 2, 3 in table order, not with getID, since
                            // the new catalogue starts with no children.
                            for (int i = 0; i < estimate.getKatalogPozycjaTable().size(); i++)
                            {
                                Element position = _doc.createElement(XMLFileHandler.ChildNode.Position.toString());
                                catalogue.appendChild(position);

                                attr = _doc.createAttribute(XMLFileHandler.Value.id.toString());
                                // These sequential ids are the keys saveCatalogue uses to match
                                // positions when writing edits back.
                                attr.setValue(Integer.toString(i+1));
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

                                // round to two decimals; locale may use a comma as separator
                                float posration = Float.parseFloat(new DecimalFormat("#.##").format(estimate.getKatalogPozycjaTable().get(i).getNorma() * estimate.getIlosc()).replace(",", "."));

                                // Count is norm times the catalogue count, rounded to two decimals
                                // by DecimalFormat "#.##" in the default locale; the pattern has
                                // no grouping, so only a comma decimal separator needs replacing
                                // before parsing. For norm 2 and count 1.25 the count is 2.5.
                                attr = _doc.createAttribute(XMLFileHandler.Value.count.toString());
                                attr.setValue(Float.toString(posration));
                                position.setAttributeNode(attr);

                                attr = _doc.createAttribute(XMLFileHandler.Value.price.toString());
                                attr.setValue(Float.toString(estimate.getKatalogPozycjaTable().get(i).getCena()));
                                position.setAttributeNode(attr);

                                // Value is price times the already rounded count, rounded again to
                                // two decimals; with price 10.333 and count 2.5 the product
                                // 25.8325 is stored as 25.83.
                                float posval = Float.parseFloat(new DecimalFormat("#.##").format(estimate.getKatalogPozycjaTable().get(i).getCena() * posration).replace(",", "."));

                                attr = _doc.createAttribute(XMLFileHandler.Value.value.toString());
                                attr.setValue(Float.toString(posval));
                                position.setAttributeNode(attr);

                                dataCatalogueToLocal.setPosition(i + 1,
                                                                 estimate.getKatalogPozycjaTable().get(i).getRms(),
                                                                 estimate.getKatalogPozycjaTable().get(i).getNazwa(),
                                                                 estimate.getKatalogPozycjaTable().get(i).getJednostka(),
                                                                 estimate.getKatalogPozycjaTable().get(i).getNorma(),
                                                                 posration,
                                                                 estimate.getKatalogPozycjaTable().get(i).getCena(),
                                                                 posval);
                            }



                            // Only the first list entry with idEstimate receives the new
                            // catalogue; if the list has no such entry the DOM still changes but
                            // the list does not.
                            for (XmlDataPrzedmiar itemPrzedmiar :
                                 getDataBefore())
                            {
                                if(itemPrzedmiar.getId() == idEstimate)
                                {
                                    itemPrzedmiar.addData(dataCatalogueToLocal);
                                    break;
                                }

                            }

                            // The file is rewritten only when a matching estimate was found, so an
                            // unknown idEstimate leaves the file untouched.
                            TransformerFactory transformerFactory = TransformerFactory.newInstance();
                            Transformer transformer = transformerFactory.newTransformer();
                            DOMSource source = new DOMSource(_doc);
                            StreamResult result = new StreamResult(_file);
                            transformer.transform(source, result);



                            // The break stops the search after the first estimate with the given
                            // id, so one call adds one catalogue.
                            retAdd=true;
                            break;
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
            // Exceptions from parsing ids, from the tables or from writing the file are logged and
            // turn the result into false; nodes appended before the failure stay in the tree.
            Log.LogText(e.getMessage());
            retAdd=false;
        }
        return retAdd;
    }

    /**
     * Delete estimate from catalogue
     * @param xmlData - catalogue to delete
     * @param idEstimate - id estimate which delete to
     * @return true - delete complete/ false - no delete
     */
    @Override
    public boolean deleteCatalogue(XmlData xmlData, int idEstimate)
    {
        try
        {
            // Get XML Root node from Document
            Element element = _doc.getDocumentElement();
            //Get node main (node main is node after root)
            NodeList data = element.getElementsByTagName(XMLFileHandler.MainNode.Data.toString());
            if (data.getLength() == 1) {

                data = data.item(0).getChildNodes();
                for (int temp = 0; temp < data.getLength(); temp++)
                {
                    if (data.item(temp).getNodeType() == Node.ELEMENT_NODE && data.item(temp).getNodeName().equals(XMLFileHandler.ChildNode.EstimateCatalogue.toString()))
                    {
                        Element elementCatalogue = (Element) data.item(temp);
                        // The estimate is found by id first, then the catalogue is found by id
                        // inside it, so equal catalogue ids in different estimates do not clash.
                        if(Integer.parseInt(elementCatalogue.getAttribute(XMLFileHandler.Value.id.toString()))==idEstimate)
                        {
                            Element dataCatalogue = (Element) data.item(temp);
                            // The outer list variable is replaced with this estimate's children
                            // for the inner search.
                            data=data.item(temp).getChildNodes();

                            for(int tempCat=0; tempCat<data.getLength(); tempCat++)
                            {
                                if (data.item(tempCat).getNodeType() == Node.ELEMENT_NODE && data.item(tempCat).getNodeName().equals(XMLFileHandler.ChildNode.Catalogue.toString()))
                                {
                                    Element positionCatalogue = (Element) data.item(tempCat);

                                    if(Integer.parseInt(positionCatalogue.getAttribute(XMLFileHandler.Value.id.toString()))==xmlData.getId())
                                    {
                                        // Only the DOM node is removed; the file is not written
                                        // and the in-memory list is not changed, so both keep the
                                        // catalogue until a later write or reload.
                                        dataCatalogue.removeChild(data.item(tempCat));
                                        return true;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
            Log.LogText(e.getMessage());
            return false;
        }
        // False means no catalogue with that id was found under that estimate, or Data was not
        // unique.
        return false;
    }

    /**
     * Copies edited figures from xmlData into the existing Catalogue element of estimate
     * idEstimate: its count and value, and for each Position the count, price and value. Names,
     * units, norms and the catalogue key are left as they are. Only the DOM changes; nothing is
     * written to the file here. Returns true once the matching catalogue is updated and false if
     * it is not found or an id fails to parse.
     */
    @Override
    public boolean saveCatalogue(XmlData xmlData, int idEstimate)
    {
        try
        {
            // Get XML Root node from Document
            Element element = _doc.getDocumentElement();
            //Get node main (node main is node after root)
            NodeList data = element.getElementsByTagName(XMLFileHandler.MainNode.Data.toString());
            if (data.getLength() == 1) {

                data = data.item(0).getChildNodes();
                for (int temp = 0; temp < data.getLength(); temp++)
                {
                    if (data.item(temp).getNodeType() == Node.ELEMENT_NODE && data.item(temp).getNodeName().equals(XMLFileHandler.ChildNode.EstimateCatalogue.toString()))
                    {
                        Element elementCatalogue = (Element) data.item(temp);
                        if(Integer.parseInt(elementCatalogue.getAttribute(XMLFileHandler.Value.id.toString()))==idEstimate)
                        {
                            data=data.item(temp).getChildNodes();

                            for(int tempCat=0; tempCat<data.getLength(); tempCat++)
                            {
                                if (data.item(tempCat).getNodeType() == Node.ELEMENT_NODE && data.item(tempCat).getNodeName().equals(XMLFileHandler.ChildNode.Catalogue.toString()))
                                {
                                    Element positionCatalogue = (Element) data.item(tempCat);

                                    if(Integer.parseInt(positionCatalogue.getAttribute(XMLFileHandler.Value.id.toString()))==xmlData.getId())
                                    {
                                        Element xmlCatalogue=(Element)data.item(tempCat);
                                        // setAttribute replaces the existing attribute values, so
                                        // each value is stored once and in the format getNodeData
                                        // parses.
                                        xmlCatalogue.setAttribute(XMLFileHandler.Value.count.toString(), Float.toString(xmlData.getCount()));
                                        xmlCatalogue.setAttribute(XMLFileHandler.Value.value.toString(), Float.toString(xmlData.getValue()));

                                        NodeList dataPosition = data.item(tempCat).getChildNodes();
                                        for(int tempPos=0; tempPos<dataPosition.getLength(); tempPos++)
                                        {
                                            if (dataPosition.item(tempPos).getNodeType() == Node.ELEMENT_NODE && dataPosition.item(tempPos).getNodeName().equals(XMLFileHandler.ChildNode.Position.toString()))
                                            {
                                                Element xmlPosition=(Element)dataPosition.item(tempPos);
                                                // Each DOM position is matched to xmlData by its id
                                                // attribute, the numbering that getNodeData and
                                                // addCatalogue both use.
                                                PositionXML position=xmlData.getPosition(Integer.parseInt(xmlPosition.getAttribute(XMLFileHandler.Value.id.toString())));
                                                // A DOM position whose id has no match in xmlData is
                                                // skipped and keeps its old figures, and extra
                                                // positions in xmlData are not added.
                                                if(position != null)
                                                {
                                                    xmlPosition.setAttribute(XMLFileHandler.Value.count.toString(), Float.toString(position.getCount()));
                                                    xmlPosition.setAttribute(XMLFileHandler.Value.price.toString(), Float.toString(position.getPrice()));
                                                    xmlPosition.setAttribute(XMLFileHandler.Value.value.toString(), Float.toString(position.getValue()));
                                                }
                                            }
                                        }

                                        // Returns right after the first matching catalogue, so
                                        // only one catalogue is updated per call.
                                        return true;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
            Log.LogText(e.getMessage());
            return false;
        }
        // Reached when no estimate or catalogue matched the ids or Data was not unique; the tree
        // is left unchanged.
        return false;
    }


}
