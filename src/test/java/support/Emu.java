// Usage: Emu.start() in @BeforeClass starts main.GameMidlet headless with the system class loader
// (--usesystemclassloader), so a test reads the running program's statics (GameCanvas.currentScreen...);
// it starts once per JVM, again only if the MIDlet has exited. Device: a keypad phone, 176x220, no pointer
// (-Demu.device=touch: the default touch device). RMS lives under target/emu-home (cleared on the first start);
// Emu.restart() starts again keeping it. Emu.key(code), Emu.press/release(code), Emu.tap(x, y) act in the gap between
// two frames of the game loop, so none is lost; Emu.waitFor(what, cond) checks cond once a frame in that gap;
// Emu.shot(name) -> target/shots; Emu.count(rgb) counts the screen's pixels of a colour.
package support;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;

import main.GameCanvas;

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
            // A later start relaunches only when the current MIDlet is no longer the game, as
            // after an exit.
            if (!"main.GameMidlet".equals(MIDletBridge.getCurrentMIDlet().getClass().getName()))
                restart();
            return;
        }
        started = true;
        File home = new File("target/emu-home");
        // RMS is wiped only on the first start in this JVM; restart keeps it.
        delete(home);
        home.mkdirs();
        // Set before launch, so the file RMS is written under target/emu-home.
        System.setProperty("user.home", home.getAbsolutePath());
        // Registered once, since this part runs once per JVM.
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
            // Clearing GameCanvas.running lets the old loop leave run. The 300 ms sleep gives it
            // time before a second loop starts.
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
        // --usesystemclassloader loads the MIDlet with the same classes the test sees, so its
        // statics are readable.
        Headless.main(new String[]{"--usesystemclassloader", "--rms", "file", "--device", device,
                "--logCallLocation", "false", "main.GameMidlet"});
        // launch returns only once something is on the display, or fails after waitFor's timeout.
        waitFor("a current displayable", new Cond() {
            public boolean ok() {
                return MIDletBridge.getMIDletAccess() != null && display().getCurrent() != null;
            }
        });
    }

    public static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    /** The frame of the last key press or release. */
    private static int keyFrame = -1;

    /**
     * Presses and releases a key where the game loop cannot lose it: the screens read the one-frame
     * keyPressed flags in their update and clear them in the same frame, so a press that came in
     * between would be lost. Press and release each come in a frame gap (see atFrameGap); the release
     * once a whole frame has seen the press, and this returns once one more frame has run (a screen's
     * update shows some changes a frame later).
     */
    public static void key(int code) {
        press(code);
        release(code);
        // Returns after one more frame than the one that took the release.
        atFrameGap(null, keyFrame, 5000);
    }

    /** Presses a key (in a frame gap, as key does) and leaves it down. */
    public static void press(int code) {
        send("keyPressed", new int[]{code});
    }

    /** Releases a key, in the frame gap after one that saw the press. */
    public static void release(int code) {
        send("keyReleased", new int[]{code});
    }

    /** A tap at x, y: the pointer's press and release, each in a frame gap, as key gives keys. */
    public static void tap(int x, int y) {
        send("pointerPressed", new int[]{x, y});
        send("pointerReleased", new int[]{x, y});
        atFrameGap(null, keyFrame, 5000);
    }

    /** Calls the canvas method name (keyPressed...) with args in the next frame gap. */
    private static void send(final String name, final int[] args) {
        final Class[] types = new Class[args.length];
        final Object[] values = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            types[i] = int.class;
            values[i] = new Integer(args[i]);
        }
        // Passing the previous keyFrame as after puts each event in a later frame than the last,
        // so a release always follows a frame that saw the press.
        keyFrame = atFrameGap(new Cond() {
            public boolean ok() throws Exception {
                // keyPressed and the others are protected on Canvas, hence reflection with
                // setAccessible.
                Method m = Canvas.class.getDeclaredMethod(name, types);
                m.setAccessible(true);
                if (canvas() != null) // else the MIDlet has gone (an exit by the press)
                    m.invoke(canvas(), values);
                return true;
            }
        }, keyFrame, 5000);
        // A failure inside the job is stored in result[1] and raised here, on the test thread.
        if (result[1] != null)
            throw new RuntimeException((Exception) result[1]);
        // With no game loop, keys go through the display directly and pointer events fail the
        // test. The sleep gives the event time to be handled.
        if (keyFrame == NO_LOOP) {
            if (name.equals("keyPressed"))
                display().keyPressed(args[0]);
            else if (name.equals("keyReleased"))
                display().keyReleased(args[0]);
            else
                Assert.fail("no canvas to " + name);
            sleep(60);
        }
    }

    private static final int NO_LOOP = Integer.MIN_VALUE;
    /**
     * Shared by every call: only one atFrameGap may run at a time, and each clears it first.
     */
    private static final Object[] result = new Object[2];

    /**
     * Runs job on the event thread (where keys come from) in the gap after a frame other than frame
     * after: while the game loop waits in serviceRepaints for that frame's paint, its update and
     * updateInput done, and cannot go on to the next frame until the event thread is free again. Waits
     * for that at most ms. Returns the frame, with the job's answer (or failure) in result; NO_LOOP
     * when no game loop paints the canvas, or the MIDlet exits (its event thread then stops).
     */
    private static int atFrameGap(final Cond job, final int after, final long ms) {
        result[0] = result[1] = null;
        if (canvas() == null || gameLoop() == null)
            return NO_LOOP;
        final Object[] done = new Object[1];
        Object midlet = MIDletBridge.getCurrentMIDlet();
        // The job runs on the event thread. While it runs, the loop is held in serviceRepaints and
        // cannot start the next frame.
        Display.getDisplay((javax.microedition.midlet.MIDlet) midlet).callSerially(new Runnable() {
            public void run() {
                long end = System.currentTimeMillis() + ms;
                // Spins until a new frame's paint is pending. On timeout, or when the canvas goes,
                // it falls through and runs the job anyway.
                while (System.currentTimeMillis() < end && canvas() != null
                        && (GameCanvas.frameCount == after || !inServiceRepaints(gameLoop())))
                    sleep(1);
                // Read after the wait, so it is the frame the job actually ran in.
                Integer f = new Integer(GameCanvas.frameCount);
                try {
                    if (job != null)
                        result[0] = Boolean.valueOf(job.ok());
                } catch (Exception e) {
                    result[1] = e;
                }
                synchronized (done) {
                    done[0] = f;
                    done.notifyAll();
                }
            }
        });
        synchronized (done) {
            // Five seconds beyond the job's own wait before the event thread counts as stuck.
            long end = System.currentTimeMillis() + ms + 5000;
            while (done[0] == null && System.currentTimeMillis() < end) {
                // A different current MIDlet means the old one exited; its event thread will never
                // run the job.
                if (MIDletBridge.getCurrentMIDlet() != midlet)
                    return NO_LOOP;
                try {
                    done.wait(100);
                } catch (InterruptedException e) {
                }
            }
            if (done[0] == null)
                Assert.fail("the event thread is stuck");
            return ((Integer) done[0]).intValue();
        }
    }

    /** The canvas on the display, or null (another displayable, or no MIDlet). */
    private static Canvas canvas() {
        try {
            Object current = display().getCurrent();
            return current instanceof Canvas ? (Canvas) current : null;
        } catch (NullPointerException e) {
            return null;
        }
    }

    private static Thread loop;

    /** The thread running GameCanvas.run, or null. */
    private static Thread gameLoop() {
        // The thread is cached while it lives. Otherwise every thread's stack is scanned for
        // GameCanvas.run, and the last match wins.
        if (loop != null && loop.isAlive())
            return loop;
        loop = null;
        java.util.Iterator it = Thread.getAllStackTraces().entrySet().iterator();
        while (it.hasNext()) {
            java.util.Map.Entry e = (java.util.Map.Entry) it.next();
            StackTraceElement[] st = (StackTraceElement[]) e.getValue();
            for (int k = 0; k < st.length; k++)
                if ("main.GameCanvas".equals(st[k].getClassName()) && "run".equals(st[k].getMethodName()))
                    loop = (Thread) e.getKey();
        }
        return loop;
    }

    private static boolean inServiceRepaints(Thread t) {
        // Only the method name is matched, on any class in the stack.
        StackTraceElement[] st = t == null ? new StackTraceElement[0] : t.getStackTrace();
        for (int k = 0; k < st.length; k++)
            if ("serviceRepaints".equals(st[k].getMethodName()))
                return true;
        return false;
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
        // Ten seconds in all. Each check waits at most 200 ms, and passing frame back puts each
        // check in a newer frame.
        long end = System.currentTimeMillis() + 10000;
        Exception last = null;
        int frame = NO_LOOP;
        while (System.currentTimeMillis() < end) {
            // checked once a frame in the frame gap, so a state that lasts a frame is seen whole
            frame = atFrameGap(cond, frame, 200);
            // Without a game loop, cond is polled on the test thread every 20 ms.
            if (frame == NO_LOOP) {
                try {
                    result[0] = Boolean.valueOf(cond.ok());
                } catch (Exception e) {
                    result[1] = e;
                }
                sleep(20);
            }
            // An exception from cond is kept and polling goes on. Only at the timeout does it
            // appear in the failure.
            if (result[1] != null)
                last = (Exception) result[1];
            else if (Boolean.TRUE.equals(result[0]))
                return;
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

    /** How many pixels of the screen have the colour rgb (0xRRGGBB). */
    public static int count(int rgb) {
        J2SEDeviceDisplay d = (J2SEDeviceDisplay) DeviceFactory.getDevice().getDeviceDisplay();
        BufferedImage img = (BufferedImage) ((J2SEMutableImage) d.getDisplayImage()).getImage();
        int n = 0;
        for (int y = 0; y < img.getHeight(); y++)
            for (int x = 0; x < img.getWidth(); x++)
                if ((img.getRGB(x, y) & 0xFFFFFF) == rgb)
                    n++;
        return n;
    }

    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
        }
    }

    private static void delete(File f) {
        // listFiles gives null for a plain file or a missing path, which ends the recursion.
        File[] list = f.listFiles();
        if (list != null)
            for (int i = 0; i < list.length; i++)
                delete(list[i]);
        f.delete();
    }
}
