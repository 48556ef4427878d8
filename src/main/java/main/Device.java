/*
 * Reports the screen width, read from GameCanvas.screenWidth, through one shared instance.
 */
package main;

/**
 * The device screen.
 */
public class Device {
    public static Device instance = new Device();

    public int width() {
        return GameCanvas.screenWidth;
    }
}
