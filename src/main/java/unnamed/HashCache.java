package unnamed;

import java.util.Hashtable;

/**
 * A keyed cache over one Hashtable; table and entries name the same table.
 */
public class HashCache {
    public Hashtable table = new Hashtable();
    public Hashtable entries = table;

    public Object get(Object key) {
        return table.get(key);
    }

    public void put(Object key, Object value) {
        table.put(key, value);
    }
}
