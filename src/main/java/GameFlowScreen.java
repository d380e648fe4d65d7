/**
 * Menu flow screen driven by state. enterState sets up each state, onPaint draws it, and
 * onKeyDown, advanceState and goBack move between states.
 */
public final class GameFlowScreen extends GameState
{
	/**
	 * Menu shown in state 2. enterState builds it from the root of GameScreen's menu, and the
	 * index selected in it at confirm picks the next state in advanceState.
	 */
	private MenuList optionsMenu;
	/**
	 * Menu heading shown in states 3 and 6. It is built from the child currently selected under
	 * the root menu, and its measured height decides where the text below it starts.
	 */
	private MenuList levelMenu;
	/**
	 * Options-menu selection remembered across visits. advanceState stores it when state 2 is
	 * confirmed, and enterState restores it when state 2 is built again, so returning lands on the
	 * same entry.
	 */
	private byte selectedIndex;
	/**
	 * Current state number, read by every switch in this class. Callers assign it and then call
	 * enterState with the same value. It is static, so it is shared by every instance, and the
	 * constructor resets it to 2.
	 */
	public static byte state = 2;
	/**
	 * Timer created with 5000 and started on entry to state 0. The state-0 branch of onPaint calls
	 * dispatch(6) whenever checkExpired returns false.
	 */
	private PauseTimer timer2;
	/**
	 * In state 5, true means the prompt text is painted instead of the settings menu. Confirming
	 * it calls setDefaultScores, and going back only clears the flag.
	 */
	private boolean awaitingInput = false;
	/**
	 * True while a sound, volume or speed submenu is open in state 5. Confirm or back then returns
	 * to the main settings menu instead of leaving the state.
	 */
	private boolean hasPendingChange = false;
	/**
	 * Preselected submenu indices for sound, volume and speed, in that order. They are loaded on
	 * entry to state 5 and rewritten each time a submenu choice is confirmed.
	 */
	private byte[] settings = new byte[3];
	/**
	 * Settings menu for state 5. It is replaced by a submenu when one is opened, and by a fresh
	 * main settings menu when that submenu is closed.
	 */
	public static MenuList activeMenu;
	/**
	 * Lines scrolled down in states 3, 6, 9 and 14. It is reset to 0 on every enterState and
	 * clamped at 0 when scrolling up. A value of 1 or more makes onPaint draw the up arrow.
	 */
	private byte scrollOffset;
	/**
	 * X of the up arrow in states 3 and 6. It is copied from downloadButton's x only when the text
	 * needs scrolling, so both arrows share one column.
	 */
	private short cursorX;
	/**
	 * Y of the up arrow in states 3 and 6. This is the height returned by measureHeight, which is
	 * also the top of the text below the menu heading.
	 */
	private short cursorY;
	/**
	 * Statistics tab shown in state 4, kept in the range 0 to 2 and wrapped in both directions by
	 * the left and right keys.
	 */
	private byte selectedTab;
	/**
	 * X of the right arrow in state 4: the layout's right edge minus the button width.
	 */
	private short savedX;
	/**
	 * Shared Y of both arrows in state 4, computed once in enterState.
	 */
	private short savedY;
	/**
	 * X of the left arrow in state 4, which is the layout's left edge.
	 */
	private short savedWidth;
	/**
	 * Set by the first confirm in state 7. While it is true, onPaint shows the loading text and
	 * counts frames in loadingTicks.
	 */
	public boolean loadingShown = false;
	/**
	 * Frames painted since loadingShown was set. It is reset to 0 after the delayed advanceState
	 * call fires.
	 */
	public byte loadingTicks = 0;
	/**
	 * Number of painted frames to wait before the language switch runs. With 5, the fifth frame
	 * after confirming triggers it.
	 */
	public byte loadingTicksMax = 5;
	/**
	 * Current language, 0 to 4, in the same order as the entries of the state-7 menu and the cases
	 * of applyTheme.
	 */
	public static byte languageIndex = 0;
	/**
	 * Set when the language screen is opened from the settings menu. It makes state 7 preselect
	 * the current language and return to state 5, and makes applyTheme rebuild the menu and
	 * panels.
	 */
	public static boolean firstRun;
	/**
	 * Menu used by states 7, 8, 12 and 13. Each of those states rebuilds it on entry.
	 */
	public MenuList currentMenu;
	/**
	 * Marks that state 7 has been entered once. Only that first entry lets hasData choose the
	 * measureHeight argument; later entries always pass true.
	 */
	public boolean languageChosen = false;
	/**
	 * True when the current text is taller than its area. It enables the down and up keys and the
	 * down arrow in states 3, 6, 9 and 14.
	 */
	private boolean hasScrollList;
	/**
	 * Black rounded frame around the three letters of the code entry in state 10. Its width is
	 * four spaces plus three of the widest letter.
	 */
	private RoundedBox codeBox;
	/**
	 * Red rectangle, one widest-letter wide and one line tall. It is painted under the middle
	 * letter to mark the letter that confirm will take.
	 */
	private RectShape keyboardPanel;
	/**
	 * Letters offered in state 10: A to Z followed by a space, 27 characters. Indices into it wrap
	 * in scrollLetters.
	 */
	private char[] alphabet;
	/**
	 * Alphabet indices of the left, middle and right letters shown in state 10. The middle one is
	 * the current choice, and the other two are its neighbours.
	 */
	private byte[] letterIndices = new byte[3];
	/**
	 * Labels painted for the three letters held in letterIndices.
	 */
	private TextLabel[] letterLabels = new TextLabel[3];
	/**
	 * Widest letter in the alphabet, used for the box width, the highlight width and the dash
	 * positions. The loop in enterState only raises it and never lowers it.
	 */
	public short maxCharWidth;
	/**
	 * Width of a space in the font, used to pad the code box.
	 */
	public short spaceWidth;
	/**
	 * X of the left arrow beside the code box in state 10.
	 */
	private short leftBound;
	/**
	 * Y of both arrows beside the code box, equal to rowY.
	 */
	private short baseY;
	/**
	 * X of the right arrow beside the code box in state 10.
	 */
	private short rightBound;
	/**
	 * True once all three code characters have been entered. The next confirm then moves to state
	 * 11 instead of adding a letter.
	 */
	private boolean codeComplete;
	/**
	 * The three entered code characters, with '-' marking a slot that is still empty. State 11
	 * passes them to insertCode.
	 */
	private char[] codeChars;
	/**
	 * Labels painted under the letter row showing codeChars, one per slot.
	 */
	private TextLabel[] codeDashLabels = new TextLabel[3];
	/**
	 * Number of code characters entered so far, clamped to 0 through 3.
	 */
	private byte codeLength;
	/**
	 * Y of the letter row in state 10, just below the last line of the score text.
	 */
	private short rowY;
	/**
	 * Menu item chosen from the root in state 12, which becomes the player-count menu.
	 */
	public MenuItem modeMenu;
	/**
	 * Second menu of the multiplayer setup, with three entries for 6, 10 and 20, used in state 13.
	 */
	public MenuItem difficultyMenu;
	
	/**
	 * Passes 1 to GameState. It resets the static state to 2 so a new screen starts at the options
	 * menu even if an earlier instance left another state.
	 */
	public GameFlowScreen(GameMidlet midlet) throws LoadException
	{
		super(midlet, (byte)1);
		this.selectedIndex = (byte)0;
		state = 2;
		this.timer2 = new PauseTimer(5000);
		return;
	}
	
	/**
	 * When vibrateEnabled is set, loads images in GameScreen, then rebuilds the current state's
	 * layout through enterState so painting has its objects. onHide unloads the same three image
	 * groups.
	 */
	public final void onShow()
	{
		if(GameMidlet.vibrateEnabled)
		{
			GameScreen.getInstance().loadImages(true, true, true);
		}
		this.enterState(state);
		return;
	}
	
