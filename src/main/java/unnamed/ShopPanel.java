/*
 * Declares one static spawn method taking six parameters; its body is empty.
 */
package unnamed;

import java.io.*;
import java.util.*;
import javax.microedition.io.*;
import javax.microedition.lcdui.*;
import javax.microedition.midlet.*;
import javax.microedition.rms.*;
import main.*;

public class ShopPanel {
    public static void spawn(short p0, int p1, int p2, byte p3, short p4, int p5) {
    }
}
