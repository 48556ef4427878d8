/*
 * Carries an aura's frame-id arrays for each movement state and a drawing offset; it holds fields
 * only, with no logic.
 */
package unnamed;

import java.io.*;
import java.util.*;
import javax.microedition.io.*;
import javax.microedition.lcdui.*;
import javax.microedition.midlet.*;
import javax.microedition.rms.*;
import main.*;

public class AuraData {
    public byte[] fallFrames;
    public int[] frameIds;
    public boolean isLoaded;
    public byte[] jumpFrames;
    public int offsetX;
    public int offsetY;
    public byte[] runFrames;
    public byte[] standFrames;
}
