/**
 * An overlay screen that shows a centred title over the game view with soft keys. Showing it stops
 * the theme, hiding it restarts the theme when sound is on, and the affirmative key sends code 0.
 */
public final class MenuScreen extends GameState
{
	public TextLabel	titleLabel;
	public MenuScreen(GameMidlet gamemidlet) throws LoadException
	{
		super(gamemidlet,(byte) 1);	
	}
	public final void onShow()
	{
		titleLabel = new TextLabel(GameMidlet.font, GameMidlet.getStringsB().getString((short) 56));
		titleLabel.setX((short)((MainMidlet.getScreenWidth()>>1) - (GameMidlet.font.getStringRefWidth(titleLabel.text)>>1)));			
		// The title sits two units below the back image.
		titleLabel.setY((short) (GameScreen2.getInstance().backImage.getHeight()+(GameScreen2.unitSize<<1)));
		GameScreen2.getInstance().stopTheme();
	}
	public final void onHide()
	{
		if(GameMidlet.soundSupported && GameScreen.getInstance().soundOn){
			GameScreen2.getInstance().themePlayer.play();
			// Volume is set after play starts, using GameScreen's stored volume.
			GameScreen2.getInstance().themePlayer.setVolume(GameScreen.getInstance().volume);
		}
	}
	public final void onPaint(short delta)
	{

		scene.clearScreen(Color.BLACK);
		GameScreen.getInstance().draw(true);
		titleLabel.paint(titleLabel.getX(), titleLabel.getY());		
		GameScreen2.getInstance().drawSoftKeys((byte) 7, (byte) 0);	
		
	}
	/**
	 * affirmativeLeft holds isAffirmativeSoftkeyLeft() when queried. Key -7 activates only when
	 * it is set, and key -6 only when it is clear.
	 */
	public final void onKeyDown(int key){
		switch (key)
		{
		case -7:
			if (GameMidlet.affirmativeLeft)
				onActivate();			
			break;
		case -6:
			if (GameMidlet.affirmativeLeft)
				return;
			onActivate();	
			break;
		}
	}
	/**
	 * GameMidlet.onStateEvent pops this screen back to the scene below when it is pauseScreen and
	 * receives code 0.
	 */
	public final void onActivate(){dispatch((byte) 0);}
}
