package unnamed;

import java.io.*;
import java.util.*;
import javax.microedition.io.*;
import javax.microedition.lcdui.*;
import javax.microedition.midlet.*;
import javax.microedition.rms.*;
import main.*;

public class HashCache {
    public Hashtable entries;
    public Hashtable table;
    public Object get(Object p0) {
        return null;
    }
    public void put(Object p0, Object p1) {
    }
}
