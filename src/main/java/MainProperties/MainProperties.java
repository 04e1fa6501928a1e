/*
 * Static facade that routes the app's calls to three backends: a settings database adapter, an
 * application settings XML handler and a handler for the currently open XML file. initInstance
 * creates the singleton and the storage folders once, and initDBSettings must run before any
 * method that uses Adapter or XMLHandler, since both start null. The file handler is replaced
 * whenever a registration file, new file or opened file is requested, and every file-level getter
 * and setter acts on whichever handler was created last. Demo state is a static flag refreshed
 * from the stored registration by setIsDemo.
 */
package MainProperties;

import DataBases.CennikTable;
import DataBases.DBSettingsAdapter;
import DataBases.GroupTable;
import DataBases.KatalogTable;
import DataBases.PrzedmiarGroupTable;

import Registration.Registration_2;

import Structure.StructureEstimate;
import Structure.StructureGeneralData;
import Structure.StructureGroup;
import Structure.StructureNarzuty;
import Structure.StructureRMSEdit;
import Structure.XmlData;
import Structure.XmlDataPrzedmiar;

import XML.XMLFileHandler;
import XML.XMLSettingsHandler;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.List;

public class MainProperties {
    /**
     * Database adapter created in initDBSettings; serves the group, catalogue, price and
     * price-group methods.
     */
    private static DBSettingsAdapter Adapter;
    /**
     * Application-level settings store for markups, contractor, registration and HID, also created
     * in initDBSettings.
     */
    private static XMLSettingsHandler XMLHandler;
    /**
     * Handler of the file in use; null until createRefistrationFile, createXMLFile or openXMLFile
     * has run, so the file methods depend on one of those being called first.
     */
    private static XMLFileHandler XMLFileHandler;
    private static MainProperties instance = null;
    /**
     * Starts true, so the app counts as demo until setIsDemo finds a valid registration.
     */
    private static boolean _isDemo = true;


    //Metoda dla singleton
    public static void initInstance() {
        // Only the first call creates the instance and the folders; later calls do nothing.
        if(instance == null) {
            instance = new MainProperties();
            GenerateFolders();
        }
    }

    //Metoda dla singleton
    public static MainProperties getInstance(){
        // Returns null when initInstance has not run yet.
        return instance;
    }

    private MainProperties() {}

    public static void setIsDemo(){
        // Depends on initDBSettings, because XMLHandler is null before it.
        Registration_2 reg = XMLHandler.getRegistration();
        if (reg.getIsValid())
            _isDemo = false;
        else _isDemo = true;
    }

    public static boolean getIsDemo(){
        return _isDemo;
    }

    public static void initDBSettings(Context context){
        Adapter = new DBSettingsAdapter(context);
        XMLHandler = new XMLSettingsHandler(context);
    }

    public static String createRefistrationFile(Context context, Registration_2 reg, String ErrorCode){
        // Replaces the current file handler, so a file opened earlier is no longer reached through
        // this class.
        XMLFileHandler = new XMLFileHandler("Registration", context);
        return XMLFileHandler.CreateRegistrationFile(reg, ErrorCode);
    }

    public static boolean createXMLFile(Context context, String name, boolean isEstimate) {
        XMLFileHandler = new XMLFileHandler(name, context);
        // The new file is seeded with the application-level markups and contractor, then opened so
        // later getters act on it; the returned value is the creation result, and the open happens
        // either way.
        boolean value = XMLFileHandler.CreateFile(XMLHandler.getSettings(), XMLHandler.getContractor(), isEstimate);
        XMLFileHandler.OpenFile();
        return value;
    }

    public static boolean openXMLFile(Context context, String name) {
        XMLFileHandler = new XMLFileHandler(name, context);
        boolean isOpen = false;
        // Only a successful open sets isOpen; the handler is replaced even when opening fails.
        if (XMLFileHandler.OpenFile(name))
        {
            isOpen = true;
            // The file's contractor is overwritten with the application-level contractor whenever
            // they differ, so opening a file can change it.
            if (!XMLFileHandler.getWykonawca().equals(XMLHandler.getContractor()))
            {
                XMLFileHandler.setWykonawca(XMLHandler.getContractor());
            }
        }
        return isOpen;
    }

    public static boolean getIsEstimate(){
        // Reflects the file created or opened last.
        return XMLFileHandler.getIsEstimate();
    }

    public static void backChangeXML(){
        XMLFileHandler.BackChangeXML();
    }

    public static boolean saveCatalogue(XmlData tmpData, int id){
        return XMLFileHandler.saveCatalogue(tmpData, id);
    }

    public static boolean deleteCatalogue(XmlData tmpData, int id){
        return XMLFileHandler.deleteCatalogue(tmpData, id);
    }

    public static StructureNarzuty getMainSettings(){
        // Markups stored in the application settings, as opposed to getFileSettings, which reads
        // those stored in the open file.
        return XMLHandler.getSettings();
    }

    public static void setMainSettings(StructureNarzuty data){
        XMLHandler.setSettings(data);
    }

    public static String getMainContractor(){
        return XMLHandler.getContractor();
    }

