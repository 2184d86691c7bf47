/*
 * Holds a tapped chat image's on-screen x and y position and its width and height, all as ints
 * filled through the setters.
 */
package tech.fm.com.qingsong.chatui.enity;

/**
 * Where a tapped chat image sits on screen (wlActivity.onImageClick).
 */
public class FullImageInfo {
    private int locationX;
    private int locationY;
    private int width;
    private int height;

    public void setLocationX(int locationX) { this.locationX = locationX; }
    public void setLocationY(int locationY) { this.locationY = locationY; }
    public void setWidth(int width) { this.width = width; }
    public void setHeight(int height) { this.height = height; }
}
