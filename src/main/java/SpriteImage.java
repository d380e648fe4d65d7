import javax.microedition.lcdui.Image;

/**
 * Wraps one Image loaded through a PngLoader, optionally recoloured with a replacement palette.
 */
public final class SpriteImage
{
	public byte									type;
	private Image								image;
	private PngLoader						loader;
	public SpriteImage(byte id, TextString path, Color[] palette, boolean async, boolean keepData) throws LoadException
	{
		loader = new PngLoader(TextString.empty());
		type = id;
		loader.setSource(path);
		loader.palette = palette;
		// Synchronous load. release() drops the loader's copies, but this object keeps its own
		// image reference, so drawing still works.
		if (!async) {
			loader.load();
			image = loader.image;
			if(!keepData) release();
		}		
		else if (async) {
			// The loader runs on its own thread, and image() takes its image once it is done.
			new Thread(loader).start();
		}
	}
	private Image image(){if (image == null) image = loader.image;return image;}
	/**
	 * -1 signals that no image is held.
	 */
	public final short getWidth(){if (image() == null) return -1;return (short)image.getWidth();}
	public final short getHeight(){if(image() == null)return -1;return (short)image.getHeight();}
	/**
	 * Draws only the region of the image at cursorX, cursorY. Example: left 16 and width
	 * 16 shift the image 16 px left and clip to 16 px, showing columns 16 to 31.
	 */
	public final void draw(short cursorX, short cursorY, Rect region)
	{
		if (image() == null)
			return;
		Rect localRect = MainMidlet.getCanvas().clip;
		short oldX = localRect.left;
		short oldY = localRect.top;
		short oldWidth = localRect.width;
		short oldHeight = localRect.height;
		// The caller's clip is saved above and restored below, so nothing else drawn later is
		// clipped.
		MainMidlet.getCanvas().setClip(Scene.clipRect(cursorX, cursorY, region.width, region.height));
		MainMidlet.getCanvas().graphics.drawImage(image, cursorX - region.left, cursorY - region.top, 0);
		MainMidlet.getCanvas().setClipBounds(oldX, oldY, oldWidth, oldHeight);
	}
	public final void release()
	{
		loader.unload();
	}
}
