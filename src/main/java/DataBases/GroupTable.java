/*
 * Read-only holder for one Group row: id, name, parent id, and the isPrzedmiar count that
 * DBSettingsAdapter raises and lowers.
 */
package DataBases;

public class GroupTable {
	
	private int _id;
	private String _name;
	private int _parent;
	private int _isPrzedmiar;
	
	public GroupTable (int id, String name, int parent, int isPrzedmiar){
		_id = id;
		_name = name;
		_parent = parent;
		_isPrzedmiar = isPrzedmiar;
	}
	
	public int getID() {
		return 	_id;
	}
	
	public String getName() {
		return _name;
	}

	public int getParent() {
		return 	_parent;  
	}
	
	public int getIsPrzedmiar() {
		return _isPrzedmiar;
	}
}
