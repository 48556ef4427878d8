package unnamed;

import java.io.*;
import java.util.*;
import javax.microedition.io.*;
import javax.microedition.lcdui.*;
import javax.microedition.midlet.*;
import javax.microedition.rms.*;
import main.*;

public class NoticeItem {
    public int duration;
    public mFont font;
    public String text;
    public NoticeItem(String p0, mFont p1, int p2) {
    }
}
