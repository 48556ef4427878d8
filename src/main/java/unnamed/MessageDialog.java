package unnamed;

import java.io.*;
import java.util.*;
import javax.microedition.io.*;
import javax.microedition.lcdui.*;
import javax.microedition.midlet.*;
import javax.microedition.rms.*;
import main.*;

public class MessageDialog extends Dialog {
    public int timeout;
    public boolean waitMode;
    public void show(String p0, MenuButton p1, MenuButton p2, MenuButton p3) {
    }
    public void showChoice(String p0, MenuButton p1, MenuButton p2, MenuButton p3) {
    }
    public void switchToMe() {
    }
}
