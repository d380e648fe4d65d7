/**
 * Runs one quiz screen as a state machine driven by the byte field state: 1 shows a question, 2
 * picks among four answers, 3 and 4 show a correct or wrong outcome, 5 is a pause state, 6 its
 * stats panel, 7 a timed interlude, 8 a result screen and 9 a scrolling building scene.
 * GameScreen2.mode picks between mode 1, which runs on the short timer, and mode 2, where correct
 * answers add to the current player slot's hit count. Those hit counts are drawn as coloured floor
 * bars along the building. Key handlers, onTick and onSelect move between states, while
 * changeState and updateSelection pause the mode's timer. Almost all shared data (slots, timers,
 * texts, deck position) lives on the GameScreen2 singleton.
 */
public final class BuildingScreen extends GameState {

    /**
     * Current screen state. onPaint, onTick, the key handlers and onSelect all branch on it, and
     * onTick returns at once while it is 3 or 4.
     */
    public byte state;
    /**
     * State restored when the pause state 5 is cancelled. changeState never stores 5 or 6 here, so
     * backing out of the stats panel and then the pause state returns to the game rather than to a
     * menu.
     */
    private byte previousState;
    /**
     * True when the text on screen is taller than its box (line height times line count exceeds
     * the box height); the up and down keys scroll text only while it is set.
     */
    private boolean canAdvance;
    /**
     * Number of down-scroll steps that actually moved the text; while it is at least 1, onPaint
     * draws upButton. enterIdle and updateSelection reset it to 0.
     */
    private byte pendingSteps;
    /**
     * Guards the mode-1 shuffle done on resuming from the paused flag, so that shuffle happens
     * only once per instance.
     */
    public boolean soundPlayed = false;
    /**
     * Highlighted answer in state 2, kept in 0..3 by the wrapping up and down keys.
     */
    private byte selectedIndex;
    /**
     * Set while key 54 or -4 is held in state 2 and passed to setFastSpeed on every state-2 paint;
     * onKeyUp clears it.
     */
    private boolean waitingKey;
    /**
     * When true, the next state-2 selection counts as correct whatever answer is highlighted;
     * onSelect clears it on that path. Only the key 35 handler sets it.
     */
    public boolean cancelled = false;
    /**
     * Three-second countdown for state 7; the state-7 paint leaves through dispatch(2) once its
     * checkExpired returns false.
     */
    private PauseTimer timer4;
    private TextLabel titleLabel;
    private TextLabel subtitleLabel;
    /**
     * Ten building segments that arrangeParts lays out right to left, ending at x = 0; entries 0–5
     * use one image and 6–9 another. Hit counts and floorCount index into it, so as indexes they
     * must stay at most 9.
     */
    private SpriteView[] buildingParts = new SpriteView[10];
    private RectShape bottomBar;
    private SpriteView[] barParts = new SpriteView[2];
    private SpriteView[] barShadows = new SpriteView[2];
    private SpriteView[] seamParts = new SpriteView[2];
    private SpriteView topEdge;
    private SpriteView bottomEdge;
    /**
     * Three copies of one image that arrangeParts stacks vertically at the same x.
     */
    private SpriteView[] fireFrames = new SpriteView[3];
    private SpriteView roofSprite;
    private RectShape signSprite;
    /**
     * Passed as the third argument to every scene.scrollTo call in this class.
     */
    private short baseY = 850;
    /**
     * Index of the building segment the scene is scrolled to in state 9. renderBuilding sets it,
     * and the left and right keys move it within 2..10, with 10 getting its own target because
     * there is no segment 10.
     */
    public byte floorCount = 2;
    /**
     * Vertical target used by every scrollTo, by the background placement and by the state-9 cup
     * positions; nothing in this class changes it from 0.
     */
    private short scrollOffset = 0;
    private boolean dragActive = false;
    public final Color fillColor = new Color((short) 34, (short) 34, (short) 68);
    /**
     * One horizontal bar per player slot, four at most. Each bar is a quarter of segment 0's
     * height, stacked top to bottom, and renderBuilding sets its x and width from that slot's hit
     * count.
     */
    private RectShape[] floorSprites = new RectShape[4];

    /**
     * Set by onShow after the first arrangeParts call, so the scene objects are added only once
     * per instance.
     */
    public boolean sceneBuilt = false;

