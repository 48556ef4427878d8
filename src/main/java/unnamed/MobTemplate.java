package unnamed;

import java.io.*;
import java.util.*;
import javax.microedition.io.*;
import javax.microedition.lcdui.*;
import javax.microedition.midlet.*;
import javax.microedition.rms.*;
import main.*;

public class MobTemplate {
    public int[][] attackFrames;
    public int baseHp;
    public ObjectDef[] effectFrames;
    public int id;
    public Image[] images;
    public int[] loopFrames;
    public int moveRange;
    public int moveType;
    public byte speed;
    public TileDef[] tiles;
    public int type;
}
