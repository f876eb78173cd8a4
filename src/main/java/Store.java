import javax.microedition.rms.RecordStore;

/**
 * Keeps the chosen level in the record store, as one record of one byte.
 */
public final class Store {

    private static final String NAME = "level";

    /**
     * Returns null when no level has been saved yet or the store cannot be read.
     */
    public static Record current() {
        try {
            RecordStore store = RecordStore.openRecordStore(NAME, false);
            try {
                return new Record(store.getRecord(1)[0]);
            } finally {
                store.closeRecordStore();
            }
        } catch (Exception e) {
            return null;
        }
    }

    public static void save(int level) {
        byte[] data = { (byte)level };
        try {
            RecordStore store = RecordStore.openRecordStore(NAME, true);
            if (store.getNumRecords() == 0)
                store.addRecord(data, 0, 1);
            else
                store.setRecord(1, data, 0, 1);
            store.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
