package unnamed;

import javax.microedition.rms.RecordStore;

/**
 * A task entry (taskId), and the settings kept in RMS: one record store per key, holding one record.
 * Number getters give -1 for a key never stored.
 */
public class TaskOrder {
    public int taskId;

    public static void savedata(String key, byte[] data) {
        try {
            RecordStore rs = RecordStore.openRecordStore(key, true);
            // Record ids start at 1, so the one record is always id 1. A second save overwrites it
            // rather than adding another.
            if (rs.getNumRecords() > 0)
                rs.setRecord(1, data, 0, data.length);
            else
                rs.addRecord(data, 0, data.length);
            rs.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The stored bytes, or null. */
    public static byte[] realdata(String key) {
        try {
            // false: a key never saved throws here and gives null, instead of creating an empty
            // store.
            RecordStore rs = RecordStore.openRecordStore(key, false);
            byte[] data = rs.getNumRecords() > 0 ? rs.getRecord(1) : null;
            rs.closeRecordStore();
            return data;
        } catch (Exception e) {
            return null;
        }
    }

    public static void putSetting(String key, String value) {
        try {
            savedata(key, value.getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void putSetting(String key, int value) {
        putSetting(key, String.valueOf(value));
    }

    /** The stored text, or null. */
    public static String getSetting(String key) {
        try {
            byte[] data = realdata(key);
            return data == null ? null : new String(data, "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    /** The stored key (sendLogin's "random"), made and stored on its first use. */
    public static String getKey(String key) {
        // Reads again after storing, so the answer is what was actually saved. If the save failed,
        // this gives null.
        if (getSetting(key) == null)
            putSetting(key, Account.randomName());
        return getSetting(key);
    }

    public static int getIntSetting(String key) {
        String value = getSetting(key);
        // A stored value that is not a number throws NumberFormatException to the caller, since
        // this is outside any try.
        return value == null ? -1 : Integer.parseInt(value);
    }

    /** Forgets the stored account. */
    public static void logout() {
        try {
            // Each store is deleted in its own try, so a missing user store still lets pass be
            // deleted.
            RecordStore.deleteRecordStore("user");
        } catch (Exception e) {
        }
        try {
            RecordStore.deleteRecordStore("pass");
        } catch (Exception e) {
        }
        // The in-memory copies are cleared as well as the stores.
        Account.savedUsername = Account.savedPassword = Account.username = Account.password = null;
    }
}