    /**
     * Prepares the mode-2 building view before state 9. It clears all slot marks once every player
     * is marked, then rebuilds the pause title and stats panel. It stretches each player's floor
     * bar to their hit count, records whether the current slot has reached spare, and scrolls the
     * scene to the matching segment or to the roof.
     */
    public final void renderBuilding() {
        int i = 0;

        // This runs only when the current slot is marked. While j is below playerCount, each test
        // of the loop condition calls advanceIndex, so the scan moves the shared index forward and
        // stops at the first unmarked slot.
        if (GameScreen2.getInstance().slotState[GameScreen2.getInstance().currentIndex] == 1) {
            byte count = 0;
            // counts consecutive slots that are already marked
            for (byte j = 0; j < GameScreen2.getInstance().playerCount
                    && GameScreen2.getInstance().slotState[GameScreen2.getInstance().advanceIndex()] == 1; j++) {
                count++;
            }
            // All playerCount slots were marked, so every mark and selection and the tie-break
            // flag are cleared, and both indexes return to 0; the shared fields are simply set
            // again on each pass.
            if (count == GameScreen2.getInstance().playerCount) {
                for (byte j = 0; j < GameScreen2.getInstance().playerCount; j++) {
                    GameScreen2.getInstance().slotState[j] = 0;
                    GameScreen2.getInstance().tieBreak = false;
                    GameScreen2.getInstance().slotSelected[j] = false;
                    GameScreen2.getInstance().topIndex = 0;
                    GameScreen2.getInstance().currentIndex = 0;
                }
            }
        }

        // The active flag asks for a one-time jump of the scene to the roof position; it is
        // cleared right after so later calls only scroll.
        if (GameScreen2.getInstance().active) {
            scene.moveTo(roofSprite.getX(), (short) (roofSprite.getHeight() + scrollOffset));
            GameScreen2.getInstance().active = false;
        }

        // Centring takes half the screen width minus half the text width: a screen 240 wide and
        // text 100 wide give x = 70.
        GameScreen2.getInstance().titleText = new TextLabel(GameMidlet.font, GameMidlet.getStringsB().getString((short) 56));
        GameScreen2.getInstance().titleText.setX((short) ((MainMidlet.getScreenWidth() >> 1) - (GameMidlet.font.getStringRefWidth(GameScreen2.getInstance().titleText.text) >> 1)));
        GameScreen2.getInstance().titleText.setY((short) (GameScreen.logoBottomY << 1));

        GameScreen2.getInstance().statsPanel = new WrappedText(GameMidlet.font,
                new Rect(GameScreen.leftX, (short) (GameScreen.logoBottomY << 1), (short) (GameScreen.getInstance().layout.getWidth() - GameScreen.leftX), (short) (GameScreen.getInstance().layout.getHeight() - (GameScreen.logoBottomY >> 1) - GameScreen.cornerHeight)),
                GameMidlet.getStringsB().getString((short) 59), (byte) 1);

        // The initialized flag empties the chart: all four bars get zero width at the right edge
        // of segment 0, which is x = 0 after arrangeParts.
        if (GameScreen2.getInstance().initialized) {
            for (byte j = 0; j < 4; j++) {
                floorSprites[j].setX((short) (buildingParts[0].getX() + buildingParts[0].getWidth()));
                floorSprites[j].setY((short) (buildingParts[0].getY() + (buildingParts[0].getHeight() >> 2) * j));
                floorSprites[j].setWidth((short) 0);
                floorSprites[j].setHeight((short) (buildingParts[0].getHeight() >> 2));
            }
            GameScreen2.getInstance().initialized = false;
        }

        // Each bar's left x is chosen so that the bar ends at segment 0's right edge and grows
        // leftward as hits rise; slots with no hits keep their current size.
        for (byte j = 0; j < GameScreen2.getInstance().playerCount; j++) {
            if (GameScreen2.getInstance().slotHits[j] > 0) {
                // When finished, each hit counts as half a segment. Hits 5 give i = 2 and odd = 1,
                // so x is segment 1's x minus w/2 and the width is 2.5w, ending at segment 0's
                // right edge. Hits 1 take the else branch: a half-width bar over the right half of
                // segment 0.
                if (GameScreen2.getInstance().finished) {
                    byte odd = (byte) (GameScreen2.getInstance().slotHits[j] % 2);
                    if ((i = (byte) (GameScreen2.getInstance().slotHits[j] >> 1)) > 0) {
                        floorSprites[j].setX((short) (buildingParts[i - 1].getX() - (buildingParts[0].getWidth() >> 1) * odd));
                        floorSprites[j].setWidth((short) (buildingParts[0].getWidth() * i + (buildingParts[0].getWidth() >> 1) * odd));
                    } else {
                        floorSprites[j].setX((short) (buildingParts[0].getX() + (buildingParts[0].getWidth() >> 1)));
                        floorSprites[j].setWidth((short) ((buildingParts[0].getWidth() >> 1) * odd));
                    }
                } else {
                    // Otherwise each hit is one whole segment: hits 3 start at segment 2's x with
                    // width 3w, covering segments 2, 1 and 0.
                    floorSprites[j].setX(buildingParts[GameScreen2.getInstance().slotHits[j] - 1].getX());
                    floorSprites[j].setWidth((short) (buildingParts[0].getWidth() * GameScreen2.getInstance().slotHits[j]));
                }
            }
        }

        // A slot whose hits equal spare becomes held. Held slots scroll to the roof, ignore the
        // left and right keys, and take the held branches in onTick and onSelect.
        if (GameScreen2.getInstance().slotHits[GameScreen2.getInstance().currentIndex] == GameScreen2.getInstance().spare) {
            GameScreen2.getInstance().slotHeld[GameScreen2.getInstance().currentIndex] = true;
        } else {
            GameScreen2.getInstance().slotHeld[GameScreen2.getInstance().currentIndex] = false;
        }

        // The scroll target is the roof for a held slot. Otherwise it is the segment indexed by
        // the hit count (halved when finished), never below segment 2, and floorCount follows it
        // so the keys continue from there: hits 7 scroll to segment 7 when unfinished and to
        // segment 3 when finished.
        if (GameScreen2.getInstance().slotHeld[GameScreen2.getInstance().currentIndex]) {
            scene.scrollTo(roofSprite.getX(), (short) (roofSprite.getHeight() + scrollOffset), baseY, (byte) 1);
        } else if (!GameScreen2.getInstance().finished) {
            if (GameScreen2.getInstance().slotHits[GameScreen2.getInstance().currentIndex] > 2) {
                scene.scrollTo(buildingParts[GameScreen2.getInstance().slotHits[GameScreen2.getInstance().currentIndex]].getX(), scrollOffset, baseY, (byte) 1);
                floorCount = GameScreen2.getInstance().slotHits[GameScreen2.getInstance().currentIndex];
            } else {
                scene.scrollTo(buildingParts[2].getX(), scrollOffset, baseY, (byte) 1);
                floorCount = 2;
            }
        } else if ((GameScreen2.getInstance().slotHits[GameScreen2.getInstance().currentIndex] >> 1) > 2) {
            scene.scrollTo(buildingParts[GameScreen2.getInstance().slotHits[GameScreen2.getInstance().currentIndex] >> 1].getX(), scrollOffset, baseY, (byte) 1);
            floorCount = (byte) (GameScreen2.getInstance().slotHits[GameScreen2.getInstance().currentIndex] >> 1);
        } else {
            scene.scrollTo(buildingParts[2].getX(), scrollOffset, baseY, (byte) 1);
            floorCount = 2;
        }
    }

