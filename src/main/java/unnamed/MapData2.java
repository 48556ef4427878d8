/*
 * Parses one map message into static HashCache tables keyed by the decimal string of each id.
 * loadMap first clears the tables, then reads in a fixed order: three groups sharing one count, a
 * pair list, three more groups sharing a second count, and finally the effects. Each group entry
 * becomes a MapData2 holding a groupId and a children table of level ranges, while each effect
 * maps to six arrays of shorts. The stream carries no tags, so the reads must stay in exactly this
 * order.
 */
package unnamed;

public final class MapData2 {
    public static HashCache monsters = new HashCache();
    public static HashCache npcs = new HashCache();
    public static HashCache items = new HashCache();
    public static HashCache portals = new HashCache();
    public static HashCache gates = new HashCache();
    public static HashCache traps = new HashCache();
    /**
     * Filled by the pair list in loadMap; it is not among the tables cleared at the start.
     */
    private static HashCache reserve = new HashCache();
    /**
     * Per-entry table from a child id string to a MapData2 holding that child's minLevel and
     * maxLevel.
     */
    public HashCache children = new HashCache();
    public static HashCache effects = new HashCache();
    /**
     * minLevel and maxLevel are set only on child entries, and groupId only on top-level entries.
     */
    public int minLevel = 0;
    public int maxLevel = 0;
    public int groupId;

