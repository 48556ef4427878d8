package unnamed;

import java.io.*;
import java.util.*;
import javax.microedition.io.*;
import javax.microedition.lcdui.*;
import javax.microedition.midlet.*;
import javax.microedition.rms.*;
import main.*;

public class Dialog {
    public MenuButton focusButton;
    public MenuButton leftButton;
    public MenuButton rightButton;
    public void handleKey(int p0) {
    }
    public void handleKeyPressed(int p0) {
    }
    public void paint(GameGraphics p0) {
    }
    public void update() {
    }
}
