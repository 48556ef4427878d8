/*
 * Runs a one-line scrolling notice strip across the top of the screen, all from static state. show
 * queues a message and drops or merges near-duplicates. update, called once per tick, moves the
 * current notice through a state machine: 0 slides in from the right, 2 holds, 3 scrolls out to
 * the left, 4 pauses, and 5 takes the next queued item or clears. paint draws the strip and the
 * text at offsetX while a notice is current.
 */
package unnamed;

import main.GameCanvas;

public final class NoticeBanner {

    private static MyVector queue;

    private static NoticeItem current;

    /**
     * Starts at 5, so the first update after show pulls the queued item.
     */
    private static int state;

    private static int stateTimer;

    /**
     * Left edge of the text; targetX is where the slide-in stops, 2 by default and 1 on 128-wide
     * screens.
     */
    private static int offsetX;

    private static int textWidth;

    private static int targetX;

    /**
     * 15 by default; touch devices set it to 20 while a notice runs and to 0 once the queue is
     * empty.
     */
    public static int bannerHeight;

    public static void paint(GameGraphics g) {
        // Drops the strip 16 pixels while the canvas notice flag is on.
        int offsetY = GameCanvas.showNotice ? 16 : 0;
        int width = GameCanvas.screenWidth;
        if (current == null) {
            return;
        }
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        if (!GameCanvas.hasPointer) {
            MenuRenderer.drawBox(0 - 6, offsetY - 4, width + 10, bannerHeight + 8, g);
        } else {
            g.setColor(0);
            g.fillRect(0, offsetY, width, bannerHeight);
        }
        // Clips to the strip so text sliding in from the right or out to the left is cut at its
        // edges.
        g.setClip(0, offsetY, width, bannerHeight + 5);
        current.font.drawString(g, current.text, offsetX, offsetY + 5, 0);
    }

    public static void update() {
        if (GameCanvas.hasPointer) {
            bannerHeight = 20;
        }
        if (state == 0) {
            // Eases a third of the remaining distance each tick; e.g. from 176 toward 2 it goes
            // 118, 80, 54 and so on. Within 2 of the target the integer step rounds to 0, so the <
            // 3 test snaps to targetX + 2 and ends the slide.
            offsetX += (targetX - offsetX) / 3;
            if (offsetX - targetX < 3) {
                offsetX = targetX + 2;
                state = 2;
                stateTimer = 0;
                return;
            }
        } else if (state == 2) {
            stateTimer++;
            // Holds for current.duration ticks.
            if (stateTimer > current.duration) {
                state = 3;
                stateTimer = 0;
                return;
            }
        } else if (state == 3) {
            // Moves 2 pixels a tick while the text's right end is within 160 pixels of the right
            // edge or past it, then 6; scrolling ends once that end passes targetX.
            if (offsetX + textWidth < targetX + GameCanvas.screenWidth - 160) {
                offsetX -= 6;
            } else {
                offsetX -= 2;
            }
            if (offsetX + textWidth < targetX) {
                state = 4;
                stateTimer = 0;
                return;
            }
        } else if (state == 4) {
            stateTimer++;
            // Waits just over 10 ticks between notices.
            if (stateTimer > 10) {
                state = 5;
                stateTimer = 0;
                return;
            }
        } else if (state == 5) {
            if (queue.size() > 0) {
                NoticeItem n = (NoticeItem)queue.firstElement();
                queue.removeElementAt(0);
                // A dequeued notice with the same text as the one just shown is dropped; state
                // stays 5, so the next tick tries the following item.
                if (current != null && n.text.equals(current.text)) {
                    return;
                }
                current = n;
                textWidth = current.font.stringWidth(current.text);
                stateTimer = 0;
                state = 0;
                // A new notice starts at the right edge and slides in from state 0.
                offsetX = GameCanvas.screenWidth;
                return;
            } else {
                // current is cleared only once the queue is empty, which stops paint from drawing.
                current = null;
                if (GameCanvas.hasPointer) {
                    bannerHeight = 0;
                }
            }
        }
    }

    /**
     * text must be non-null because equals is called on it. A message equal to the current or last
     * queued text is dropped.
     */
    public static void show(String text, int duration, mFont font) {
        int maxSize = 10;
        boolean exists;
        String msg = text;
        if (current != null && current.text != null && msg.equals(current.text)) {
            exists = true;
        } else if (queue.size() > 0 && msg.equals(((NoticeItem)queue.lastElement()).text)) {
            exists = true;
        } else if (msg.length() >= 8) {
            // Merges only while the current notice has not begun scrolling out, and restarts its
            // hold with the notice in place and its width measured again. The scan finds the first
            // differing character from index 7, e.g. "Received 5 gold" + "Received 7 gold" →
            // "Received 5 gold, 7 gold".
            if (current != null && current.text != null && state < 3 && current.text.length() >= 8
                    && msg.substring(0, 8).equals(current.text.substring(0, 8))) {
                // same prefix as the notice on screen: append the differing tail to it
                int pos;
                for (pos = 7; pos < msg.length()
                        && (pos < current.text.length() && msg.charAt(pos) == current.text.charAt(pos)); pos++) {}
                String tail = msg.substring(pos, msg.length());
                current.text = new StringBuffer(String.valueOf(current.text)).append(", ").append(tail).toString();
                textWidth = current.font.stringWidth(current.text);
                offsetX = targetX + 2;
                state = 2;
                stateTimer = 0;
                exists = true;
            } else {
                String lastText;
                // Merges into the last queued notice the same way; its width is measured when it
                // is dequeued. E.g. queued "Picked up Sword" plus "Picked up Shield" share "Picked
                // u", the scan stops at index 11, and the result is "Picked up Sword, hield".
                if (queue.size() > 0 && (lastText = ((NoticeItem)queue.lastElement()).text).length() >= 8
                        && msg.substring(0, 8).equals(lastText.substring(0, 8))) {
                    // same prefix as the last queued notice: append the differing tail to it
                    int pos;
                    for (pos = 7; pos < msg.length() && (pos < lastText.length() && msg.charAt(pos) == lastText.charAt(pos)); pos++) {}
                    String tail = msg.substring(pos, msg.length());
                    ((NoticeItem)queue.lastElement()).text = new StringBuffer(String.valueOf(lastText)).append(", ").append(tail).toString();
                    exists = true;
                } else {
                    exists = false;
                }
            }
        } else {
            exists = false;
        }
        if (exists) {
            return;
        }
        if (GameCanvas.screenWidth == 128) {
            targetX = 1;
        }
        // Drops the oldest pending item once more than ten are waiting, so at most eleven stay
        // queued.
        if (queue.size() > maxSize) {
            queue.removeElementAt(0);
        }
        queue.addElement(new NoticeItem(text, font, duration));
    }

    static {
        queue = new MyVector();
        state = 5;
        targetX = 2;
        bannerHeight = 15;
    }
}
