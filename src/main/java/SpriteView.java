/**
 * Paints one rectangular region of a SpriteImage. bounds2 holds that region in image coordinates,
 * and the drawable's size follows its width and height.
 */
public final class SpriteView extends Drawable
{
	public SpriteImage sprite;
	public Rect bounds2;
	private short offsetX;
	private short offsetY;
	public SpriteView(SpriteImage image)
	{
		bounds2 = new Rect();
		offsetX = 0;
		offsetY = 0;
		sprite = image;
		if(sprite != null){
			// A SpriteImage that is still loading reports -1 for both sizes.
			bounds2.width = image.getWidth();
			bounds2.height = image.getHeight();
			setWidth(bounds2.width);
			setHeight(bounds2.height);
		}
	}
	public SpriteView(SpriteImage image, Rect region)
	{
		bounds2 = new Rect();
		offsetX = 0;
		offsetY = 0;
		sprite = image;
		resetBounds(region);
	}
	public final void resetBounds(Rect region)
	{
		if((sprite != null) && (bounds2 != null))	{
			bounds2.left = region.left;
			bounds2.top = region.top;
			// Clamps the region to the image. An image 64 px wide with left 48 and width 32 gives
			// 16, and a left beyond the image gives 0.
			bounds2.width = ((short)MathUtil.max(0, MathUtil.min(region.width, sprite.getWidth() - region.left)));
			bounds2.height = ((short)MathUtil.max(0, MathUtil.min(region.height, sprite.getHeight() - region.top)));
		}
		else if (bounds2 == null) 
			bounds2 = new Rect(region.left, region.top, region.width, region.height);
		setWidth(bounds2.width);
		setHeight(bounds2.height);
	}
	public final void paint(short cursorX, short cursorY){
		if ((sprite != null) && (bounds2 != null) && (visible))		{
			sprite.draw((short)(cursorX + offsetX), (short)(cursorY + offsetY), bounds2);
		}
	}
}