    /**
     * Creates every sprite the building scene needs through the image loader. The constructor
     * calls it, while positioning waits for arrangeParts.
     */
    public final void loadImages() {
        int i = 0;
        try {
            roofSprite = new SpriteView(MainMidlet.getImageLoader().acquire((byte) 0, new TextString("/centralp.png"), null, (short) 0, false, false));

            // Each fire frame gets its own SpriteView over the same image so that arrangeParts can
            // place the frames at different heights; the two edges are loaded the same way.
            for (byte j = 0; j < 3; j++) {
                fireFrames[j] = new SpriteView(MainMidlet.getImageLoader().acquire((byte) 0, new TextString("/firees.png"), null, (short) 0, false, false));
            }

            barParts[0] = new SpriteView(MainMidlet.getImageLoader().acquire((byte) 0, new TextString("/building_bottom_bar.png"), null, (short) 0, false, false));
            barParts[1] = new SpriteView(MainMidlet.getImageLoader().acquire((byte) 0, new TextString("/building_top_bar.png"), null, (short) 0, false, false));

            // The shadows reuse the bar views' sprite objects instead of loading the images again.
            barShadows[0] = new SpriteView(barParts[0].sprite);
            barShadows[1] = new SpriteView(barParts[1].sprite);

            seamParts[0] = new SpriteView(MainMidlet.getImageLoader().acquire((byte) 0, new TextString("/building_bottom_seam.png"), null, (short) 0, false, false));
            seamParts[1] = new SpriteView(MainMidlet.getImageLoader().acquire((byte) 0, new TextString("/building_top_seam.png"), null, (short) 0, false, false));

            topEdge = new SpriteView(MainMidlet.getImageLoader().acquire((byte) 0, new TextString("/building_edge.png"), null, (short) 0, false, false));
            bottomEdge = new SpriteView(MainMidlet.getImageLoader().acquire((byte) 0, new TextString("/building_edge.png"), null, (short) 0, false, false));

            // Segments 0–5 take one image and 6–9 another; arrangeParts centres the seam sprites
            // on the boundary between them.
            for (byte j = 0; j < 6; j++) {
                buildingParts[j] = new SpriteView(MainMidlet.getImageLoader().acquire((byte) 0, new TextString("/building01.png"), null, (short) 0, false, false));
            }

            for (byte j = 6; j < 10; j++) {
                buildingParts[j] = new SpriteView(MainMidlet.getImageLoader().acquire((byte) 0, new TextString("/building02.png"), null, (short) 0, false, false));
            }
        } catch (LoadException ex) {
        }
    }

    /**
     * Places every scene object in scene coordinates where the building's right end is x = 0 and
     * segments run into negative x. The layer byte passed to scene.add groups them: background on
     * 0, floor bars on 1, segments and bars on 2, and seams, fire, roof and sign on 3.
     */
    public final void arrangeParts() {
        int i = 0;
        int j = 0;
        int k = 0;

        // Centres topEdge on x = 0, the right end of the building.
        topEdge.setX((short) (0 - (topEdge.getWidth() >> 1)));
        scene.add(topEdge, (byte) 2);

        barParts[0].setX((short) 0);
        barParts[0].setY((short) (barParts[1].getY() + barParts[1].getHeight()));
        scene.add(barParts[0], (byte) 2);

        barParts[1].setX((short) 0);
        barParts[1].setY((short) (topEdge.getY() + topEdge.getHeight()));
        scene.add(barParts[1], (byte) 2);

        // i is the left end of the building less half an edge width, so bottomEdge is centred on x
        // = -10w when every segment is w wide.
        i = (short) -(buildingParts[0].getWidth() * 10 + (topEdge.getWidth() >> 1));

        bottomEdge.setX((short) i);
        scene.add(bottomEdge, (byte) 2);

        // x = i + edgeW/2 - shadowW = -10w - shadowW, so the shadow bars end exactly at the left
        // end, mirroring barParts, which start at x = 0.
        barShadows[0].setX((short) (i + (topEdge.getWidth() >> 1) - barShadows[0].getWidth()));
        barShadows[0].setY((short) (barShadows[1].getY() + barShadows[1].getHeight()));
        scene.add(barShadows[0], (byte) 2);

        barShadows[1].setX((short) (i + (topEdge.getWidth() >> 1) - barShadows[0].getWidth()));
        barShadows[1].setY((short) (bottomEdge.getY() + bottomEdge.getHeight()));
        scene.add(barShadows[1], (byte) 2);

        // With topEdge centred on 0 this is -w, so segment 0 spans -w..0 and each later segment
        // sits one width further left.
        short startX = (short) (topEdge.getX() + (topEdge.getWidth() >> 1) - buildingParts[0].getWidth());

        for (byte j2 = 0; j2 < 10; j2++) {
            buildingParts[j2].setX(startX);
            scene.add(buildingParts[j2], (byte) 2);
            startX -= buildingParts[j2].getWidth();

            // After segment 4, startX equals segment 5's x, which is -6w with equal widths: the
            // boundary between segment 5, the last with the first image, and segment 6. Both seam
            // halves are centred there, with the bottom half stacked under the top half.
            if (j2 == 4) {
                seamParts[1].setX((short) (startX - (seamParts[1].getWidth() >> 1)));
                seamParts[1].setY((short) (topEdge.getY() + topEdge.getHeight()));
                scene.add(seamParts[1], (byte) 3);

                seamParts[0].setX((short) (startX - (seamParts[0].getWidth() >> 1)));
                seamParts[0].setY((short) (topEdge.getY() + topEdge.getHeight() + seamParts[1].getHeight()));
                scene.add(seamParts[0], (byte) 3);
            }
        }

        // fireY serves as the x: -8.5w is the middle of segment 8, which spans -9w..-8w.
        // fireHeight is the running y; it starts at a fifth of the segment height, and each frame
        // moves the next down by three quarters of its own height, so consecutive frames overlap
        // by a quarter.
        short fireY = (short) -(buildingParts[0].getWidth() * 8 + (buildingParts[0].getWidth() >> 1));
        short fireHeight = (short) (buildingParts[0].getHeight() / 5);

        for (byte k2 = 0; k2 < 3; k2++) {
            fireFrames[k2].setX(fireY);
            fireFrames[k2].setY(fireHeight);
            scene.add(fireFrames[k2], (byte) 3);
            fireHeight += fireFrames[k2].getHeight() - (fireFrames[k2].getHeight() >> 2);
        }

        // With w = 40 and a roof 60 wide, x = -(400 + 10 - 3) = -407, just past the building's
        // left end; the roof sits directly below segment 0.
        roofSprite.setX((short) -(buildingParts[0].getWidth() * 10 + roofSprite.getWidth() / 6 - 3));
        roofSprite.setY((short) (buildingParts[0].getY() + buildingParts[0].getHeight()));
        scene.add(roofSprite, (byte) 3);

        // The sign spans from the roof's right edge to x = 0 because its width is its negated x: a
        // roof at -407 that is 60 wide gives a rectangle from -347 that is 347 wide, matching the
        // roof's y and height.
        signSprite = new RectShape();
        signSprite.filled = true;
        signSprite.setX((short) (roofSprite.getX() + roofSprite.getWidth()));
        signSprite.setY(roofSprite.getY());
        signSprite.fillColor = fillColor;
        signSprite.setWidth((short) (-signSprite.getX()));
        signSprite.setHeight(roofSprite.getHeight());
        scene.add(signSprite, (byte) 3);

        // The bars start with zero width at segment 0's right edge; renderBuilding later widens
        // them leftward.
        for (byte j3 = 0; j3 < 4; j3++) {
            floorSprites[j3] = new RectShape(new Rect((short) (buildingParts[0].getX() + buildingParts[0].getWidth()), (short) (buildingParts[0].getY() + (buildingParts[0].getHeight() >> 2) * j3), (short) 0, (short) (buildingParts[0].getHeight() >> 2)), Color.WHITE, true);
            scene.add(floorSprites[j3], (byte) 1);
        }

        // Each player index keeps a fixed colour for its bar.
        floorSprites[0].fillColor = new Color((short) 170, (short) 0, (short) 0);
        floorSprites[1].fillColor = new Color((short) 17, (short) 153, (short) 85);
        floorSprites[2].fillColor = new Color((short) 238, (short) 153, (short) 0);
        floorSprites[3].fillColor = new Color((short) 119, (short) 0, (short) 85);

        // backImage and bottomBar both sit at y = scrollOffset on layer 0; bottomBar copies
        // backImage's bounds and fills them with colorNavy.
        GameScreen2.getInstance().backImage.setY(scrollOffset);
        bottomBar = new RectShape(GameScreen2.getInstance().backImage.bounds, GameScreen2.getInstance().colorNavy, true);
        bottomBar.setY(scrollOffset);
        scene.add(bottomBar, (byte) 0);
        scene.add(GameScreen2.getInstance().backImage, (byte) 0);
    }

