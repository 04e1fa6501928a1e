/*
 * Turns cost positions into a six-row table: each constructor walks either a flat XmlData list or
 * a list of XmlDataPrzedmiar, sums position values per R, M and S code, then applies
 * StructureNarzuty percentages to build rows R, M, S, Netto, Vat and Brutto. All work happens in
 * the constructor; afterwards the object is only read. If any step throws, the list ends empty and
 * getResults returns null for every kind.
 */
package Structure;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class StructureResult {

    private StructureNarzuty _narzuty;
    private List<Results> result;

    /**
     * Running, unrounded sums of position values per rms code, starting at 0.
     */
    private float priceR, priceM, priceS;
    private List<XmlData> _data;
    private List<XmlDataPrzedmiar> _dataPrzedmiar;

    public StructureResult(List<XmlData> data, StructureNarzuty rpz) {
        _data = data;
        _narzuty = rpz;
        result = new ArrayList<>();
        priceR = 0;
        priceM = 0;
        priceS = 0;
        convertRMS();
    }

    public StructureResult(StructureNarzuty rpz, List<XmlDataPrzedmiar> data) {
        _dataPrzedmiar = data;
        _narzuty = rpz;
        result = new ArrayList<>();
        priceR = 0;
        priceM = 0;
        priceS = 0;
        convertRmsPrzedmiar();
    }

    public List<Results> getResult() {
        return result;
    }

    /**
     * The lookup runs only when all six rows exist; an empty list, as left by a failed
     * calculation, gives null.
     */
    public Results getResults(Results.ResultKind kind) {
        if (result.size() == 6) {
            for (Results tmp : result) {
                if (kind == tmp.getKind()) {
                    return tmp;
                }
            }
        }
        return null;
    }

    private void convertRMS() {

        try {
            for (XmlData _xmlData : _data) {
                for (PositionXML positionXML : _xmlData.getPosition()) {
                    // Positions whose rms is not exactly "R", "M" or "S" add nothing; a null rms
                    // throws and is caught below.
                    switch (positionXML.getRms()) {
                        case "R":
                            priceR += positionXML.getValue();
                            break;
                        case "M":
                            priceM += positionXML.getValue();
                            break;
                        case "S":
                            priceS += positionXML.getValue();
                            break;
                    }
                }
            }
            GenerateResult();
        } catch (Exception e) {
            // Replaces any rows GenerateResult added before failing, so callers never see a
            // partial table.
            result = new ArrayList<>();
        }
    }

    /**
     * Same summing as convertRMS, over every XmlData of every XmlDataPrzedmiar; the przedmiar
     * count is not applied.
     */
    private void convertRmsPrzedmiar() {
        try {
            for (XmlDataPrzedmiar przedmiar : _dataPrzedmiar) {
                for (XmlData _xmlData : przedmiar.getData()) {
                    for (PositionXML positionXML : _xmlData.getPosition()) {
                        switch (positionXML.getRms()) {
                            case "R":
                                priceR += positionXML.getValue();
                                break;
                            case "M":
                                priceM += positionXML.getValue();
                                break;
                            case "S":
                                priceS += positionXML.getValue();
                                break;
                        }
                    }
                }
            }
            GenerateResult();
        } catch (
                Exception e) {
            result = new ArrayList<>();
        }
    }

    /**
     * Amounts pass through DecimalFormat "#.##", rounding to at most two decimals with HALF_EVEN
     * in the default locale, then a comma becomes a dot so Float.parseFloat can read the text; the
     * percentage strings get no such swap.
     */
    private void GenerateResult() {
        //[R]
        float a1 = priceR;
        // Example: priceR 1000 with posrednieR "65" gives g1 650, zakupuR "10" gives r1 100, so c1
        // is 1750.
        float g1 = Float.parseFloat(new DecimalFormat("#.##").format(a1 * (Float.parseFloat(_narzuty.getPosrednieR()) / 100)).replace(",", "."));
        float s1 = 0f;
        float r1 = Float.parseFloat(new DecimalFormat("#.##").format(a1 * (Float.parseFloat(_narzuty.getZakupuR()) / 100)).replace(",", "."));
        float c1 = Float.parseFloat(new DecimalFormat("#.##").format(a1 + g1 + r1).replace(",", "."));

        result.add(new Results(a1, g1, s1, r1, c1, Results.ResultKind.R));

        //[M]
        float a2 = priceM;
        // The M row uses only the posrednieM percentage, passed in the third slot; the second and
        // fourth slots stay 0.
        float g2 = 0f;
        float s2 = Float.parseFloat(new DecimalFormat("#.##").format(a2 * (Float.parseFloat(_narzuty.getPosrednieM()) / 100)).replace(",", "."));
        float r2 = 0f;
        float c2 = Float.parseFloat(new DecimalFormat("#.##").format(a2 + s2).replace(",", "."));

        result.add(new Results(a2, g2, s2, r2, c2, Results.ResultKind.M));

        //[S]
        float a3 = priceS;
        float g3 = Float.parseFloat(new DecimalFormat("#.##").format(a3 * (Float.parseFloat(_narzuty.getPosrednieS()) / 100)).replace(",", "."));
        float s3 = 0f;
        float r3 = Float.parseFloat(new DecimalFormat("#.##").format(a3 * (Float.parseFloat(_narzuty.getZakupuS()) / 100)).replace(",", "."));
        float c3 = Float.parseFloat(new DecimalFormat("#.##").format(a3 + g3 + r3).replace(",", "."));

        result.add(new Results(a3, g3, s3, r3, c3, Results.ResultKind.S));

        //[Netto]
        float a4 = a1 + a2 + a3;
        // Netto adds the three rows column by column; the base sum a4 stays unrounded.
        float g4 = Float.parseFloat(new DecimalFormat("#.##").format(g1 + g2 + g3).replace(",", "."));
        float s4 = Float.parseFloat(new DecimalFormat("#.##").format(s1 + s2 + s3).replace(",", "."));
        float r4 = Float.parseFloat(new DecimalFormat("#.##").format(r1 + r2 + r3).replace(",", "."));
        float c4 = Float.parseFloat(new DecimalFormat("#.##").format(a4 + g4 + s4 + r4).replace(",", "."));

        result.add(new Results(a4, g4, s4, r4, c4, Results.ResultKind.Netto));

        //[Vat]
        float a5 = Float.parseFloat(new DecimalFormat("#.##").format(a4 * (Float.parseFloat(_narzuty.getVat()) / 100)).replace(",", "."));
        // Vat multiplies each Netto column by vat/100; its last column sums the four VAT amounts
        // instead of taxing c4. With vat "23", a4 1000 gives a5 230.
        float g5 = Float.parseFloat(new DecimalFormat("#.##").format(g4 * (Float.parseFloat(_narzuty.getVat()) / 100)).replace(",", "."));
        float s5 = Float.parseFloat(new DecimalFormat("#.##").format(s4 * (Float.parseFloat(_narzuty.getVat()) / 100)).replace(",", "."));
        float r5 = Float.parseFloat(new DecimalFormat("#.##").format(r4 * (Float.parseFloat(_narzuty.getVat()) / 100)).replace(",", "."));
        float c5 = Float.parseFloat(new DecimalFormat("#.##").format(a5 + g5 + s5 + r5).replace(",", "."));

        result.add(new Results(a5, g5, s5, r5, c5, Results.ResultKind.Vat));

        //[Brutto]
        float a6 = Float.parseFloat(new DecimalFormat("#.##").format(a4 + a5).replace(",", "."));
        // Brutto is Netto plus Vat column by column, each rounded.
        float g6 = Float.parseFloat(new DecimalFormat("#.##").format(g4 + g5).replace(",", "."));
        float s6 = Float.parseFloat(new DecimalFormat("#.##").format(s4 + s5).replace(",", "."));
        float r6 = Float.parseFloat(new DecimalFormat("#.##").format(r4 + r5).replace(",", "."));
        float c6 = Float.parseFloat(new DecimalFormat("#.##").format(c4 + c5).replace(",", "."));

        result.add(new Results(a6, g6, s6, r6, c6, Results.ResultKind.Brutto));
    }
}
