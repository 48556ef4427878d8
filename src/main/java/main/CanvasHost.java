package main;

import java.io.*;
import java.util.*;
import javax.microedition.io.*;
import javax.microedition.lcdui.*;
import javax.microedition.midlet.*;
import javax.microedition.rms.*;
import unnamed.*;

public class CanvasHost extends Canvas {
    public GameCanvas gameCanvas;
    public static CanvasHost host;
    public int getScreenHeight() {
        return 0;
    }
    public int getScreenWidth() {
        return 0;
    }
    protected void paint(Graphics g) {
    }
}