	/**
	 * Builds every object that onPaint and onKeyDown need for newState, usually by replacing
	 * panels and menus held in GameScreen2 or in fields here. Callers set the static state first,
	 * because prepareSubmenu and the state-10 fallback read it. scrollOffset and hasScrollList are
	 * cleared first so scroll arrows from the previous state do not carry over.
	 */
	public final void enterState(byte newState)
	{
		this.scrollOffset = (byte)0;
		this.hasScrollList = false;
		switch(newState)
		{
			case 0:
				// Full-layout text with string 75, moved down by marginY below. The timer started
				// after it governs the state-0 branch of onPaint.
				GameScreen2.getInstance().statsPanel = new WrappedText(GameMidlet.font, new Rect(GameScreen.getInstance().layout.bounds), GameMidlet.getStringsB().getString((short)75), (byte)1);
				GameScreen2.getInstance().statsPanel.setY((short)(GameScreen2.getInstance().statsPanel.getY() + GameScreen.getInstance().marginY));
				this.timer2.start();
				break;
			case 1:
				// Text area starting at twice logoBottomY and running from leftX to the layout's
				// width, shortened by half of logoBottomY and by cornerHeight.
				GameScreen2.getInstance().statsPanel = new WrappedText(GameMidlet.font, new Rect(GameScreen.leftX, (short)(GameScreen.logoBottomY << 1), (short)(GameScreen.getInstance().layout.getWidth() - GameScreen.leftX), (short)(GameScreen.getInstance().layout.getHeight() - (GameScreen.logoBottomY >> 1) - GameScreen.cornerHeight)), GameMidlet.getStringsB().getString((short)59), (byte)1);
				break;
			case 2:
				// The menu is rebuilt and the saved selection reapplied. The round is reset and
				// the theme started, so each return here leaves any game settings behind.
				GameScreen.getInstance().buildMenu();
				this.optionsMenu = new MenuList(GameScreen.getInstance().menu.rootItem);
				this.optionsMenu.measureHeight(false);
				this.optionsMenu.rootItem.setSelectedIndex(this.selectedIndex);
				GameScreen2.getInstance().resetRound();
				GameScreen2.getInstance().playTheme();
				break;
			case 3:
				this.levelMenu = new MenuList(GameScreen.getInstance().menu.rootItem.getSelected());
				this.cursorY = this.levelMenu.measureHeight(true);
				// The text starts at cursorY, right below the menu heading. Its height leaves room
				// for the logo, two corners and a quarter line.
				GameScreen2.getInstance().titleLabel = new TextLayout(GameMidlet.font, new Rect(GameScreen.getInstance().layout.getX(), this.cursorY, GameScreen.getInstance().layout.getWidth(), (short)(GameScreen.getInstance().layout.getHeight() - GameScreen.logoBottomY - (GameScreen.cornerHeight << 1) - (GameMidlet.font.getLineHeight() >> 2))), new TextString(GameMidlet.getStringsB().getString((short)48)).append2(TextString.newline()).append2(TextString.newline()).append2(GameMidlet.getStringsB().getString((short)49)));
				// Overflow test: if line height times line count exceeds height minus y, the text
				// does not fit. For example, 12 × 10 = 120 against 150 − 40 = 110 counts as
				// overflow.
				if(GameMidlet.font.getLineHeight() * GameScreen2.getInstance().titleLabel.getLineCount() > GameScreen2.getInstance().titleLabel.getHeight() - GameScreen2.getInstance().titleLabel.getY())
				{
					// The text is narrowed by downloadButton's width plus one unitSize, and the
					// same text is set again after the width change so it is laid out in the
					// narrower box.
					GameScreen2.getInstance().titleLabel.setWidth((short)(GameScreen.getInstance().layout.getWidth() - GameScreen2.getInstance().downloadButton.getWidth() - GameScreen2.unitSize));
					GameScreen2.getInstance().titleLabel.setText(new TextString(GameMidlet.getStringsB().getString((short)48)).append2(TextString.newline()).append2(TextString.newline()).append2(GameMidlet.getStringsB().getString((short)49)));
					this.hasScrollList = true;
				}
				else
				{
					this.hasScrollList = false;
				}
				if(this.hasScrollList)
				{
					// The down arrow goes in the layout's bottom-right corner. cursorX copies its
					// x so the up arrow drawn at cursorY sits in the same column.
					GameScreen2.getInstance().downloadButton.setX((short)(GameScreen.getInstance().layout.getX() + GameScreen.getInstance().layout.getWidth() - GameScreen2.getInstance().downloadButton.getWidth()));
					GameScreen2.getInstance().downloadButton.setY((short)(GameScreen.getInstance().layout.getY() + GameScreen.getInstance().layout.getHeight() - GameScreen2.getInstance().downloadButton.getHeight()));
					this.cursorX = GameScreen2.getInstance().downloadButton.getX();
				}
				break;
			case 4:
				this.selectedTab = (byte)0;
				GameScreen2.getInstance().buildStatsPanel(this.selectedTab);
				// Right arrow at the right edge of the layout, its width subtracted so it stays
				// inside.
				this.savedX = (short)(GameScreen.getInstance().layout.getX() + GameScreen.getInstance().layout.getWidth() - GameScreen2.getInstance().riaButton.getWidth());
				// Shift binds looser than +, so this is (y + height) / 2 minus half the button
				// height plus a full button height. For y 20, height 200 and button height 16: 110
				// − 8 + 16 = 118.
				this.savedY = (short)((GameScreen.getInstance().layout.getY() + GameScreen.getInstance().layout.getHeight() >> 1) - (GameScreen2.getInstance().riaButton.getHeight() >> 1) + GameScreen2.getInstance().riaButton.getHeight());
				this.savedWidth = GameScreen.getInstance().layout.getX();
				break;
			case 5:
				this.awaitingInput = false;
				// Always starts at the top-level settings menu, with no submenu open.
				GameFlowScreen.activeMenu = new MenuList(GameScreen.getInstance().mainMenu);
				GameFlowScreen.activeMenu.measureHeight(true);
				// settings holds the submenu indices to preselect. Index 0 corresponds to soundOn
				// = true and 1 to false, matching the cases in advanceState.
				if(GameScreen.getInstance().soundOn == false)
				{
					this.settings[0] = (byte)1;
				}
				else
				{
					this.settings[0] = (byte)0;
				}
				// Volume and speed levels are used directly as submenu indices, so their ranges
				// must match the submenu entries.
				this.settings[1] = GameScreen2.getInstance().volumeLevel;
				this.settings[2] = GameScreen2.getInstance().speedLevel;
				// Prompt text painted when awaitingInput is set. The state-5 branch of onPaint
				// draws it at twice logoBottomY instead of this y.
				GameScreen2.getInstance().statsPanel = new WrappedText(GameMidlet.font, new Rect(GameScreen.getInstance().layout.bounds), GameMidlet.getStringsB().getString((short)59), (byte)1);
				GameScreen2.getInstance().statsPanel.setY((short)(GameScreen2.getInstance().statsPanel.getX() + GameScreen.logoBottomY));
				break;
			case 6:
				this.levelMenu = new MenuList(GameScreen.getInstance().menu.rootItem.getSelected());
				this.cursorY = this.levelMenu.measureHeight(true);
				// Same layout as state 3, but the text is the version string followed by string
				// 74, with half a line of slack instead of a quarter.
				GameScreen2.getInstance().titleLabel = new TextLayout(GameMidlet.font, new Rect(GameScreen.getInstance().layout.getX(), this.cursorY, GameScreen.getInstance().layout.getWidth(), (short)(GameScreen.getInstance().layout.getHeight() - GameScreen.logoBottomY - (GameScreen.cornerHeight << 1) - (GameMidlet.font.getLineHeight() >> 1))), new TextString(MainMidlet.getVersion()).append2(TextString.newline()).append2(GameMidlet.getStringsB().getString((short)74)));
				// Same overflow test as state 3: when the text is too tall it is narrowed and made
				// scrollable, and the down arrow is placed.
				if(GameMidlet.font.getLineHeight() * GameScreen2.getInstance().titleLabel.getLineCount() > GameScreen2.getInstance().titleLabel.getHeight() - GameScreen2.getInstance().titleLabel.getY())
				{
					GameScreen2.getInstance().titleLabel.setWidth((short)(GameScreen.getInstance().layout.getWidth() - GameScreen2.getInstance().downloadButton.getWidth() - GameScreen2.unitSize));
					GameScreen2.getInstance().titleLabel.setText(new TextString(MainMidlet.getVersion()).append2(TextString.newline()).append2(GameMidlet.getStringsB().getString((short)74)));
					this.hasScrollList = true;
				}
				else
				{
					this.hasScrollList = false;
				}
				if(this.hasScrollList)
				{
					GameScreen2.getInstance().downloadButton.setX((short)(GameScreen.getInstance().layout.getX() + GameScreen.getInstance().layout.getWidth() - GameScreen2.getInstance().downloadButton.getWidth()));
					GameScreen2.getInstance().downloadButton.setY((short)(GameScreen.getInstance().layout.getY() + GameScreen.getInstance().layout.getHeight() - GameScreen2.getInstance().downloadButton.getHeight()));
					this.cursorX = GameScreen2.getInstance().downloadButton.getX();
				}
				break;
			case 7:
				this.loadingShown = false;
				GameScreen2.getInstance().titleText = new TextLabel(GameMidlet.font, GameMidlet.getStringsB().getString((short)76));
				// Loading text centred horizontally and placed on the last line of the layout. It
				// is shown only after the first confirm.
				GameScreen2.getInstance().titleText.setX((short)((MainMidlet.getScreenWidth() >> 1) - (GameScreen2.getInstance().titleText.getWidth() >> 1)));
				GameScreen2.getInstance().titleText.setY((short)(GameScreen.getInstance().layout.getY() + GameScreen.getInstance().layout.getHeight() - GameMidlet.font.getLineHeight()));
				// The five entries' last arguments, 0 to 4, follow the menu order, and that
				// position is what advanceState compares with languageIndex.
				MenuItem languageItem = new MenuItem(GameMidlet.getStringsB().getString((short)11), new MenuItem[]{new MenuItem(new TextString("English"), null, (byte)0, (byte)0), new MenuItem(new TextString("Français"), null, (byte)0, (byte)1), new MenuItem(new TextString("Italiano"), null, (byte)0, (byte)2), new MenuItem(new TextString("Deutsch"), null, (byte)0, (byte)3), new MenuItem(new TextString("Español"), null, (byte)0, (byte)4)}, (byte)5, (byte)5);
				this.currentMenu = new MenuList(languageItem);
				// Only the first entry lets hasData decide the measureHeight argument. Every later
				// entry passes true.
				if(!this.languageChosen)
				{
					if(!GameScreen2.getInstance().hasData)
					{
						this.currentMenu.measureHeight(false);
					}
					else
					{
						this.currentMenu.measureHeight(true);
					}
					this.languageChosen = true;
				}
				else
				{
					this.currentMenu.measureHeight(true);
				}
				// Coming from settings, the cursor starts on the active language. Otherwise it
				// starts on the first entry.
				if(firstRun)
				{
					this.currentMenu.rootItem.setSelectedIndex(languageIndex);
				}
				GameMidlet.font.getLineHeight();
				break;
			case 8:
				// Single-player flow. The time menu comes from the selected root item, with string
				// 50 as its heading.
				GameScreen2.mode = 1;
				this.currentMenu = new MenuList(GameScreen.getInstance().menu.rootItem.getSelected());
				this.currentMenu.measureHeight(true);
				this.currentMenu.setText(GameMidlet.getStringsB().getString((short)50));
				break;
			case 9:
				// Text is string 64, the minute count, string 65 or 66, string 67 and string 51.
				// 66 is chosen only when timeLimit is above 60000.
				GameScreen2.getInstance().statsPanel = new WrappedText(GameMidlet.font, new Rect(GameScreen.getInstance().layout.bounds), new TextString(GameMidlet.getStringsB().getString((short)64)).append2(TextString.space()).append2(GameScreen2.getInstance().minutes).append2(TextString.space()).append2(GameScreen2.getInstance().timeLimit > 60000 ? GameMidlet.getStringsB().getString((short)66) : GameMidlet.getStringsB().getString((short)65)).append2(TextString.space()).append2(GameMidlet.getStringsB().getString((short)67)).append2(TextString.newline()).append2(GameMidlet.getStringsB().getString((short)51)), (byte)1);
				GameScreen2.getInstance().statsPanel.setY((short)(GameScreen2.getInstance().statsPanel.getX() + GameScreen.logoBottomY));
				// Scrolling is needed when line height times line count exceeds the panel height,
				// for example 12 × 8 = 96 against 80.
				if(GameMidlet.font.getLineHeight() * GameScreen2.getInstance().statsPanel.lineCount() > GameScreen2.getInstance().statsPanel.getHeight())
				{
					this.hasScrollList = true;
				}
				else
				{
					this.hasScrollList = false;
				}
				break;
			case 10:
				// 26 letters plus a trailing space, so the last index, 26, is the space.
				this.alphabet = new char[]{'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', ' '};
				this.codeChars = new char[]{'-', '-', '-'};
				for(byte index = 0; index < this.alphabet.length; ++index)
				{
					if(GameMidlet.font.getCharWidth(this.alphabet[index]) > this.maxCharWidth)
					{
						this.maxCharWidth = GameMidlet.font.getCharWidth(this.alphabet[index]);
					}
				}
				this.spaceWidth = GameMidlet.font.getCharWidth(' ');
				// Box width is four spaces plus three widest letters. With space width 4 and
				// widest letter 10: 16 + 30 = 46. It is then centred on the screen.
				this.codeBox = new RoundedBox(new Rect((short)0, (short)0, (short)((this.spaceWidth << 2) + this.maxCharWidth * 3), GameMidlet.font.getLineHeight()), Color.BLACK, true, (byte)3);
				this.codeBox.setX((short)((MainMidlet.getScreenWidth() >> 1) - (this.codeBox.getWidth() >> 1)));
				// Start with the space on the left, 'A' in the middle and 'B' on the right, the
				// same layout scrollLetters keeps around the middle index.
				this.letterIndices[0] = (byte)(this.alphabet.length - 1);
				this.letterIndices[1] = (byte)0;
				this.letterIndices[2] = (byte)1;
				for(byte index = 0; index < 3; ++index)
				{
					this.letterLabels[index] = new TextLabel(GameMidlet.font, new TextString(new char[]{this.alphabet[this.letterIndices[index]]}));
					this.codeDashLabels[index] = new TextLabel(GameMidlet.font, new TextString(new char[]{this.codeChars[index]}));
				}
				this.keyboardPanel = new RectShape(new Rect((short)0, (short)0, (short)this.maxCharWidth, GameMidlet.font.getLineHeight()), Color.RED, true);
				// If insertScore accepts the score for this timeLevel, the name entry is set up.
				// Otherwise the state switches straight to 11 and builds that screen instead.
				GameScreen2.getInstance().score = this.computeScore();
				if(GameScreen2.getInstance().insertScore(GameScreen2.getInstance().timeLevel, this.computeScore()))
				{
					this.codeLength = (byte)0;
					this.codeComplete = false;
					this.codeChars = new char[]{'-', '-', '-'};
					this.letterIndices[0] = (byte)(this.alphabet.length - 1);
					this.letterIndices[1] = (byte)0;
					this.letterIndices[2] = (byte)1;
					TextString message = new TextString(TextString.fromInt(GameScreen2.getInstance().score)).append2(TextString.newline()).append2(GameMidlet.getStringsB().getString((short)54)).append2(TextString.newline()).append2(TextString.newline()).append2(GameMidlet.getStringsB().getString((short)55));
					GameScreen2.getInstance().statsPanel = new WrappedText(GameMidlet.font, new Rect(GameScreen2.unitSize, GameScreen.logoBottomY, (short)(MainMidlet.getScreenWidth() - (GameScreen2.unitSize << 1)), (short)(MainMidlet.getScreenHeight() - GameScreen2.unitSize)), message, (byte)1);
					// The row sits half a line below the last line of the score text: line count ×
					// line height + panel y + half a line.
					this.rowY = (short)(GameScreen2.getInstance().statsPanel.lineCount() * GameMidlet.font.getLineHeight() + GameScreen2.getInstance().statsPanel.getY() + (GameMidlet.font.getLineHeight() >> 1));
					this.codeBox.setY(this.rowY);
					for(byte index = 0; index < 3; ++index)
					{
						this.letterLabels[index].setY(this.rowY);
						// Dashes go under the letters, one box height plus an eighth of it lower,
						// so the entered code shows beneath the chooser.
						this.codeDashLabels[index].setY((short)(this.rowY + this.codeBox.getHeight() + (this.codeBox.getHeight() >> 3)));
					}
					// The left arrow sits one and a half button widths left of the box. The right
					// arrow sits half a button width past the box's right edge.
					this.leftBound = (short)(this.codeBox.getX() - GameScreen2.getInstance().leaButton.getWidth() - (GameScreen2.getInstance().leaButton.getWidth() >> 1));
					this.rightBound = (short)(this.codeBox.getX() + this.codeBox.getWidth() + (GameScreen2.getInstance().riaButton.getWidth() >> 1));
					this.baseY = this.rowY;
				}
				else
				{
					// state is set before the recursive call so the rest of the flow sees state
					// 11. The break after it ends case 10.
					state = 11;
					this.enterState((byte)11);
				}
				break;
			case 11:
				GameScreen2.getInstance().score = this.computeScore();
				// The score is recomputed and, when insertScore accepts it, stored with the three
				// code characters. The results text then lists score, correct and wrong counts,
				// and mostCommonCard.
				if(GameScreen2.getInstance().insertScore(GameScreen2.getInstance().timeLevel, GameScreen2.getInstance().score))
				{
					GameScreen2.getInstance().insertCode(this.codeChars);
				}
				GameScreen2.getInstance().statsPanel = new WrappedText(GameMidlet.font, new Rect(GameScreen2.unitSize, GameScreen.logoBottomY, (short)(MainMidlet.getScreenWidth() - (GameScreen2.unitSize << 1)), (short)(MainMidlet.getScreenHeight() - GameScreen2.unitSize)), new TextString(GameMidlet.getStringsB().getString((short)40)).append2(TextString.space()).append2(TextString.fromInt(GameScreen2.getInstance().score)).append2(TextString.newline()).append2(TextString.newline()).append2(GameMidlet.getStringsB().getString((short)41)).append2(TextString.space()).append2(TextString.fromInt(GameScreen2.getInstance().correctCount)).append2(TextString.newline()).append2(GameMidlet.getStringsB().getString((short)42)).append2(TextString.space()).append2(TextString.fromInt(GameScreen2.getInstance().wrongCount)).append2(TextString.newline()).append2(GameMidlet.getStringsB().getString((short)43)).append2(TextString.newline()).append2(GameScreen2.getInstance().mostCommonCard()), (byte)1);
				break;
			case 12:
			case 13:
				// States 12 and 13 share this setup. prepareSubmenu reads state to choose between
				// the player-count menu and the difficulty menu built here.
				GameScreen2.mode = 2;
				this.difficultyMenu = new MenuItem(TextString.space(), new MenuItem[]{new MenuItem(new TextString("6 ").append2(GameMidlet.getStringsB().getString((short)72)), null, (byte)0, (byte)0), new MenuItem(new TextString("10 ").append2(GameMidlet.getStringsB().getString((short)72)), null, (byte)0, (byte)0), new MenuItem(new TextString("20 ").append2(GameMidlet.getStringsB().getString((short)72)), null, (byte)0, (byte)0)}, (byte)3, (byte)0);
				this.prepareSubmenu();
				break;
			case 14:
				// Summary text with the spare count between strings 68 and 69, then string 51. It
				// uses the same overflow test as state 9.
				GameScreen2.getInstance().statsPanel = new WrappedText(GameMidlet.font, new Rect(GameScreen.getInstance().layout.bounds), new TextString(GameMidlet.getStringsB().getString((short)68)).append2(TextString.space()).append2(TextString.fromInt(GameScreen2.getInstance().spare)).append2(TextString.space()).append2(GameMidlet.getStringsB().getString((short)69)).append2(TextString.newline()).append2(GameMidlet.getStringsB().getString((short)51)), (byte)1);
				GameScreen2.getInstance().statsPanel.setY((short)(GameScreen2.getInstance().statsPanel.getX() + GameScreen.logoBottomY));
				if(GameMidlet.font.getLineHeight() * GameScreen2.getInstance().statsPanel.lineCount() > GameScreen2.getInstance().statsPanel.getHeight())
				{
					this.hasScrollList = true;
				}else
				{
					this.hasScrollList = false;
				}
		}
		
		return;
	}
	
