package unnamed;

import java.io.*;
import java.util.*;
import javax.microedition.io.*;
import javax.microedition.lcdui.*;
import javax.microedition.midlet.*;
import javax.microedition.rms.*;
import main.*;

public class MenuPanel {
    public int accel;
    public boolean active;
    public int closeTimer;
    public static int currentX;
    public int delta;
    public int itemWidth;
    public MyVector items;
    public boolean locked;
    public static int maxX;
    public int normalColor;
    public int panelHeight;
    public int selectedColor;
    public int selectedIndex;
    public static int shake;
    public int startX;
    public int targetPos;
    public static int targetX;
    public int topY;
    public int velocity;
    public void setItems(MyVector p0) {
    }
    public void switchToMe() {
    }
}
