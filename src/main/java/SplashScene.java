/**
 * Runs a startup sequence as a state machine held in state. Each transition calls onHide to
 * release the current state's images, sets the next number, then calls onShow to load and place
 * the next state's images. State 0 shows logos and a text panel and leaves from onPaint, driven by
 * a one-second PauseTimer; state 1 prepares music players when sound is supported, loads game
 * images and layout, and walks an animated sprite across a loading bar. Once the sprite passes the
 * right edge, state 2, a soft-key question setting GameScreen.soundOn, follows if sound is
 * supported; otherwise state 3, the intro. Load failures dispatch -1.
 */
public final class SplashScene extends GameState {
    public byte state = 0;
    private PauseTimer timer3;
    private SpriteView logoSprite;
    private SpriteView wbSprite;
    private RectShape loadingBox;
    private SpriteView loadPict;
    private Animator duckSprite;
    private SpriteView introSprite;
    private RectShape introBox;

    public SplashScene(GameMidlet game) throws LoadException {       
        super(game, (byte)1);
        state = 0;
    }
    
    public final void onShow() {
        
        switch(state) {
        case 0:
            try {
                logoSprite = new SpriteView(MainMidlet.getImageLoader().acquire((byte)0, new TextString("/flog.png"), null, (short)0, false, false));
                wbSprite = new SpriteView(MainMidlet.getImageLoader().acquire((byte)0, new TextString("/wb.png"), null, (short)0, false, false));
                //     Compute positions of sprites
                logoSprite.setX((short)((MainMidlet.getScreenWidth() >> 1) - (logoSprite.getWidth() >> 1)));
                logoSprite.setY((short)(GameScreen2.unitSize << 1));
                wbSprite.setX((short)((MainMidlet.getScreenWidth() >> 1) - (wbSprite.getWidth() >> 1 )));
            } catch(LoadException las) {
                dispatch((byte)-1);
                return;
            }
            GameScreen2.getInstance().statsPanel = new WrappedText(GameMidlet.font, new Rect(GameScreen2.unitSize, (short)(wbSprite.getY() + wbSprite.getHeight() + (GameScreen2.unitSize << 1)), (short)(MainMidlet.getScreenWidth() - (GameScreen2.unitSize << 1)), MainMidlet.getScreenHeight()), GameMidlet.getStringsB().getString((short)0),  (byte)1);
            GameScreen2.getInstance().statsPanel.setY((short)(MainMidlet.getScreenHeight() - GameScreen2.unitSize - (GameScreen2.getInstance().statsPanel.lineCount() * GameMidlet.font.getLineHeight())));
            wbSprite.setY((short)((logoSprite.getY() + logoSprite.getHeight() + GameScreen2.getInstance().statsPanel.getY() >> 1) - (wbSprite.getHeight() >> 1)));
            //     and start timer to hide the logo
            timer3 = new PauseTimer(1000);
            timer3.start();        
            return;

        case 1:
            if(GameMidlet.soundSupported) {
                GameScreen2.getInstance().themePlayer = new MidiPlayer(new TextString("/themel.mid"));
                GameScreen2.getInstance().themePlayer.looping = false;
                GameScreen2.getInstance().jinglePlayer = new MidiPlayer(new TextString("/themes.mid"));
                GameScreen2.getInstance().jinglePlayer.looping = false;
                GameScreen2.getInstance().lastVolume = 50;
                GameScreen2.getInstance().setVolumeLevel(GameScreen2.getInstance().volumeLevel);
                GameScreen2.getInstance().setSpeedLevel(GameScreen2.getInstance().speedLevel);
            }
            try {
                loadPict = new SpriteView(MainMidlet.getImageLoader().acquire((byte)0, new TextString("/load_Pict.png"), null, (short)0, false, false));
                duckSprite = new Animator(MainMidlet.getSpriteFactory().createNew(MainMidlet.getImageLoader().acquire((byte)0, new TextString("/duckwalkg.png"), null, (short)0, false, false), (byte)6, (short)(MainMidlet.getScreenWidth() >> 1), true));
                GameScreen2.getInstance().titleText = new TextLabel(GameMidlet.font, GameMidlet.getStringsB().getString((short)76));
                loadingBox = new RectShape(new Rect((short)0, (short)0, MainMidlet.getScreenWidth(), GameScreen2.getInstance().titleText.getHeight()), new Color((short)0x88, (short)0x11, (short)0x99), true);
                loadPict.setY((short)(MainMidlet.getScreenHeight() >> 2));
                loadPict.setX((short)((MainMidlet.getScreenWidth() >> 1) - (loadPict.getWidth() >> 1)));
                loadingBox.setY((short)(loadPict.getY() + loadPict.getHeight() + loadingBox.getHeight()));
                duckSprite.setX((short)(-duckSprite.getWidth()));
                duckSprite.setY((short)(loadingBox.getY() - loadingBox.getHeight()));
                GameScreen2.getInstance().titleText.setX((short)(loadingBox.getX() + GameScreen2.getInstance().titleText.getWidth() >> 1));
                GameScreen2.getInstance().titleText.setY(loadingBox.getY());
            } catch(LoadException las) {
                dispatch((byte)-1);
                return;
            }
            if(GameMidlet.loaded) {
                if(!GameScreen2.getInstance().loadImages()) {
                        dispatch((byte)-1);
                        return;
                }
                if(!GameScreen.getInstance().loadLayout()) {
                        dispatch((byte)-1);
                        return;
                }
            }
            if(!GameScreen2.getInstance().hasData) {
                GameFlowScreen.firstRun = false;
            } else {
                GameFlowScreen.firstRun = true;
            }
            GameScreen2.getInstance().loadResources();
            return;
        case 2:
            GameScreen2.getInstance().statsPanel = new WrappedText(GameMidlet.font, new Rect(GameScreen.getInstance().layout.bounds), GameMidlet.getStringsB().getString((short)1), (byte)1);
            GameScreen2.getInstance().statsPanel.setY((short)(GameScreen.logoBottomY << 1));
            break;
        case 3:
            GameScreen2.getInstance().playTheme();        
            
            try
            {
                introSprite=new SpriteView(MainMidlet.getImageLoader().acquire((byte)0,new TextString("/intro.png"),null,(short)0,false,false));
                logoSprite=new SpriteView(MainMidlet.getImageLoader().acquire((byte)0,new TextString("/flog.png"),null,(short)0,false,false));
              
                introSprite.setX((short)((MainMidlet.getScreenWidth()>>1)-(introSprite.getWidth()>>1)));
                introBox=new RectShape(new Rect(introSprite.getX(),(short)0,introSprite.getWidth(), (short) (logoSprite.getHeight() + (logoSprite.getHeight() >> 2))), new Color((short)0x00, (short)0x21, (short)0x37), true);
                                
                introSprite.setY((short) ((MainMidlet.getScreenHeight() >> 1) - (introSprite.getHeight()+introBox.getHeight() >> 1) + introBox.getHeight()));                
                introBox.setY((short) (introSprite.getY() - introBox.getHeight()));
                
                logoSprite.setX((short)((MainMidlet.getScreenWidth()>>1)-(logoSprite.getWidth()>>1)));
                logoSprite.setY(introBox.getY());
                GameScreen2.getInstance().titleText = new TextLabel(GameMidlet.font, new TextString(GameMidlet.getStringsB().getString((short)73)));
                GameScreen2.getInstance().titleText.setX((short)((MainMidlet.getScreenWidth() >> 1) - (GameMidlet.font.getStringRefWidth(GameScreen2.getInstance().titleText.text) >> 1)));
            GameScreen2.getInstance().titleText.setY((short)(MainMidlet.getScreenHeight() - GameMidlet.font.getLineHeight()));
            }
            catch(LoadException las) {
                dispatch((byte)-1);
                return;
            } 
            
            break;
        }  
    }

