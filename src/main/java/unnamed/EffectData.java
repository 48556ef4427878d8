package unnamed;

import java.io.*;
import java.util.*;
import javax.microedition.io.*;
import javax.microedition.lcdui.*;
import javax.microedition.midlet.*;
import javax.microedition.rms.*;
import main.*;

public class EffectData {
    public boolean blocked;
    public long cooldown;
    public int dx;
    public int dy;
    public short id;
    public SkillTemplate info;
    public long lastUseTime;
    public int manaCost;
    public int maxTargets;
    public int rangeX;
    public int rangeY;
    public SkillTemplate template;
    public boolean isCoolingDown() {
        return false;
    }
    public boolean isReady() {
        return false;
    }
}
