// Usage: Emu.start() in @BeforeClass starts main.GameMidlet headless with the system class loader
// (--usesystemclassloader), so a test reads the running program's statics (GameCanvas.currentScreen...);
// it starts once per JVM, again only if the MIDlet has exited. Device: a keypad phone, 176x220, no pointer
// (-Demu.device=touch: the default touch device). RMS lives under target/emu-home (cleared on the first start);
// Emu.restart() starts again keeping it. Emu.key(code), Emu.waitFor(what, cond), Emu.shot(name) -> target/shots.
package support;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Vector;

import javax.imageio.ImageIO;

import org.junit.Assert;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;
import org.microemu.device.DeviceFactory;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEMutableImage;

public final class Emu {
    /** Key codes of the device; a letter or digit key is its character code. */
    public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;

    /** A condition polled by waitFor. */
    public interface Cond {
        boolean ok() throws Exception;
    }

    /** The messages the host showed (platformRequest URLs arrive here). */
    public static final Vector messages = new Vector();

    private static boolean started;

    private Emu() {
    }

    public static synchronized void start() {
        if (started) {
            if (!"main.GameMidlet".equals(MIDletBridge.getCurrentMIDlet().getClass().getName()))
                restart();
            return;
        }
        started = true;
        File home = new File("target/emu-home");
        delete(home);
        home.mkdirs();
        System.setProperty("user.home", home.getAbsolutePath());
        Message.addListener(new MessageListener() {
            public void showMessage(int level, String title, String text, Throwable t) {
                messages.addElement(text);
            }
        });
        launch();
    }

    /** Starts the MIDlet again in this JVM (after it exited), keeping RMS; the old game loop is stopped first. */
    public static void restart() {
        try {
            java.lang.reflect.Field running = Class.forName("main.GameCanvas").getDeclaredField("running");
            running.setAccessible(true);
            running.setBoolean(null, false);
            sleep(300);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        launch();
    }

    private static void launch() {
        String device = "touch".equals(System.getProperty("emu.device")) ? "org/microemu/device/default/device.xml"
                : "org/microemu/device/default/keypad.xml";
        Headless.main(new String[]{"--usesystemclassloader", "--rms", "file", "--device", device,
                "--logCallLocation", "false", "main.GameMidlet"});
        waitFor("a current displayable", new Cond() {
            public boolean ok() {
                return MIDletBridge.getMIDletAccess() != null && display().getCurrent() != null;
            }
        });
    }

    public static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    /** Presses and releases a key, leaving the game loop a few frames to see it. */
    public static void key(int code) {
        display().keyPressed(code);
        sleep(120);
        display().keyReleased(code);
        sleep(120);
    }

    public static void keys(int[] codes) {
        for (int i = 0; i < codes.length; i++)
            key(codes[i]);
    }

    /** Types the text key by key (each character's code). */
    public static void type(String text) {
        for (int i = 0; i < text.length(); i++)
            key(text.charAt(i));
    }

    public static void waitFor(String what, Cond cond) {
        long end = System.currentTimeMillis() + 10000;
        Exception last = null;
        while (System.currentTimeMillis() < end) {
            try {
                if (cond.ok())
                    return;
            } catch (Exception e) {
                last = e;
            }
            sleep(50);
        }
        try {
            shot("timeout");
        } catch (RuntimeException e) {
            // no screen to show (nothing painted yet)
        }
        Assert.fail("timed out waiting for " + what + " (screen in target/shots/timeout.png)" + (last == null ? "" : ": " + last));
    }

    /** Waits until a host message containing text has been shown. */
    public static void waitMessage(final String text) {
        waitFor("a message with " + text, new Cond() {
            public boolean ok() {
                for (int i = 0; i < messages.size(); i++)
                    if (String.valueOf(messages.elementAt(i)).indexOf(text) >= 0)
                        return true;
                return false;
            }
        });
    }

    public static void shot(String name) {
        try {
            J2SEDeviceDisplay d = (J2SEDeviceDisplay) DeviceFactory.getDevice().getDeviceDisplay();
            J2SEMutableImage img = (J2SEMutableImage) d.getDisplayImage();
            File dir = new File("target/shots");
            dir.mkdirs();
            ImageIO.write((BufferedImage) img.getImage(), "png", new File(dir, name + ".png"));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
        }
    }

    private static void delete(File f) {
        File[] list = f.listFiles();
        if (list != null)
            for (int i = 0; i < list.length; i++)
                delete(list[i]);
        f.delete();
    }
}
