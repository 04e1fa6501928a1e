/*
 * Pairs a title and description with an integer id and a groupKind tag; toString renders title and
 * description on two lines.
 */
package Structure;

public class RowItem {

    private String title;
    private String desc;
    private int _id;
    private groupKind _groupKind;

    public enum groupKind {
        group, przedmiar
    }

    /**
     * Without an id or kind the item gets id 0 and groupKind.group; the three-argument constructor
     * likewise defaults the kind to group.
     */
    public RowItem(String title, String desc) {
        this.title = title;
        this.desc = desc;
        _id = 0;
        _groupKind = groupKind.group;
    }

    public RowItem(String title, String desc, int id) {
        this.title = title;
        this.desc = desc;
        _id = id;
        _groupKind = groupKind.group;
    }

    public RowItem(String title, String desc, int id, groupKind kind) {
        this.title = title;
        this.desc = desc;
        _id = id;
        _groupKind = kind;
    }

    public groupKind getGroupKind() {
        return _groupKind;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getID() {
        return _id;
    }

    /**
     * Gives title, a newline, then desc; a null field prints as "null".
     */
    @Override
    public String toString() {
        return title + "\n" + desc;
    }
}