    /**
     * Passes 5 to GameState and loads all images up front; the scene is laid out on the first
     * mode-2 onShow.
     */
    public BuildingScreen(GameMidlet midlet) throws LoadException {
        super(midlet, (byte) 5);
        loadImages();
    }

    /**
     * Called by onTick just before state 7. It starts the 3000 ms timer that the state-7 paint
     * polls, sets the centred title from string 47 and plays the jingle.
     */
    public final void showLoadingScreen() {
        timer4 = new PauseTimer(3000);
        timer4.start();
        GameScreen2.getInstance().titleText = new TextLabel(GameMidlet.font, GameMidlet.getStringsB().getString((short) 47));
        GameScreen2.getInstance().titleText.setX((short) ((MainMidlet.getScreenWidth() >> 1) - (GameMidlet.font.getStringRefWidth(GameScreen2.getInstance().titleText.text) >> 1)));
        GameScreen2.getInstance().playJingle();
    }

    /**
     * Builds the centred title and subtitle for state 8 and plays the jingle, which onPause and
     * onCancel later stop.
     */
    public final void showResultScreen() {
        titleLabel = new TextLabel(GameMidlet.font, GameMidlet.getStringsB().getString((short) 63));
        subtitleLabel = new TextLabel(GameMidlet.font, GameMidlet.getStringsB().getString((short) 70));

        // Only the x positions last; onPaint resets both y values on every state-8 paint.
        titleLabel.setY((short) (GameScreen2.getInstance().backImage.getHeight() + GameScreen2.margin));
        titleLabel.setX((short) ((MainMidlet.getScreenWidth() >> 1) - (GameMidlet.font.getStringRefWidth(titleLabel.text) >> 1)));

        subtitleLabel.setY((short) (GameScreen2.getInstance().titleText.getY() + titleLabel.getHeight() + GameScreen2.getInstance().cupIcons[GameScreen2.getInstance().result].getHeight()));
        subtitleLabel.setX((short) ((MainMidlet.getScreenWidth() >> 1) - (GameMidlet.font.getStringRefWidth(subtitleLabel.text) >> 1)));

        GameScreen2.getInstance().playJingle();
    }

    /**
     * In states 7 and 8 the jingle is stopped and the state is kept; every other state moves to
     * the pause state 5 through changeState, which also pauses the mode's timer.
     */
    public final void onPause() {
        if (state == 7 || state == 8) {
            GameScreen2.getInstance().stopJingle();
        }

        if (state != 7 && state != 8) {
            changeState((byte) 5);
        }
    }

    public final void onResume() {
    }

    /**
     * Stops the theme and enters the mode's first state. Mode 1 goes straight to a question; mode
     * 2 builds the scene on the first show, then enters state 9 through renderBuilding. Any other
     * mode value leaves state unchanged.
     */
    public final void onShow() {
        GameScreen2.getInstance().stopTheme();

        switch (GameScreen2.mode) {
            case 1:
                state = 1;
                enterIdle();
                return;
            case 2:
                state = 9;
                if (!sceneBuilt) {
                    arrangeParts();
                    sceneBuilt = true;
                }
                renderBuilding();
                break;
        }
    }

    /**
     * Loads the next question into state 1. It clears the highlight, fast speed and scroll steps,
     * restarts or resumes the mode's timer, and decides whether the question text needs scrolling.
     */
    public final void enterIdle() {
        selectedIndex = 0;
        waitingKey = false;
        pendingSteps = 0;
        state = 1;

        switch (GameScreen2.mode) {
            case 1:
                // In mode 1 the paused flag marks a fresh start: the timer gets timeLimit and is
                // started, and the deck is shuffled only the first time.
                if (GameScreen2.getInstance().paused) {
                    GameScreen2.getInstance().paused = false;
                    GameScreen2.shortTimer.limit = GameScreen2.getInstance().timeLimit;
                    GameScreen2.shortTimer.start();

                    if (!soundPlayed) {
                        GameScreen2.getInstance().shuffleDeck();
                        soundPlayed = true;
                    }
                }

                // tickCount is the deck position; once it reaches deckSize it wraps to 0 and the
                // deck is reshuffled before loadQuestion reads it.
                if (GameScreen2.tickCount >= GameScreen2.getInstance().deckSize) {
                    GameScreen2.tickCount = 0;
                    GameScreen2.getInstance().shuffleDeck();
                }

                // Resumes the shared short timer that changeState or updateSelection paused, so
                // mode 1 keeps one countdown across questions, while mode 2 gives each question a
                // fresh 60000 ms countdown.
                GameScreen2.shortTimer.endPause();
                GameScreen2.getInstance().currentCard = GameScreen2.getInstance().loadQuestion(GameScreen2.tickCount);
                break;

            case 2:
                // The started flag triggers one shuffle at the start of a mode-2 game.
                if (GameScreen2.getInstance().started) {
                    GameScreen2.getInstance().started = false;
                    GameScreen2.getInstance().shuffleDeck();
                }

                if (GameScreen2.tickCount >= GameScreen2.getInstance().deckSize) {
                    GameScreen2.tickCount = 0;
                    GameScreen2.getInstance().shuffleDeck();
                }

                GameScreen2.longTimer.reset();
                GameScreen2.longTimer.limit = 60000;
                GameScreen2.longTimer.start();
                GameScreen2.getInstance().currentCard = GameScreen2.getInstance().loadQuestion(GameScreen2.tickCount);
                break;
        }

        // Scrolling is enabled when the question is taller than its box: with line height 12 and 5
        // lines, 60 exceeds a box 48 high.
        if (GameMidlet.font.getLineHeight() * GameScreen2.getInstance().questionText.getLineCount() > GameScreen2.getInstance().questionText.getHeight()) {
            canAdvance = true;
        } else {
            canAdvance = false;
        }
    }

