package unnamed;

import java.util.Random;

/**
 * Integer math: angles in degrees (0..359), sin and cos scaled by 1024, and random numbers.
 */
public class Res {
    private static final Random rnd = new Random();

    public static int abs(int v) {
        return v < 0 ? -v : v;
    }

    /** The direction of (dx, dy) in degrees, 0..359. */
    public static int angle(int dx, int dy) {
        int ax = abs(dx), ay = abs(dy);
        if (ax == 0 && ay == 0)
            return 0;
        // atan(z) ~ z * (45 + 15.66 * (1 - z)) degrees for 0 <= z <= 1.
        double z = ax >= ay ? (double) ay / ax : (double) ax / ay;
        // Worked: dx 10, dy 10 gives z 1 and 45; dx 10, dy 5 gives z 0.5 and 26, where the exact
        // value is 26.57.
        int a = (int) (z * (45 + 15.66 * (1 - z)) + 0.5);
        if (ax < ay)
            a = 90 - a;
        if (dx < 0)
            a = 180 - a;
        // A negative dy gives a negative angle, which fixAngle maps into 0..359, e.g. -30 becomes
        // 330.
        if (dy < 0)
            a = -a;
        return fixAngle(a);
    }

    public static int cos(int deg) {
        // Scaled, then truncated toward zero, e.g. cos(60) gives 512.
        return (int) (Math.cos(Math.toRadians(deg)) * 1024);
    }

    public static int sin(int deg) {
        return (int) (Math.sin(Math.toRadians(deg)) * 1024);
    }

    public static int distance(int x1, int y1, int x2, int y2) {
        // The squares are taken in double so large coordinates cannot overflow an int.
        return (int) Math.sqrt((double) (x2 - x1) * (x2 - x1) + (double) (y2 - y1) * (y2 - y1));
    }

    public static int fixAngle(int deg) {
        // Java's % keeps the sign, so -30 stays -30 here and the next line turns it into 330.
        deg %= 360;
        return deg < 0 ? deg + 360 : deg;
    }

    /** A random number from min to max, both included. */
    public static int random(int min, int max) {
        // When max is below min the span is 0 or less, so min is returned, e.g. random(5, 3) gives
        // 5.
        return min + random(max - min + 1);
    }

    /** A random number from 0 to n - 1 (0 when n is 0 or less). */
    public static int random(int n) {
        return n <= 0 ? 0 : rnd.nextInt(n);
    }
}
