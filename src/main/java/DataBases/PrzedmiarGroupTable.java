/*
 * Read-only holder for one PrzedmiarGroup row. The constructor takes name before idGroup, matching
 * the query columns 1 and 2.
 */
package DataBases;

public class PrzedmiarGroupTable {
	
	private int _id;
	private String _idGroup;
	private String _name;
	
	public PrzedmiarGroupTable (int id, String name, String idGroup){
		_id = id;
		_name = name;
		_idGroup = idGroup;
	}
	
	public int getId(){
		return _id;
	}
	
	public String getName(){
		return _name;
	}
	
	public String getIdGroup() {
		return _idGroup;
	}

}
