package unnamed;

import java.io.*;
import java.util.*;
import javax.microedition.io.*;
import javax.microedition.lcdui.*;
import javax.microedition.midlet.*;
import javax.microedition.rms.*;
import main.*;

public class ItemSlot {
    public int dx;
    public int dy;
    public int frameId;
    public int id;
    public int image;
    public int imageId;
    public int offsetX;
    public int offsetY;
    public int value;
}
