package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * What a skill plays: the frames on the ground (primary) or in the air (secondary), and the hit
 * effect drawn on each target (1-based into GameScr.charEffects).
 */
public class SkillAnimation {
    public int paintIndex;
    public SkillFrame[] primaryFrames;
    public SkillFrame[] secondaryFrames;

    /** Reads paintIndex, then each frame list as a count byte and its frames. */
    public static SkillAnimation read(DataInputStream in) throws IOException {
        SkillAnimation a = new SkillAnimation();
        // A signed byte, 1-based into GameScr.charEffects.
        a.paintIndex = in.readByte();
        // A count of 0 gives an empty array, not null, unlike the frame tables of MobTemplate.
        a.primaryFrames = new SkillFrame[in.readByte()];
        for (int i = 0; i < a.primaryFrames.length; i++) {
            a.primaryFrames[i] = SkillFrame.read(in);
        }
        a.secondaryFrames = new SkillFrame[in.readByte()];
        for (int i = 0; i < a.secondaryFrames.length; i++) {
            a.secondaryFrames[i] = SkillFrame.read(in);
        }
        return a;
    }
}
