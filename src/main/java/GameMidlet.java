/**
 * Starts the game, holds app-wide flags and shared resources, and switches scenes. The constructor
 * reads device capabilities, builds the fonts and the four screens, and applies the SetLanguage
 * and EnableCheat properties. It then pushes either the menu, after loading images and layout, or
 * the splash screen. After that, onStateEvent receives each screen's event codes and replaces or
 * stacks scenes. Other screens read the static flags, fonts and string tables through the class
 * name.
 */
public class GameMidlet extends MainMidlet {
	public static boolean vibrateEnabled;
	/**
	 * Replaced by resetCaches, so a reference taken earlier from getStringsA still points to the
	 * old table.
	 */
	private static StringTable stringsA;
	private static StringTable stringsB;
	public static boolean soundSupported;
	public static boolean	volumeSupported;
	public static boolean	affirmativeLeft;
	public static boolean loaded = false;
	public static boolean languageSet;
	public static boolean	nativeSoftkeys;
	public static TextRenderer				font;
	public static TextRenderer				keyFont;
	public SplashScene splashScreen;
	public GameFlowScreen menuScreen;
	public MenuScreen pauseScreen;
	public BuildingScreen gameScreen;
	
static {
	// Defaults only. The constructor's applyDisplayFlags call overwrites soundSupported,
	// volumeSupported and affirmativeLeft.
	vibrateEnabled = false;
	stringsA = new StringTable();
	stringsB = new StringTable();
	soundSupported = true;
	volumeSupported = true;
	affirmativeLeft = true;
	languageSet = false;
}
public GameMidlet() {
		super(12);
		// Passing true leaves the other three arguments unused, and the flags come from
		// MainMidlet's device queries.
		applyDisplayFlags(true, true, true, true);
		font		= new BitmapFont(getFileTable().getString((short) 10));
		keyFont = new TextRenderer2(64, 1, 8);
		keyFont.color = new Color((short) 255, (short) 215, (short) 0);
		nativeSoftkeys = isNativeSoftkeys();
		// The font path at index 10 is read before this reset.
		resetFileTable();
		try {
		splashScreen = new SplashScene(this);
		menuScreen = new GameFlowScreen(this);
		pauseScreen = new MenuScreen(this);
		gameScreen = new BuildingScreen(this);
		GameScreen2.getInstance().loadScores();
		String DefaultLanguage;

		// "0" to "4" pick that languageIndex. A missing or other value leaves
		// languageIndex unchanged and languageSet false.
		if ((DefaultLanguage = getAppProperty("SetLanguage")) == null)languageSet =false;
		else{
			if (DefaultLanguage.compareTo("0")==0){GameFlowScreen.languageIndex = 0;languageSet =true;}
			else if (DefaultLanguage.compareTo("1")==0){GameFlowScreen.languageIndex = 1;languageSet =true;}
			else if (DefaultLanguage.compareTo("2")==0){GameFlowScreen.languageIndex = 2;languageSet =true;}
			else if (DefaultLanguage.compareTo("3")==0){GameFlowScreen.languageIndex = 3;languageSet =true;}
			else if (DefaultLanguage.compareTo("4")==0){GameFlowScreen.languageIndex = 4;languageSet =true;}
			else languageSet =false;	
		}
		// Applied even when no property matched, using whatever languageIndex already held.
		GameFlowScreen.applyTheme(GameFlowScreen.languageIndex);

		String cheat;

		// A missing property or "0" clears cheatEnabled and "1" sets it. Any other value leaves it as
		// it was.
		if ((cheat = getAppProperty("EnableCheat")) == null)GameScreen2.getInstance().cheatEnabled = false;
		else{
			if (cheat.compareTo("0")==0)GameScreen2.getInstance().cheatEnabled = false;
			else if (cheat.compareTo("1")==0)GameScreen2.getInstance().cheatEnabled = true;
		}
		// With no stored data and no preset language, images and layout load here and the menu
		// opens at state 7, with exit called if either load fails. Otherwise loaded is set and the
		// splash screen is pushed.
		if (GameScreen2.getInstance().hasData==false && !languageSet){
			loaded = false;
			if(!GameScreen2.getInstance().loadImages())this.exit();		
			if(!GameScreen.getInstance().loadLayout())this.exit();
			GameFlowScreen.state = 7;
			getScreen().pushScene(menuScreen);
		}
		else{
			loaded = true;
			getScreen().pushScene(splashScreen);

		}
		}catch (LoadException e) {exit();}
				
	}
	/**
	 * Routes each event code by the screen that sent it. Transitions into the menu or the game
	 * clear the scene stack first, so only the new scene remains. GameFlowScreen.state is set
	 * before menuScreen is pushed, so the menu opens on that state.
	 */
	public final void onStateEvent(GameState source, byte event)
	{
		
		// pauseScreen is pushed over the splash without clearing, so its code 0 pops back to the
		// scene below.
		if(source == splashScreen){
			if (event == 1) {
			getScreen().clearScenes();
			GameFlowScreen.state = 7;
			getScreen().pushScene(menuScreen);
		}else if (event == 2) {
			getScreen().clearScenes();
			GameFlowScreen.state = 2;
			getScreen().pushScene(menuScreen);
		}else if (event == -1) 
			exit();
		else if (event == 3)
			getScreen().pushScene(pauseScreen);
		}else if(source == menuScreen){
			System.gc();
			if (event == -2) 
				getScreen().pushScene(pauseScreen);
			else if (event == 0||event == 1){
				getScreen().clearScenes();
				getScreen().pushScene(gameScreen);
			}else if (event == 6){
				getScreen().clearScenes();
				GameScreen2.getInstance().stopTheme();
				GameScreen2.getInstance().saveScores();
				exit();
				}
			else if (event == 7){
				getScreen().clearScenes();
				getScreen().pushScene(splashScreen);
			}
		}else if(source == pauseScreen){
			if (event == 0) 
				getScreen().popScene();
		}else if(source == gameScreen){
			System.gc();
			if (event == 2) {
				getScreen().clearScenes();
				GameFlowScreen.state = 10;
				getScreen().pushScene(menuScreen);
			}else if (event == 4) {
				getScreen().clearScenes();
				GameFlowScreen.state = 12;
				getScreen().pushScene(menuScreen);
			}else if (event == 5) {
				getScreen().clearScenes();
				GameFlowScreen.state = 2;
				getScreen().pushScene(menuScreen);
			}
		}
	}	
	/**
	 * Nulls both tables before requesting a collection, so the old ones can be reclaimed before
	 * the new, empty tables are allocated. The new tables need setString before getString can
	 * return anything.
	 */
	public static final void resetCaches()
	{
		stringsA = null;
		stringsB = null;
		System.gc();
		stringsA = new StringTable();
		stringsB = new StringTable();
	}
	public static final StringTable getStringsA(){return stringsA;}
	public static final StringTable getStringsB(){return stringsB;}	
	/**
	 * With fromDevice true, the sound, volume and softkey-side flags come from MainMidlet queries
	 * and the other three arguments are ignored. With false, the arguments are stored as given.
	 */
	public static final void applyDisplayFlags(boolean fromDevice, boolean sound, boolean volume, boolean affirmative)
	{
		if(fromDevice) {
			soundSupported = MainMidlet.hasSound();
			volumeSupported = MainMidlet.hasVolumeControl();
			affirmativeLeft = MainMidlet.isAffirmativeSoftkeyLeft();
		} else
		{
			soundSupported = sound;
			volumeSupported = volume;
			affirmativeLeft = affirmative;
		}
	}
}