	/**
	 * Undoes onShow: when vibrateEnabled is set, releases the same three image groups.
	 */
	public final void onHide()
	{
		if(GameMidlet.vibrateEnabled)
		{
			GameScreen.getInstance().unloadImages(true, true, true);
		}
		return;
	}
	
	public final void onPause()
	{
		// Outside name entry and results, pausing sends event −2 through dispatch. In states 10
		// and 11 it does nothing, so the entered code and the shown score remain.
		if(state != 10 && state != 11)
		{
			this.dispatch((byte)-2);
		}
		
		return;
	}
	
	public final void onResume()
	{
		// Same rule as onPause: resuming sends −2 except in states 10 and 11.
		if(state != 10 && state != 11)
		{
			this.dispatch((byte)-2);
		}
		
		return;
	}
	
	/**
	 * Clears to black, draws the background and the current state's content, then its soft-key
	 * labels. Each state passes its own pair of label codes to drawSoftKeys, and onKeyDown uses
	 * the same layout.
	 */
	public final void onPaint(short delta)
	{
		scene.clearScreen(Color.BLACK);
		switch(state)
		{
			case 0:
				GameScreen.getInstance().draw(false);
				GameScreen2.getInstance().statsPanel.paint(GameScreen2.getInstance().statsPanel.getX(), GameScreen2.getInstance().statsPanel.getY());
				// dispatch(6) runs on every frame in which checkExpired returns false.
				if(!this.timer2.checkExpired())
				{
					this.dispatch((byte)6);
				}
				GameScreen2 screen2 = GameScreen2.getInstance();
				screen2.drawSoftKeys((byte)7, (byte)7);
				break;
			case 1:
				GameScreen.getInstance().draw(true);
				GameScreen2.getInstance().statsPanel.paint(GameScreen2.getInstance().statsPanel.getX(), GameScreen2.getInstance().statsPanel.getY());
				screen2 = GameScreen2.getInstance();
				screen2.drawSoftKeys((byte)6, (byte)3);
				break;
			case 2:
				GameScreen.getInstance().draw(true);
				this.optionsMenu.paint(GameScreen.leftX, GameScreen.getInstance().menu.getY());
				screen2 = GameScreen2.getInstance();
				screen2.drawSoftKeys((byte)5, (byte)1);
				break;
			case 3:
				GameScreen.getInstance().draw(true);
				this.levelMenu.paint(GameScreen.leftX, GameScreen.getInstance().menu.getY());
				GameScreen2.getInstance().titleLabel.paint(GameScreen2.getInstance().titleLabel.getX(), GameScreen2.getInstance().titleLabel.getY());
				// The up arrow shows once the text has scrolled down at least one line. The down
				// arrow shows while the text can scroll and its scroll position is before the last
				// line.
				if(scrollOffset >= 1)
				{
					GameScreen2.getInstance().upButton.paint(this.cursorX, this.cursorY);
				}
				if(this.hasScrollList && GameScreen2.getInstance().titleLabel.scrollOffset < GameScreen2.getInstance().titleLabel.getLineCount() - 1)
				{
					GameScreen2.getInstance().downloadButton.paint(GameScreen2.getInstance().downloadButton.getX(), GameScreen2.getInstance().downloadButton.getY());
				}
				screen2 = GameScreen2.getInstance();
				screen2.drawSoftKeys((byte)7, (byte)0);
				break;
			case 4:
				GameScreen.getInstance().draw(true);
				GameScreen2.getInstance().statsPanel.paint(GameScreen2.getInstance().statsPanel.getX(), GameScreen2.getInstance().statsPanel.getY());
				GameScreen2.getInstance().riaButton.paint((short)this.savedX, (short)this.savedY);
				GameScreen2.getInstance().leaButton.paint((short)this.savedWidth, (short)this.savedY);
				screen2 = GameScreen2.getInstance();
				screen2.drawSoftKeys((byte)2, (byte)0);
				break;
			case 5:
				GameScreen.getInstance().draw(true);
				// With the prompt raised the menu is hidden and the soft keys change to the 6 and
				// 3 labels.
				if(!this.awaitingInput)
				{
					GameFlowScreen.activeMenu.paint(GameScreen.leftX, GameScreen.getInstance().menu.getY());
					screen2 = GameScreen2.getInstance();
					screen2.drawSoftKeys((byte)5, (byte)0);
				}
				else
				{
					GameScreen2.getInstance().statsPanel.paint(GameScreen2.getInstance().statsPanel.getX(), (short)(GameScreen.logoBottomY << 1));
					screen2 = GameScreen2.getInstance();
					screen2.drawSoftKeys((byte)6, (byte)3);
				}
				break;
			case 6:
				GameScreen.getInstance().draw(true);
				this.levelMenu.paint(GameScreen.leftX, GameScreen.getInstance().menu.getY());
				GameScreen2.getInstance().titleLabel.paint(GameScreen2.getInstance().titleLabel.getX(), GameScreen2.getInstance().titleLabel.getY());
				if(this.scrollOffset >= 1)
				{
					GameScreen2.getInstance().upButton.paint(this.cursorX, this.cursorY);
				}
				if(this.hasScrollList && GameScreen2.getInstance().titleLabel.scrollOffset < GameScreen2.getInstance().titleLabel.getLineCount() - 1)
				{
					GameScreen2.getInstance().downloadButton.paint(GameScreen2.getInstance().downloadButton.getX(), GameScreen2.getInstance().downloadButton.getY());
				}
				screen2 = GameScreen2.getInstance();
				screen2.drawSoftKeys((byte)7, (byte)0);
				break;
			case 7:
				GameScreen.getInstance().draw(true);
				this.currentMenu.paint(GameScreen.leftX, GameScreen.logoBottomY);
				// Coming from settings the right label is 0. Otherwise it is 7, which matches
				// goBack doing nothing in state 7 unless firstRun is set.
				if(!firstRun)
				{
					screen2 = GameScreen2.getInstance();
					screen2.drawSoftKeys((byte)5, (byte)7);
				}
				else
				{
					screen2 = GameScreen2.getInstance();
					screen2.drawSoftKeys((byte)5, (byte)0);
				}
				if(this.loadingShown)
				{
					System.out.println("show loading");
					// Counting happens in painting so the loading text gets drawn before the
					// language switch runs. With loadingTicksMax 5, advanceState fires on the
					// fifth frame and the counter returns to 0.
					++this.loadingTicks;
					GameScreen2.getInstance().titleText.paint(GameScreen2.getInstance().titleText.getX(), GameScreen2.getInstance().titleText.getY());
					if(this.loadingTicks >= this.loadingTicksMax)
					{
						this.advanceState();
						this.loadingTicks = (byte)0;
					}
				}
				break;
			case 8:
				GameScreen.getInstance().draw(true);
				this.currentMenu.paint(GameScreen.leftX, GameScreen.logoBottomY);
				screen2 = GameScreen2.getInstance();
				screen2.drawSoftKeys((byte)5, (byte)0);
				break;
			case 9:
				GameScreen.getInstance().draw(true);
				GameScreen2.getInstance().statsPanel.paint(GameScreen2.getInstance().statsPanel.getX(), GameScreen2.getInstance().statsPanel.getY());
				if(this.hasScrollList && GameScreen2.getInstance().statsPanel.scrollIndex < GameScreen2.getInstance().statsPanel.lineCount() - 1)
				{
					// The down arrow uses downloadButton's x with riaButton's y, and the up arrow
					// uses the panel's top.
					GameScreen2.getInstance().downloadButton.paint(GameScreen2.getInstance().downloadButton.getX(), GameScreen2.getInstance().riaButton.getY());
				}
				if(scrollOffset >= 1)
				{
					GameScreen2.getInstance().upButton.paint(GameScreen2.getInstance().downloadButton.getX(), GameScreen2.getInstance().statsPanel.getY());
				}
				screen2 = GameScreen2.getInstance();
				screen2.drawSoftKeys((byte)9, (byte)0);
				break;
			case 10:
				GameScreen.getInstance().draw(true);
				GameScreen2.getInstance().statsPanel.paint(GameScreen2.getInstance().statsPanel.getX(), GameScreen2.getInstance().statsPanel.getY());
				this.codeBox.paint(this.codeBox.getX(), this.codeBox.getY());
				GameScreen2.getInstance().leaButton.paint((short)this.leftBound, (short)this.baseY);
				// Left letter at the box's left edge, middle letter centred by its own width,
				// right letter one widest-letter from the box's right edge. The dashes use the
				// same columns, with the middle dash centred by the widest letter.
				this.letterLabels[0].setX((short)this.codeBox.getX());
				this.letterLabels[1].setX((short)((MainMidlet.getScreenWidth() >> 1) - (GameMidlet.font.getCharWidth(this.alphabet[this.letterIndices[1]]) >> 1)));
				this.letterLabels[2].setX((short)(this.codeBox.getX() + this.codeBox.getWidth() - this.maxCharWidth));
				this.codeDashLabels[0].setX((short)this.letterLabels[0].getX());
				this.codeDashLabels[1].setX((short)((MainMidlet.getScreenWidth() >> 1) - (this.maxCharWidth >> 1)));
				this.codeDashLabels[2].setX((short)this.letterLabels[2].getX());
				// The highlight is painted before the letters so the middle letter is drawn over
				// it.
				this.keyboardPanel.paint((short)((MainMidlet.getScreenWidth() >> 1) - (this.maxCharWidth >> 1)), this.rowY);
				for(byte index = 0; index < 3; ++index)
				{
					this.letterLabels[index].setText(new TextString(new char[]{this.alphabet[this.letterIndices[index]]}));
					this.letterLabels[index].paint(this.letterLabels[index].getX(), this.letterLabels[index].getY());
					this.codeDashLabels[index].setText(new TextString(new char[]{this.codeChars[index]}));
					this.codeDashLabels[index].paint(this.codeDashLabels[index].getX(), this.codeDashLabels[index].getY());
				}
				GameScreen2.getInstance().riaButton.paint(this.rightBound, this.baseY);
				// Once three characters are entered the left label changes to 8, since the next
				// confirm leaves for the results.
				if(!this.codeComplete)
				{
					screen2 = GameScreen2.getInstance();
					screen2.drawSoftKeys((byte)5, (byte)0);
				}
				else
				{
					screen2 = GameScreen2.getInstance();
					screen2.drawSoftKeys((byte)8, (byte)0);
				}
				break;
			case 11:
				GameScreen.getInstance().draw(true);
				GameScreen2.getInstance().statsPanel.paint(GameScreen2.getInstance().statsPanel.getX(), GameScreen2.getInstance().statsPanel.getY());
				screen2 = GameScreen2.getInstance();
				screen2.drawSoftKeys((byte)11, (byte)10);
				break;
			case 12:
			case 13:
				GameScreen.getInstance().draw(true);
				this.currentMenu.paint(GameScreen.leftX, GameScreen.logoBottomY);
				screen2 = GameScreen2.getInstance();
				screen2.drawSoftKeys((byte)5, (byte)0);
				break;
			case 14:
				GameScreen.getInstance().draw(true);
				GameScreen2.getInstance().statsPanel.paint(GameScreen2.getInstance().statsPanel.getX(), GameScreen2.getInstance().statsPanel.getY());
				if(this.hasScrollList && GameScreen2.getInstance().statsPanel.scrollIndex < GameScreen2.getInstance().statsPanel.lineCount() - 1)
				{
					GameScreen2.getInstance().downloadButton.paint(GameScreen2.getInstance().downloadButton.getX(), GameScreen2.getInstance().riaButton.getY());
				}
				if(scrollOffset >= 1)
				{
					GameScreen2.getInstance().upButton.paint(GameScreen2.getInstance().downloadButton.getX(), GameScreen2.getInstance().statsPanel.getY());
				}
				screen2 = GameScreen2.getInstance();
				screen2.drawSoftKeys((byte)9, (byte)0);
		}
		
		return;
	}
	
