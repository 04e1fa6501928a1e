/*
 * Groups XmlData entries under an id, a name and a count; StructureResult's second constructor
 * sums the positions of every entry in each group. The count is stored apart and is not applied to
 * the entries' values here.
 */
package Structure;

import java.util.ArrayList;
import java.util.List;

public class XmlDataPrzedmiar {
    private List<XmlData> _data;
    private int _id;
    private String _name;
    private float _count;

    public XmlDataPrzedmiar(int id, String name, float count) {

        _data = new ArrayList<>();
        _id = id;
        _name = name;
        _count = count;
    }

    public List<XmlData> getData() {

        return _data;
    }

    public void addData(XmlData data) {

        _data.add(data);
    }

    public int getId() {

        return _id;
    }

    public String getName() {

        return _name;
    }

    public void setName(String name) {

        this._name = name;
    }

    public float getCount() {

        return this._count;
    }

    public void setCount(float count) {

        this._count = count;
    }
}
