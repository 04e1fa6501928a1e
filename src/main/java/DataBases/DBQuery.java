/*
 * Builds SQL statement text for the Group, Katalog, KatalogPozycja, Cennik and PrzedmiarGroup
 * tables, and runs nothing itself. Each method appends its argument to a fixed prefix. int
 * arguments are appended as plain digits. String arguments go through quote, which makes them SQL
 * string literals.
 */
package DataBases;

public class DBQuery {
    /**
     * Backticks quote table names; Group is an SQL keyword and would not parse unquoted.
     */
    private String tableGroup = "`Group`";
    private String tableKatalog = "`Katalog`";
    private String tableKatalogPozycja = "`KatalogPozycja`";
    private String tableCennik = "`Cennik`";
    private String tablePrzedmiarGroup = "`PrzedmiarGroup`";


    private String Group = "Select * from " + tableGroup + " where `Parent` = ";
    private String groupDetails = "Select * from " + tableGroup  + " where `ID` = ";
    private String getKatalog = "select *  from " + tableKatalog + " where `Grupa` = ";
    private String getKatalogNazwa = "select * from " + tableKatalog + " where `Rozdzial` = ";
    private String getKatalogPozycja = "select * from " + tableKatalogPozycja + " where `IDKat` = ";
    private String getCennik = "select `Cena` from " + tableCennik + " where `Nazwa` = ";
    private String getCennikWhereRMS = "select * from " + tableCennik + " where `RMS` = ";
    private String updatePrice = "UPDATE " + tableCennik + " SET `Cena` = ";
    private String getPrzedmiarGroup = "SELECT * FROM " + tablePrzedmiarGroup;
    private String getKatalogGroup  = "SELECT  * FROM " + tableKatalog + " where `PrzedmiarGroup` LIKE ";
    private String getKatalogGroupAll = "SELECT * FROM " + tableKatalog + " where `PrzedmiarGroup` LIKE ";




    public String getGroup(int parent) {
        // An int prints only as digits and an optional minus sign, so it needs no quoting.
        return Group + parent;
    }

    public String getGroupDetails(int ID) {
        return groupDetails + ID;
    }

    public String getKatalog(int group) {
        return getKatalog + group;
    }

    /**
     * This wraps the value in single quotes and doubles any quote inside, so O'Neil becomes
     * 'O''Neil'. String.valueOf turns null into the literal text 'null'.
     */
    private static String quote(String value) {
        return "'" + String.valueOf(value).replace("'", "''") + "'";
    }

    public String getKatalogName(String rozdzial) {
        return getKatalogNazwa + quote(rozdzial);
    }

    public String getKatalogPozycja(String idKat) { return getKatalogPozycja + quote(idKat); }

    public String getCena(String nazwa) {
        return getCennik + quote(nazwa);
    }

    public String getCenaWhereRMS(String RMS) { return getCennikWhereRMS + quote(RMS); }

    public String getUpdatePrice(String price, String id) {
        // Both the price and the id are sent as quoted string literals.
        return updatePrice + quote(price) + " WHERE `id` = " + quote(id);
    }

    public String getPrzedmiarGroup () {
        return getPrzedmiarGroup;
    }

    public String getKatalogGroupPrzedmiar(int id) {
        // PrzedmiarGroup holds ids between semicolons; for id 7 the pattern '%;7;%' matches
        // ";3;7;" but not ";17;". A stored value without the surrounding semicolons, such as "7",
        // does not match.
        return getKatalogGroup + "'%;" + Integer.toString(id) + ";%'";
    }

    public String SelectKatalogWhereGroup(int id) {
        // The prefix is the same as getKatalogGroup, so this returns the same text as
        // getKatalogGroupPrzedmiar.
        return getKatalogGroupAll + "'%;" + Integer.toString(id) + ";%'";
    }

    public String SelectPrzedmiarGroupFromKatalog (String IDKAT) {
        return "SELECT `PrzedmiarGroup` FROM " + tableKatalog + " WHERE `IDKat` = " + quote(IDKAT);
    }

    public String getPrzedmiarGroupWhereIDgroup(String idGroup) {
        return "SELECT * FROM " + tablePrzedmiarGroup + " WHERE `ID_Group` = " + quote(idGroup);
    }



}