	/**
	 * Codes −1 to −4 are up, down, left and right, −5 is fire, and −6 and −7 are the soft keys.
	 * 50, 52, 53, 54 and 56 are the keypad digits 2, 4, 5, 6 and 8, which act as alternates for
	 * up, left, fire, right and down.
	 */
	public final void onKeyDown(int keyCode)
	{
		switch(state)
		{
			// In state 0 any key leaves through dispatch(6).
			case 0:
				this.dispatch((byte)6);
				break;
			case 1:
			case 2:
				switch(keyCode)
				{
					// Which soft key goes back and which confirms is swapped by affirmativeLeft.
					case -7:
						if(GameMidlet.affirmativeLeft)
						{
							this.goBack();
						}
						else
						{
							this.advanceState();
						}
						break;
					case -6:
						if(GameMidlet.affirmativeLeft)
						{
							this.advanceState();
						}
						else
						{
							this.goBack();
						}
						break;
					case -5:
					case 53:
						this.advanceState();
						break;
					case -2:
					case 56:
						// States 1 and 2 share soft-key handling, but only state 2 has a menu to
						// move.
						if(state == 2)
						{
							this.optionsMenu.rootItem.selectNext(true);
						}
						break;
					case -1:
					case 50:
						if(state == 2)
						{
							this.optionsMenu.rootItem.selectPrevious(true);
						}
				}
				break;
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
			case 10:
			case 11:
			case 12:
			case 13:
			case 14:
				// The soft keys follow the same affirmativeLeft swap as in states 1 and 2.
				switch(keyCode)
				{
					case -7:
						if(GameMidlet.affirmativeLeft)
						{
							this.goBack();
						}
						else
						{
							this.advanceState();
						}
						return;
					case -6:
						if(GameMidlet.affirmativeLeft)
						{
							this.advanceState();
						}
						else
						{
							this.goBack();
						}
						return;
					case -5:
					case 53:
						this.advanceState();
						break;
					case -4:
					case 54:
						// Right cycles the statistics tab 0→1→2→0 and rebuilds the panel, the same
						// as confirming in state 4.
						if(state == 4)
						{
							++this.selectedTab;
							if(this.selectedTab > 2)
							{
								this.selectedTab = (byte)0;
							}
							GameScreen2.getInstance().buildStatsPanel(this.selectedTab);
						}
						if(state == 10)
						{
							// In the name entry, right moves the alphabet forward by one letter.
							this.scrollLetters((byte)1);
							return;
						}
						break;
					case -3:
					case 52:
						if(state == 4)
						{
							// Left steps the tab back, wrapping from 0 to 2.
							--this.selectedTab;
							if(this.selectedTab < 0)
							{
								this.selectedTab = (byte)2;
							}
							GameScreen2.getInstance().buildStatsPanel(this.selectedTab);
						}
						if(state == 10)
						{
							// In the name entry, left moves the alphabet back by one letter.
							this.scrollLetters((byte)-1);
							return;
						}
						break;
					case -2:
					case 56:
						if(state == 5)
						{
							activeMenu.rootItem.selectNext(true);
						}
						if(state == 7)
						{
							this.currentMenu.rootItem.selectNext(true);
						}
						if((state == 3 || state == 6) && this.hasScrollList)
						{
							// scrollOffset only grows while the text can still move, so the up
							// arrow count matches the real scroll. scrollBy itself is called on
							// every press.
							if(GameScreen2.getInstance().titleLabel.scrollOffset < GameScreen2.getInstance().titleLabel.getLineCount() - 1)
							{
								++this.scrollOffset;
							}
							GameScreen2.getInstance().titleLabel.scrollBy((short)1);
						}
						if(state == 9 && this.hasScrollList)
						{
							if(GameScreen2.getInstance().statsPanel.scrollIndex < GameScreen2.getInstance().statsPanel.lineCount() - 1)
							{
								++this.scrollOffset;
							}
							GameScreen2.getInstance().statsPanel.scroll((short)1);
						}
						if(state == 14 && this.hasScrollList)
						{
							if(GameScreen2.getInstance().statsPanel.scrollIndex < GameScreen2.getInstance().statsPanel.lineCount() - 1)
							{
								++this.scrollOffset;
							}
							GameScreen2.getInstance().statsPanel.scroll((short)1);
						}
						// These three menu states return here, since no other check below applies
						// to them.
						if(state == 8 || state == 12 || state == 13)
						{
							this.currentMenu.rootItem.selectNext(true);
							return;
						}
						break;
					case -1:
					case 50:
						if(state == 5)
						{
							activeMenu.rootItem.selectPrevious(true);
						}
						if((state == 3 || state == 6) && this.hasScrollList)
						{
							// Going up lowers scrollOffset but never below 0, so the up arrow
							// hides at the top.
							--this.scrollOffset;
							if(this.scrollOffset < 0)
							{
								this.scrollOffset = (byte)0;
							}
							GameScreen2.getInstance().titleLabel.scrollBy((short)-1);
						}
						if(state == 7)
						{
							this.currentMenu.rootItem.selectPrevious(true);
						}
						if(state == 9 && this.hasScrollList)
						{
							--this.scrollOffset;
							if(this.scrollOffset < 0)
							{
								this.scrollOffset = (byte)0;
							}
							GameScreen2.getInstance().statsPanel.scroll((short)-1);
						}
						if(state == 8)
						{
							this.currentMenu.rootItem.selectPrevious(true);
						}
						if(state == 14 && this.hasScrollList)
						{
							--this.scrollOffset;
							if(this.scrollOffset < 0)
							{
								this.scrollOffset = (byte)0;
							}
							GameScreen2.getInstance().statsPanel.scroll((short)-1);
						}
						if(state == 12 || state == 13)
						{
							this.currentMenu.rootItem.selectPrevious(true);
						}
				}
		}
		
		return;
	}
	
