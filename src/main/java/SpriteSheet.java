import javax.microedition.lcdui.Image;

/**
 * Frames cut from one image. SpriteRenderer.loadSheet reads the frames; the image is held only
 * between SpriteRenderer.prepare and release.
 */
public final class SpriteSheet
{
	public ClipState[] frames;
	public String imageFile;
	public Image image;
}
