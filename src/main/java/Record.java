/**
 * A saved level, as Store.current() hands it back.
 */
public final class Record {
    public int id;

    public Record(int id) {
        this.id = id;
    }
}
