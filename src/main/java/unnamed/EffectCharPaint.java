package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * An effect animation: the frames drawn one after another around a point.
 */
public class EffectCharPaint {
    public EffectFrame[] frames;

    /** Reads a count byte, then per frame imageId, dx, dy (shorts) and duration (byte). */
    public static EffectCharPaint read(DataInputStream in) throws IOException {
        EffectCharPaint p = new EffectCharPaint();
        // The count is a signed byte, so at most 127 frames.
        p.frames = new EffectFrame[in.readByte()];
        for (int i = 0; i < p.frames.length; i++) {
            EffectFrame f = new EffectFrame();
            f.imageId = in.readShort();
            f.dx = in.readShort();
            f.dy = in.readShort();
            // duration is a signed byte as well.
            f.duration = in.readByte();
            p.frames[i] = f;
        }
        return p;
    }
}
