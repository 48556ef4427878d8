package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * One step of a skill animation: the body frame, up to three effects (1-based ids into
 * GameScr.charEffects, 0 for none) with their offsets, and an optional projectile (1-based into
 * GameScr.projectileSprites) with its start offset.
 */
public class SkillFrame {
    public int animFrame;
    public int effectIdA;
    public int effectIdB;
    public int effectIdC;
    public int offsetAX;
    public int offsetAY;
    public int offsetBX;
    public int offsetBY;
    public int offsetCX;
    public int offsetCY;
    public int spriteIndex;
    public int spriteOffsetX;
    public int spriteOffsetY;

    /** Reads animFrame, then each effect id and its two offsets, then the projectile: bytes. */
    public static SkillFrame read(DataInputStream in) throws IOException {
        SkillFrame f = new SkillFrame();
        // Wire order is the frame, then each effect's id, x and y, then the projectile's id, x and
        // y: 13 bytes per frame.
        f.animFrame = in.readByte();
        // 0 means no effect. Ids are 1-based, so the entry is charEffects[id - 1].
        f.effectIdA = in.readByte();
        // Offsets are signed bytes, from -128 to 127.
        f.offsetAX = in.readByte();
        f.offsetAY = in.readByte();
        f.effectIdB = in.readByte();
        f.offsetBX = in.readByte();
        f.offsetBY = in.readByte();
        f.effectIdC = in.readByte();
        f.offsetCX = in.readByte();
        f.offsetCY = in.readByte();
        f.spriteIndex = in.readByte();
        f.spriteOffsetX = in.readByte();
        f.spriteOffsetY = in.readByte();
        return f;
    }
}