    public final void onTick(short delta) {
        // States 3 and 4 show outcomes while updateSelection has the timer paused, so ticks do
        // nothing there.
        if (state == 3 || state == 4) {
            return;
        }

        switch (GameScreen2.mode) {
            case 1:
                // When the short timer's checkExpired returns false, mode 1 switches to state 7,
                // and the return skips the state 8 and 9 updates below for that tick.
                if (!GameScreen2.shortTimer.checkExpired()) {
                    showLoadingScreen();
                    state = 7;
                    return;
                }
                break;

            case 2:
                // In mode 2, when checkExpired returns false the turn ends as if answered wrong: a
                // held slot is unselected and, under tieBreak, marked. checkMatch then chooses the
                // result screen or a new building view with the long timer reset.
                if (!GameScreen2.longTimer.checkExpired()) {
                    if (GameScreen2.getInstance().slotHeld[GameScreen2.getInstance().currentIndex]) {
                        GameScreen2.getInstance().slotSelected[GameScreen2.getInstance().currentIndex] = false;
                        if (GameScreen2.getInstance().tieBreak) {
                            GameScreen2.getInstance().slotState[GameScreen2.getInstance().currentIndex] = 1;
                        }
                    }

                    if (GameScreen2.getInstance().checkMatch()) {
                        state = 8;
                        showResultScreen();
                    } else {
                        GameScreen2.longTimer.reset();
                        state = 9;
                        renderBuilding();
                    }
                    return;
                }
                break;
        }

        // In state 8 only the cup for result animates; in state 9 the scene and the current
        // player's cup advance.
        if (state == 8) {
            GameScreen2.getInstance().cupIcons[GameScreen2.getInstance().result].advance(delta);
        }

        if (state == 9) {
            scene.update(delta);
            GameScreen2.getInstance().cupIcons[GameScreen2.getInstance().currentIndex].advance(delta);
            if (dragActive) {
                bottomBar.setX(scene.getOffsetX());
                GameScreen2.getInstance().backImage.setX(scene.getOffsetX());
            }
        }
    }