	/**
	 * Acts on confirm for the current state. It either changes something within the state or sets
	 * state and builds the next one through enterState or dispatch. The state-7 branch of onPaint
	 * also calls it to finish the language switch.
	 */
	public final void advanceState()
	{
		switch(state)
		{
			case 1:
				state = 0;
				this.enterState((byte)0);
				break;
			case 2:
				// The selected option is saved for the return trip. Entries 0 to 5 lead to states
				// 8, 12, 3, 4, 5 and 6.
				switch((this.selectedIndex = this.optionsMenu.rootItem.selectedIndex))
				{
					case 0:
						state = 8;
						this.enterState((byte)8);
						break;
					case 1:
						state = 12;
						this.enterState((byte)12);
						break;
					case 2:
						state = 3;
						this.enterState((byte)3);
						break;
					case 3:
						state = 4;
						this.enterState((byte)4);
						break;
					case 4:
						state = 5;
						this.enterState((byte)5);
						break;
					case 5:
						state = 6;
						this.enterState((byte)6);
				}
				break;
			case 4:
				// In the statistics screen confirm works like the right key and advances the tab.
				++this.selectedTab;
				if(this.selectedTab > 2)
				{
					this.selectedTab = (byte)0;
				}
				GameScreen2.getInstance().buildStatsPanel(this.selectedTab);
				break;
			case 5:
				// Confirming the prompt calls setDefaultScores and hides the prompt again.
				if(this.awaitingInput)
				{
					GameScreen2.getInstance().setDefaultScores();
					this.awaitingInput = false;
				}
				else
				{
					// At the top-level settings menu, the selected child's level picks the action.
					// Levels 1 to 3 open the sound, volume or speed submenu preselected from
					// settings, level 4 opens the language screen, and level 5 raises the prompt.
					if(activeMenu.rootItem.level == GameScreen.getInstance().mainMenu.level)
					{
						switch(activeMenu.rootItem.getSelected().level)
						{
							case 1:
								activeMenu = new MenuList(activeMenu.rootItem.getSelected());
								activeMenu.measureHeight(true);
								activeMenu.rootItem.setSelectedIndex(this.settings[0]);
								this.hasPendingChange = true;
								break;
							case 2:
								activeMenu = new MenuList(activeMenu.rootItem.getSelected());
								activeMenu.measureHeight(true);
								activeMenu.rootItem.setSelectedIndex(this.settings[1]);
								this.hasPendingChange = true;
								break;
							case 3:
								activeMenu = new MenuList(activeMenu.rootItem.getSelected());
								activeMenu.measureHeight(true);
								activeMenu.rootItem.setSelectedIndex(this.settings[2]);
								this.hasPendingChange = true;
								break;
							case 4:
								firstRun = true;
								this.hasPendingChange = false;
								state = 7;
								this.enterState((byte)7);
								break;
							case 5:
								this.hasPendingChange = false;
								this.awaitingInput = true;
						}
						return;
					}
					// A submenu is identified by its title compared with strings 12, 13 and 9.
					// Each match applies the choice and records the index in settings so the next
					// opening preselects it.
					if(activeMenu.rootItem.name.compareTo(GameMidlet.getStringsB().getString((short)12)) == 0)
					{
						switch(activeMenu.rootItem.selectedIndex)
						{
							case 0:
								GameScreen.getInstance().soundOn = true;
								// Turning sound on starts the theme only when sound is supported
								// and the theme is not already playing, then applies the current
								// volume.
								if(GameMidlet.soundSupported && !GameScreen2.getInstance().themePlayer.isPlaying())
								{
									GameScreen2.getInstance().themePlayer.play();
									GameScreen2.getInstance().themePlayer.setVolume(GameScreen.getInstance().volume);
								}
								break;
							case 1:
								GameScreen.getInstance().soundOn = false;
								if(GameMidlet.soundSupported && GameScreen2.getInstance().themePlayer.isPlaying())
								{
									GameScreen2.getInstance().themePlayer.stop();
								}
						}
						this.settings[0] = activeMenu.rootItem.selectedIndex;
					}
					if(activeMenu.rootItem.name.compareTo(GameMidlet.getStringsB().getString((short)13)) == 0)
					{
						GameScreen2.getInstance().setVolumeLevel(activeMenu.rootItem.selectedIndex);
						this.settings[1] = activeMenu.rootItem.selectedIndex;
					}
					if(activeMenu.rootItem.name.compareTo(GameMidlet.getStringsB().getString((short)9)) == 0)
					{
						this.settings[2] = activeMenu.rootItem.selectedIndex;
						GameScreen2.getInstance().setSpeedLevel(activeMenu.rootItem.selectedIndex);
					}
					// After applying a submenu choice the main settings menu is rebuilt, so each
					// submenu closes on confirm.
					if(this.hasPendingChange)
					{
						this.awaitingInput = false;
						activeMenu = new MenuList(GameScreen.getInstance().mainMenu);
						activeMenu.measureHeight(true);
						this.hasPendingChange = false;
					}
				}
				break;
			case 7:
				// The first confirm only raises loadingShown. The state-7 branch of onPaint then
				// paints the loading text for loadingTicksMax frames and calls advanceState again,
				// and that second call switches the language.
				if(!this.loadingShown)
				{
					this.loadingShown = true;
				}
				else
				{
					// A language is reloaded only if it differs from the active one. Choosing the
					// current language skips applyTheme.
					switch(this.currentMenu.rootItem.selectedIndex)
					{
						case 0:
							if(languageIndex != 0)
							{
								languageIndex = (byte)0;
								applyTheme(languageIndex);
							}
							break;
						case 1:
							if(languageIndex != 1)
							{
								languageIndex = (byte)1;
								applyTheme(languageIndex);
							}
							break;
						case 2:
							if(languageIndex != 2)
							{
								languageIndex = (byte)2;
								applyTheme(languageIndex);
							}
							break;
						case 3:
							if(languageIndex != 3)
							{
								languageIndex = (byte)3;
								applyTheme(languageIndex);
							}
							break;
						case 4:
							if(languageIndex != 4)
							{
								languageIndex = (byte)4;
								applyTheme(languageIndex);
							}
					}
					// Coming from settings, the flow returns to state 5. Otherwise state becomes 2
					// and dispatch(7) takes over.
					if(firstRun)
					{
						state = 5;
						this.enterState((byte)5);
					}
					else
					{
						state = 2;
						this.dispatch((byte)7);
					}
				}
				break;
			case 8:
				switch(this.currentMenu.rootItem.selectedIndex)
				{
					case 0:
						// minutes, timeLimit and timeLevel are set together by position. In
						// state 9, only option 0 (60000, which is not > 60000) picks string 65,
						// and the others pick 66.
						GameScreen2.getInstance().minutes.set(new TextString("1"));
						GameScreen2.getInstance().timeLimit = 60000;
						GameScreen2.getInstance().timeLevel = (byte)0;
						break;
					case 1:
						GameScreen2.getInstance().minutes.set(new TextString("2"));
						GameScreen2.getInstance().timeLimit = 120000;
						GameScreen2.getInstance().timeLevel = (byte)1;
						break;
					case 2:
						GameScreen2.getInstance().minutes.set(new TextString("3"));
						GameScreen2.getInstance().timeLimit = 180000;
						GameScreen2.getInstance().timeLevel = (byte)2;
				}
				// After the minute choice the explanation of state 9 is built. Its confirm hands
				// control to dispatch(0).
				state = 9;
				this.enterState((byte)9);
				break;
			case 9:
				this.dispatch((byte)0);
				break;
			case 10:
				if(this.codeComplete)
				{
					state = 11;
					this.enterState((byte)11);
					return;
				}else
				{
					// Confirm copies the middle letter into the next empty slot. Example:
					// codeLength 0 with 'A' in the middle gives "A--" and codeLength 1. The third
					// letter makes codeLength 3, which sets codeComplete.
					if(this.codeLength < 3)
					{
						this.codeChars[this.codeLength] = this.alphabet[this.letterIndices[1]];
					}
					++this.codeLength;
					if(this.codeLength > this.codeChars.length)
					{
						this.codeLength = (byte)this.codeChars.length;
					}
					if(this.codeLength == this.codeChars.length)
					{
						this.codeComplete = true;
					}else
					{
						this.codeComplete = false;
					}
				}
				break;
			case 11:
				// A new attempt resets the round and, when sound is supported and on, stops the
				// jingle. It then returns to the time choice in state 8.
				GameScreen2.getInstance().resetRound();
				if(GameMidlet.soundSupported && GameScreen.getInstance().soundOn)
				{
					GameScreen2.getInstance().stopJingle();
				}
				System.out.println("try gain");
				state = 8;
				this.enterState((byte)8);
				break;
			case 12:
				// Entries 0, 1 and 2 set 2, 3 and 4 players.
				switch(this.currentMenu.rootItem.selectedIndex)
				{
					case 0:
						GameScreen2.getInstance().playerCount = (byte)2;
						break;
					case 1:
						GameScreen2.getInstance().playerCount = (byte)3;
						break;
					case 2:
						GameScreen2.getInstance().playerCount = (byte)4;
				}
				state = 13;
				this.enterState((byte)13);
				break;
			case 13:
				// Entries 0, 1 and 2 set spare to 6, 10 or 20. finished is true only for 20.
				switch(this.currentMenu.rootItem.selectedIndex)
				{
					case 0:
						GameScreen2.getInstance().spare = (byte)6;
						GameScreen2.getInstance().finished = false;
						break;
					case 1:
						GameScreen2.getInstance().spare = (byte)10;
						GameScreen2.getInstance().finished = false;
						break;
					case 2:
						GameScreen2.getInstance().spare = (byte)20;
						GameScreen2.getInstance().finished = true;
				}
				state = 14;
				this.enterState((byte)14);
				break;
			case 14:
				System.out.println("go to multiplayer mode");
				this.dispatch((byte)1);
		}
		
		return;
	}
	