    public static void loadMap(DataStream msg) {
        // Any exception, such as reading past the end, stops parsing without being reported;
        // tables already filled keep what was read.
        try {
            // 1. Clear existing data
            MapData2.items.table.clear();
            MapData2.monsters.table.clear();
            MapData2.npcs.table.clear();
            MapData2.traps.table.clear();
            MapData2.portals.table.clear();
            MapData2.gates.table.clear();
            MapData2.effects.table.clear();

            // 2. Read Monsters (Group 1)
            // Format: [len][id][groupId] followed by [childId][minLevel][maxLevel] triples
            int numMonsters = msg.dataIn.readUnsignedByte();
            for (int i = 0; i < numMonsters; i++) {
                // A signed byte, so a value above 127 reads as negative and the entry gets no
                // children.
                int entrySize = msg.dataIn.readByte(); // 1 byte
                int id = msg.dataIn.readShort();
                int groupId = msg.dataIn.readShort();

                MapData2 subItem = new MapData2();
                subItem.groupId = groupId;

                // Children loop
                int childCount = entrySize - 2;
                for (int j = 0; j < childCount; j += 3) {
                    int childId = msg.dataIn.readShort();
                    int minLevel = msg.dataIn.readShort();
                    int maxLevel = msg.dataIn.readShort();

                    MapData2 childObj = new MapData2();
                    childObj.minLevel = minLevel;
                    childObj.maxLevel = maxLevel;

                    subItem.children.put(String.valueOf(childId), childObj);
                }
                MapData2.monsters.put(String.valueOf(id), subItem);
            }

            // 3. Read NPCs (Group 2), same count as group 1
            for (int i = 0; i < numMonsters; i++) {
                int entrySize = msg.dataIn.readByte();
                int id = msg.dataIn.readShort();
                int groupId = msg.dataIn.readShort();

                MapData2 subItem = new MapData2();
                subItem.groupId = groupId;

                int childCount = entrySize - 2;
                for (int j = 0; j < childCount; j += 3) {
                    int childId = msg.dataIn.readShort();
                    int minLevel = msg.dataIn.readShort();
                    int maxLevel = msg.dataIn.readShort();

                    MapData2 childObj = new MapData2();
                    childObj.minLevel = minLevel;
                    childObj.maxLevel = maxLevel;

                    subItem.children.put(String.valueOf(childId), childObj);
                }
                MapData2.npcs.put(String.valueOf(id), subItem);
            }

            // 4. Read Items (Group 3)
            for (int i = 0; i < numMonsters; i++) {
                int entrySize = msg.dataIn.readByte();
                int id = msg.dataIn.readShort();
                int groupId = msg.dataIn.readShort();

                MapData2 subItem = new MapData2();
                subItem.groupId = groupId;

                int childCount = entrySize - 2;
                for (int j = 0; j < childCount; j += 3) {
                    int childId = msg.dataIn.readShort();
                    int minLevel = msg.dataIn.readShort();
                    int maxLevel = msg.dataIn.readShort();

                    MapData2 childObj = new MapData2();
                    childObj.minLevel = minLevel;
                    childObj.maxLevel = maxLevel;

                    subItem.children.put(String.valueOf(childId), childObj);
                }
                MapData2.items.put(String.valueOf(id), subItem);
            }

            // 5. Reserve (Group 4 - Short pairs)
            int numReserve = msg.dataIn.readUnsignedByte();

            for (int i = 0; i < numReserve; i += 2) {
                int id = msg.dataIn.readShort();
                int groupId = msg.dataIn.readShort();

                MapData2 item = new MapData2();
                item.groupId = groupId;
                MapData2.reserve.put(String.valueOf(id), item);
            }

            // 6. Portals (Group 5)
            int numPortals = msg.dataIn.readUnsignedByte();

            for (int i = 0; i < numPortals; i++) {
                int entrySize = msg.dataIn.readByte();
                int id = msg.dataIn.readShort();
                int groupId = msg.dataIn.readShort();

                MapData2 item = new MapData2();
                item.groupId = groupId;

                int childCount = entrySize - 2;
                for (int j = 0; j < childCount; j += 3) {
                    int childId = msg.dataIn.readShort();
                    int minLevel = msg.dataIn.readShort();
                    int maxLevel = msg.dataIn.readShort();

                    MapData2 childObj = new MapData2();
                    childObj.minLevel = minLevel;
                    childObj.maxLevel = maxLevel;

                    item.children.put(String.valueOf(childId), childObj);
                }
                MapData2.portals.put(String.valueOf(id), item);
            }

            // 7. Gates (Group 6 - Same as 5)
            for (int i = 0; i < numPortals; i++) {
                int entrySize = msg.dataIn.readByte();
                int id = msg.dataIn.readShort();
                int groupId = msg.dataIn.readShort();

                MapData2 item = new MapData2();
                item.groupId = groupId;

                int childCount = entrySize - 2;
                for (int j = 0; j < childCount; j += 3) {
                    int childId = msg.dataIn.readShort();
                    int minLevel = msg.dataIn.readShort();
                    int maxLevel = msg.dataIn.readShort();

                    MapData2 childObj = new MapData2();
                    childObj.minLevel = minLevel;
                    childObj.maxLevel = maxLevel;

                    item.children.put(String.valueOf(childId), childObj);
                }
                MapData2.gates.put(String.valueOf(id), item);
            }

            // 8. Traps (Group 7)
            for (int i = 0; i < numPortals; i++) {
                int entrySize = msg.dataIn.readByte();
                int id = msg.dataIn.readShort();
                int groupId = msg.dataIn.readShort();

                MapData2 item = new MapData2();
                item.groupId = groupId;

                int childCount = entrySize - 2;
                for (int j = 0; j < childCount; j += 3) {
                    int childId = msg.dataIn.readShort();
                    int minLevel = msg.dataIn.readShort();
                    int maxLevel = msg.dataIn.readShort();

                    MapData2 childObj = new MapData2();
                    childObj.minLevel = minLevel;
                    childObj.maxLevel = maxLevel;

                    item.children.put(String.valueOf(childId), childObj);
                }
                MapData2.traps.put(String.valueOf(id), item);
            }

            // 9. Effects: id -> six arrays of short values
            int numEffects = msg.dataIn.readUnsignedByte();

            // Each effect is a short id, then six lists, each an unsigned-byte length followed by
            // that many shorts; a zero length yields an empty array. The result is stored as
            // int[6][] under the id string.
            for (int i = 0; i < numEffects; i++) {
                int effectId = msg.dataIn.readShort();

                // 6 layers of data
                int[][] layers = new int[6][];

                for (int k = 0; k < 6; k++) {
                    int arraySize = msg.dataIn.readUnsignedByte();
                    int[] effectValues = new int[arraySize];

                    for (int l = 0; l < arraySize; l++) {
                        effectValues[l] = msg.dataIn.readShort();
                    }
                    layers[k] = effectValues;
                }
                MapData2.effects.put(String.valueOf(effectId), layers);
            }

        } catch (Exception e) {
            // Malformed map data is ignored
        }
    }
}
