/**
 * Lays out and paints the framed menu screen: a singleton that loads four corner images and a
 * logo, places them using the screen width and GameScreen2's side panels, and paints a filled
 * central area with a striped border between the corners. loadImages or loadLayout must run before
 * drawFrame or draw, which read the sprites and layout they set. They should also run before the
 * first buildMenu, which places its menu at the static logoBottomY they compute. Button sprites go
 * into GameScreen2's fields, so GameScreen2 must already hold its panels when a load runs.
 * buildMenu picks one of six settings trees from the sound, volume and language flags and installs
 * it as GameFlowScreen's active menu. unloadImages returns the images to the loader and must get
 * the same flags the load used.
 */
public final class GameScreen {

	// ~ instance
	private static final GameScreen instance = new GameScreen();
	public boolean soundOn;
	/**
	 * Copied once, when the singleton is built during class initialization, so GameScreen2's
	 * instance must be obtainable by then, and later changes to lastVolume are not seen here.
	 */
	public short volume = GameScreen2.getInstance().lastVolume;

	/**
	 * Corner sprites of the frame, set by loadImages or loadLayout and set back to null by
	 * unloadImages, so drawFrame needs a load since the last unload.
	 */
	private SpriteView topLeftImage;
	private SpriteView topRightImage;
	private SpriteView bottomLeftImage;
	private SpriteView bottomRightImage;
	/**
	 * Centered horizontally just under the top-right corner; its bottom edge plus
	 * GameScreen2.unitSize gives logoBottomY.
	 */
	public SpriteView logoImage;
	/**
	 * Loaded by loadImages only when withMenuButton is true, and always by loadLayout; placed at
	 * (leftX, logoBottomY).
	 */
	public SpriteView menuButtonImage;
	/**
	 * Recreated on every drawFrame call.
	 */
	public ThickLine frameLine;

	/**
	 * Static though written by instance methods: the y just below the logo plus one unit, used for
	 * the menu and the text area. Held in a byte, so it keeps the sum only while that sum is 127
	 * or less.
	 */
	public static byte logoBottomY;
	/**
	 * The x just right of the top-left corner plus one unit, with the same byte range as
	 * logoBottomY.
	 */
	public static byte leftX;
	public final byte marginX;
	public final byte marginY;
	/**
	 * Height of the bottom-right corner, refreshed by each load.
	 */
	public static short cornerHeight;
	/**
	 * Filled rectangle for the central area, painted first by drawFrame; built from the corner
	 * positions, so each load rebuilds it.
	 */
	public RectShape layout;

	/**
	 * Text area under the logo; only loadLayout creates it.
	 */
	public TextLayout game;

	// palette used for the frame stripes
	public Color[] frameColors;

	// fill color of the central area
	public final Color areaColor;

	/**
	 * Created by the first buildMenu call; later calls keep this list and its y and only swap its
	 * root.
	 */
	public MenuList menu;
	/**
	 * Settings tree chosen by buildMenu; which items it holds depends on the sound, volume and
	 * language flags.
	 */
	public MenuItem mainMenu;

	// ~ static get methods
	public static final GameScreen getInstance() {
		// The constructor is public, so other instances can be made; they would share the static
		// position fields with this one.
		return instance;
	}

	// ~ constructor
	
	public GameScreen() {
		
		// Both margins come from the screen width alone: a 240-pixel width gives 240 >> 7 = 1 for
		// marginX and 240 >> 6 = 3 for marginY, and any width under 128 gives marginX 0.
		this.marginX = (byte) (MainMidlet.getScreenWidth() >> 7);
		this.marginY = (byte) (MainMidlet.getScreenWidth() >> 6);
		// Same components as frameColors entry 4.
		this.areaColor = new Color((short) 0, (short) 68, (short) 68);
		// Nine entries, indices 0 to 8. The stripe tables in drawFrame use indices up to 8, so
		// any palette passed there needs at least nine colors.
		this.frameColors = new Color[] {new Color((short) 68, (short) 170, (short) 119), Color.BLACK, new Color((short) 0, (short) 85, (short) 68),
                new Color((short) 68, (short) 153, (short) 119), new Color((short) 0, (short) 68, (short) 68),
                new Color((short) 0, (short) 51, (short) 34), new Color((short) 68, (short) 119, (short) 102),
                new Color((short) 17, (short) 134, (short) 102), new Color((short) 0, (short) 119, (short) 102)};
	}

