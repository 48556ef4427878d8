package unnamed;

import java.io.*;
import java.util.*;
import javax.microedition.io.*;
import javax.microedition.lcdui.*;
import javax.microedition.midlet.*;
import javax.microedition.rms.*;
import main.*;

public class ItemTemplate {
    public int amount;
    public int category;
    public short id;
    public boolean isUpToUp;
    public int level;
    public String name;
    public short part;
    public String pattern;
    public int type;
}
