/*
 * Holds a map's tile, object and flag arrays with creation and access timestamps.
 */
package unnamed;

public final class MapData {
	public TileDef[] tiles;
	public ObjectDef[] objects;
	public short[] flags;
	public long lastAccess = 0L;
	public long createdAt = System.currentTimeMillis();
}
