package unnamed;

import java.io.*;
import java.util.*;
import javax.microedition.io.*;
import javax.microedition.lcdui.*;
import javax.microedition.midlet.*;
import javax.microedition.rms.*;
import main.*;

public class BaseScreen {
    public static int barHeight;
    public static int bottomMargin;
    public MenuButton centerCommand;
    public static int focusIndex;
    public MenuButton focusedItem;
    public static int height;
    public MenuButton leftCommand;
    public static int lineHeight;
    public MenuButton pendingCommand;
    public MenuButton rightCommand;
    public static int rowHeight;
    public static int screenHeight;
    public static int topMargin;
    public static int touchedRow;
    public static int width;
    public void handleInput() {
    }
    public void handleKey(int p0) {
    }
    public void handleKeyPressed(int p0) {
    }
    public static void init() {
    }
    public void onHide() {
    }
    public void paint(GameGraphics p0) {
    }
    public void switchToMe() {
    }
    public void update() {
    }
    public void updateInput() {
    }
}