	/**
	 * Handles the back key per state. It mostly returns to the previous screen of the flow, and
	 * from most screens that is state 2. States 1 and 2 lead to each other.
	 */
	public final void goBack()
	{
		switch(state)
		{
			case 1:
				state = 2;
				this.enterState((byte)2);
				break;
			case 2:
				state = 1;
				this.enterState((byte)1);
				break;
			case 3:
			case 4:
			case 6:
				state = 2;
				this.enterState((byte)2);
				break;
			case 5:
				// Back undoes one level at a time: it closes the prompt, then an open submenu, and
				// only from the main settings menu does it leave for state 2.
				if(!this.awaitingInput)
				{
					if(this.hasPendingChange)
					{
						this.awaitingInput = false;
						activeMenu = new MenuList(GameScreen.getInstance().mainMenu);
						activeMenu.measureHeight(true);
						this.hasPendingChange = false;
					}
					else
					{
						state = 2;
						this.enterState((byte)2);
					}
				}
				else
				{
					this.awaitingInput = false;
				}
				break;
			case 7:
				// Without firstRun, back does nothing on the language screen.
				if(firstRun)
				{
					state = 5;
					this.enterState((byte)5);
				}
				break;
			case 8:
				GameScreen2.getInstance().resetRound();
				state = 2;
				this.enterState((byte)2);
				break;
			case 9:
				// Returns to the time menu by rebuilding it here instead of calling enterState, so
				// scrollOffset and hasScrollList keep their current values.
				state = 8;
				this.currentMenu = new MenuList(GameScreen.getInstance().menu.rootItem.getSelected());
				this.currentMenu.measureHeight(true);
				this.currentMenu.setText(GameMidlet.getStringsB().getString((short)50));
				break;
			case 10:
				// Back deletes the last entered character: "AB-" with codeLength 2 becomes "A--"
				// with codeLength 1. At 0 it stays 0 and slot 0 is reset. codeLength is at most 3
				// before the decrement, so codeComplete always ends up false here.
				--this.codeLength;
				if(this.codeLength < 0)
				{
					this.codeLength = (byte)0;
				}
				this.codeChars[this.codeLength] = '-';
				if(this.codeLength == this.codeChars.length)
				{
					this.codeComplete = true;
				}
				else
				{
					this.codeComplete = false;
				}
				break;
			case 11:
				// stopJingle and resetRound run only under both flags. Otherwise the screen just
				// returns to state 2.
				if(GameMidlet.soundSupported && GameScreen.getInstance().soundOn)
				{
					GameScreen2.getInstance().stopJingle();
					GameScreen2.getInstance().resetRound();
				}
				state = 2;
				this.enterState((byte)2);
				break;
			case 12:
				GameScreen2.getInstance().resetRound();
				state = 2;
				this.enterState((byte)2);
				break;
			case 13:
				state = 12;
				this.enterState((byte)12);
				break;
			case 14:
				state = 13;
				this.enterState((byte)13);
		}
		
		return;
	}
	
