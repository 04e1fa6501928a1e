/*
 * Holds eleven settings as strings, each starting as "" and changed through its own setter without
 * validation. StructureResult reads posrednieR, posrednieM, posrednieS, zakupuR, zakupuS and vat,
 * passing each straight to Float.parseFloat and dividing by 100, so they act as percentage
 * numbers.
 */
package Structure;

public class StructureNarzuty {
    /**
     * An unset "" value, or text with a comma such as "23,5", makes Float.parseFloat throw, and
     * StructureResult then ends with an empty result list.
     */
    private String _posrednieR = "";
    private String _posrednieM = "";
    private String _posrednieS = "";
    private String _zakupuR = "";
    private String _zakupuM = "";
    private String _zakupuS = "";
    private String _zyskR = "";
    private String _zyskM = "";
    private String _zyskS = "";
    private String _vat = "";
    private String _stawkaRG = "";

    public String getPosrednieR() {
        return _posrednieR;
    }

    public String getPosrednieM() {
        return _posrednieM;
    }

    public String getPosrednieS() {
        return _posrednieS;
    }

    public String getZakupuR() {
        return _zakupuR;
    }

    public String getZakupuM() {
        return _zakupuM;
    }

    public String getZakupuS() {
        return _zakupuS;
    }

    public String getZyskR() {
        return _zyskR;
    }

    public String getZyskM() {
        return _zyskM;
    }

    public String getZyskS() {
        return _zyskS;
    }

    public String getVat() {
        return _vat;
    }

    public String getStawkaRG() {
        return _stawkaRG;
    }

    public void setPosrednieR(String posrednieR) {
        _posrednieR = posrednieR;
    }

    public void setPosrednieM(String posrednieM) {
        _posrednieM = posrednieM;
    }

    public void setPosrednieS(String posrednieS) {
        _posrednieS = posrednieS;
    }

    public void setZakupuR(String zakupuR) {
        _zakupuR = zakupuR;
    }

    public void setZakupuM(String zakupuM) {
        _zakupuM = zakupuM;
    }

    public void setZakupuS(String zakupuS) {
        _zakupuS = zakupuS;
    }

    public void setZyskR(String zyskR) {
        _zyskR = zyskR;
    }

    public void setZyskM(String zyskM) {
        _zyskM = zyskM;
    }

    public void setZyskS(String zyskS) {
        _zyskS = zyskS;
    }

    public void setVat(String vat) {
        _vat = vat;
    }

    public void setStawkaRG(String stawkaRG) {
        _stawkaRG = stawkaRG;
    }
}
