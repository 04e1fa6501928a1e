/*
 * Pairs a name with a type value, delete or mail, both fixed at construction and read-only.
 */
package Structure;

public class StructureMenuContent {
    private type _type;
    private String _name;

    public StructureMenuContent(type type, String name) {
        _type = type;
        _name = name;
    }

    public type getType() {
        return _type;
    }

    public String getName() {
        return _name;
    }

    public enum type {
        delete, mail
    }
}