	/**
	 * Resets caches and loads string tables B and A from file-table entries 2n and 2n+1; language
	 * 2 uses entries 4 and 5. Labels are then recreated in the new language. A value outside 0 to
	 * 4 loads nothing and leaves languageIndex as it was, but labels are still recreated.
	 */
	public static final void applyTheme(byte language)
	{
		GameMidlet.resetCaches();
		switch(language)
		{
			case 0:
				GameMidlet.getStringsB().setString(GameMidlet.getFileTable().getString((short)0));
				GameMidlet.getStringsA().setString(GameMidlet.getFileTable().getString((short)1));
				languageIndex = (byte)0;
				break;
			case 1:
				GameMidlet.getStringsB().setString(GameMidlet.getFileTable().getString((short)2));
				GameMidlet.getStringsA().setString(GameMidlet.getFileTable().getString((short)3));
				languageIndex = (byte)1;
				break;
			case 2:
				GameMidlet.getStringsB().setString(GameMidlet.getFileTable().getString((short)4));
				GameMidlet.getStringsA().setString(GameMidlet.getFileTable().getString((short)5));
				languageIndex = (byte)2;
				break;
			case 3:
				GameMidlet.getStringsB().setString(GameMidlet.getFileTable().getString((short)6));
				GameMidlet.getStringsA().setString(GameMidlet.getFileTable().getString((short)7));
				languageIndex = (byte)3;
				break;
			case 4:
				GameMidlet.getStringsB().setString(GameMidlet.getFileTable().getString((short)8));
				GameMidlet.getStringsA().setString(GameMidlet.getFileTable().getString((short)9));
				languageIndex = (byte)4;
		}
		GameScreen2.getInstance().createLabels();
		// With firstRun set, the menu and panels are rebuilt too, so their text also switches
		// language.
		if(firstRun)
		{
			GameScreen.getInstance().buildMenu();
			GameScreen2.getInstance().layoutPanels();
		}
		
		return;
	}
	
