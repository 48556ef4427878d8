package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * A skill as the server defines it. type 2 is a buff cast on oneself, 3 never attacks, 4 targets
 * dead characters; kind 2 skills only send their use and never call performAttack. buffId is the
 * BuffTemplate id the skill grants.
 */
public class SkillTemplate {
    public int buffId;
    public int id;
    public int kind;
    public int type;

    /** Reads id (short), type, kind (bytes), buffId (short). */
    public static SkillTemplate read(DataInputStream in) throws IOException {
        SkillTemplate t = new SkillTemplate();
        // Wire order is id (short), type and kind (bytes), then buffId (short): 6 bytes in all.
        t.id = in.readShort();
        t.type = in.readByte();
        t.kind = in.readByte();
        t.buffId = in.readShort();
        return t;
    }
}
