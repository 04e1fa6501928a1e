/*
 * Links one KatalogTable entry with a quantity and its KatalogPozycjaTable positions, and derives
 * a money total from them.
 */
package Structure;

import DataBases.KatalogPozycjaTable;
import DataBases.KatalogTable;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class StructureEstimate {
    private KatalogTable _katalog;
    private float _ilosc;
    private List<KatalogPozycjaTable> _katalogTablePozycja;

    public StructureEstimate(KatalogTable katalogTable) {
        _katalog = katalogTable;
        // Quantity starts at 1, so getValue uses each norm unchanged until setIlosc is called.
        _ilosc = 1.0f;
        _katalogTablePozycja = new ArrayList<>();
    }

    public StructureEstimate() {
        _katalog = new KatalogTable("", "", "", "", "", 0, "");
        _ilosc = 1.0f;
        _katalogTablePozycja = new ArrayList<>();
    }

    public float getIlosc() {
        return _ilosc;
    }

    public void setIlosc(float ilosc) {
        _ilosc = ilosc;
    }

    public KatalogTable getKatalogTable() {
        return _katalog;
    }

    /**
     * Each call appends a new position; nothing is replaced or de-duplicated.
     */
    public void setKatalogPozycjaTable(String idKat, String rms, String name,
                                       String unit, float norm, float price) {
        _katalogTablePozycja.add(new KatalogPozycjaTable(idKat, rms, name,
                unit, norm, price));
    }

    public List<KatalogPozycjaTable> getKatalogPozycjaTable() {
        return _katalogTablePozycja;
    }

    /**
     * Per position, count is norm times quantity rounded to two decimals, then price times count
     * is rounded and added; the running sum itself is not rounded. Example: norm 0.333 and
     * quantity 3 give 0.999, formatted "1", so a price of 12.5 adds 12.5. Any exception makes the
     * whole result 0.
     */
    public float getValue() {
        float value = 0;

        try {
            for (int i = 0; i < _katalogTablePozycja.size(); i++) {
                float count = Float.parseFloat(new DecimalFormat("#.##").format(_katalogTablePozycja.get(i).getNorma() * _ilosc).replace(",", "."));
                value += Float.parseFloat(new DecimalFormat("#.##").format(_katalogTablePozycja.get(i).getCena() * count).replace(",", "."));
            }
        } catch (Exception e) {
            value = 0;
        }
        return value;
    }
}
