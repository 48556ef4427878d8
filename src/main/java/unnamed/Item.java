package unnamed;

import java.io.*;
import java.util.*;
import javax.microedition.io.*;
import javax.microedition.lcdui.*;
import javax.microedition.midlet.*;
import javax.microedition.rms.*;
import main.*;

public class Item {
    public int bodyType;
    public boolean bound;
    public int enhanceLevel;
    public int index;
    public int indexUI;
    public boolean isExpires;
    public boolean isLocked;
    public boolean locked;
    public MyVector options;
    public int quantity;
    public int slot;
    public int state;
    public ItemTemplate template;
    public int tier;
    public int typeUI;
    public int upgrade;
    public boolean isTypeBody() {
        return false;
    }
    public boolean isTypeMount() {
        return false;
    }
}
