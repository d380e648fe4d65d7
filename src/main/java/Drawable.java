/**
 * Base for anything painted at a given point. bounds holds position and size, visible starts true,
 * and each subclass's paint takes explicit coordinates instead of reading the position from
 * bounds.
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
	 * Keeps the passed Rect itself, so later setters change that object.
	 */
	public void setBounds(Rect newbounds){bounds = newbounds;}
	public final void setX(short x){bounds.left = x;}
	public final void setY(short y){bounds.top = y;}
	public final void moveX(short dx){bounds.left += dx;}
	public void setWidth(short width){bounds.width = width;}
	public void setHeight(short height){bounds.height = height;}
	public abstract void paint(short x, short y);
}