    /**
     * Clears to black, then draws the current state; states 1–4 first draw a background.
     */
    public final void onPaint(short delta) {
        scene.clearScreen(Color.BLACK);

        // For states 1–4 the background comes from selectTheme with the current card, or from
        // refreshLogo when the current slot is held.
        if (state == 2 || state == 1 || state == 3 || state == 4) {
            if (!GameScreen2.getInstance().slotHeld[GameScreen2.getInstance().currentIndex]) {
                if (state == 7) {
                    GameScreen2.getInstance().layoutMenu();
                } else if (state != 8) {
                    GameScreen2.getInstance().selectTheme(GameScreen2.getInstance().currentCard, true);
                }
            } else if (state != 8) {
                GameScreen2.getInstance().refreshLogo();
            }
        }

        switch (state) {
            case 1:
                GameScreen2.getInstance().questionText.paint(GameScreen2.getInstance().questionText.getX(), GameScreen2.getInstance().questionText.getY());

                // downloadButton shows while the scroll offset is above the last line, so more
                // text lies below; upButton shows once at least one down step has moved the text.
                if (canAdvance && GameScreen2.getInstance().questionText.scrollOffset < GameScreen2.getInstance().questionText.getLineCount() - 1) {
                    GameScreen2.getInstance().downloadButton.paint(GameScreen2.getInstance().downloadButton.getX(), (short) (GameScreen2.getInstance().downloadButton.getY() - GameScreen2.getInstance().downloadButton.getHeight()));
                }

                if (pendingSteps >= 1) {
                    GameScreen2.getInstance().upButton.paint(GameScreen2.getInstance().downloadButton.getX(), GameScreen2.getInstance().questionText.getY());
                }

                GameScreen2.getInstance().riaButton.paint(GameScreen2.getInstance().riaButton.getX(), GameScreen2.getInstance().riaButton.getY());

                // The timer bar draws whichever timer the current mode runs.
                if (GameScreen2.mode == 1) {
                    GameScreen2.getInstance().drawTimerBar(GameScreen2.shortTimer);
                } else {
                    GameScreen2.getInstance().drawTimerBar(GameScreen2.longTimer);
                }

                GameScreen2.getInstance().drawSoftKeys((byte) 2, (byte) 4);
                return;

            case 2:
                // Fast speed follows waitingKey, so holding key 54 or -4 speeds up scrollAnswer
                // until the key is released.
                GameScreen2.getInstance().setFastSpeed(waitingKey);
                GameScreen2.getInstance().scrollAnswer(delta, selectedIndex);
                GameScreen2.getInstance().drawAnswers(GameScreen2.getInstance().currentCard, delta, selectedIndex);

                if (GameScreen2.mode == 1) {
                    GameScreen2.getInstance().drawTimerBar(GameScreen2.shortTimer);
                } else {
                    GameScreen2.getInstance().drawTimerBar(GameScreen2.longTimer);
                }

                GameScreen2.getInstance().drawSoftKeys((byte) 5, (byte) 4);
                return;

            case 3:
                // Without hasAlert only the title is drawn, lowered by two margins.
                if (GameScreen2.getInstance().hasAlert) {
                    GameScreen2.getInstance().correctTitle.paint(GameScreen2.getInstance().correctTitle.getX(), GameScreen2.getInstance().correctTitle.getY());
                    GameScreen2.getInstance().correctText.paint(GameScreen2.getInstance().correctText.getX(), GameScreen2.getInstance().correctText.getY());
                } else {
                    GameScreen2.getInstance().correctTitle.paint(GameScreen2.getInstance().correctTitle.getX(), (short) (GameScreen2.getInstance().correctTitle.getY() + (GameScreen2.margin << 1)));
                }

                if (pendingSteps >= 1) {
                    GameScreen2.getInstance().upButton.paint(GameScreen2.getInstance().downloadButton.getX(), GameScreen2.getInstance().correctText.getY());
                }

                if (canAdvance && GameScreen2.getInstance().correctText.scrollOffset < GameScreen2.getInstance().correctText.getLineCount() - 1) {
                    GameScreen2.getInstance().downloadButton.paint(GameScreen2.getInstance().riaButton.getX(), GameScreen2.getInstance().riaButton.getY());
                }

                GameScreen2.getInstance().drawSoftKeys((byte) 2, (byte) 4);
                return;

            case 4:
                GameScreen2.getInstance().wrongTitle.paint(GameScreen2.getInstance().wrongTitle.getX(), GameScreen2.getInstance().wrongTitle.getY());
                GameScreen2.getInstance().wrongText.paint(GameScreen2.getInstance().wrongText.getX(), GameScreen2.getInstance().wrongText.getY());

                if (pendingSteps >= 1) {
                    GameScreen2.getInstance().upButton.paint(GameScreen2.getInstance().downloadButton.getX(), GameScreen2.getInstance().wrongText.getY());
                }

                if (canAdvance && GameScreen2.getInstance().wrongText.scrollOffset < GameScreen2.getInstance().wrongText.getLineCount() - 1) {
                    GameScreen2.getInstance().downloadButton.paint(GameScreen2.getInstance().riaButton.getX(), GameScreen2.getInstance().riaButton.getY());
                }

                GameScreen2.getInstance().drawSoftKeys((byte) 2, (byte) 4);
                return;

            case 5:
                // When pausing from the building view (previousState 9), selectTheme gets -1
                // instead of a card; a held slot uses refreshLogo.
                if (!GameScreen2.getInstance().slotHeld[GameScreen2.getInstance().currentIndex]) {
                    if (previousState == 9) {
                        GameScreen2.getInstance().selectTheme((byte) -1, false);
                    } else {
                        GameScreen2.getInstance().selectTheme(GameScreen2.getInstance().currentCard, false);
                    }
                } else {
                    GameScreen2.getInstance().refreshLogo();
                }

                GameScreen2.getInstance().titleText.paint(GameScreen2.getInstance().titleText.getX(), GameScreen2.getInstance().titleText.getY());
                GameScreen2.getInstance().drawSoftKeys((byte) 10, (byte) 0);
                return;

            case 6:
                // Same background rule as state 5, drawn under the stats panel.
                if (!GameScreen2.getInstance().slotHeld[GameScreen2.getInstance().currentIndex]) {
                    if (previousState == 9) {
                        GameScreen2.getInstance().selectTheme((byte) -1, false);
                    } else {
                        GameScreen2.getInstance().selectTheme(GameScreen2.getInstance().currentCard, false);
                    }
                } else {
                    GameScreen2.getInstance().refreshLogo();
                }

                GameScreen2.getInstance().statsPanel.paint(GameScreen2.getInstance().statsPanel.getX(), GameScreen2.getInstance().statsPanel.getY());
                GameScreen2.getInstance().drawSoftKeys((byte) 6, (byte) 3);
                return;

            case 7:
                // The title moves to four margins from the top. While timer4.checkExpired returns
                // true the screen stays; once it returns false the timer is reset and dispatch(2)
                // leaves this screen.
                GameScreen2.getInstance().layoutMenu();
                GameScreen2.getInstance().titleText.setY((short) (GameScreen2.margin << 2));
                GameScreen2.getInstance().titleText.paint(GameScreen2.getInstance().titleText.getX(), GameScreen2.getInstance().titleText.getY());

                if (timer4.checkExpired()) {
                    return;
                }
                timer4.reset();
                dispatch((byte) 2);
                return;

            case 8:
                // layoutMenu returns the y for the title. The cup for result sits directly under
                // the title and the subtitle under the cup, all centred horizontally.
                short box2Y = GameScreen2.getInstance().layoutMenu();
                GameScreen.getInstance().logoImage.paint((short) ((MainMidlet.getScreenWidth() >> 1) - (GameScreen.getInstance().logoImage.getWidth() >> 1)), GameScreen2.margin);

                titleLabel.setY(box2Y);
                titleLabel.paint(titleLabel.getX(), titleLabel.getY());

                GameScreen2.getInstance().cupIcons[GameScreen2.getInstance().result].paint((short) ((MainMidlet.getScreenWidth() >> 1) - (GameScreen2.getInstance().cupIcons[GameScreen2.getInstance().result].getWidth() >> 1)), (short) (titleLabel.getY() + titleLabel.getHeight()));
                subtitleLabel.setY((short) (titleLabel.getY() + titleLabel.getHeight() + GameScreen2.getInstance().cupIcons[GameScreen2.getInstance().result].getHeight()));
                subtitleLabel.paint(subtitleLabel.getX(), subtitleLabel.getY());
                GameScreen2.getInstance().drawSoftKeys((byte) 11, (byte) 10);
                return;

            case 9:
                scene.draw();
                byte i = 0;
                for (; i < GameScreen2.getInstance().playerCount; i++) {
                    // Each player's cup is drawn at the right screen edge beside that player's
                    // floor bar. Row i is segment height / 4 × i below segment 0, nudged down a
                    // third of the cup's height and up by scrollOffset.
                    GameScreen2.getInstance().cupIcons[i].paint((short) (MainMidlet.getScreenWidth() - GameScreen2.getInstance().cupIcons[i].getWidth() - GameScreen2.margin), (short) (-scrollOffset + GameScreen2.getInstance().cupIcons[i].getHeight() / 3 + buildingParts[0].getY() + (buildingParts[0].getHeight() >> 2) * i));
                }
                GameScreen2.getInstance().drawSoftKeys((byte) 5, (byte) 4);
                return;

            default:
                return;
        }
    }