	// PUBLIC INTERFACE
	public final boolean loadImages(boolean withMenuButton, boolean defaultApp,
			boolean customApp) {
		// A LoadException from any acquire ends the load at once and returns false; fields
		// assigned before it keep their new sprites and the rest keep whatever they held.
		try {
			// Every image is requested with id 0 and no palette, so the loader picks the id;
			// unloadImages later releases by the type each sprite reports.
			topLeftImage = new SpriteView(MainMidlet.getImageLoader().acquire(
					(byte) 0, new TextString("/flt.png"), null, (short) 0,
					false, false));
			topRightImage = new SpriteView(MainMidlet.getImageLoader()
					.acquire((byte) 0, new TextString("/frt.png"), null,
							(short) 0, false, false));
			bottomLeftImage = new SpriteView(MainMidlet.getImageLoader()
					.acquire((byte) 0, new TextString("/flb.png"), null,
							(short) 0, false, false));
			bottomRightImage = new SpriteView(MainMidlet.getImageLoader()
					.acquire((byte) 0, new TextString("/frb.png"), null,
							(short) 0, false, false));
			logoImage = new SpriteView(MainMidlet.getImageLoader().acquire(
					(byte) 0, new TextString("/flog.png"), null, (short) 0,
					false, false));
			// The top corners sit at the margins; the right one subtracts its own width, so a
			// 20-pixel corner on a 240-pixel screen with marginX 1 gets x 219.
			topLeftImage.setX((short) marginX);
			topLeftImage.setY((short) marginY);
			topRightImage.setX((short) (MainMidlet.getScreenWidth()
					- topRightImage.getWidth() - marginX));
			topRightImage.setY((short) marginY);
			bottomLeftImage.setX((short) marginX);
			// The bottom corners are placed above GameScreen2's side panels, which must already
			// exist; each sits its own height plus marginY above its panel's y.
			bottomLeftImage.setY((short) (GameScreen2.getInstance().leftPanel
					.getY()
					- bottomLeftImage.getHeight() - marginY));
			bottomRightImage
					.setX((short) (MainMidlet.getScreenWidth()
							- bottomRightImage.getWidth() - marginX));
			bottomRightImage
					.setY((short) (GameScreen2.getInstance().rightPanel.getY()
							- bottomRightImage.getHeight() - marginY));
			cornerHeight = bottomRightImage.getHeight();
			// Centering by halves: a 100-pixel logo on a 240-pixel screen gets x 120 - 50 = 70.
			logoImage
					.setX((short) ((MainMidlet.getScreenWidth() >> 1) - (logoImage
							.getWidth() >> 1)));
			// Needs the top-right corner already placed, because the logo's y is that corner's
			// bottom edge.
			logoImage.setY((short) (topRightImage.getY() + topRightImage
					.getHeight()));
			// With the top-left corner at x 1, 20 pixels wide, and a unitSize of 4, leftX is 25.
			leftX = (byte) (topLeftImage.getX() + topLeftImage.getWidth() + GameScreen2.unitSize);
			logoBottomY = (byte) (logoImage.getY() + logoImage.getHeight() + GameScreen2.unitSize);
			// Placement reads leftX and logoBottomY, so it must follow their computation.
			if (withMenuButton) {
				menuButtonImage = new SpriteView(MainMidlet.getImageLoader()
						.acquire((byte) 0, new TextString("/mnc.png"), null,
								(short) 0, false, false));
				menuButtonImage.setX(leftX);
				menuButtonImage.setY(logoBottomY);
			}
			// These buttons are stored in GameScreen2 and only created here; loadLayout is what
			// sets the download button's x.
			if (defaultApp) {
				GameScreen2.getInstance().downloadButton = new SpriteView(MainMidlet
						.getImageLoader().acquire((byte) 0,
								new TextString("/dwna.png"), null, (short) 0,
								false, false));
				GameScreen2.getInstance().upButton = new SpriteView(MainMidlet
						.getImageLoader().acquire((byte) 0,
								new TextString("/upa.png"), null, (short) 0,
								false, false));
			}
			// The same flags must later be passed to unloadImages so these sprites are released.
			if (customApp) {
				GameScreen2.getInstance().riaButton = new SpriteView(MainMidlet
						.getImageLoader().acquire((byte) 0,
								new TextString("/ria.png"), null, (short) 0,
								false, false));
				GameScreen2.getInstance().leaButton = new SpriteView(MainMidlet
						.getImageLoader().acquire((byte) 0,
								new TextString("/lea.png"), null, (short) 0,
								false, false));
			}
			// The rectangle starts at the top-left corner's inner edge; its third and fourth
			// values are the bottom-right corner's position less its size and the margin, so a
			// 20-pixel corner at x 219 with marginX 1 gives 198.
			layout = new RectShape(new Rect(
					(short) (topLeftImage.getX() + topLeftImage.getWidth()),
					(short) (topLeftImage.getY() + topLeftImage.getHeight()),
					(short) (bottomRightImage.getX()
							- bottomRightImage.getWidth() - marginX),
					(short) (bottomRightImage.getY()
							- bottomRightImage.getHeight() - marginY)),
					areaColor, true);
			return true;
		} catch (LoadException ex) {
			return false;
		}
	}

