/*
 * Read-only holder for one Katalog row. _PrzedmiarGroup holds the joined ";id;" token string that
 * DBSettingsAdapter edits. The constructor turns a null rozdzial into an empty string, so
 * getRozdzial never returns null.
 */
package DataBases;

public class KatalogTable {

	private String _idKat;
	private String _rozdzial;
	private String _nazwa;
	private String _opis;
	private String _unit;
	private int _grupa;
	private String _PrzedmiarGroup;

	public KatalogTable(String idKat, String rozdzial, String nazwa,
			String opis, String unit, int grupa, String PrzedmiarGroup) {
		_idKat = idKat;
		_rozdzial = rozdzial;
		if (_rozdzial == null)
			_rozdzial = "";
		_nazwa = nazwa;
		_opis = opis;
		_unit = unit;
		_grupa = grupa;
		_PrzedmiarGroup = PrzedmiarGroup;
	}

	public String getPrzedmiarGroup() {
		return _PrzedmiarGroup;
	}

	public String getIdKat() {
		return _idKat;
	}

	public String getRozdzial() {
		return _rozdzial;
	}

	public String getNazwa() {
		return _nazwa;
	}

	public String getOpis() {
		return _opis;
	}
	
	public String getUnit() {
		return _unit;
	}
	
	public int getGrupa() {
		return _grupa;
	}
}
