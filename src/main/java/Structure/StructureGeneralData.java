/*
 * Holds eight free-text header fields of an estimate, each with a plain getter and setter that do
 * no checks or conversion.
 */
package Structure;

public class StructureGeneralData {
    /**
     * Every field starts as "", so getters return an empty string rather than null until a setter
     * stores something else; a setter given null stores null.
     */
    private String _number = "";
    private String _date = "";
    private String _estimateName = "";
    private String _object = "";
    private String _owner = "";
    private String _contracting = "";
    private String _contractor = "";
    private String _comments = "";

    public String getNumber() {
        return _number;
    }

    public String getDate() {
        return _date;
    }

    public String getEstimateName() {
        return _estimateName;
    }

    public String getObject() {
        return _object;
    }

    public String getOwner() {
        return _owner;
    }

    public String getContracting() {
        return _contracting;
    }

    public String getContractor() {
        return _contractor;
    }

    public String getComments() {
        return _comments;
    }

    public void setNumber(String number) {
        _number = number;
    }

    /**
     * The date is kept as a plain string; no parsing or format is enforced.
     */
    public void setDate(String date) {
        _date = date;
    }

    public void setEstimateName(String estimateName) {
        _estimateName = estimateName;
    }

    public void setObject(String object) {
        _object = object;
    }

    public void setOwner(String owner) {
        _owner = owner;
    }

    public void setContracting(String contracting) {
        _contracting = contracting;
    }

    public void setContractor(String contractor) {
        _contractor = contractor;
    }

    public void setComments(String comments) {
        _comments = comments;
    }
}
