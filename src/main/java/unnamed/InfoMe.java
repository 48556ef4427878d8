package unnamed;

import java.io.*;
import java.util.*;
import javax.microedition.io.*;
import javax.microedition.lcdui.*;
import javax.microedition.midlet.*;
import javax.microedition.rms.*;
import main.*;

public class InfoMe {
    public static void addInfo(String p0, int p1, mFont p2) {
    }
    public static void showMessage(String p0) {
    }
}
