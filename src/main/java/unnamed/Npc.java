/*
 * Stores an NPC's feet point and an image, loaded once when the NPC is built. paint draws that
 * image centred on cx, with its bottom edge at cy.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameCanvas;

/**
 * A non-player character standing on the map at (cx, cy), its feet point.
 */
public class Npc {
    public ChatPopup chatPopup;
    public int cx;
    public int cy;
    public int statusMe = 1;
    public NpcTemplate template;
    private Image image;

    public Npc(int templateId, int cx, int cy) {
        this.template = new NpcTemplate();
        this.template.id = templateId;
        this.cx = cx;
        this.cy = cy;
        this.image = GameCanvas.loadImage(new StringBuffer("/npc/").append(templateId).append(".png").toString());
    }

    public static void clearTask() {
    }

    public void paint(GameGraphics g) {
        // Status 15 hides the NPC, and a null image draws nothing.
        if (statusMe != 15 && image != null)
            g.drawImage(image, cx, cy, Graphics.HCENTER | Graphics.BOTTOM);
    }
}
