package unnamed;

import java.io.*;
import java.util.*;
import javax.microedition.io.*;
import javax.microedition.lcdui.*;
import javax.microedition.midlet.*;
import javax.microedition.rms.*;
import main.*;

public class MyVector {
    public void addElement(Object p0) {
    }
    public boolean contains(Object p0) {
        return false;
    }
    public Object elementAt(int p0) {
        return null;
    }
    public Object firstElement() {
        return null;
    }
    public int indexOf(Object p0) {
        return 0;
    }
    public Object lastElement() {
        return null;
    }
    public void removeAllElements() {
    }
    public void removeElement(Object p0) {
    }
    public void removeElementAt(int p0) {
    }
    public void setElementAt(Object p0, int p1) {
    }
    public int size() {
        return 0;
    }
}
