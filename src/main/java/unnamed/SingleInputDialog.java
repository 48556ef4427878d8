package unnamed;

import java.io.*;
import java.util.*;
import javax.microedition.io.*;
import javax.microedition.lcdui.*;
import javax.microedition.midlet.*;
import javax.microedition.rms.*;
import main.*;

public class SingleInputDialog {
    public ChatField firstField;
    public void showPrompt(String p0, MenuButton p1, int p2) {
    }
}
