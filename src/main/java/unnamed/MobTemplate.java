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

    /** Reads id (short), type, moveType (bytes), moveRange (short), speed (byte), baseHp (int). */
    public static MobTemplate read(DataInputStream in) throws IOException {
        MobTemplate t = new MobTemplate();
        t.id = in.readShort();
        t.type = in.readByte();
        t.moveType = in.readByte();
        t.moveRange = in.readShort();
        t.speed = in.readByte();
        t.baseHp = in.readInt();
        return t;
    }

    /**
     * The server's answer to the template request: the template id (short), a count byte, then
     * each image as a length (int) and PNG bytes.
     */
    public static void readImages(DataInputStream in) throws IOException {
        int id = in.readShort();
        Image[] images = new Image[in.readByte()];
        for (int i = 0; i < images.length; i++) {
            byte[] png = new byte[in.readInt()];
            in.readFully(png);
            images[i] = Image.createImage(png, 0, png.length);
        }
        if (Monster.templates != null && id >= 0 && id < Monster.templates.length && Monster.templates[id] != null) {
            Monster.templates[id].images = images;
        }
    }
}
