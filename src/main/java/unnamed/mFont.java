/*
 * Pairs a device system font with a fill colour to draw, measure and word-wrap text. The five
 * shared instances are built once, and height and lineHeight are fixed at construction from the
 * device font's height. splitLines is an array form of wrapText.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A device font with a colour. The align argument of drawString is 0 left, 1 right, 2 centre; the
 * optional last font draws a shadow 1 px down and right in its colour.
 */
public class mFont {
    public static mFont normalFont = new mFont(Font.STYLE_PLAIN, Font.SIZE_SMALL, 0xffffff);
    public static mFont selectedFont = new mFont(Font.STYLE_BOLD, Font.SIZE_SMALL, 0xffcc00);
    public static mFont bigFont = new mFont(Font.STYLE_BOLD, Font.SIZE_MEDIUM, 0xffffff);
    public static mFont shadowFont = new mFont(Font.STYLE_PLAIN, Font.SIZE_SMALL, 0x000000);
    public static mFont redFont = new mFont(Font.STYLE_BOLD, Font.SIZE_SMALL, 0xff4040);

    public int height;
    public int lineHeight;
    private Font lcdFont;
    private int color;

    mFont(int style, int size, int color) {
        lcdFont = Font.getFont(Font.FACE_SYSTEM, style, size);
        this.color = color;
        height = lcdFont.getHeight();
        // One pixel of spacing is added, so a 12-pixel font steps 13 pixels from line to line.
        lineHeight = height + 1;
    }

    public void drawString(GameGraphics g, String text, int x, int y, int align) {
        Graphics lg = g.graphics;
        lg.setFont(lcdFont);
        lg.setColor(color);
        // Only 1 and 2 are special; any other align, negatives included, draws left-aligned, and
        // every case anchors at the top of the text.
        lg.drawString(text, x, y, align == 1 ? Graphics.RIGHT | Graphics.TOP
                : align == 2 ? Graphics.HCENTER | Graphics.TOP : Graphics.LEFT | Graphics.TOP);
    }

    public void drawString(GameGraphics g, String text, int x, int y, int align, mFont shadow) {
        // The shadow is drawn first so the main text paints over it; each call sets font and
        // colour on the shared Graphics, so this font's colour is the one left set afterwards.
        shadow.drawString(g, text, x + 1, y + 1, align);
        drawString(g, text, x, y, align);
    }

    public int stringWidth(String text) {
        return lcdFont.stringWidth(text);
    }

    /** The text broken at spaces into lines no wider than width. */
    public String[] splitLines(String text, int width) {
        MyVector v = wrapText(text, width);
        String[] lines = new String[v.size()];
        v.copyInto(lines);
        return lines;
    }

    public MyVector wrapText(String text, int width) {
        MyVector lines = new MyVector();
        String line = "";
        int from = 0;
        // Using <= lets one pass run with from equal to the length, which picks up the last word;
        // empty text therefore yields a single empty line.
        while (from <= text.length()) {
            int space = text.indexOf(' ', from);
            if (space < 0)
                space = text.length();
            String word = text.substring(from, space);
            String next = line.length() == 0 ? word : line + " " + word;
            // The line.length() test keeps a word wider than width whole rather than emitting an
            // empty line first; with a narrow width, "aa" followed by a very long word gives "aa",
            // then the long word alone and unbroken.
            if (line.length() > 0 && stringWidth(next) > width) {
                lines.addElement(line);
                line = word;
            } else {
                line = next;
            }
            from = space + 1;
        }
        lines.addElement(line);
        return lines;
    }
}
