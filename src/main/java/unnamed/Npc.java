package unnamed;

import java.io.*;
import java.util.*;
import javax.microedition.io.*;
import javax.microedition.lcdui.*;
import javax.microedition.midlet.*;
import javax.microedition.rms.*;
import main.*;

public class Npc {
    public ChatPopup chatPopup;
    public int cx;
    public int cy;
    public int statusMe;
    public NpcTemplate template;
    public static void clearTask() {
    }
}
