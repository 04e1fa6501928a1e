/*
 * Groups access to the app's shared data into a few areas. These are XML estimate files (create,
 * open, undo changes, read nodes), catalogue, price and group database queries, general and
 * per-file settings, and the registration with its demo flag. It also has one UI helper that
 * builds a list adapter with white text. EstimateFragment reads nodes and the demo flag through
 * it. Login writes the registration and then calls chceckRegistration, so getIsDemo reflects that
 * change.
 */
package com.ralridor;

import DataBases.CennikTable;
import DataBases.GroupTable;
import DataBases.KatalogTable;
import DataBases.PrzedmiarGroupTable;

import MainProperties.MainProperties;

import Registration.Registration_2;

import Structure.StructureEstimate;
import Structure.StructureGeneralData;
import Structure.StructureGroup;
import Structure.StructureNarzuty;
import Structure.StructureRMSEdit;
import Structure.XmlData;
import Structure.XmlDataPrzedmiar;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;


/**
 * Application object for the app. Activities and fragments cast getApplicationContext() to this
 * class, so it must be the registered application class or those casts throw ClassCastException.
 * Every method passes straight through to the static MainProperties, so all callers share one
 * state.
 */
public class Properties extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		// Application.onCreate runs before any activity is created, so MainProperties is set up
		// before the first screen reads from it.
		initMainProperties();
	}

	private void initMainProperties() {
		MainProperties.initInstance();
	}
	
	public void initDBSettings(Context context) {
		MainProperties.initDBSettings( context );
	}
	
	/**
	 * isEstimate is passed on to MainProperties unchanged.
	 */
	public void initXMLFile(Context context, String file, boolean isEstimate){
		MainProperties.createXMLFile(context, file, isEstimate);
	}
	
	/**
	 * The boolean result comes from MainProperties and is returned as is.
	 */
	public boolean openXMLFile(Context context, String file){
		return MainProperties.openXMLFile(context, file);
	}
	
	public void backChangeXML(){
		MainProperties.backChangeXML();
		
	}
	
	public boolean saveCatalogue(XmlData xmlData, int id){
		return MainProperties.saveCatalogue(xmlData, id);
	}

	public boolean deleteCatalogue(XmlData xmlData, int id){
		return MainProperties.deleteCatalogue(xmlData, id);
	}

	/**
	 * Main settings and the per-file settings from getSettings use the same StructureNarzuty type
	 * but are separate values.
	 */
	public StructureNarzuty getMainSettings() {
		return MainProperties.getMainSettings();
	}
	
	public void setMainSettings(StructureNarzuty settings) {
		MainProperties.setMainSettings(settings);
	}
	
	public String getMainContractor(){
		return MainProperties.getMainContractor();
	}
	
	public void setMainContractor(String Contractor){
		MainProperties.setMainContractor(Contractor);
	}

	/**
	 * Named getSettings, but it reads MainProperties.getFileSettings, the per-file settings.
	 */
	public StructureNarzuty getSettings() {
		return MainProperties.getFileSettings();
	}

	public void setSettings(StructureNarzuty data) {
		MainProperties.setFileSettings(data);
	}
	
	public boolean getIsEstimate(){
		return MainProperties.getIsEstimate();
	}
	
	public StructureGeneralData getFileDetails() {
		return MainProperties.getFileDetails();
	}
	
	public void setFileDetails(StructureGeneralData data) {
		MainProperties.setFileDetails(data);
	}

	
	public boolean updatePrice(String price, String id){
		return MainProperties.updatePrice(price, id);
	}
	
	public StructureGroup getGroup( int parent ){
		return MainProperties.getGroup(parent);
	}
	
	public GroupTable getGroupDetails( int ID ){
		return MainProperties.getGroupDetails(ID);
	}
	
	public StructureGroup getKatalog( int group ){
		return MainProperties.getKatalog(group);
	}
	
	public StructureGroup getKatalogPrzedmiar( int idGroupPrzedmiar ){
		return MainProperties.getKatalogPrzedmiar(idGroupPrzedmiar);
	}
	
	public StructureGroup getKatalogName( String rozdzial ){
		return MainProperties.getKatalogName(rozdzial);
	}

	public StructureEstimate getEstimate( KatalogTable katalog, String r_g ){

		return MainProperties.getEstimate( katalog, r_g );
	}

	public StructureEstimate getPozycjaKatalog( String knr){
		return MainProperties.getPozycjaKatalog(knr);
	}
	
	public boolean addCatalogue(StructureEstimate structureEstimate, int id) {
		return MainProperties.addCatalogue(structureEstimate, id);
	}

	public List<XmlData> getXmlFileDataNode() {
		return MainProperties.getXmlFileDataNode();
	}

	public List<CennikTable> getPriceTable( StructureRMSEdit data){
		return MainProperties.getPriceTable(data);
	}
	
	/**
	 * The only static method, so it can be called without the application instance.
	 */
	public static List<XmlDataPrzedmiar> getXmlFileDataBefore(){
		return MainProperties.getXmlFileDataBefore();
	}
	
	/**
	 * Takes a node name and a float value, unlike addCatalogEstimate below, which also takes a
	 * list of estimates.
	 */
	public boolean addCatalogueEstimate(String nodeName, float value) {
		return MainProperties.addCatalogueEstimate(nodeName, value);
	}

	public boolean addCatalogEstimate(String name, float count,
			List<StructureEstimate> estimates) {
		return MainProperties.addCatalogEstimate(name, count, estimates);
	}
	
	public boolean deleteCatalogueEstimate(XmlDataPrzedmiar xmlDataPrzedmiar){
		return MainProperties.deleteCatalogueEstimate(xmlDataPrzedmiar);
	}
	
	/**
	 * This overload takes a GroupTable; the next one takes a parent id as an int.
	 */
	public boolean addGroup( String groupName, GroupTable group ){
		return MainProperties.addGroup(groupName, group);
	}
	
	public boolean addGroup(  String groupName, int parent ){
		return MainProperties.addGroup(groupName, parent);
	}
	
	public List<PrzedmiarGroupTable> getPrzedmiarGroup() {
		return MainProperties.getPrzedmiarGroup();
	}
	
	public boolean updatePrzedmiarGroupInKatalogTable(String knr, int groupID) {
		return MainProperties.updatePrzedmiarGroupInKatalogTable(knr, groupID);
	}
	
	public boolean deletePrzedmiarGroup(KatalogTable katalog, PrzedmiarGroupTable group) {
		return MainProperties.deletePrzedmiarGroup(katalog, group);
	}

	public List<PrzedmiarGroupTable> getPrzedmiarGroup(int idGroupPrzedmiar) {
		return MainProperties.getPrzedmiarGroup(idGroupPrzedmiar);
	}
	
	/**
	 * Takes no argument and forwards to MainProperties.setIsDemo, which recomputes the flag that
	 * getIsDemo returns.
	 */
	public void chceckRegistration( ){
		 MainProperties.setIsDemo();
	}
	
	public boolean getIsDemo(){
		return MainProperties.getIsDemo();
	}
	
	public boolean assignGroup(int idGroup, String KNR) {
		return MainProperties.assignGroup(idGroup, KNR);
	}
	
	public boolean deleteGroup( int id ){
		return MainProperties.deleteGroup(id);
	}
	
	public Registration_2 getRegistration(){
		return MainProperties.getRegistration();
	}
	
	public boolean setRegistration(Registration_2 reg){
		return MainProperties.setRegistration(reg);
	}
	
	public String getHID(){
		return MainProperties.getHID();
	}
	
	public boolean setHID(String name){
		return MainProperties.setHID(name);
	}
	
	/**
	 * Returns the String produced by MainProperties for the given context, registration and name.
	 */
	public String createRefistrationFile(Context c, Registration_2 reg, String name){
		return MainProperties.createRefistrationFile(c, reg, name);
	}
	
	/**
	 * _c is final so the anonymous adapter can use it in getView. Each row uses the platform
	 * simple_list_item_1 layout, with its text view android.R.id.text1.
	 */
	public ArrayAdapter<String> setArrayAdapterWhite( final Context _c, List<String> data ){
		
		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(_c,
				android.R.layout.simple_list_item_1, data) {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {

				// The base adapter inflates or reuses the row and sets its text. The color and
				// size are set on every call, so reused rows always show white, size 16 text.
				// setTextSize(float) is in sp.
				View view = super.getView(position, convertView, parent);

				TextView text = (TextView) view
						.findViewById(android.R.id.text1);
				text.setTextColor(_c.getResources().getColor(R.color.White));
				text.setTextSize(16);
				return view;
			}
		};
		
		return arrayAdapter;
	}

}
