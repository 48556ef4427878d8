/*
 * Holds one frame's parts as parallel arrays indexed by part; MobTemplate.read fills indices, xs
 * and ys.
 */
package unnamed;

import java.io.*;
import java.util.*;
import javax.microedition.io.*;
import javax.microedition.lcdui.*;
import javax.microedition.midlet.*;
import javax.microedition.rms.*;
import main.*;

public class ObjectDef {
    public int[] enabled;
    public int[] flips;
    public byte[] indices;
    public int[] xs;
    public short[] ys;
}