	/**
	 * Builds currentMenu for the multiplayer steps from the static state. State 12 takes the
	 * selected root item, and state 13 takes difficultyMenu. Any other state leaves currentMenu
	 * unchanged.
	 */
	public final void prepareSubmenu()
	{
		if(state == 12)
		{
			this.modeMenu = GameScreen.getInstance().menu.rootItem.getSelected();
			this.currentMenu = new MenuList(this.modeMenu);
			this.currentMenu.setText(TextString.space());
			this.currentMenu.measureHeight(true);
		}else if(state == 13)
		{
			this.currentMenu = new MenuList(this.difficultyMenu);
			this.currentMenu.setText(TextString.space());
			this.currentMenu.measureHeight(true);
		}
	}
	
	public final void scrollLetters(byte step)
	{
		// Only the middle index moves. The neighbours are recomputed from it, so the three always
		// stay adjacent.
		this.letterIndices[1] = (byte)(this.letterIndices[1] + step);
		this.letterIndices[0] = (byte)(this.letterIndices[1] - 1);
		this.letterIndices[2] = (byte)(this.letterIndices[1] + 1);
		// wrap each index around the alphabet
		for(byte index = 0; index < 3; ++index)
		{
			if(this.letterIndices[index] < 0)
			{
				this.letterIndices[index] = (byte)(this.alphabet.length + this.letterIndices[index]);
			}
			if(this.letterIndices[index] > this.alphabet.length)
			{
				this.letterIndices[index] = (byte)(this.letterIndices[index] - this.alphabet.length);
			}else if(this.letterIndices[index] == this.alphabet.length)
			{
				this.letterIndices[index] = (byte)0;
			}
		}
		return;
	}
	
	// score from correct and wrong answers, never below zero
	private short computeScore()
	{
		short score;
		// The product is cast to short before the clamp, so a total past 32767 wraps first.
		// Example: correctCount 10 and wrongCount 20 give 1030 - 540 = 490, while 5 and 30 give 515 -
		// 810 = -295, which returns 0.
		return (score = (short)(GameScreen2.getInstance().correctCount * 103 - GameScreen2.getInstance().wrongCount * 27)) < 0 ? 0 : score;
	}
}