	/**
	 * Expects the same three flags that the load used: a flag that is true for sprites never
	 * loaded meets a null field, and a flag left false skips releasing those images.
	 */
	public final void unloadImages(boolean withMenuButton, boolean defaultApp,
			boolean customApp) {
		
		// Each sprite is released by its type, the id it got when acquired, before the field is
		// cleared.
		MainMidlet.getImageLoader().release(topLeftImage.sprite.type);
		topLeftImage = null;
		MainMidlet.getImageLoader().release(topRightImage.sprite.type);
		topRightImage = null;
		MainMidlet.getImageLoader().release(bottomLeftImage.sprite.type);
		bottomLeftImage = null;
		MainMidlet.getImageLoader().release(bottomRightImage.sprite.type);
		bottomRightImage = null;
		MainMidlet.getImageLoader().release(logoImage.sprite.type);
		logoImage = null;
		if (withMenuButton) {
			MainMidlet.getImageLoader().release(menuButtonImage.sprite.type);
			menuButtonImage = null;
		}
		if (defaultApp) {
			MainMidlet.getImageLoader().release(
					GameScreen2.getInstance().downloadButton.sprite.type);
			GameScreen2.getInstance().downloadButton = null;
			MainMidlet.getImageLoader().release(
					GameScreen2.getInstance().upButton.sprite.type);
			GameScreen2.getInstance().upButton = null;
		}
		if (customApp) {
			MainMidlet.getImageLoader().release(
					GameScreen2.getInstance().leaButton.sprite.type);
			GameScreen2.getInstance().leaButton = null;
			MainMidlet.getImageLoader().release(
					GameScreen2.getInstance().riaButton.sprite.type);
			GameScreen2.getInstance().riaButton = null;
		}
		// Requests a collection so the memory of the dropped images can be reclaimed.
		System.gc();
	}

