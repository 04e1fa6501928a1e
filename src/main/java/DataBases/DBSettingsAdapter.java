/*
 * Puts a prebuilt SQLite file from the app assets into the app data directory and runs every read
 * and write of the group, catalogue, position and price tables against that file. The constructor
 * fixes DB_PATH and calls getReadableDatabase, which runs onCreate or onUpgrade to copy the asset
 * when needed. Each public query or update calls open() for its own read-write handle, walks a
 * Cursor into holder objects, and then calls close(). On any exception it calls close(), logs, and
 * returns an empty structure, an empty list, null or false. deleteGroup and getAllGroupID share
 * the _id field, which getAllGroupID fills recursively.
 */
package DataBases;

import Log.Log;

import Structure.StructureEstimate;
import Structure.StructureGroup;
import Structure.StructureRMSEdit;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class DBSettingsAdapter extends SQLiteOpenHelper {

	// The Android's default system path of your application database.
	private static String DB_PATH = "";

	private static final String DB_NAME = "katalog.db";

	private static final int DB_VERSION = 1;

	/**
	 * List of group ids for the group being deleted, rebuilt by deleteGroup at the start of each
	 * call and filled by getAllGroupID.
	 */
	List<Integer> _id;

	private SQLiteDatabase db;

	private Context _context;

	private DBQuery query;

	/**
	 * Sets DB_PATH and creates that folder if it is missing. It must run before
	 * getReadableDatabase, because the copy and check paths are built from DB_PATH.
	 */
	public DBSettingsAdapter(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		this._context = context;
		query = new DBQuery();
		if (Build.VERSION.SDK_INT >= 4.2) {
			DB_PATH = _context.getApplicationInfo().dataDir + "/";
		} else {
			DB_PATH = "/data/data/" + _context.getPackageName() + "/";
		}
		File folder = new File(DB_PATH);
		if (!folder.exists())
			folder.mkdir();
		// Opening the helper's database is what makes onCreate or onUpgrade run, so the asset copy
		// happens here. The returned handle is not kept; close() closes it through super.close().
		this.getReadableDatabase();
	}

	/**
	 * Check if the database already exist to avoid re-copying the file each
	 * time you open the application.
	 * 
	 * @return true if it exists, false if it doesn't
	 */
	private boolean checkDataBase() {

		SQLiteDatabase checkDB = null;

		try {
			// The flags include no create option, so a missing file throws SQLiteException instead
			// of creating an empty database, and checkDataBase then returns false.
			checkDB = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null,
					SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		} catch (SQLiteException e) {
			Log.LogText(e.getMessage());
			e.printStackTrace();
			// database doesn't exist yet.
		}

		if (checkDB != null) {
			checkDB.close();
		}

		return checkDB != null ? true : false;
	}

	/**
	 * Copies your database from your local assets-folder to the just created
	 * empty database in the system folder, from where it can be accessed and
	 * handled. This is done by transferring bytestream.
	 * */
	private void copyDataBase() throws IOException {

		// Open your local db as the input stream
		InputStream myInput = _context.getAssets().open(DB_NAME);

		// Path to the just created empty db
		String outFileName = DB_PATH + DB_NAME;

		// Open the empty db as the output stream
		OutputStream myOutput = new FileOutputStream(outFileName);

		// transfer bytes from the inputfile to the outputfile
		byte[] buffer = new byte[1024];
		int length;
		// read returns -1 at end of stream, so the loop stops there. With a 1024-byte buffer, a
		// 2500-byte asset is written in chunks of 1024, 1024 and 452.
		while ((length = myInput.read(buffer)) > 0) {
			myOutput.write(buffer, 0, length);
		}

		// Close the streams
		myOutput.flush();
		myOutput.close();
		myInput.close();

	}

	/**
	 * Opens the file at DB_PATH + DB_NAME read-write into the db field. It returns false and
	 * leaves db null on failure. Callers ignore the result, so the next db call throws and their
	 * catch block returns the empty result.
	 */
	public boolean open() {
		boolean is_open = false;
		try {
			db = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null,
					SQLiteDatabase.OPEN_READWRITE);
			is_open = true;
		} catch (SQLException sqle) {
			Log.LogText(sqle.getMessage());
			db = null;
		}
		return is_open;
	}

	/**
	 * Closes the handle from open() and then the helper's own handle. Every public method calls
	 * this on both its success and failure paths.
	 */
	@Override
	public synchronized void close() {
		if (db != null)
			db.close();
		super.close();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			// Copies the asset only when checkDataBase cannot open the target file, so an existing
			// file is not overwritten. A copy failure is rethrown as an Error, not returned.
			boolean dbExist = checkDataBase();
			if (!dbExist) {
				copyDataBase();
			}
		} catch (IOException e) {
			Log.LogText(e.getMessage());
			throw new Error("Error copying database");
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Unlike onCreate, this copies unconditionally, so the asset replaces the file at DB_PATH
		// + DB_NAME with no check.
		try {
			copyDataBase();
		} catch (IOException e) {
			Log.LogText(e.getMessage());
			throw new Error("Error copying database");
		}
	}
	
	/**
	 * Adds each row of the getGroup query for this parent id to a group-kind StructureGroup.
	 * Columns 0, 2 and 3 are parsed as ints. One unparsable row discards the whole result and
	 * returns an empty structure.
	 */
	public StructureGroup getGroup(int parent){
		try{
			open();
			StructureGroup structure_group = new StructureGroup(StructureGroup.table.group);
			Cursor cursor = db.rawQuery(query.getGroup(parent), null);
			while (cursor.moveToNext()) {
				structure_group.setResultGroup(Integer.parseInt(cursor.getString(0)),
						cursor.getString(1),
						Integer.parseInt(cursor.getString(2)),
						Integer.parseInt(cursor.getString(3)));				
			}
			cursor.close();
	        close();
			return structure_group;
		} catch (Exception e){
			close();
			Log.LogText(e.getMessage());
		}
		return new StructureGroup(StructureGroup.table.group);
	}
	
    /**
     * If several rows match, each one replaces the previous, so the last row wins. It returns null
     * when no row matches or on any error.
     */
    public GroupTable getGroupDetails(int ID){
    	try{
			open();
			GroupTable group = null; 
			Cursor cursor = db.rawQuery(query.getGroupDetails(ID), null);
			while (cursor.moveToNext()) {
				group = new GroupTable(Integer.parseInt(cursor.getString(0)),
						cursor.getString(1),
						Integer.parseInt(cursor.getString(2)),
						Integer.parseInt(cursor.getString(3)));
			}
			cursor.close();
	        close();
	        return group;
		}catch(Exception e){
			close();
			Log.LogText(e.getMessage());
		}
		return null;
    }
	
	/**
	 * Columns 0 to 4 are passed as strings and column 5 as a parsed int, with an empty string as
	 * the seventh argument. getKatalogPrzedmiar and getKatalogName read their rows the same way.
	 */
	public StructureGroup getKatalog(int group){
		try{
			open();
			StructureGroup structure_group = new StructureGroup(StructureGroup.table.katalog);
			Cursor cursor = db.rawQuery(query.getKatalog(group), null);
			while (cursor.moveToNext()) {
				structure_group.setResultKatalog(cursor.getString(0),
						cursor.getString(1), cursor.getString(2),
						cursor.getString(3), cursor.getString(4),
						Integer.parseInt(cursor.getString(5)),"");
			}
			cursor.close();
	        close();
			return structure_group;
		} catch (Exception e){
			close();
			Log.LogText(e.getMessage());
		}
		return new StructureGroup(StructureGroup.table.katalog);
	}
	
	public StructureGroup getKatalogPrzedmiar(int idGroupPrzedmiar){
		try{
			open();
			StructureGroup structure_group = new StructureGroup(StructureGroup.table.katalog);
			Cursor cursor = db.rawQuery(query.getKatalogGroupPrzedmiar(idGroupPrzedmiar), null);
			while (cursor.moveToNext()) {
				structure_group.setResultKatalog(cursor.getString(0),
						cursor.getString(1), cursor.getString(2),
						cursor.getString(3), cursor.getString(4),
						Integer.parseInt(cursor.getString(5)),"");
			}
			cursor.close();
	        close();
			return structure_group;
		} catch (Exception e){
			close();
			Log.LogText(e.getMessage());
		}
		return new StructureGroup(StructureGroup.table.katalog);
	}
	
	public List<CennikTable> getCennikWhereRMS(StructureRMSEdit data){
		try{
			open();
			List<CennikTable> cennik = new ArrayList<CennikTable>();
			// The query is keyed by the string form of data.getKind(). Column 0 is parsed as an
			// int and columns 1 to 5 are kept as strings.
			Cursor cursor = db.rawQuery(query.getCenaWhereRMS(data.getKind().toString()), null);
			while (cursor.moveToNext()) {
				cennik.add(new CennikTable(Integer.parseInt(cursor.getString(0)),
						cursor.getString(1),
						cursor.getString(2),
						cursor.getString(3),
						cursor.getString(4),
						cursor.getString(5)));
			}
			cursor.close();
	        close();
			return cennik;
		} catch (Exception e){
			close();
			Log.LogText(e.getMessage());
		}
		return new ArrayList<CennikTable>();
	}
	
	public StructureGroup getKatalogName(String rozdzial){
		try{
			open();
			StructureGroup structure_group = new StructureGroup(StructureGroup.table.nazwa);
			Cursor cursor = db.rawQuery(query.getKatalogName(rozdzial), null);
			while (cursor.moveToNext()) {
				structure_group.setResultKatalog(cursor.getString(0),
						cursor.getString(1), cursor.getString(2),
						cursor.getString(3), cursor.getString(4),
						Integer.parseInt(cursor.getString(5)),"");
			}
			cursor.close();
	        close();
			return structure_group;
		} catch (Exception e){
			close();
			Log.LogText(e.getMessage());
		}
		return new StructureGroup(StructureGroup.table.nazwa);
	}
	
	/**
	 * For each position row of katalog.getIdKat(), looks up a price with a second query keyed on
	 * column 3. If that price cannot be parsed, cena stays 0.
	 */
	public StructureEstimate getEstimate(KatalogTable katalog, String r_g){
		try{
			open();
			StructureEstimate structure_group = new StructureEstimate(katalog);
			Cursor cursor = db.rawQuery(query.getKatalogPozycja(katalog.getIdKat()), null);
			while (cursor.moveToNext()) {
				Cursor _cursor = db.rawQuery(query.getCena(cursor.getString(3)), null);
				_cursor.moveToNext();
				float cena = 0;
				try{
					cena = Float.parseFloat(_cursor.getString(0));
				}catch(Exception e){}
				// Rows whose column 4 is exactly "r-g" ignore the looked-up price and use the r_g
				// argument instead. For example, r_g "25.5" gives 25.5 whatever the price table
				// holds.
				if (cursor.getString(4).equals("r-g")){
					structure_group.setKatalogPozycjaTable(cursor.getString(1),
							cursor.getString(2), cursor.getString(3),
							cursor.getString(4), Float.parseFloat(cursor.getString(5)), Float.parseFloat(r_g));
				} else {
					structure_group.setKatalogPozycjaTable(cursor.getString(1),
							cursor.getString(2), cursor.getString(3),
							cursor.getString(4), Float.parseFloat(cursor.getString(5)),cena);
				}
				_cursor.close();
			}
			cursor.close();
	        close();
			return structure_group;
		} catch (Exception e){
			close();
			Log.LogText(e.getMessage());
		}
		return null;
	}
	
	/**
	 * Same position rows as getEstimate, but with no price lookup: every row gets a price of 0.
	 */
	public StructureEstimate getPozycjaKatalog(String Knr){
		try{
			open();
			StructureEstimate structure_group = new StructureEstimate();
			Cursor cursor = db.rawQuery(query.getKatalogPozycja(Knr), null);
			while (cursor.moveToNext()) {
				structure_group.setKatalogPozycjaTable(cursor.getString(1),
						cursor.getString(2), cursor.getString(3),
						cursor.getString(4), Float.parseFloat(cursor.getString(5)),0);
			}
			cursor.close();
	        close();
			return structure_group;
		} catch (Exception e){
			close();
			Log.LogText(e.getMessage());
		}
		return null;
	}
	
	/**
	 * Writes Cena on the Cennik row with this id. It returns false when no row matched or the
	 * update threw.
	 */
	public boolean updatePrice(String price, String id){
		boolean result = true;
		try{
			open();
			ContentValues data = new ContentValues();
			data.put("`Cena`", price);
			if (db.update("`Cennik`", data, "`id` = ?", new String[]{id}) != 0)
				close();
			else {
				close();
				result = false;
			}
		} catch (Exception e) {
			close();
			Log.LogText(e.getMessage());
			result = false;
		}
		return result;
	}
	
	/**
	 * Sets Grupa on the Katalog row with this IDKat. deleteGroup calls it with 0 to detach rows
	 * from a group being removed.
	 */
	public boolean assignGroup(int idGroup, String KNR){
		boolean result = true;
		try{
			open();
			ContentValues data = new ContentValues();
			data.put("`Grupa`", idGroup);
			if (db.update("`Katalog`", data, "`IDKat` = ?", new String[]{KNR}) != 0)
				close();
			else {
				close();
				result = false;
			}
		} catch (Exception e) {
			close();
			Log.LogText(e.getMessage());
			result = false;
		}
		return result;
	}
	
	/**
	 * Inserts a PrzedmiarGroup row linked to group.getID(), then raises that Group's isPrzedmiar
	 * count by one. It returns true only when the insert gives a row id and the update touches at
	 * least one row.
	 */
	public boolean addGroup(String groupName, GroupTable group){
		boolean result = true;
		try{
			open();
			ContentValues data = new ContentValues();
			data.put("`Name`", groupName);
			data.put("`ID_Group`", group.getID());
			if (db.insert("`PrzedmiarGroup`", null, data) != -1){
				data = new ContentValues();
				// The new count comes from the passed GroupTable, not from a fresh read. A group
				// holding 2 is written as "3".
				data.put("`isPrzedmiar`", Integer.toString(group.getIsPrzedmiar() + 1));
				if (db.update("`Group`", data, "`ID` = ?", new String[]{Integer.toString(group.getID())}) != 0){
					close();
					return result;
				}
			}
			close();
			result = false;
		} catch (Exception e) {
			close();
			Log.LogText(e.getMessage());
			result = false;
		}
		return result;
	}
	
	/**
	 * Creates a Group row under Parent with an isPrzedmiar count of 0. Failures return false
	 * without logging.
	 */
	public boolean addGroup(String Name, int Parent){
		boolean result = false;
		try{
			open();
			ContentValues data = new ContentValues();
			data.put("`Name`", Name);
			data.put("`Parent`", Parent);
			data.put("`isPrzedmiar`", 0);
			if (db.insert("`Group`", null, data) != -1){
				close();
				result = true;
			} else{
				close();
			}			
		} catch (Exception e) {
			close();
		}
		return result;
	}
	
	/**
	 * Column 0 is parsed as the id, and columns 1 and 2 fill the name and group-id strings in that
	 * order.
	 */
	public List<PrzedmiarGroupTable> getPrzedmiarGroup(){
		try{
			List<PrzedmiarGroupTable> group = new ArrayList<PrzedmiarGroupTable>();
			open();
			Cursor cursor = db.rawQuery(query.getPrzedmiarGroup(), null);
			while (cursor.moveToNext()) {
				group.add(new PrzedmiarGroupTable(Integer.parseInt(cursor.getString(0)),
						cursor.getString(1), 
						cursor.getString(2)));
			}
			cursor.close();
	        close();
	        return group;
		}catch(Exception e){
			close();
			Log.LogText(e.getMessage());
		}
		return new ArrayList<PrzedmiarGroupTable>();
	}
	
	/**
	 * The Katalog column PrzedmiarGroup stores ids as ";id;" tokens joined together. If several
	 * rows match the query, the last row's value is used.
	 */
	public boolean updatePrzedmiarGroupInKatalogTable(String idKat, int idGroup){
		boolean result = true;
		try{
			open();
			Cursor cursor = db.rawQuery(query.SelectPrzedmiarGroupFromKatalog(idKat), null);
			String _przedmiarGroup = null;
			while (cursor.moveToNext()) {
				_przedmiarGroup = cursor.getString(0);
			}
			// A null column starts a new list. For example, idGroup 5 gives ";5;".
			if (_przedmiarGroup == null) {
				_przedmiarGroup = ";" + Integer.toString(idGroup) + ";";
			} else {
				// The contains check keeps ids unique. ";3;" plus id 5 becomes ";3;;5;", and
				// adding 5 again leaves it unchanged.
				if (!_przedmiarGroup.contains(";" + Integer.toString(idGroup) + ";"))
					_przedmiarGroup += ";" + Integer.toString(idGroup) + ";";
			}
			cursor.close();
			ContentValues data = new ContentValues();
			data.put("`PrzedmiarGroup`", _przedmiarGroup);
			if(db.update("`Katalog`", data, "`IDKat` = ?", new String[]{idKat}) != 0){
				close();
				return result;
			}
			else {
				close(); 
				return false;
			}
			
		} catch(Exception e) {
			close();
			Log.LogText(e.getMessage());
			result = false;
		}
		return result;
	}
	
	/**
	 * With a KatalogTable, removes one group token from that row only. With table null, deletes
	 * the PrzedmiarGroup itself.
	 */
	public boolean deletePrzedmiarGroup(KatalogTable table, PrzedmiarGroupTable przedmiarGroup){
		try{
			boolean result = true;
			open();
			if (table != null) {
				Cursor cursor = db.rawQuery(query.SelectPrzedmiarGroupFromKatalog(table.getIdKat()), null);
				String _przedmiarGroup = null;
				while (cursor.moveToNext()) {
					_przedmiarGroup = cursor.getString(0);
				}
				if (_przedmiarGroup != null) {
					// Removing every ";id;" match keeps the other tokens. For example, ";3;;5;"
					// without 5 becomes ";3;". A null column is written back as null.
					_przedmiarGroup = _przedmiarGroup.replace(";" + Integer.toString(przedmiarGroup.getId()) + ";", "");
				}
				cursor.close();
				ContentValues data = new ContentValues();
				data.put("`PrzedmiarGroup`", _przedmiarGroup);
				if (db.update("`Katalog`", data, "`IDKat` = ?", new String[]{table.getIdKat()}) != 0){
					close();
					return result;
				}
				else {
					close(); 
					return false;
				}
			} else {
				// Column 3 of the Group row is its isPrzedmiar count. _isPrzedmiar stays -1 when
				// no row matches, which skips the delete and returns false.
				Cursor cursor = db.rawQuery(query.getGroupDetails(Integer.parseInt(przedmiarGroup.getIdGroup())), null);
				int _isPrzedmiar = -1;
				while (cursor.moveToNext()) {
					_isPrzedmiar = Integer.parseInt(cursor.getString(3));
				}
				// Only a positive count is lowered, so the count never goes below 0. For example,
				// 1 is written as "0".
				if (_isPrzedmiar > 0) {
					_isPrzedmiar = _isPrzedmiar - 1;
					cursor.close();
					ContentValues data = new ContentValues();
					data.put("`isPrzedmiar`", Integer.toString(_isPrzedmiar));
					if (db.update("`Group`", data, "`ID` = ?", new String[]{przedmiarGroup.getIdGroup()}) != 0){
						if (db.delete("`PrzedmiarGroup`", "`ID` = ?", new String[]{Integer.toString(przedmiarGroup.getId())}) != 0){
							// Strips the deleted id from each Katalog row the query returns, using
							// column 0 as IDKat and column 6 as the token string. The update
							// results are not checked.
							cursor = db.rawQuery(query.SelectKatalogWhereGroup(przedmiarGroup.getId()), null);
							while (cursor.moveToNext()) {
								data = new ContentValues();
								data.put("`PrzedmiarGroup`", cursor.getString(6).replace(";" + Integer.toString(przedmiarGroup.getId()) + ";", ""));
								db.update("`Katalog`", data, "`IDKat` = ?", new String[]{cursor.getString(0)});
							}
							cursor.close();
							close();
							return result;
						}
					}
				}
				cursor.close();
				close();
				return false;
			}
			
		}catch(Exception e) {
			close();
			Log.LogText(e.getMessage());
		}
		return false;
	}
	
	/**
	 * Collects the group and all its descendants, detaches each one's Katalog rows by setting
	 * Grupa to 0, and then deletes that Group row. getKatalog and assignGroup each open and close
	 * their own handle, so open() is called again just for the delete.
	 */
	public boolean deleteGroup(int id){
		try{
			boolean result = true;
			_id = new ArrayList<Integer>();
			_id.add(id);
			// After this call, _id holds the root followed by its descendants in depth-first
			// order. For example, root 1 with children 2 and 3, where 2 has child 4, gives [1, 2,
			// 4, 3].
			getAllGroupID(id);
			
			for (Integer groupID : _id) { 
				StructureGroup group = getKatalog(groupID);
				
				for (KatalogTable katalogTable : group.getResultKatalog())
					assignGroup(0, katalogTable.getIdKat());
					
				open();								
				db.delete("`Group`", "`ID` = ?", new String[]{Integer.toString(groupID)});
				close();
			}
			close();
			return result;
		}catch(Exception e){
			close();
			Log.LogText(e.getMessage());
		}
		return false;
	}
	
	/**
	 * Recurses through getGroup, appending each child id before descending into it. A group with
	 * no children ends the recursion.
	 */
	private void getAllGroupID(int id){
		StructureGroup group = getGroup(id);
		if (group.getResultGroup().size() > 0){
			for (GroupTable groupTable : group.getResultGroup()) {
				_id.add(groupTable.getID());
				getAllGroupID(groupTable.getID());
			}
		}
		else 
			return;
	}
	
	/**
	 * Same row mapping as the parameterless overload, limited to rows for idGroup, which is passed
	 * to the query as a string.
	 */
	public List<PrzedmiarGroupTable> getPrzedmiarGroup(int idGroup){
		try{
			List<PrzedmiarGroupTable> group = new ArrayList<PrzedmiarGroupTable>();
			open();
			Cursor cursor = db.rawQuery(query.getPrzedmiarGroupWhereIDgroup(Integer.toString(idGroup)), null);
			while (cursor.moveToNext()) {
				group.add(new PrzedmiarGroupTable(Integer.parseInt(cursor.getString(0)),
						cursor.getString(1), 
						cursor.getString(2)));
			}
			cursor.close();
	        close();
	        return group;
		}catch(Exception e){
			close();
			Log.LogText(e.getMessage());
		}
		return new ArrayList<PrzedmiarGroupTable>();
	}
	
}
