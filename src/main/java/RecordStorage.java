/*
 * Saves and loads one byte array as record 1 of a record store named after
 * MainMidlet.getStartTime() written in decimal. Both methods open the store with creation allowed
 * and close it in finally. When the record store layer throws, saveRecord returns false and
 * loadRecord returns null.
 */
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class RecordStorage {
    public static final boolean saveRecord (final byte[] recData, final int recOffset, final int recLength) {
        RecordStore rs = null;

        try {
            rs = RecordStore.openRecordStore (Long.toString (MainMidlet.getStartTime ()), true);
            if (rs != null) {
                // A new store has no records, so an empty record is added first to give setRecord
                // record ID 1 to overwrite.
                if (rs.getNumRecords () < 1)
                    rs.addRecord (null, 0, 0);
                rs.setRecord (1, recData, recOffset, recLength);
            }
            else return false;
        }
        catch (RecordStoreException rse) {
            return false;
        }
        finally {
            try { if (rs != null) rs.closeRecordStore (); } catch (RecordStoreException rse) {}
        }
        return true;
    }

    public static final byte[] loadRecord () {
        RecordStore rs = null;

        try {
            rs = RecordStore.openRecordStore (Long.toString (MainMidlet.getStartTime ()), true);
            if (rs != null) {
                if (rs.getNumRecords () < 1)
                    return null;
                return rs.getRecord (1);
            }
            return null;
        }
        catch (RecordStoreException rse) {
            return null;
        }
        finally {
            try { if (rs != null) rs.closeRecordStore (); } catch (RecordStoreException rse) {}
        }
    }
}
