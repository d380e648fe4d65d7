/**
 * Base for anything painted at given coordinates. bounds mainly carries the size, and paint
 * receives the position.
 */
public abstract class Drawable
{
	public boolean	visible;
	public Rect			bounds;
	public Drawable()
	{
		bounds = new Rect();
		visible = true;
	}
	public final short getX(){	return bounds.left;	}
	public final short getY(){	return bounds.top;	}
	public final short getWidth(){return bounds.width;	}
	public final short getHeight(){	return bounds.height;	}
	/**
	 * Keeps the passed Rect itself, so later changes to that Rect affect this drawable.
	 */
	public void setBounds(Rect newbounds){bounds = newbounds;}
	public final void setX(short paramShort){bounds.left = paramShort;}
	public final void setY(short paramShort){bounds.top = paramShort;}
	public final void moveX(short paramShort){bounds.left += paramShort;}
	public void setWidth(short paramShort){bounds.width = paramShort;}
	public void setHeight(short paramShort){bounds.height = paramShort;}
	public abstract void paint(short paramShort1, short paramShort2);
}
