package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * What every mob of one kind shares (Monster.templates[id]): its images (asked of the server the
 * first time a mob of the kind is built), how it moves (moveType 0 stands, 4 and 5 fly; moveRange
 * around its home; speed) and the HP it respawns with. Boss templates add frame tables:
 * attackFrames per attack set, loopFrames for the pause, and effectFrames/tiles for bosses drawn
 * from parts of images[0].
 */
public class MobTemplate {
    public int[][] attackFrames;
    public int baseHp;
    public ObjectDef[] effectFrames;
    public int id;
    public Image[] images;
    public int[] loopFrames;
    public int moveRange;
    public int moveType;
    public byte speed;
    public TileDef[] tiles;
    public int type;

    /**
     * Reads id (short), type, moveType (bytes), moveRange (short), speed (byte), baseHp (int), then
     * the boss frame tables, each left null at count 0: loopFrames (byte count, byte frames),
     * attackFrames (byte count of sets, each as loopFrames), tiles (byte count; short srcX, srcY,
     * width, height) and effectFrames (byte count; each a byte count of parts: byte tile index,
     * short x, short y).
     */
    public static MobTemplate read(DataInputStream in) throws IOException {
        MobTemplate t = new MobTemplate();
        t.id = in.readShort();
        t.type = in.readByte();
        t.moveType = in.readByte();
        t.moveRange = in.readShort();
        t.speed = in.readByte();
        // baseHp is a full int; every other scalar here is a byte or a short.
        t.baseHp = in.readInt();
        // Null, not empty, when the count is 0, so check before indexing.
        t.loopFrames = readFrames(in);
        // Counts are signed bytes, so a table holds at most 127 entries.
        int n = in.readByte();
        if (n > 0) {
            t.attackFrames = new int[n][];
            for (int i = 0; i < n; i++)
                t.attackFrames[i] = readFrames(in);
        }
        n = in.readByte();
        if (n > 0) {
            t.tiles = new TileDef[n];
            for (int i = 0; i < n; i++) {
                // Each tile is a rectangle of images[0]; the parts of effectFrames point into
                // tiles by index.
                TileDef tile = t.tiles[i] = new TileDef();
                tile.srcX = in.readShort();
                tile.srcY = in.readShort();
                tile.width = in.readShort();
                tile.height = in.readShort();
            }
        }
        n = in.readByte();
        if (n > 0) {
            t.effectFrames = new ObjectDef[n];
            for (int i = 0; i < n; i++) {
                ObjectDef f = t.effectFrames[i] = new ObjectDef();
                int parts = in.readByte();
                f.indices = new byte[parts];
                f.xs = new int[parts];
                // xs is an int array and ys a short array, but both are read from the stream as
                // shorts.
                f.ys = new short[parts];
                for (int k = 0; k < parts; k++) {
                    f.indices[k] = in.readByte();
                    f.xs[k] = in.readShort();
                    f.ys[k] = in.readShort();
                }
            }
        }
        return t;
    }

    private static int[] readFrames(DataInputStream in) throws IOException {
        // A count of 0 returns null. A count over 127 reads negative, and the array allocation
        // then throws.
        int n = in.readByte();
        if (n == 0)
            return null;
        int[] frames = new int[n];
        for (int i = 0; i < n; i++)
            frames[i] = in.readByte();
        return frames;
    }

    /**
     * The server's answer to the template request: the template id (short), a count byte, then
     * each image as a length (int) and PNG bytes.
     */
    public static void readImages(DataInputStream in) throws IOException {
        int id = in.readShort();
        Image[] images = new Image[in.readByte()];
        for (int i = 0; i < images.length; i++) {
            // The int length prefix lets readFully take exactly one PNG, so the next length
            // follows right after it.
            byte[] png = new byte[in.readInt()];
            in.readFully(png);
            // createImage throws on bytes that are not an image, and the rest of the message is
            // then left unread.
            images[i] = Image.createImage(png, 0, png.length);
        }
        // The whole message has been read before this check, so an unknown id is dropped without
        // leaving bytes in the stream.
        if (Monster.templates != null && id >= 0 && id < Monster.templates.length && Monster.templates[id] != null) {
            Monster.templates[id].images = images;
        }
    }
}
