/*
 * Holds one position of an XmlData entry: id, an R/M/S code, name, unit and norm are fixed at
 * construction, while count, price and value can change later. StructureResult adds up getValue()
 * by the rms code to build its cost totals.
 */
package Structure;

public class PositionXML {
    private int _id;
    private String _rms;
    private String _name;
    private String _unit;
    private float _norm;
    private float _count;
    private float _price;
    private float _value;

    public PositionXML(int id, String rms, String name, String unit, float norm, float count, float price,
            float value) {

        _id = id;
        _rms = rms;
        _name = name;
        _unit = unit;
        _norm = norm;
        _count = count;
        _price = price;
        _value = value;
    }

    /**
     * Each setter changes one field only; value is not recomputed from count and price, so a
     * caller changing either must also call setValue.
     */
    public void setPrice(float price) {

        _price = price;
    }

    public void setValue(float value) {

        _value = value;
    }

    public void setCount(float count) {

        _count = count;
    }

    public int getId() {
        return _id;
    }

    public String getRms() {
        return _rms;
    }

    public String getName() {
        return _name;
    }

    public String getUnit() {
        return _unit;
    }

    public float getNorm() {
        return _norm;
    }

    public float getCount() {
        return _count;
    }

    public float getPrice() {
        return _price;
    }

    public float getValue() {
        return _value;
    }
}