    /**
     * Releasing key 54 or -4 in state 2 ends the fast speed that onKeyDown started.
     */
    public final void onKeyUp(int keyCode) {
        if (state == 2) {
            switch (keyCode) {
                case -4:
                case 54:
                    waitingKey = false;
                    break;
            }
        }
    }

    /**
     * 50, 52, 53, 54, 56 and 35 are MIDP Canvas KEY_NUM2, KEY_NUM4, KEY_NUM5, KEY_NUM6, KEY_NUM8
     * and KEY_POUND, and each numeric key shares its case with one negative key code.
     */
    public final void onKeyDown(int keyCode) {
        switch (keyCode) {
            // The two soft keys swap between cancel and select according to affirmativeLeft.
            case -7:
                if (GameMidlet.affirmativeLeft) {
                    onCancel();
                } else {
                    onSelect();
                }
                return;
            case -6:
                if (!GameMidlet.affirmativeLeft) {
                    onCancel();
                } else {
                    onSelect();
                }
                return;
            // Key 53 or -5 selects in every state.
            case -5:
            case 53:
                onSelect();
                break;
            case -4:
            case 54:
                // Segment x grows as the index falls, so decreasing floorCount scrolls right
                // toward segment 2, and the clamp keeps it at 2 or more.
                if (state == 9 && !GameScreen2.getInstance().slotHeld[GameScreen2.getInstance().currentIndex]) {
                    floorCount--;
                    if (floorCount < 2) {
                        floorCount = 2;
                    }
                    scene.scrollTo(buildingParts[floorCount].getX(), scrollOffset, baseY, (byte) 1);
                }

                // In state 1 this key also opens the answers; in state 2 it turns on fast speed
                // until released.
                if (state == 1) {
                    onSelect();
                } else if (state == 2) {
                    waitingKey = true;
                }
                break;

            case -3:
            case 52:
                if (state == 9 && !GameScreen2.getInstance().slotHeld[GameScreen2.getInstance().currentIndex]) {
                    floorCount++;
                    if (floorCount > 10) {
                        floorCount = 10;
                    }
                    // floorCount 10 has no segment, so the target is one width left of segment 9,
                    // which is -11w with equal widths.
                    if (floorCount == 10) {
                        scene.scrollTo((short) (buildingParts[floorCount - 1].getX() - buildingParts[0].getWidth()), scrollOffset, baseY, (byte) 1);
                    } else {
                        scene.scrollTo(buildingParts[floorCount].getX(), scrollOffset, baseY, (byte) 1);
                    }
                }

                // In state 2 this key returns to the question text.
                if (state == 2) {
                    state = 1;
                }
                return;

            case -2:
            case 56:
                // Outside state 2 the key scrolls the text of state 1, 3 or 4 down one line.
                // pendingSteps rises only if the text was not yet on its last line, so it counts
                // steps the up key can undo.
                if (state != 2) {
                    if (canAdvance) {
                        if (state == 3) {
                            if (GameScreen2.getInstance().correctText.scrollOffset < GameScreen2.getInstance().correctText.getLineCount() - 1) {
                                pendingSteps++;
                            }
                            GameScreen2.getInstance().correctText.scrollBy((short) 1);
                        } else if (state == 4) {
                            if (GameScreen2.getInstance().wrongText.scrollOffset < GameScreen2.getInstance().wrongText.getLineCount() - 1) {
                                pendingSteps++;
                            }
                            GameScreen2.getInstance().wrongText.scrollBy((short) 1);
                        } else if (state == 1) {
                            if (GameScreen2.getInstance().questionText.scrollOffset < GameScreen2.getInstance().questionText.getLineCount() - 1) {
                                pendingSteps++;
                            }
                            GameScreen2.getInstance().questionText.scrollBy((short) 1);
                        }
                    }
                    return;
                }

                // In state 2 the highlight moves down, wrapping from 3 to 0, and resetAnswer
                // receives the new index.
                selectedIndex++;
                if (selectedIndex > 3) {
                    selectedIndex = 0;
                }
                GameScreen2.getInstance().resetAnswer(selectedIndex);
                return;

            case -1:
            case 50:
                if (state != 2) {
                    if (canAdvance) {
                        // The clamp keeps pendingSteps at 0 on extra up presses at the top, while
                        // scrollBy still receives -1.
                        pendingSteps--;
                        if (pendingSteps < 0) {
                            pendingSteps = 0;
                        }
                        if (state == 3) {
                            GameScreen2.getInstance().correctText.scrollBy((short) -1);
                        } else if (state == 4) {
                            GameScreen2.getInstance().wrongText.scrollBy((short) -1);
                        } else if (state == 1) {
                            GameScreen2.getInstance().questionText.scrollBy((short) -1);
                        }
                    }
                    return;
                }

                // The highlight moves up, wrapping from 0 to 3.
                selectedIndex--;
                if (selectedIndex < 0) {
                    selectedIndex = (byte) 3;
                }
                GameScreen2.getInstance().resetAnswer(selectedIndex);
                return;

            case 35:
                // With cheatEnabled, key 35 in state 2 sets cancelled and selects, so the
                // highlighted answer is counted as correct whatever it is.
                if (GameScreen2.getInstance().cheatEnabled && state == 2) {
                    cancelled = true;
                    onSelect();
                }
                return;

            default:
                return;
        }
    }

