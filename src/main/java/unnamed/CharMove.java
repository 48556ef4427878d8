package unnamed;

import java.io.*;
import java.util.*;
import javax.microedition.io.*;
import javax.microedition.lcdui.*;
import javax.microedition.midlet.*;
import javax.microedition.rms.*;
import main.*;

public class CharMove {
    public int moveState;
    public int targetX;
    public int targetY;
    public int type;
    public int x;
    public int y;
    public CharMove(int p0, int p1, int p2) {
    }
}
