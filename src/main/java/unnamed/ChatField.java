package unnamed;

import java.io.*;
import java.util.*;
import javax.microedition.io.*;
import javax.microedition.lcdui.*;
import javax.microedition.midlet.*;
import javax.microedition.rms.*;
import main.*;

public class ChatField {
    public static boolean chatOpen;
    public int cursorPos;
    public String defaultText;
    public MenuButton focusButton;
    public boolean focused;
    public int height;
    public String hint;
    public int inputType;
    public String label;
    public static MIDlet midlet;
    public static Platform platform;
    public static Canvas previousScreen;
    public String prompt;
    public MenuButton submitButton;
    public String text;
    public int timeout;
    public boolean visible;
    public int width;
    public int x;
    public int y;
    public String getText() {
        return null;
    }
    public void handleKey(int p0) {
    }
    public static boolean isValidChar(char p0) {
        return false;
    }
    public void paint(GameGraphics p0) {
    }
    public void reset() {
    }
    public void setMaxLength(int p0) {
    }
    public void setMode(int p0) {
    }
    public void setText(String p0) {
    }
    public void switchToMe() {
    }
    public void update() {
    }
}
