/*
 * Pairs a name with an R, M or S kind, fixed at construction; StructurePriceChange.setRMS creates
 * these.
 */
package Structure;

public class StructureRMSEdit {
    private String _name;
    private Kind _kind;

    public StructureRMSEdit(String name, Kind kind) {
        _name = name;
        _kind = kind;
    }

    public String getName() {
        return _name;
    }

    public Kind getKind() {
        return _kind;
    }

    public enum Kind {
        R, M, S
    }
}
