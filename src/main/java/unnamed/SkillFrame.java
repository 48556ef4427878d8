package unnamed;

import java.io.*;
import java.util.*;
import javax.microedition.io.*;
import javax.microedition.lcdui.*;
import javax.microedition.midlet.*;
import javax.microedition.rms.*;
import main.*;

public class SkillFrame {
    public int animFrame;
    public int effectIdA;
    public int effectIdB;
    public int effectIdC;
    public int offsetAX;
    public int offsetAY;
    public int offsetBX;
    public int offsetBY;
    public int offsetCX;
    public int offsetCY;
    public int spriteIndex;
    public int spriteOffsetX;
    public int spriteOffsetY;
}
