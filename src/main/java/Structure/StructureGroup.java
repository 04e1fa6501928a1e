/*
 * Collects GroupTable rows and KatalogTable rows in two separate lists, tagged with a table enum
 * value fixed at construction; rows are appended one at a time and handed back as whole lists.
 */
package Structure;

import DataBases.GroupTable;
import DataBases.KatalogTable;

import java.util.ArrayList;
import java.util.List;

public class StructureGroup {
    private table _tableName;
    private List<GroupTable> listGroup;
    private List<KatalogTable> listKatalog;

    public StructureGroup(table tableName) {
        _tableName = tableName;
        listGroup = new ArrayList<>();
        listKatalog = new ArrayList<>();
    }

    public table getTable() {
        return _tableName;
    }

    /**
     * Each call appends one GroupTable built from the arguments; earlier rows stay, and both
     * getters return the live lists, so caller edits change this object.
     */
    public void setResultGroup(int idGrupa, String nazwa, int parentGroup, int isPrzedmiar) {
        listGroup.add(new GroupTable(idGrupa, nazwa, parentGroup, isPrzedmiar));
    }

    public List<GroupTable> getResultGroup() {
        return listGroup;
    }

    public void setResultKatalog(String idKat, String rozdzial, String nazwa, String opis, String unit, int parentGroup, String przedmiarGroup) {
        listKatalog.add(new KatalogTable(idKat, rozdzial, nazwa, opis, unit, parentGroup, przedmiarGroup));
    }

    public List<KatalogTable> getResultKatalog() {
        return listKatalog;
    }

    public enum table {
        group, katalog, nazwa
    }
}
