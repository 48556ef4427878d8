/*
 * Four int counters and a done flag, plus print, which writes one line to standard output.
 */
package unnamed;

public final class Debug {
    public int count;
    public int total;
    public int step;
    public int limit;
    public boolean done;

    public static void print(String message) {
        System.out.println(message);
    }

    public Debug() {
    }

    /**
     * Sets step to 3, done to false, and both limit and total to maxTicks.
     */
    public Debug(int tickCount, int maxTicks) {
        step = 3;
        count = tickCount;
        limit = maxTicks;
        total = maxTicks;
        done = false;
    }
}
