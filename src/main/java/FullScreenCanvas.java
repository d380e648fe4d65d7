import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/** Canvas that switches to full screen mode */
public class FullScreenCanvas
    extends Canvas
{
    /** Default constructor */
    public FullScreenCanvas()
    {
        // Set at construction so the canvas covers the whole display from the start.
        setFullScreenMode(true);
    }
    
    /**
     * Draws nothing by itself.
     */
    public void paint(Graphics g)
    {}
}
