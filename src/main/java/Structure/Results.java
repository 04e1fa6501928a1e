/*
 * Carries one row of computed amounts, five floats plus the ResultKind row they belong to, set
 * once in the constructor and never changed, as there are no setters.
 */
package Structure;

public class Results {
    private float _cena;
    private float _kosztyPosrednie;
    private float _kosztyZakupu;
    private float _zysk;
    private float _cenaKoncowa;
    private ResultKind _kind;

    /**
     * StructureResult.GenerateResult passes its five per-row values to these parameters in the
     * order listed here.
     */
    public Results(float cena, float kosztyPosrednie,
                   float kosztyZakupu, float zysk, float cenaKoncowa, ResultKind kind) {

        _cena = cena;
        _kosztyPosrednie = kosztyPosrednie;
        _kosztyZakupu = kosztyZakupu;
        _zysk = zysk;
        _cenaKoncowa = cenaKoncowa;
        _kind = kind;
    }

    public float getCena() {
        return _cena;
    }

    public float getKosztyPosrednie() {
        return _kosztyPosrednie;
    }

    public float getKosztyZakupu() {
        return _kosztyZakupu;
    }

    public float getZysk() {
        return _zysk;
    }

    public float getCenaKoncowa() {
        return _cenaKoncowa;
    }

    public ResultKind getKind() {
        return _kind;
    }

    /**
     * On success StructureResult builds one Results per kind, in this declaration order.
     */
    public enum ResultKind {
        R, M, S, Netto, Vat, Brutto
    }
}
