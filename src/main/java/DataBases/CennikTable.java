/*
 * Holds one price-list row: its id, RMS code, name, unit, price and import id. Only the price can
 * be changed after construction. The price is kept as text.
 */
package DataBases;

public class CennikTable {
    private int _id;
    private String _rms;
    private String _nazwa;
    private String _jednostka;
    private String _cena;
    private String _idImport;

    public CennikTable(int id, String RMS, String nazwa, String jednostka, String cena, String idImport) {
        this._id = id;
        this._rms = RMS;
        this._nazwa = nazwa;
        this._jednostka = jednostka;
        this._cena = cena;
        this._idImport = idImport;
    }

    public int getId() {
        return this._id;
    }

    public String getRms() { return this._rms;}

    public String getNazwa() {
        return this._nazwa;
    }

    public String getJednostka() {
        return this._jednostka;
    }

    public String getCena() {
        return this._cena;
    }

    public String getIdImport() {
        return this._idImport;
    }

    /**
     * This changes only the value held in this object; nothing here writes it to a database.
     */
    public void setCena(String Price) {
        _cena = Price;
    }
}
