package unnamed;

import java.io.*;
import java.util.*;
import javax.microedition.io.*;
import javax.microedition.lcdui.*;
import javax.microedition.midlet.*;
import javax.microedition.rms.*;
import main.*;

public class SpriteAnimation {
    public SpriteAnimation(Image p0, int p1, int p2) {
    }
    public void draw(int p0, int p1, int p2, int p3, int p4, GameGraphics p5) {
    }
    public static void start() {
    }
}