	/**
	 * Works like loadImages with the menu button always loaded and no app buttons, and adds the
	 * text area and the download button's position.
	 */
	public final boolean loadLayout() {
		try {
			topLeftImage = new SpriteView(MainMidlet.getImageLoader().acquire(
					(byte) 0, new TextString("/flt.png"), null, (short) 0,
					false, false));
			topRightImage = new SpriteView(MainMidlet.getImageLoader()
					.acquire((byte) 0, new TextString("/frt.png"), null,
							(short) 0, false, false));
			bottomLeftImage = new SpriteView(MainMidlet.getImageLoader()
					.acquire((byte) 0, new TextString("/flb.png"), null,
							(short) 0, false, false));
			bottomRightImage = new SpriteView(MainMidlet.getImageLoader()
					.acquire((byte) 0, new TextString("/frb.png"), null,
							(short) 0, false, false));
			logoImage = new SpriteView(MainMidlet.getImageLoader().acquire(
					(byte) 0, new TextString("/flog.png"), null, (short) 0,
					false, false));
			menuButtonImage = new SpriteView(MainMidlet.getImageLoader()
					.acquire((byte) 0, new TextString("/mnc.png"), null,
							(short) 0, false, false));
			topLeftImage.setX((short) marginX);
			topLeftImage.setY((short) marginY);
			topRightImage.setX((short) (MainMidlet.getScreenWidth()
					- topRightImage.getWidth() - marginX));
			topRightImage.setY((short) marginY);
			bottomLeftImage.setX((short) marginX);
			bottomLeftImage.setY((short) (GameScreen2.getInstance().leftPanel
					.getY()
					- bottomLeftImage.getHeight() - marginY));
			bottomRightImage
					.setX((short) (MainMidlet.getScreenWidth()
							- bottomRightImage.getWidth() - marginX));
			bottomRightImage
					.setY((short) (GameScreen2.getInstance().rightPanel.getY()
							- bottomRightImage.getHeight() - marginY));
			cornerHeight = bottomRightImage.getHeight();
			logoImage
					.setX((short) ((MainMidlet.getScreenWidth() >> 1) - (logoImage
							.getWidth() >> 1)));
			logoImage.setY((short) (topRightImage.getY() + topRightImage
					.getHeight()));
			leftX = (byte) (topLeftImage.getX() + topLeftImage.getWidth() + GameScreen2.unitSize);
			logoBottomY = (byte) (logoImage.getY() + logoImage.getHeight() + GameScreen2.unitSize);
			layout = new RectShape(new Rect(
					(short) (topLeftImage.getX() + topLeftImage.getWidth()),
					(short) (topLeftImage.getY() + topLeftImage.getHeight()),
					(short) (bottomRightImage.getX()
							- bottomRightImage.getWidth() - marginX),
					(short) (bottomRightImage.getY()
							- bottomRightImage.getHeight() - marginY)),
					areaColor, true);
			// The text area starts at (leftX, logoBottomY), spans the central area's width and its
			// height less logoBottomY, and starts out holding a single space.
			game = new TextLayout(GameMidlet.font, new Rect(leftX,
					logoBottomY, layout.getWidth(),
					(short) (layout.getHeight() - logoBottomY)),
					TextString.space());
			game.setScroll((short) (game.getLineCount() * GameMidlet.font
					.getLineHeight()));
			// The download button must already exist, for example from loadImages with defaultApp;
			// a null button throws a NullPointerException that the catch does not handle. With the
			// bottom-right corner at 219 and 20 wide, a 16-pixel button gets x 199 - 64 = 135.
			GameScreen2.getInstance().downloadButton
					.setX((short) (bottomRightImage.getX()
							- bottomRightImage.getWidth() - (GameScreen2.getInstance().downloadButton.getWidth() << 2)));
			return true;
		} catch (final LoadException ex) {
			return false;
		}
	}

