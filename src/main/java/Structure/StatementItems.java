/*
 * Keeps a title with count, price and value, all as text rather than numbers, fixed at
 * construction and read back through getters.
 */
package Structure;

public class StatementItems {
    private String _title;
    private String _count;
    private String _price;
    private String _value;

    public StatementItems(String title, String count, String price, String value) {
        _title = title;
        _count = count;
        _price = price;
        _value = value;
    }

    public String getTitle() {
        return _title;
    }

    public String getCount() {
        return _count;
    }

    public String getPrice() {
        return _price;
    }

    public String getValue() {
        return _value;
    }
}
