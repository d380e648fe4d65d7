/**
 * Shows one rectangular region, bounds2, of a SpriteImage.
 */
public final class SpriteView extends Drawable
{
	public SpriteImage sprite;
	public Rect bounds2;
	private short offsetX;
	private short offsetY;
	public SpriteView(SpriteImage paramSpriteImage)
	{
		bounds2 = new Rect();
		offsetX = 0;
		offsetY = 0;
		sprite = paramSpriteImage;
		if(sprite != null){
			bounds2.width = paramSpriteImage.getWidth();
			bounds2.height = paramSpriteImage.getHeight();
			setWidth(bounds2.width);
			setHeight(bounds2.height);
		}
	}
	public SpriteView(SpriteImage paramSpriteImage, Rect paramRect)
	{
		bounds2 = new Rect();
		offsetX = 0;
		offsetY = 0;
		sprite = paramSpriteImage;
		resetBounds(paramRect);
	}
	/**
	 * Clamps the region to the image. Example: image 40 wide, left 30, width 16 gives width 10. An
	 * image not yet loaded reports -1, so the size clamps to 0.
	 */
	public final void resetBounds(Rect paramRect)
	{
		// With no sprite and an existing bounds2, bounds2 stays as it was.
		if((sprite != null) && (bounds2 != null))	{
			bounds2.left = paramRect.left;
			bounds2.top = paramRect.top;
			bounds2.width = ((short)MathUtil.max(0, MathUtil.min(paramRect.width, sprite.getWidth() - paramRect.left)));
			bounds2.height = ((short)MathUtil.max(0, MathUtil.min(paramRect.height, sprite.getHeight() - paramRect.top)));
		}
		else if (bounds2 == null) 
			bounds2 = new Rect(paramRect.left, paramRect.top, paramRect.width, paramRect.height);
		setWidth(bounds2.width);
		setHeight(bounds2.height);
	}
	public final void paint(short cursorX, short cursorY){
		if ((sprite != null) && (bounds2 != null) && (visible))		{
			sprite.draw((short)(cursorX + offsetX), (short)(cursorY + offsetY), bounds2);
		}
	}
}