    /**
     * Game states 1–4 and 9 go to pause. State 5 resumes the timer and restores previousState
     * directly, skipping changeState so previousState is kept. Stats state 6 returns to 5, and
     * result state 8 stops the jingle, resets the turn and dispatches 5. Other states ignore the
     * key.
     */
    public final void onCancel() {
        switch (state) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 9:
                changeState((byte) 5);
                break;

            case 5:
                if (GameScreen2.mode == 1) {
                    GameScreen2.shortTimer.endPause();
                } else {
                    GameScreen2.longTimer.endPause();
                }
                state = previousState;
                return;

            case 6:
                changeState((byte) 5);
                return;

            case 8:
                GameScreen2.getInstance().stopJingle();
                GameScreen2.getInstance().resetTurn();
                dispatch((byte) 5);
                return;

            default:
                return;
        }
    }

    /**
     * Pauses the mode's timer on every change, then rebuilds the pause title and stats panel two
     * margins below backImage, the panel spanning the screen width less two margins.
     */
    public final void changeState(byte newState) {
        if (GameScreen2.mode == 1) {
            GameScreen2.shortTimer.beginPause();
        } else {
            GameScreen2.longTimer.beginPause();
        }

        GameScreen2.getInstance().titleText = new TextLabel(GameMidlet.font, GameMidlet.getStringsB().getString((short) 56));
        GameScreen2.getInstance().titleText.setX((short) ((MainMidlet.getScreenWidth() >> 1) - (GameMidlet.font.getStringRefWidth(GameScreen2.getInstance().titleText.text) >> 1)));
        GameScreen2.getInstance().titleText.setY((short) (GameScreen2.getInstance().backImage.getHeight() + (GameScreen2.margin << 1)));

        GameScreen2.getInstance().statsPanel = new WrappedText(GameMidlet.font,
                new Rect(GameScreen2.margin, (short) (GameScreen2.getInstance().backImage.getHeight() + (GameScreen2.margin << 1)), (short) (MainMidlet.getScreenWidth() - (GameScreen2.margin << 1)), MainMidlet.getScreenHeight()),
                GameMidlet.getStringsB().getString((short) 59), (byte) 1);

        // remember where to return when the pause menu closes
        if (newState == 5 && state != 6 && state != 5) {
            // Entries from 5 or 6 are skipped, so moving between the pause and stats states keeps
            // the game state stored.
            previousState = state;
        }

        state = newState;
    }

    /**
     * Advances the current state on a select key. It scores answers in state 2, decides what
     * follows an outcome in states 3 and 4, and leaves the screen from stats or results.
     */
    public final void onSelect() {
        switch (state) {
            case 1:
                state = 2;
                return;

            case 2:
                // The answer is wrong when the highlighted label differs from correctAnswer by
                // compareTo and cancelled is not set; the else branch covers both a match and the
                // cancelled path, clearing cancelled.
                if (!cancelled && GameScreen2.getInstance().answerLabels[selectedIndex].compareTo(GameScreen2.getInstance().correctAnswer) != 0) {
                    GameScreen2.getInstance().wrongCount++;
                    state = 4;
                } else {
                    cancelled = false;
                    // Mode 2 adds a hit to the current slot, capped at spare so a held slot never
                    // exceeds it; mode 1 adds to correctCount and countCard.
                    if (GameScreen2.mode == 2) {
                        if (GameScreen2.getInstance().slotHits[GameScreen2.getInstance().currentIndex] < GameScreen2.getInstance().spare) {
                            GameScreen2.getInstance().slotHits[GameScreen2.getInstance().currentIndex]++;
                        }
                    } else {
                        GameScreen2.getInstance().correctCount++;
                        GameScreen2.getInstance().countCard();
                    }
                    state = 3;
                }

                // tickCount advances after every answer, so the next enterIdle loads the next
                // card; updateSelection then pauses the timer and sizes the scroll state for the
                // outcome text.
                GameScreen2.tickCount++;
                updateSelection();
                return;

            case 3:
                if (GameScreen2.mode == 1) {
                    GameScreen2.shortTimer.endPause();
                    enterIdle();
                }

                // In mode 2 after a correct answer, a held slot is selected and its mark cleared;
                // checkMatch then chooses result state 8 or a new building view with a fresh long
                // timer.
                if (GameScreen2.mode == 2) {
                    if (GameScreen2.getInstance().slotHeld[GameScreen2.getInstance().currentIndex]) {
                        GameScreen2.getInstance().slotSelected[GameScreen2.getInstance().currentIndex] = true;
                        GameScreen2.getInstance().slotState[GameScreen2.getInstance().currentIndex] = 0;
                    }

                    if (GameScreen2.getInstance().checkMatch()) {
                        state = 8;
                        showResultScreen();
                    } else {
                        GameScreen2.longTimer.reset();
                        state = 9;
                        renderBuilding();
                    }
                    return;
                }
                return;

            case 4:
                if (GameScreen2.mode == 1) {
                    GameScreen2.shortTimer.endPause();
                    enterIdle();
                } else {
                    // After a wrong answer a held slot is unselected and, under tieBreak, marked;
                    // renderBuilding clears every mark once all slots are marked.
                    if (GameScreen2.getInstance().slotHeld[GameScreen2.getInstance().currentIndex]) {
                        GameScreen2.getInstance().slotSelected[GameScreen2.getInstance().currentIndex] = false;
                        if (GameScreen2.getInstance().tieBreak) {
                            GameScreen2.getInstance().slotState[GameScreen2.getInstance().currentIndex] = 1;
                        }
                    }

                    if (GameScreen2.getInstance().checkMatch()) {
                        state = 8;
                        showResultScreen();
                    } else {
                        GameScreen2.longTimer.reset();
                        state = 9;
                        renderBuilding();
                    }
                }
                return;

            case 5:
                changeState((byte) 6);
                return;

            case 6:
                // Leaving from stats resets both timers and the turn before dispatch(5); result
                // state 8 dispatches 4 instead.
                GameScreen2.shortTimer.reset();
                GameScreen2.longTimer.reset();
                GameScreen2.getInstance().resetTurn();
                dispatch((byte) 5);
                return;

            case 7:
            default:
                return;

            case 8:
                GameScreen2.getInstance().resetTurn();
                dispatch((byte) 4);
                return;

            case 9:
                // From the building view the next question starts.
                state = 1;
                enterIdle();
                return;
        }
    }

    /**
     * Called right after an answer is scored. It resets scroll tracking, pauses the mode's timer
     * so outcome screens use no time, and enables scrolling only if the outcome text overflows its
     * box.
     */
    public final void updateSelection() {
        pendingSteps = 0;
        canAdvance = false;

        if (GameScreen2.mode == 1) {
            GameScreen2.shortTimer.beginPause();
        } else {
            GameScreen2.longTimer.beginPause();
        }

        switch (state) {
            case 3:
                // For a correct answer the text is measured only when hasAlert is set, matching
                // onPaint, which draws correctText only then.
                if (GameScreen2.getInstance().hasAlert) {
                    if (GameMidlet.font.getLineHeight() * GameScreen2.getInstance().correctText.getLineCount() > GameScreen2.getInstance().correctText.getHeight()) {
                        canAdvance = true;
                    } else {
                        canAdvance = false;
                    }
                }
                return;

            case 4:
                if (GameMidlet.font.getLineHeight() * GameScreen2.getInstance().wrongText.getLineCount() > GameScreen2.getInstance().wrongText.getHeight()) {
                    canAdvance = true;
                } else {
                    canAdvance = false;
                }
                return;

            default:
                return;
        }
    }
}
