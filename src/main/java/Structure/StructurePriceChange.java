/*
 * Holds a list of StructureRMSEdit entries and a list of CennikTable price rows, tagged by a table
 * enum value; the one-entry setters append, while setData(List) swaps in a whole list.
 */
package Structure;

import DataBases.CennikTable;

import java.util.ArrayList;
import java.util.List;

public class StructurePriceChange {
    private table _tableName;
    private List<StructureRMSEdit> _rms;
    private List<CennikTable> _data;

    public StructurePriceChange(table tableName) {
        _tableName = tableName;
        _rms = new ArrayList<>();
        _data = new ArrayList<>();
    }

    public table getTable() {
        return _tableName;
    }

    public void setRMS(String name, StructureRMSEdit.Kind kind) {
        _rms.add(new StructureRMSEdit(name, kind));
    }

    public List<StructureRMSEdit> getRMS() {
        return _rms;
    }

    /**
     * Appends one CennikTable; price and importDate stay strings here.
     */
    public void setData(int idBaza, String rms, String nazwa, String jednostka, String price, String importDate) {
        _data.add(new CennikTable(idBaza, rms, nazwa, jednostka, price, importDate));
    }

    /**
     * Stores the caller's list itself, so later single-row setData calls add to that caller's
     * list.
     */
    public void setData(List<CennikTable> data) {
        _data = data;
    }

    public List<CennikTable> getData() {
        return _data;
    }

    public enum table {
        rms, data
    }
}
