/*
 * Places a sprite by tile coordinates and draws its image, taken from TileMap.imageCache under the
 * decimal string of imageIndex.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameCanvas;

public final class MapSprite {
	public int imageIndex;
	private int posX;
	private int posY;
	
	/**
	 * Tiles are 24 pixels, so x is the tile's centre and y is 3 pixels below its bottom edge; tile
	 * (2,1) gives (60,51).
	 */
	public MapSprite(int tx, int ty) {
		this.posX = tx * 24 + 24 / 2;
		this.posY = ty * 24 + 24 + 3;
	}
	private Object cachedImage() {
	   Object cached;
       if ((cached = TileMap.imageCache.get(new StringBuffer().append(imageIndex).toString())) != null) {
         return cached;   
       }
       return null;
    }
	public final void paint(GameGraphics g) {
		 // Nothing is drawn while the game is paused or when no image is cached.
		 if(GameCanvas.isPaused)return;
	     if (cachedImage()!=null) {
	     // The image's bottom centre lands on (posX, posY).
	     g.drawImage((Image)cachedImage(), posX, posY, Graphics.HCENTER | Graphics.BOTTOM);    
	     }
	}
}
