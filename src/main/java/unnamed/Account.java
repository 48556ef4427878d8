package unnamed;

import java.io.*;
import java.util.*;
import javax.microedition.io.*;
import javax.microedition.lcdui.*;
import javax.microedition.midlet.*;
import javax.microedition.rms.*;
import main.*;

public class Account {
    public static String password;
    public static String savedPassword;
    public static String savedUsername;
    public static String username;
    public static String randomName() {
        return null;
    }
    public void switchToMe() {
    }
}