    public final void onHide() {
        switch(state) {
        case 0:
            MainMidlet.getImageLoader().release(wbSprite.sprite.type);
            wbSprite = null;
            MainMidlet.getImageLoader().release(logoSprite.sprite.type);
            logoSprite = null;
            GameScreen2.getInstance().statsPanel = null;
            return;

        case 1:
            loadingBox = null;
            MainMidlet.getImageLoader().release(loadPict.sprite.type);
            loadPict = null;
            GameScreen2.getInstance().titleText = null;
            MainMidlet.getImageLoader().release(duckSprite.currentFrame().sprite.type);
            duckSprite = null;
            return;
        case 3:
            MainMidlet.getImageLoader().release(logoSprite.sprite.type);
            logoSprite = null;
            introBox = null;
            MainMidlet.getImageLoader().release(introSprite.sprite.type);
            introSprite = null;
            GameScreen2.getInstance().titleText = null;
            break;
        
        }
    }

    public final void onPause() {
        if(state == 3)
        {
        dispatch((byte)3);
        }
    }

    public final void onResume() {
        if(state == 3) {
        
        dispatch((byte)3);
        }
    }

    public final void onPaint(short delta) {
        scene.clearScreen(Color.BLACK);  
        switch(state) {
        case 0:
            this.logoSprite.paint(this.logoSprite.getX(), this.logoSprite.getY());
            wbSprite.paint(wbSprite.getX(), wbSprite.getY());
            GameScreen2.getInstance().statsPanel.paint(GameScreen2.getInstance().statsPanel.getX(), GameScreen2.getInstance().statsPanel.getY());
            if(!timer3.checkExpired()) {
                timer3.reset();
                onHide();
                state = 1;
                onShow();
            }
            return;

        case 1:                 
            loadingBox.paint(loadingBox.getX(), loadingBox.getY());
            this.loadPict.paint(this.loadPict.getX(), this.loadPict.getY());
            GameScreen2.getInstance().titleText.paint(GameScreen2.getInstance().titleText.getX(), GameScreen2.getInstance().titleText.getY());

            duckSprite.advance(delta);
            MainMidlet.getScreenWidth();
            int displacement = 0;
            Object newRect = null;
            duckSprite.moveX((short)(MainMidlet.getScreenWidth() >> 5));
            duckSprite.paint(duckSprite.getX(), duckSprite.getY());

            if(duckSprite.getX() >= MainMidlet.getScreenWidth()) {
                if(GameMidlet.soundSupported) {
                    onHide();
                    state = 2;
                    onShow();
                } else {
                    onHide();
                    state = 3;
                    onShow();
                }
            }
       
        return;

        case 2:
            GameScreen.getInstance().draw(true);
            GameScreen2.getInstance().statsPanel.paint(GameScreen2.getInstance().statsPanel.getX(), GameScreen2.getInstance().statsPanel.getY());
            GameScreen2.getInstance().drawSoftKeys((byte) 6, (byte) 3);
            return;
        case 3:
            introSprite.paint(introSprite.getX(), introSprite.getY());
            introBox.paint(introBox.getX(), introBox.getY());            
            this.logoSprite.paint(this.logoSprite.getX(), this.logoSprite.getY());
            GameScreen2.getInstance().titleText.paint(GameScreen2.getInstance().titleText.getX(), GameScreen2.getInstance().titleText.getY());
            
        }
    }

    public final void onKeyDown(int keyCode) {
        if(state == 3) {
    dispatch((byte)2);
}
                
   switch(keyCode) {
   // GameMidlet.affirmativeLeft swaps which of -6 and -7 enables the option.
   case -6:                
     if(GameMidlet.affirmativeLeft) {
    enableOption();
    } else {
  disableOption();
}
      break;
   case -7:
    if(GameMidlet.affirmativeLeft) {
            disableOption();
       } else {
    enableOption();
 
           }
     break;
    }
    }

    public final void enableOption() {
    // Only the hint panel state reacts. The choice is stored in GameScreen.soundOn before moving
    // to the intro.
    if(state == 2) {
            GameScreen.getInstance().soundOn = true;
            onHide();
            state = 3;
            onShow();
      } 
    }
    
    public final void disableOption() {
    if(state == 2) {
            GameScreen.getInstance().soundOn = false;
            onHide();
            state = 3;
            onShow();
    }
    }

}
