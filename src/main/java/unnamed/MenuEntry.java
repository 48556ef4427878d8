package unnamed;

import java.io.*;
import java.util.*;
import javax.microedition.io.*;
import javax.microedition.lcdui.*;
import javax.microedition.midlet.*;
import javax.microedition.rms.*;
import main.*;

public class MenuEntry {
    public String key;
    public MenuEntry(String p0, int p1) {
    }
    public void addLine(String p0) {
    }
    public void setValue(String p0, String p1) {
    }
}