	/**
	 * Builds a new root tree on each call, with labels taken from string table B by index. In
	 * every node the third argument equals the child count and is zero for leaves, so adding a
	 * child means raising that count too.
	 */
	public final void buildMenu() {
		
		final MenuItem root = new MenuItem(GameMidlet.getStringsB().getString((short) 2), new MenuItem[] 
				{ new MenuItem(GameMidlet.getStringsB().getString((short) 2),
						new MenuItem[] {
						new MenuItem(GameMidlet.getStringsB().getString((short) 23),
								null, (byte) 0, (byte) 0),
						new MenuItem(GameMidlet.getStringsB().getString((short) 24),
								null, (byte) 0, (byte) 0),
						new MenuItem(GameMidlet.getStringsB().getString((short) 25),
								null, (byte) 0, (byte) 0) },
						(byte) 3, (byte) 0),
						new MenuItem(
								GameMidlet.getStringsB().getString((short) 3),
								new MenuItem[] {
										new MenuItem(new TextString(
												"2 ").append2(GameMidlet.getStringsB().getString((short) 71)), null,
												(byte) 0, (byte) 0),
										new MenuItem(new TextString(
												"3 ").append2(GameMidlet.getStringsB().getString((short) 71)), null,
												(byte) 0, (byte) 1),
										new MenuItem(new TextString(
												"4 ").append2(GameMidlet.getStringsB().getString((short) 71)), null,
												(byte) 0, (byte) 2) },
								(byte) 3, (byte) 0),
						new MenuItem(GameMidlet.getStringsB().getString((short) 5), null,
								(byte) 0, (byte) 0),
						new MenuItem(GameMidlet.getStringsB().getString((short) 6), null,
								(byte) 0, (byte) 0),
						new MenuItem(GameMidlet.getStringsB().getString((short) 4),
								new MenuItem[] {
										new MenuItem(GameMidlet.getStringsB().getString((short) 12),
												new MenuItem[] {
														new MenuItem(GameMidlet.getStringsB().getString((short) 16),
																null,
																(byte) 0, (byte) 0),
														new MenuItem(GameMidlet.getStringsB().getString((short) 17),
																null,
																(byte) 0, (byte) 0) },
												(byte) 2, (byte) 0),
										new MenuItem(GameMidlet.getStringsB().getString((short) 13),
												new MenuItem[] {
														new MenuItem(GameMidlet.getStringsB().getString((short) 18),
																null,
																(byte) 0, (byte) 0),
														new MenuItem(GameMidlet.getStringsB().getString((short) 19),
																null,
																(byte) 0, (byte) 0),
														new MenuItem(GameMidlet.getStringsB().getString((short) 20),
																null,
																(byte) 0, (byte) 0) },
												(byte) 3, (byte) 0),
										new MenuItem(GameMidlet.getStringsB().getString((short) 9),
												new MenuItem[] {
														new MenuItem(GameMidlet.getStringsB().getString((short) 22),
																null,
																(byte) 0, (byte) 0),
														new MenuItem(GameMidlet.getStringsB().getString((short) 19),
																null,
																(byte) 0, (byte) 0),
														new MenuItem(GameMidlet.getStringsB().getString((short) 21),
																null,
																(byte) 0, (byte) 0) },
												(byte) 3, (byte) 0),
										new MenuItem(GameMidlet.getStringsB().getString((short) 11),
												null,
												(byte) 0, (byte) 0),
										new MenuItem(GameMidlet.getStringsB().getString((short) 10),
												null,
												(byte) 0, (byte) 0) },
								(byte) 5, (byte) 0),
						new MenuItem(GameMidlet.getStringsB().getString((short) 7),
								null, (byte) 0, (byte) 0), }, (byte) 6,
				(byte) 0);
		// The three branches cover every flag combination, so mainMenu is always set. Sound
		// support adds the string 12 item, volume support adds the string 13 item, and an unset
		// language adds the string 11 item. Each item keeps its fourth argument (12 → 1, 13 → 2, 9
		// → 3, 11 → 4, 10 → 5) in every variant, so these values do not follow list position.
		if (GameMidlet.soundSupported && GameMidlet.volumeSupported) {
			if (!GameMidlet.languageSet) {
				mainMenu = new MenuItem(GameMidlet.getStringsB().getString((short) 4),
						new MenuItem[] {
								new MenuItem(
										GameMidlet.getStringsB().getString((short) 12),
										new MenuItem[] {
												new MenuItem(
														GameMidlet.getStringsB().getString((short) 16),
														null, (byte) 0, (byte) 0),
												new MenuItem(
														GameMidlet.getStringsB().getString((short) 17),
														null, (byte) 0, (byte) 0) },
										(byte) 2, (byte) 1),
								new MenuItem(
										GameMidlet.getStringsB().getString((short) 13),
										new MenuItem[] {
												new MenuItem(
														GameMidlet.getStringsB().getString((short) 18),
														null, (byte) 0, (byte) 0),
												new MenuItem(
														GameMidlet.getStringsB().getString((short) 19),
														null, (byte) 0, (byte) 0),
												new MenuItem(
														GameMidlet.getStringsB().getString((short) 20),
														null, (byte) 0, (byte) 0) },
										(byte) 3, (byte) 2),
								new MenuItem(
										GameMidlet.getStringsB().getString((short) 9),
										new MenuItem[] {
												new MenuItem(
														GameMidlet.getStringsB().getString((short) 22),
														null, (byte) 0, (byte) 0),
												new MenuItem(
														GameMidlet.getStringsB().getString((short) 19),
														null, (byte) 0, (byte) 0),
												new MenuItem(
														GameMidlet.getStringsB().getString((short) 21),
														null, (byte) 0, (byte) 0) },
										(byte) 3, (byte) 3),
								new MenuItem(
										GameMidlet.getStringsB().getString((short) 11),
										null, (byte) 0, (byte) 4),
								new MenuItem(
										GameMidlet.getStringsB().getString((short) 10),
										null, (byte) 0, (byte) 5), },
						(byte) 5, (byte) 0);
			} else {
				// Same tree without the string 11 item, so the count drops from 5 to 4.
				mainMenu = new MenuItem(GameMidlet.getStringsB().getString((short) 4),
						new MenuItem[] {
								new MenuItem(
										GameMidlet.getStringsB().getString((short) 12),
										new MenuItem[] {
												new MenuItem(
														GameMidlet.getStringsB().getString((short) 16),
														null, (byte) 0, (byte) 0),
												new MenuItem(
														GameMidlet.getStringsB().getString((short) 17),
														null, (byte) 0, (byte) 0) },
										(byte) 2, (byte) 1),
								new MenuItem(
										GameMidlet.getStringsB().getString((short) 13),
										new MenuItem[] {
												new MenuItem(
														GameMidlet.getStringsB().getString((short) 18),
														null, (byte) 0, (byte) 0),
												new MenuItem(
														GameMidlet.getStringsB().getString((short) 19),
														null, (byte) 0, (byte) 0),
												new MenuItem(
														GameMidlet.getStringsB().getString((short) 20),
														null, (byte) 0, (byte) 0) },
										(byte) 3, (byte) 2),
								new MenuItem(
										GameMidlet.getStringsB().getString((short) 9),
										new MenuItem[] {
												new MenuItem(
														GameMidlet.getStringsB().getString((short) 22),
														null, (byte) 0, (byte) 0),
												new MenuItem(
														GameMidlet.getStringsB().getString((short) 19),
														null, (byte) 0, (byte) 0),
												new MenuItem(
														GameMidlet.getStringsB().getString((short) 21),
														null, (byte) 0, (byte) 0) },
										(byte) 3, (byte) 3),
								new MenuItem(
										GameMidlet.getStringsB().getString((short) 10),
										null, (byte) 0, (byte) 5), }, (byte) 4,
						(byte) 0);
			}
		} else if (GameMidlet.soundSupported && !GameMidlet.volumeSupported) {
			// Without volume support the string 13 item is left out.
			if (!GameMidlet.languageSet) {
				mainMenu = new MenuItem(GameMidlet.getStringsB().getString((short) 4),
						new MenuItem[] {
								new MenuItem(
										GameMidlet.getStringsB().getString((short) 12),
										new MenuItem[] {
												new MenuItem(
														GameMidlet.getStringsB().getString((short) 16),
														null, (byte) 0, (byte) 0),
												new MenuItem(
														GameMidlet.getStringsB().getString((short) 17),
														null, (byte) 0, (byte) 0) },
										(byte) 2, (byte) 1),
								new MenuItem(
										GameMidlet.getStringsB().getString((short) 9),
										new MenuItem[] {
												new MenuItem(
														GameMidlet.getStringsB().getString((short) 22),
														null, (byte) 0, (byte) 0),
												new MenuItem(
														GameMidlet.getStringsB().getString((short) 19),
														null, (byte) 0, (byte) 0),
												new MenuItem(
														GameMidlet.getStringsB().getString((short) 21),
														null, (byte) 0, (byte) 0) },
										(byte) 3, (byte) 3),
								new MenuItem(
										GameMidlet.getStringsB().getString((short) 11),
										null, (byte) 0, (byte) 4),
								new MenuItem(
										GameMidlet.getStringsB().getString((short) 10),
										null, (byte) 0, (byte) 5), }, (byte) 4,
						(byte) 0);
			} else {
				// Both the string 13 and string 11 items are left out, leaving three children.
				mainMenu = new MenuItem(GameMidlet.getStringsB().getString((short) 4),
						new MenuItem[] {
								new MenuItem(
										GameMidlet.getStringsB().getString((short) 12),
										new MenuItem[] {
												new MenuItem(
														GameMidlet.getStringsB().getString((short) 16),
														null, (byte) 0, (byte) 0),
												new MenuItem(
														GameMidlet.getStringsB().getString((short) 17),
														null, (byte) 0, (byte) 0) },
										(byte) 2, (byte) 1),
								new MenuItem(
										GameMidlet.getStringsB().getString((short) 9),
										new MenuItem[] {
												new MenuItem(
														GameMidlet.getStringsB().getString((short) 22),
														null, (byte) 0, (byte) 0),
												new MenuItem(
														GameMidlet.getStringsB().getString((short) 19),
														null, (byte) 0, (byte) 0),
												new MenuItem(
														GameMidlet.getStringsB().getString((short) 21),
														null, (byte) 0, (byte) 0) },
										(byte) 3, (byte) 3),
								new MenuItem(
										GameMidlet.getStringsB().getString((short) 10),
										null, (byte) 0, (byte) 5), }, (byte) 3,
						(byte) 0);
			}

		} else if (!GameMidlet.soundSupported) {
			// Without sound the string 12 and 13 items are dropped, so the string 9 group comes
			// first.
			if (!GameMidlet.languageSet) {
				mainMenu = new MenuItem(GameMidlet.getStringsB().getString((short) 4),
						new MenuItem[] {
								new MenuItem(
										GameMidlet.getStringsB().getString((short) 9),
										new MenuItem[] {
												new MenuItem(
														GameMidlet.getStringsB().getString((short) 22),
														null, (byte) 0, (byte) 0),
												new MenuItem(
														GameMidlet.getStringsB().getString((short) 19),
														null, (byte) 0, (byte) 0),
												new MenuItem(
														GameMidlet.getStringsB().getString((short) 21),
														null, (byte) 0, (byte) 0) },
										(byte) 3, (byte) 3),
								new MenuItem(
										GameMidlet.getStringsB().getString((short) 11),
										null, (byte) 0, (byte) 4),
								new MenuItem(
										GameMidlet.getStringsB().getString((short) 10),
										null, (byte) 0, (byte) 5), }, (byte) 3,
						(byte) 0);
			} else {
				mainMenu = new MenuItem(GameMidlet.getStringsB().getString((short) 4),
						new MenuItem[] {
								new MenuItem(
										GameMidlet.getStringsB().getString((short) 9),
										new MenuItem[] {
												new MenuItem(
														GameMidlet.getStringsB().getString((short) 22),
														null, (byte) 0, (byte) 0),
												new MenuItem(
														GameMidlet.getStringsB().getString((short) 19),
														null, (byte) 0, (byte) 0),
												new MenuItem(
														GameMidlet.getStringsB().getString((short) 21),
														null, (byte) 0, (byte) 0) },
										(byte) 3, (byte) 3),
								new MenuItem(
										GameMidlet.getStringsB().getString((short) 10),
										null, (byte) 0, (byte) 5), }, (byte) 2,
						(byte) 0);
			}

		}
		// GameFlowScreen's static active menu is replaced by a new list on every call, so any
		// earlier active list is dropped.
		GameFlowScreen.activeMenu = new MenuList(getInstance().mainMenu);
		GameFlowScreen.activeMenu.measureHeight(true);
		// The menu is placed at logoBottomY only when first created; that value is 0 until a load
		// has run.
		if (menu == null) {
			menu = new MenuList(root);
			menu.setY(logoBottomY);
		} else {
			menu.setRoot(root);
		}
	}

