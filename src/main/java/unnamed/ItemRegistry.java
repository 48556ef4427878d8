/*
 * Keeps EffectData in a static HashCache keyed by the boxed short id; store files each entry under
 * data.id and fetch casts it back.
 */
package unnamed;

/**
 * Item/effect type registry.
 */
public final class ItemRegistry {

    // Registry data
    private static HashCache registry;

    // Static init
    static {
        registry = new HashCache();
    }

    public static void store(EffectData data) {
        registry.put(Short.valueOf(data.id), data);
    }

    public static EffectData fetch(short id) {
        return (EffectData) registry.get(Short.valueOf(id));
    }
}