    public static void setMainContractor(String Contractor){
        XMLHandler.setContractor(Contractor);
    }

    public static StructureNarzuty getFileSettings(){
        // Markups of the open file, which createXMLFile copies from the application settings at
        // creation time.
        return XMLFileHandler.getNarzuty();
    }

    public static void setFileSettings(StructureNarzuty data){
        XMLFileHandler.setNarzuty(data);
    }

    public static StructureGeneralData getFileDetails(){
        return XMLFileHandler.getDetails();
    }

    public static void setFileDetails(StructureGeneralData data){
        XMLFileHandler.setDetails(data);
    }

    public static StructureGroup getGroup(int parent){
        return Adapter.getGroup(parent);
    }

    public static GroupTable getGroupDetails(int ID){
        return Adapter.getGroupDetails(ID);
    }

    public static StructureGroup getKatalog(int group){
        return Adapter.getKatalog(group);
    }

    public static StructureGroup getKatalogPrzedmiar(int idGroupPrzedmiar){
        return Adapter.getKatalogPrzedmiar(idGroupPrzedmiar);
    }

    public static StructureGroup getKatalogName(String rozdzial){
        return Adapter.getKatalogName(rozdzial);
    }

    public static StructureEstimate getEstimate(KatalogTable katalog, String r_g){
        return Adapter.getEstimate(katalog, r_g);
    }

    public static StructureEstimate getPozycjaKatalog(String Knr){
        return Adapter.getPozycjaKatalog(Knr);
    }

    public static List<CennikTable> getPriceTable(StructureRMSEdit data){
        // Delegates to getCennikWhereRMS, returning price rows that match the given RMS selection.
        return Adapter.getCennikWhereRMS(data);
    }

    public static boolean updatePrice(String price, String id){
        return Adapter.updatePrice(price, id);
    }

    public static boolean addCatalogue(StructureEstimate tmpEstimate, int id){
        return XMLFileHandler.addCatalogue(tmpEstimate, id);
    }

    public static List<XmlData> getXmlFileDataNode(){
        return XMLFileHandler.getXmlData();
    }

    public static List<XmlDataPrzedmiar> getXmlFileDataBefore(){
        return XMLFileHandler.getXMLDataBefore();
    }

    public static boolean addCatalogueEstimate(String name, float count){
        // Same handler method as addCatalogEstimate below, called without a data list.
        return XMLFileHandler.addCatalogEstimate(name, count);
    }

    public static boolean addCatalogEstimate(String name, float count, List<StructureEstimate> dataList){
        // Overload that passes the given estimate positions along with the name and count.
        return XMLFileHandler.addCatalogEstimate(name, count, dataList);
    }

    public static boolean deleteCatalogueEstimate(XmlDataPrzedmiar data){
        return XMLFileHandler.deleteCatalogEstimate(data);
    }

    public static boolean addGroup(String name, GroupTable group){
        // Adds a group under the given group record; the overload below takes the parent id
        // directly.
        return Adapter.addGroup(name, group);
    }

    public static boolean addGroup(String Name, int Parent){
        return Adapter.addGroup(Name, Parent);
    }

    public static List<PrzedmiarGroupTable> getPrzedmiarGroup(){
        return Adapter.getPrzedmiarGroup();
    }

    public static boolean updatePrzedmiarGroupInKatalogTable(String idKat, int idGrupPrzedmiar){
        return Adapter.updatePrzedmiarGroupInKatalogTable(idKat, idGrupPrzedmiar);
    }

    public static boolean deletePrzedmiarGroup(KatalogTable pozycjaKatalogu, PrzedmiarGroupTable data){
        return Adapter.deletePrzedmiarGroup(pozycjaKatalogu, data);
    }

    public static List<PrzedmiarGroupTable> getPrzedmiarGroup(int idParent){
        return Adapter.getPrzedmiarGroup(idParent);
    }

    public static boolean assignGroup(int id, String nr){
        return Adapter.assignGroup(id, nr);
    }

    public static boolean deleteGroup(int id){
        return Adapter.deleteGroup(id);
    }

    public static Registration_2 getRegistration(){
        // Registration as stored in the application settings; setIsDemo reads the same value.
        return XMLHandler.getRegistration();
    }

    public static boolean setRegistration(Registration_2 reg){
        return XMLHandler.setRegistration(reg);
    }

    public static String getHID(){
        // HID value kept in the application settings alongside the registration.
        return XMLHandler.getHID();
    }

    public static boolean setHID(String HID){
        return XMLHandler.setHid(HID);
    }

    /**
     * Metoda tworząca folder Ralridor i Ralridor/databases
     */
    private static void GenerateFolders(){
        // mkdir creates only one level, so the parent Ralridor folder must be made before
        // databases. Failures are ignored.
        String path = Environment.getExternalStorageDirectory() + "/Ralridor";
        File folder = new File(path);
        if (!folder.exists())
            folder.mkdir();
        path = Environment.getExternalStorageDirectory() + "/Ralridor/databases";
        File folder2 = new File(path);
        if (!folder2.exists())
            folder2.mkdir();
    }
}
