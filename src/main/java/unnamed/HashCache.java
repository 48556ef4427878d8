package unnamed;

import java.util.Hashtable;

/**
 * A keyed cache over one Hashtable.
 */
public class HashCache {
    /**
     * Hashtable refuses null keys and values and throws on either.
     */
    public Hashtable table = new Hashtable();

    public Object get(Object key) {
        return table.get(key);
    }

    public void put(Object key, Object value) {
        table.put(key, value);
    }
}
