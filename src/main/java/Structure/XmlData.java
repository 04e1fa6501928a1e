/*
 * Holds one estimate entry: catalog id, name, count, unit and a stored value, plus the PositionXML
 * list that StructureResult sums by rms code. Positions are added with setPosition and looked up
 * by id with getPosition(int).
 */
package Structure;

import java.util.ArrayList;
import java.util.List;

public class XmlData {
    private int _id;
    private String _idKat;
    private String _name;
    private float _count;
    private String _unit;
    private float _value;
    private List<PositionXML> _position;

    public XmlData(int id, String idKat, String name, float count,
            String unit, float value) {

        _id = id;
        _idKat = idKat;
        _name = name;
        _count = count;
        _unit = unit;
        // value is stored as given; it is not derived from the positions, and setValue or setCount
        // leave them untouched.
        _value = value;

        _position = new ArrayList<>();
    }

    /**
     * Appends a new position on each call, even when its id already exists.
     */
    public void setPosition(int id, String rms, String name, String unit,
            float norm, float count, float price, float value) {

        _position.add(new PositionXML(id, rms, name, unit, norm, count, price,
                value));
    }

    public List<PositionXML> getPosition() {
        return _position;
    }

    public int getId() {
        return _id;
    }

    public String getIdKat() {
        return _idKat;
    }

    public String getName() {
        return _name;
    }

    public float getCount() {
        return _count;
    }

    public String getUnit() {
        return _unit;
    }

    public float getValue() {
        return _value;
    }

    public void setValue(float value) {
        _value = value;
    }

    public void setCount(float count) {
        _count = count;
    }

    /**
     * Scans in order and returns the first position with a matching id, or null when none matches;
     * with duplicate ids the earlier one wins.
     */
    public PositionXML getPosition(int id) {

        PositionXML pos = null;

        for (int i = 0; i < _position.size(); i++) {
            if (id == _position.get(i).getId()) {

                pos = _position.get(i);
                break;
            }
        }

        return pos;
    }
}
