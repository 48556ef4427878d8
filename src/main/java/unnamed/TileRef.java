/*
 * Records a tile id, column and index as shorts, with flag and state bytes.
 */
package unnamed;

public final class TileRef {
	public short index;
	public short tileId;
	public short column;
	public byte flags;
	public byte state = 0;
    
	/**
	 * The arguments come in the order tile, column, index, and each is narrowed to short.
	 */
	public TileRef(int tile, int column, int index) {
		this.index = (short)index;
		this.tileId = (short)tile;
		this.column = (short)column;
	}
}
