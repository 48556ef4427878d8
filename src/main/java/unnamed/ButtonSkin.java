package unnamed;

import java.io.*;
import java.util.*;
import javax.microedition.io.*;
import javax.microedition.lcdui.*;
import javax.microedition.midlet.*;
import javax.microedition.rms.*;
import main.*;

public class ButtonSkin {
    public static int anchor;
    public static int[] bgColors;
    public static int[][] bgNames;
    public static int bottomLeft;
    public static int bottomRight;
    public static int topCenter;
    public static int topRight;
}