	/**
	 * Paint order matters: the central fill first, then nine stripes per side each one pixel
	 * apart, then the corners.
	 */
	public final void drawFrame(final Color[] colors) {
		
		layout.paint(layout.getX(), layout.getY());

		// Thickness is one ninth of the top-right corner's width, truncated: a 27-pixel corner
		// gives 3, and one under 9 pixels gives 0.
		frameLine = new ThickLine(Color.BLACK, Color.BLACK, (byte) (topRightImage.getWidth() / 9));

		// left panel, straight
		byte[] arr;
		byte i, key;

		// One nine-entry table is reused for all four sides; each entry is the colors index for
		// one stripe, in the order the stripes are drawn.
		key = 0;
		(arr = new byte[9])[key++] = 0;
		arr[key++] = 1;
		arr[key++] = 2;
		arr[key++] = 3;
		arr[key++] = 4;
		arr[key++] = 1;
		arr[key++] = 8;
		arr[key++] = 0;
		arr[key++] = 1;
		
		// Left side: vertical stripes from x = marginX moving right, each running from just below
		// the top-left corner to the top of the bottom-left corner.
		short X = (short) marginX;
		short startY = (short) (topLeftImage.getHeight() + marginY);
		short endY = (short) (bottomLeftImage.getY());
		
		for (i = 0; i < 9; i++) {
			frameLine.mainColor = colors[arr[i]];
			frameLine.setEndpoints(X, startY, X, endY);
			frameLine.paint(X, startY);
			X++;
		}

		// right panel, straight
		key = 0;
		arr[key++] = 1;
		arr[key++] = 0;
		arr[key++] = 7;
		arr[key++] = 1;
		arr[key++] = 4;
		arr[key++] = 3;
		arr[key++] = 2;
		arr[key++] = 1;
		arr[key++] = 0;
		
		// The right side starts at the top-right corner's x and also moves right, one pixel per
		// stripe.
		X = (short) topRightImage.getX();
		startY = (short) (topRightImage.getHeight() + marginY);
		endY = (short) (bottomRightImage.getY());
		
		for (i = 0; i < 9; i++) {
			frameLine.mainColor = colors[arr[i]];
			frameLine.setEndpoints(X, startY, X, endY);
			frameLine.paint(X, startY);
			X++;
		}

		// top panel, straight
		key = 0;
		arr[key++] = 0;
		arr[key++] = 1;
		arr[key++] = 2;
		arr[key++] = 0;
		arr[key++] = 4;
		arr[key++] = 1;
		arr[key++] = 8;
		arr[key++] = 0;
		arr[key++] = 1;
		
		// For the horizontal sides endY holds the end x, and startY is the y that steps down one
		// pixel per stripe, starting at marginY for the top.
		X = (short) topLeftImage.getX();
		endY = (short) topRightImage.getX();
		startY = (short) marginY;
		
		for (i = 0; i < 9; i++) {
			frameLine.mainColor = colors[arr[i]];
			frameLine.setEndpoints(X, startY, endY, startY);
			frameLine.paint(X, startY);
			startY++;
		}

		// bottom panel, straight
		key = 0;
		arr[key++] = 1;
		arr[key++] = 8;
		arr[key++] = 0;
		arr[key++] = 4;
		arr[key++] = 1;
		arr[key++] = 0;
		arr[key++] = 5;
		arr[key++] = 1;
		arr[key++] = 6;
		// The bottom side runs between the bottom corners' x values and starts at the bottom-right
		// corner's y.
		X = (short) bottomLeftImage.getX();
		endY = (short) bottomRightImage.getX();
		startY = (short) bottomRightImage.getY();
		for (i = 0; i < 9; i++) {
			frameLine.mainColor = colors[arr[i]];
			frameLine.setEndpoints(X, startY, endY, startY);
			frameLine.paint(X, startY);
			startY++;
		}

		// Corners are painted last so they sit on top of any stripe ends under them.
		topLeftImage.paint(topLeftImage.getX(), topLeftImage.getY());
		topRightImage.paint(topRightImage.getX(), topRightImage.getY());
		bottomLeftImage.paint(bottomLeftImage.getX(), bottomLeftImage.getY());
		bottomRightImage.paint(bottomRightImage.getX(), bottomRightImage.getY());
	}

	/**
	 * The frame and its central fill are painted before the logo, so the logo shows on top; with
	 * defaultEnabled false only the frame is drawn.
	 */
	public final void draw(boolean defaultEnabled) {

		drawFrame(frameColors);
		if (defaultEnabled) {
			logoImage.paint(logoImage.getX(), logoImage.getY());
		}

	}

}
