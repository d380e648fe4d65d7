/**
 * Singleton state and drawing code for the quiz play screen, covering soft-key panels, music and
 * jingle players, volume and speed settings, the persisted high-score table, the question deck,
 * the per-turn answer and tie-break logic, and the timer bar. Setup runs in a fixed order:
 * loadImages builds the bottom panels and arrow sprites, and loadResources then places the play
 * sprites against them and ends in layoutPanels, which creates the answer slots and text boxes.
 * loadQuestion fills those boxes from deck entries, while drawAnswers, selectTheme and
 * drawTimerBar repaint them. Scores move between memory and RecordStorage through loadScores and
 * saveScores, and insertScore must come before insertCode.
 */
public final class GameScreen2
{
    /**
     * Static fields initialize in text order, so the constructor call here runs before unitSize,
     * margin, tickCount and both timers get their values. No instance-field initializer may read
     * those statics, because it would see zero or null.
     */
    private static final GameScreen2 instance = new GameScreen2();

    public static final GameScreen2 getInstance() { return instance; }

    // --- Shared constants and state ---

    public static final short unitSize = (short)(MainMidlet.getScreenWidth() >> 4);
    /**
     * Mid-grey colour used for the soft-key panel outlines and restored as their fill colour after
     * each paint.
     */
    private final Color backgroundColor = new Color((short)0x80, (short)0x80, (short)0x80);
    /**
     * drawSoftKeys indexes this array directly, so callers must pass values 0..11. createLabels
     * fills it, and must run before any soft keys are drawn.
     */
    public TextLabel[] labels = new TextLabel[12];
    public RoundedBox leftPanel;
    public RoundedBox rightPanel;
    /**
     * selectTheme paints the current player's cup icon only when mode is 2.
     */
    public static byte mode = 0;
    public SpriteView downloadButton;
    public SpriteView riaButton;
    public SpriteView leaButton;
    public SpriteView upButton;
    /**
     * Base value that setVolumeLevel steps from, so the three levels always sit relative to it
     * rather than to the current volume.
     */
    public short lastVolume;
    public MidiPlayer themePlayer;
    public MidiPlayer jinglePlayer;
    public WrappedText statsPanel;
    public TextLayout titleLabel;
    public TextLabel titleText;
    public static short tickCount = 0;
    public static PauseTimer shortTimer = new PauseTimer(0);
    public TextString minutes = new TextString();
    public boolean paused = false;
    /**
     * resetTurn restarts this timer at the start of every turn. drawTimerBar can take it to show
     * the remaining share of its limit.
     */
    public static PauseTimer longTimer = new PauseTimer(60000);
    public short spare;

    // --- Card/round state ---

    public boolean cheatEnabled = false;
    public int timeLimit;
    public short correctCount;
    public short wrongCount;
    public short score;
    public byte timeLevel;
    public byte currentIndex;
    public boolean finished;
    public boolean[] slotHeld = new boolean[4];
    public boolean[] slotSelected = new boolean[4];
    /**
     * resetTurn sets each entry to -1. checkMatch later sets it to 0 for answers still in a tie
     * and 1 for answers knocked out.
     */
    public byte[] slotState = new byte[4];
    public byte result;
    public boolean started = false;
    /**
     * checkMatch and advanceIndex treat this as the number of players, so currentIndex cycles
     * through 0..playerCount-1.
     */
    public byte playerCount;
    public byte[] slotHits = new byte[4];
    public boolean initialized = false;
    public boolean active = true;
    public boolean tieBreak;
    /**
     * The highest index below playerCount whose slotState is 0, as found by the last checkMatch.
     * It keeps its old value when no such index exists.
     */
    public byte topIndex = -1;
    public byte topCount = 0;

    /**
     * Nothing happens when the device lacks sound or sound is switched off. The isPlaying check
     * keeps a running theme from being restarted, and the volume is applied after play so it
     * matches the shared setting.
     */
    public final void playTheme()
    {
        if (GameMidlet.soundSupported && GameScreen.getInstance().soundOn)
        {
            if (!themePlayer.isPlaying())
            {
                themePlayer.play();
                themePlayer.setVolume(GameScreen.getInstance().volume);
            }
        }
    }

    /**
     * Uses the same two guards as playTheme, and stops only a theme that reports it is playing.
     */
    public final void stopTheme()
    {
        if (GameMidlet.soundSupported && GameScreen.getInstance().soundOn)
        {
            if (themePlayer.isPlaying())
            {
                themePlayer.stop();
            }
        }
    }

    public final void playJingle()
    {
        // This uses the same guards and order as playTheme.
        if (GameMidlet.soundSupported && GameScreen.getInstance().soundOn)
        {
            if (!jinglePlayer.isPlaying())
            {
                jinglePlayer.play();
                jinglePlayer.setVolume(GameScreen.getInstance().volume);
            }
        }
    }

    public final void stopJingle()
    {
        if (GameMidlet.soundSupported && GameScreen.getInstance().soundOn)
        {
            if (jinglePlayer.isPlaying())
            {
                jinglePlayer.stop();
            }
        }
    }

    /**
     * Partial-width fill sprite inside timerBar, drawn one pixel right of and three pixels below
     * the bar's corner.
     */
    public SpriteView timerFill;

    public SpriteView timerBar;

    public SpriteView[] ballIcons = new SpriteView[4];

    /**
     * One icon per theme, so selectTheme can index this array by theme numbers 0..5. All of them
     * are drawn at the position of entry 0.
     */
    public SpriteView[] iconButtons = new SpriteView[6];

    /**
     * One animated cup per player. selectTheme picks the cup by currentIndex, which must therefore
     * stay below 4.
     */
    public Animator[] cupIcons = new Animator[4];

    public SpriteView backImage;

    public RectShape backPanel;

    public SpriteView logoImage;

    public final Color colorGreen = new Color((short)0x11, (short)0x44, (short)0x33);
    public final Color colorNavy = new Color((short)0, (short)0, (short)0x33);
    private final Color colorRed = new Color((short)0x66, (short)0x11, (short)0x11);
    public final Color colorMagenta = new Color((short)0x66, (short)0x11, (short)0x44);
    public final Color colorPurple = new Color((short)0x55, (short)0, (short)0x77);
    public final Color colorTeal = new Color((short)0, (short)0x33, (short)0x66);
    public final Color colorMaroon = new Color((short)0x66, (short)0, (short)0x11);

    public TextLayout questionText;
    public TextLayout correctTitle;
    public TextLayout wrongTitle;
    public TextLayout wrongText;
    public TextLayout correctText;

    /**
     * Four scrolling text rows built by layoutPanels. They must exist before loadQuestion,
     * drawAnswers, scrollAnswer or resetAnswer are called.
     */
    private MotionSprite[] slots = new MotionSprite[4];
    /**
     * After loadQuestion these hold the four answers in shuffled order, matching the slot texts
     * index for index.
     */
    public TextString[] answerLabels = new TextString[4];

    /**
     * One eighth of the screen height, the middle speed step. For a 208-pixel-high screen that is
     * 26.
     */
    public byte unitHalf = (byte)(MainMidlet.getScreenHeight() >> 3);
    /**
     * One 128th of the screen width. It is a static initialized after instance, so
     * constructor-time code sees 0 here.
     */
    public static final byte margin = (byte)(MainMidlet.getScreenWidth() >> 7);
    public final byte gap = (byte)(MainMidlet.getScreenHeight() >> 6);
    /**
     * Per-category tallies for categories 0..5, filled by countCard and read by mostCommonCard.
     */
    public byte[] cardCounts = new byte[6];
    public byte currentCard = 0;
    private TextString deckText = new TextString();
    /**
     * deck is sized from this value when the object is built, so later changes to deckSize do not
     * resize deck.
     */
    public short deckSize = 200;
    private short[] deck = new short[deckSize];
    /**
     * Current scroll speed handed to new slots and to the selected slot. It is initialized from
     * unitHalf, which is why unitHalf is declared above it.
     */
    private short speedBase = unitHalf;
    private short speedSaved;
    private RectShape statusPanel;
    /**
     * Four concentric rings behind the play screen, built in loadResources and recoloured by
     * selectTheme and layoutMenu.
     */
    private ArcWidget[] cupButtons = new ArcWidget[4];
    /**
     * Set by loadQuestion when the current entry has a non-empty note line in correctText.
     */
    public boolean hasAlert;
    private Rect timerBounds;

    // --- Volume ---

    public final short setVolumeLevel(byte level)
    {
        // The result lands in GameScreen.volume, the field the play methods read. For example,
        // lastVolume 90 with level 2 gives 110, which the clamp below cuts to 100.
        switch (level)
        {
            // Levels 0 and 2 step 20 below or above lastVolume. Any other level keeps the current
            // volume but is still stored and clamped.
            case 0: GameScreen.getInstance().volume = (short)(lastVolume - 20); break;
            case 1: GameScreen.getInstance().volume = lastVolume; break;
            case 2: GameScreen.getInstance().volume = (short)(lastVolume + 20); break;
        }

        volumeLevel = level;

        // Keeps the shared volume in 0..100. For example, lastVolume 10 with level 0 gives -10,
        // which becomes 0.
        if (GameScreen.getInstance().volume < 0) GameScreen.getInstance().volume = 0;
        if (GameScreen.getInstance().volume > 100) GameScreen.getInstance().volume = 100;

        // Both players get the same level. The value lives in GameScreen.volume, which the show
        // methods also apply when playback starts.
        themePlayer.setVolume(GameScreen.getInstance().volume);
        jinglePlayer.setVolume(GameScreen.getInstance().volume);

        System.out.println("volume set to " + GameScreen.getInstance().volume);

        return GameScreen.getInstance().volume;
    }

    /**
     * Creates the bottom panels, loads the arrow images and fills the deck order.
     */
    public final boolean loadImages()
    {
        // Both panels sit one and a quarter line heights above the bottom and are one and a half
        // lines minus 2 high. With a 16-pixel line and 208-pixel screen that is y 188, height 22.
        leftPanel = new RoundedBox(
            new Rect(
                (short)0,
                (short)(MainMidlet.getScreenHeight() - (GameMidlet.keyFont.getLineHeight() + (GameMidlet.keyFont.getLineHeight() >> 2))),
                (short)((MainMidlet.getScreenWidth() >> 1) - 1),
                (short)(GameMidlet.keyFont.getLineHeight() + (GameMidlet.keyFont.getLineHeight() >> 1) - 2)
            ), backgroundColor, false, (byte)8);

        // Starts two pixels right of the left panel's edge and is one pixel narrower, leaving a
        // 2-pixel gap. On a 176-pixel screen the left panel is 87 wide from x 0 and the right one
        // 86 wide from x 89.
        rightPanel = new RoundedBox(
            new Rect(
                (short)((MainMidlet.getScreenWidth() >> 1) + 1),
                (short)(MainMidlet.getScreenHeight() - (GameMidlet.keyFont.getLineHeight() + (GameMidlet.keyFont.getLineHeight() >> 2))),
                (short)((MainMidlet.getScreenWidth() >> 1) - 2),
                (short)(GameMidlet.keyFont.getLineHeight() + (GameMidlet.keyFont.getLineHeight() >> 1) - 2)
            ), backgroundColor, false, (byte)8);

        try
        {
            // loadResources later positions these arrow sprites and layoutPanels reads riaButton's
            // Y. This method must therefore succeed before either of them runs.
            riaButton = new SpriteView(MainMidlet.getImageLoader().acquire((byte)0, new TextString("/ria.png"), null, (short)0, false, false));
            leaButton = new SpriteView(MainMidlet.getImageLoader().acquire((byte)0, new TextString("/lea.png"), null, (short)0, false, false));
            downloadButton = new SpriteView(MainMidlet.getImageLoader().acquire((byte)0, new TextString("/dwna.png"), null, (short)0, false, false));
            upButton = new SpriteView(MainMidlet.getImageLoader().acquire((byte)0, new TextString("/upa.png"), null, (short)0, false, false));

            // Starts the deck in identity order 0..199. shuffleDeck permutes it later.
            for (short i = 0; i < deckSize; i++)
            {
                deck[i] = i;
            }
        }
        catch (LoadException e)
        {
            // A failed image load ends setup with false. Any sprites loaded before the failure
            // stay assigned, and the deck is left unfilled.
            return false;
        }

        return true;
    }

    /**
     * Prepares all on-screen text widgets.
     */
    public final void createLabels()
    {
        // Each slot keeps a fixed string-table entry. Slot 7 holds a single space, so drawSoftKeys
        // can show an empty-looking key by index.
        labels[0]  = new TextLabel(GameMidlet.keyFont, GameMidlet.getStringsB().getString((short)0x1b));
        labels[1]  = new TextLabel(GameMidlet.keyFont, GameMidlet.getStringsB().getString((short)0x08));
        labels[2]  = new TextLabel(GameMidlet.keyFont, GameMidlet.getStringsB().getString((short)0x2e));
        labels[3]  = new TextLabel(GameMidlet.keyFont, GameMidlet.getStringsB().getString((short)0x23));
        labels[4]  = new TextLabel(GameMidlet.keyFont, GameMidlet.getStringsB().getString((short)0x25));
        labels[5]  = new TextLabel(GameMidlet.keyFont, GameMidlet.getStringsB().getString((short)0x24));
        labels[6]  = new TextLabel(GameMidlet.keyFont, GameMidlet.getStringsB().getString((short)0x22));
        labels[7]  = new TextLabel(GameMidlet.keyFont, TextString.space());
        labels[8]  = new TextLabel(GameMidlet.keyFont, GameMidlet.getStringsB().getString((short)0x39));
        labels[9]  = new TextLabel(GameMidlet.keyFont, GameMidlet.getStringsB().getString((short)0x3a));
        labels[10] = new TextLabel(GameMidlet.keyFont, GameMidlet.getStringsB().getString((short)0x27));
        labels[11] = new TextLabel(GameMidlet.keyFont, GameMidlet.getStringsB().getString((short)0x26));
    }

    /**
     * Draws the two bottom panels with the labels at the given indices.
     */
    public final void drawSoftKeys(byte leftIndex, byte rightIndex)
    {
        // The soft keys are cleared before either branch draws.
        MainMidlet.setSoftKeys(TextString.empty(), TextString.empty());

        // On devices with native soft keys only the label texts are passed on. Otherwise the
        // panels and labels are painted by hand.
        if (GameMidlet.nativeSoftkeys)
        {
            MainMidlet.setSoftKeys(labels[leftIndex].text, labels[rightIndex].text);
        }
        else
        {
            // Each panel is painted twice, first filled with black and then unfilled in grey. The
            // fields are restored afterwards, so the next call finds the panel in its constructed
            // state.
            leftPanel.filled = true;
            leftPanel.fillColor = Color.BLACK;
            leftPanel.paint(leftPanel.getX(), leftPanel.getY());
            leftPanel.filled = false;
            leftPanel.fillColor = backgroundColor;
            leftPanel.paint(leftPanel.getX(), leftPanel.getY());

            rightPanel.filled = true;
            rightPanel.fillColor = Color.BLACK;
            rightPanel.paint(rightPanel.getX(), rightPanel.getY());
            rightPanel.filled = false;
            rightPanel.fillColor = backgroundColor;
            rightPanel.paint(rightPanel.getX(), rightPanel.getY());

            // The text is centred: panel x plus half the panel width, minus half the text width.
            // Both branches take the indices into labels (0..11).
            labels[leftIndex].paint(
                (short)(leftPanel.getX() + (leftPanel.getWidth() >> 1) - (GameMidlet.keyFont.getStringRefWidth(labels[leftIndex].text) >> 1)),
                (short)(MainMidlet.getScreenHeight() - GameMidlet.keyFont.getLineHeight())
            );

            labels[rightIndex].paint(
                (short)(rightPanel.getX() + (rightPanel.getWidth() >> 1) - (GameMidlet.keyFont.getStringRefWidth(labels[rightIndex].text) >> 1)),
                (short)(MainMidlet.getScreenHeight() - GameMidlet.keyFont.getLineHeight())
            );
        }
    }

    /** Resets full match state back to the beginning. */
    public final void resetRound()
    {
        // Clears the right/wrong counters and category tallies and pauses play. Turn-level state
        // is left to resetTurn.
        wrongCount = 0;
        correctCount = 0;
        paused = true;
        clearCounts();
    }

    /** Resets one player turn. */
    public final void resetTurn()
    {
        // Must run before the first checkMatch of a turn. It clears every slot flag and sets
        // slotState to -1 so that no slot counts as tied.
        finished = false;
        currentIndex = 0;
        active = true;
        result = 0;
        longTimer.reset();
        started = true;
        tieBreak = false;
        topIndex = 0;
        topCount = 0;

        for (byte i = 0; i < 4; i++)
        {
            slotHeld[i] = false;
            slotHits[i] = 0;
            slotSelected[i] = false;
            slotState[i] = -1;
        }

        // Set last, once all per-turn fields hold their reset values.
        initialized = true;
    }

    /** Evaluates whether the turn should end and updates tie-break state. */
    public final boolean checkMatch()
    {
        // singleWinner ends as the highest selected slot index, because both scans overwrite it
        // moving upward. selectedCount counts selected slots on the last player's turn.
        byte singleWinner = -1;
        byte selectedCount = 0;

        topCount = 0;

        // Counts the first playerCount slotState entries equal to 0, meaning the slots still tied.
        // For example, slotState [0,1,0,1] with playerCount 3 gives topCount 2.
        for (byte i = (byte)(playerCount - 1); i >= 0; i--)
        {
            if (slotState[i] == 0)
            {
                topCount++;
            }
        }

        // Scans downward and stops at the first hit, so topIndex becomes the highest tied index.
        // For [0,1,0,1] with playerCount 3 that is 2.
        for (byte i = (byte)(playerCount - 1); i >= 0; i--)
        {
            if (slotState[i] == 0)
            {
                topIndex = i;
                break;
            }
        }

        // Ends the tie-break early when a single tied index remains and play has already moved
        // past it. That index becomes the result.
        if (tieBreak && topCount == 1 && topIndex < currentIndex)
        {
            tieBreak = false;
            result = topIndex;
            return true;
        }

        // When the tie-break reaches the tied index, slotState is rebuilt from the current
        // selections. The single-winner test still uses topCount from before the rebuild.
        if (tieBreak && currentIndex == topIndex)
        {
            for (byte i = 0; i < 4; i++)
            {
                if (!slotSelected[i])
                {
                    slotState[i] = 1;
                }
                else
                {
                    slotState[i] = 0;
                    singleWinner = i;
                }
            }

            // Example: two players pick slots 0 and 2, so the tie gives slotState [0,1,0,1]. On
            // the next call with playerCount 2, only index 0 counts, so topCount is 1 and topIndex
            // is 0; with currentIndex 0 the result becomes 2, the highest selected slot.
            if (topCount == 1)
            {
                tieBreak = false;
                result = singleWinner;
                return true;
            }
        }

        // Only the last player's turn settles the round. Several selections start a tie-break,
        // exactly one wins outright, and none simply wraps play back to index 0.
        if (currentIndex == playerCount - 1)
        {
            for (byte i = 0; i < 4; i++)
            {
                if (slotSelected[i])
                {
                    singleWinner = i;
                    selectedCount++;
                }
            }

            // Marks selected slots as tied (0) and the rest as out (1) for the following tie-break
            // calls, then falls through to advance the index.
            if (selectedCount > 1)
            {
                tieBreak = true;

                for (byte i = 0; i < 4; i++)
                {
                    if (!slotSelected[i])
                    {
                        slotState[i] = 1;
                    }
                    else
                    {
                        slotState[i] = 0;
                    }
                }
            }
            else if (selectedCount == 1)
            {
                tieBreak = false;
                result = singleWinner;
                return true;
            }
        }

        // Every call that does not return true moves play to the next player, so callers need no
        // separate advance step.
        advanceIndex();
        return false;
    }

    /** Moves to the next player index, wrapping around. */
    public final byte advanceIndex()
    {
        // Example: with playerCount 3, index 2 becomes 3, fails the bound and wraps to 0.
        currentIndex++;

        if (currentIndex > playerCount - 1)
        {
            currentIndex = 0;
        }

        return currentIndex;
    }

    // --- Score persistence ---

    public boolean hasData = false;

    public byte volumeLevel = 1;
    public byte speedLevel = 1;
    public TextString correctAnswer = new TextString();

    /** Stores up to three scores and three player codes for each level. */
    private short[][] scores = new short[3][3];
    private char[][][] codes = new char[3][3][3];
    private byte insertPos;
    private byte insertLevel;
    private short insertScore;

    /**
     * Loads score data and settings from the record store.
     */
    public final boolean loadScores()
    {
        // Clearing the pending-insert fields means an earlier insertScore choice does not survive
        // a reload.
        byte[] data = RecordStorage.loadRecord();
        insertLevel = 0;
        insertPos = 0;
        insertScore = 0;

        // With no stored record, the starter table is used and hasData stays false. The settings
        // fields keep their current values.
        if (data == null)
        {
            setDefaultScores();
            hasData = false;
            return false;
        }

        hasData = true;
        int pos = 0;

        // The record holds 3 levels × 3 entries × (3 two-byte chars + a two-byte score) = 72
        // bytes, followed by 3 setting bytes. That is the 75 bytes saveScores writes.
        for (byte level = 0; level < 3; level++)
        {
            for (byte entry = 0; entry < 3; entry++)
            {
                for (byte ch = 0; ch < 3; ch++)
                {
                    // Java evaluates arguments left to right, so the first byte read is always the
                    // first argument, matching the high-then-low order toBytes writes.
                    codes[level][entry][ch] = (char)MathUtil.unsignedShort(data[pos++], data[pos++]);
                }

                scores[level][entry] = MathUtil.unsignedShort(data[pos++], data[pos++]);
            }
        }

        // The three settings bytes come last, in the same order saveScores writes them.
        GameFlowScreen.languageIndex = data[pos++];
        volumeLevel = data[pos++];
        speedLevel = data[pos];
        return true;
    }

    /** Converts an unsigned 16-bit value to two bytes. */
    public final byte[] toBytes(short value)
    {
        // Masks before shifting, so the short's sign extension does not leak in. For example, 300
        // (0x012C) gives {1, 44}, and -1 gives {-1, -1}.
        byte b2 = (byte)(value & 255);
        byte b1 = (byte)((value & 65280) >> 8);
        byte[] bytes = new byte[2];
        bytes[0] = b1;
        bytes[1] = b2;
        return bytes;
    }

    /** Saves score entries and settings to the record store. */
    public final void saveScores()
    {
        int pos = 0;
        // 72 score-table bytes plus language, volume level and speed level.
        byte[] data = new byte[75];

        for (byte level = 0; level < 3; level++)
        {
            for (byte entry = 0; entry < 3; entry++)
            {
                for (byte ch = 0; ch < 3; ch++)
                {
                    byte[] bytes = toBytes((short)codes[level][entry][ch]);
                    data[pos++] = bytes[0];
                    data[pos++] = bytes[1];
                }

                byte[] scoreBytes = toBytes(scores[level][entry]);
                data[pos++] = scoreBytes[0];
                data[pos++] = scoreBytes[1];
            }
        }

        data[pos++] = GameFlowScreen.languageIndex;
        data[pos++] = volumeLevel;
        data[pos] = speedLevel;

        // The whole buffer is handed over in one call, from offset 0 to the full length.
        RecordStorage.saveRecord(data, 0, data.length);
    }

    /**
     * Reserves an insertion slot when a score qualifies.
     *
     * @return true when the score should be entered
     */
    public final boolean insertScore(byte level, short score)
    {
        byte pos;

        // Stops at the first stored score that is strictly lower, so a tie ranks below the
        // existing entry. With [895,505,115], 505 lands at position 2 and 100 gives 3, which means
        // it does not qualify.
        for (pos = 0; pos < 3 && score <= scores[level][pos]; pos++) {}

        insertPos = pos;
        insertLevel = level;
        insertScore = score;
        // The position, level and score are kept even when the score does not qualify, so
        // insertCode must check insertPos itself.
        return insertPos < 3;
    }

    /** Writes the entered three-character code into the score table. */
    public final boolean insertCode(char[] value)
    {
        // Uses the level, position and score saved by the last insertScore call. value must hold
        // at least three chars.
        if (insertPos < 3)
        {
            // Shifts entries down from the bottom up, dropping the old third entry. Going upward
            // instead would copy one entry over all the rest.
            for (byte i = 2; i > insertPos; i--)
            {
                scores[insertLevel][i] = scores[insertLevel][i - 1];
                codes[insertLevel][i][0] = codes[insertLevel][i - 1][0];
                codes[insertLevel][i][1] = codes[insertLevel][i - 1][1];
                codes[insertLevel][i][2] = codes[insertLevel][i - 1][2];
            }

            scores[insertLevel][insertPos] = insertScore;
            codes[insertLevel][insertPos][0] = value[0];
            codes[insertLevel][insertPos][1] = value[1];
            codes[insertLevel][insertPos][2] = value[2];
            return true;
        }

        return false;
    }

    /** Applies starter score values. */
    public final void setDefaultScores()
    {
        // Each level's scores are in descending order, which insertScore's top-down scan relies
        // on. Higher levels start with higher scores.
        scores[2][0] = 2685;
        codes[2][0][0] = 'J'; codes[2][0][1] = 'W'; codes[2][0][2] = 'M';
        scores[2][1] = 1515;
        codes[2][1][0] = 'C'; codes[2][1][1] = 'A'; codes[2][1][2] = 'M';
        scores[2][2] = 345;
        codes[2][2][0] = 'A'; codes[2][2][1] = 'L'; codes[2][2][2] = 'M';

        scores[1][0] = 1790;
        codes[1][0][0] = 'M'; codes[1][0][1] = 'D'; codes[1][0][2] = 'P';
        scores[1][1] = 1010;
        codes[1][1][0] = 'P'; codes[1][1][1] = 'R'; codes[1][1][2] = 'H';
        scores[1][2] = 230;
        codes[1][2][0] = 'N'; codes[1][2][1] = 'K'; codes[1][2][2] = 'A';

        scores[0][0] = 895;
        codes[0][0][0] = 'F'; codes[0][0][1] = 'M'; codes[0][0][2] = 'R';
        scores[0][1] = 505;
        codes[0][1][0] = 'J'; codes[0][1][1] = 'L'; codes[0][1][2] = 'J';
        scores[0][2] = 115;
        codes[0][2][0] = 'A'; codes[0][2][1] = 'M'; codes[0][2][2] = 'A';
    }

    /** Builds the high-score panel for one level. */
    public final void buildStatsPanel(byte level)
    {
        // Built fresh on each call, inside GameScreen's layout area and starting at its logo
        // bottom. It shows a title line, the level name, a blank line and three "code   score"
        // rows; level must be 0..2 because the codes and scores arrays are indexed directly.
        statsPanel = new WrappedText(GameMidlet.font,
            new Rect(GameScreen.getInstance().layout.getX()
                , GameScreen.logoBottomY
                , GameScreen.getInstance().layout.getWidth()
                , GameScreen.getInstance().layout.getHeight()),
                    new TextString(GameMidlet.getStringsB().getString((short)0x06))
                        .append2(TextString.newline())
                        .append2(levelName(level))
                        .append2(TextString.newline())
                        .append2(TextString.newline())
                        .append2(new TextString(codes[level][0]))
                        .append2(TextString.space())
                        .append2(TextString.space())
                        .append2(TextString.space())
                        .append2(TextString.fromInt(scores[level][0]))
                        .append2(TextString.newline())
                        .append2(new TextString(codes[level][1]))
                        .append2(TextString.space())
                        .append2(TextString.space())
                        .append2(TextString.space())
                        .append2(TextString.fromInt(scores[level][1]))
                        .append2(TextString.newline())
                        .append2(new TextString(codes[level][2]))
                        .append2(TextString.space())
                        .append2(TextString.space())
                        .append2(TextString.space())
                        .append2(TextString.fromInt(scores[level][2]))
                        , (byte)1);
    }

    /** Returns the displayed name for one level. */
    public final TextString levelName(byte level)
    {
        // Values outside 0..2 get a single space, so the caller never receives null.
        switch (level)
        {
            case 0: return GameMidlet.getStringsB().getString((short)0x17);
            case 1: return GameMidlet.getStringsB().getString((short)0x18);
            case 2: return GameMidlet.getStringsB().getString((short)0x19);
            default: return TextString.space();
        }
    }

    /**
     * Loads the play screen images and lays out its widgets.
     */
    public final boolean loadResources()
    {
        try
        {
            // Uses leftPanel and riaButton from loadImages, so loadImages must run first. All
            // sprite placement below relies on these images having loaded.
            ballIcons[0] = new SpriteView(MainMidlet.getImageLoader().acquire((byte)0, new TextString("/blr.png"), null, (short)0, false, false));
            ballIcons[1] = new SpriteView(MainMidlet.getImageLoader().acquire((byte)0, new TextString("/blb.png"), null, (short)0, false, false));
            ballIcons[2] = new SpriteView(MainMidlet.getImageLoader().acquire((byte)0, new TextString("/bly.png"), null, (short)0, false, false));
            ballIcons[3] = new SpriteView(MainMidlet.getImageLoader().acquire((byte)0, new TextString("/blr.png"), null, (short)0, false, false));

            iconButtons[0] = new SpriteView(MainMidlet.getImageLoader().acquire((byte)0, new TextString("/ich.png"), null, (short)0, false, false));
            iconButtons[1] = new SpriteView(MainMidlet.getImageLoader().acquire((byte)0, new TextString("/icc.png"), null, (short)0, false, false));
            iconButtons[2] = new SpriteView(MainMidlet.getImageLoader().acquire((byte)0, new TextString("/icw.png"), null, (short)0, false, false));
            iconButtons[3] = new SpriteView(MainMidlet.getImageLoader().acquire((byte)0, new TextString("/icf.png"), null, (short)0, false, false));
            iconButtons[4] = new SpriteView(MainMidlet.getImageLoader().acquire((byte)0, new TextString("/icm.png"), null, (short)0, false, false));
            iconButtons[5] = new SpriteView(MainMidlet.getImageLoader().acquire((byte)0, new TextString("/icwc.png"), null, (short)0, false, false));

            timerFill = new SpriteView(MainMidlet.getImageLoader().acquire((byte)0, new TextString("/bfill.png"), null, (short)0, false, false));
            timerBar = new SpriteView(MainMidlet.getImageLoader().acquire((byte)0, new TextString("/bt.png"), null, (short)0, false, false));

            // Each cup image is split by the sprite factory before being wrapped in an Animator.
            cupIcons[0] = new Animator(MainMidlet.getSpriteFactory().createNew(MainMidlet.getImageLoader().acquire((byte)0, new TextString("/rcup.png"), null, (short)0, false, false), (byte)9, (short)0, true));
            cupIcons[1] = new Animator(MainMidlet.getSpriteFactory().createNew(MainMidlet.getImageLoader().acquire((byte)0, new TextString("/gcup.png"), null, (short)0, false, false), (byte)9, (short)0, true));
            cupIcons[2] = new Animator(MainMidlet.getSpriteFactory().createNew(MainMidlet.getImageLoader().acquire((byte)0, new TextString("/ycup.png"), null, (short)0, false, false), (byte)9, (short)0, true));
            cupIcons[3] = new Animator(MainMidlet.getSpriteFactory().createNew(MainMidlet.getImageLoader().acquire((byte)0, new TextString("/pcup.png"), null, (short)0, false, false), (byte)9, (short)0, true));

            backImage = new SpriteView(MainMidlet.getImageLoader().acquire((byte)0, new TextString("/back.png"), null, (short)0, false, false));
            // A filled rectangle the size of the header image. selectTheme recolours and paints it
            // behind that image.
            backPanel = new RectShape(new Rect((short)0, (short)0, backImage.getWidth(), backImage.getHeight()), Color.WHITE, true);
            backImage.setX((short)0);
            backImage.setY((short)0);

            logoImage = new SpriteView(MainMidlet.getImageLoader().acquire((byte)0, new TextString("/cplog.png"), null, (short)0, false, false));
            // Takes its vertical position from GameScreen's logo and centres itself horizontally
            // on the screen.
            logoImage.setY(GameScreen.getInstance().logoImage.getY());
            logoImage.setX((short)((MainMidlet.getScreenWidth() >> 1) - (logoImage.getWidth() >> 1)));

            // timerBounds is the same Rect object as timerFill.bounds2. drawTimerBar changes its
            // width in place.
            timerBounds = timerFill.bounds2;
            backImage.setX((short)0);
            backImage.setY((short)0);

            // Placed one and a half icon widths from the right edge and gap pixels from the top.
            // Every theme icon is drawn at this spot.
            iconButtons[0].setX((short)(MainMidlet.getScreenWidth() - iconButtons[0].getWidth() - (iconButtons[0].getWidth() >> 1)));
            iconButtons[0].setY(gap);
            cupIcons[0].setX(margin);
            cupIcons[0].setY(gap);
            ballIcons[0].setX(unitSize);
            ballIcons[0].setY((short)(backImage.getHeight() + unitSize));

            timerBar.setX((short)((MainMidlet.getScreenWidth() >> 1) - (timerBar.getWidth() >> 1)));
            // Rises above the left soft-key panel by that panel's height, plus margin and half a
            // unit, so the bar clears the bottom panels.
            timerBar.setY((short)(GameScreen2.getInstance().leftPanel.getY() - GameScreen2.getInstance().leftPanel.getHeight() - margin - (unitSize >> 1)));
            timerFill.setX((short)(timerBar.getX() + 1));
            timerFill.setY((short)(timerBar.getY() + 3));

            // The right arrow sits half a unit right of the timer bar and the left arrow half a
            // unit to its left. Both are centred vertically on the bar using riaButton's height.
            GameScreen2.getInstance().riaButton.setX((short)(timerBar.getX() + timerBar.getWidth() + (unitSize >> 1)));
            GameScreen2.getInstance().riaButton.setY((short)(timerBar.getY() + (timerBar.getHeight() >> 1) - (GameScreen2.getInstance().riaButton.getHeight() >> 1)));
            GameScreen2.getInstance().leaButton.setX((short)(timerBar.getX() - (unitSize >> 1) - GameScreen2.getInstance().leaButton.getWidth()));
            GameScreen2.getInstance().leaButton.setY((short)(timerBar.getY() + (timerBar.getHeight() >> 1) - (GameScreen2.getInstance().riaButton.getHeight() >> 1)));

            GameScreen2.getInstance().downloadButton.setX(GameScreen2.getInstance().riaButton.getX());
            // Stacks the down arrow above the right arrow, separated by margin pixels.
            GameScreen2.getInstance().downloadButton.setY((short)(GameScreen2.getInstance().riaButton.getY() - GameScreen2.getInstance().downloadButton.getHeight() - margin));

            timerBounds = timerFill.bounds2;
            // slotBounds reads ballIcons[0]'s position, so the ball must already be placed, as it
            // is above.
            statusPanel = new RectShape(slotBounds((byte)0), colorNavy, true);

            // Example: for a 208-pixel-high screen the diameter is 104, and each ring shrinks by
            // 13, giving 104, 91, 78 and 65.
            short diameter = (short)(MainMidlet.getScreenHeight() >> 1);

            for (byte i = 0; i < 4; i++)
            {
                // Each smaller ring is 15 per channel lighter than navy, capped at 255, so the
                // rings step from 15 to 60 above navy.
                short boost = (short)((i + 1) * 15);
                cupButtons[i] = new ArcWidget(
                    (short)(diameter - ((diameter >> 3) * i)),
                    new Color(
                        (short)MathUtil.min(colorNavy.red() + boost, 255),
                        (short)MathUtil.min(colorNavy.green() + boost, 255),
                        (short)MathUtil.min(colorNavy.blue() + boost, 255)),
                    true);

                // X and Y both subtract the ring value from half the screen width.
                cupButtons[i].setX((short)((MainMidlet.getScreenWidth() >> 1) - (diameter - ((diameter >> 3) * i))));
                cupButtons[i].setY((short)((MainMidlet.getScreenWidth() >> 1) - (diameter - ((diameter >> 3) * i))));
            }

            // Runs last because it reads backImage's height, riaButton's Y and the current
            // speedBase.
            layoutPanels();
        }
        catch (LoadException e)
        {
            return false;
        }

        return true;
    }

    /** Refreshes the scene and redraws the shared logo. */
    public final void refreshLogo()
    {
        // The logo is painted after the scene redraw so the redraw does not cover it.
        GameScreen.getInstance().draw(false);
        logoImage.paint(logoImage.getX(), logoImage.getY());
    }

    /** Repaints the full background theme. */
    public final void selectTheme(byte theme, boolean showIcon)
    {
        // Any theme outside 0..5 and -1 keeps this orange fallback.
        Color fillColor = new Color((short)0x99, (short)0x66, (short)0);

        switch (theme)
        {
            case 0: fillColor = colorPurple; break;
            case 1: fillColor = colorRed; break;
            case 2: fillColor = colorGreen; break;
            case 3: fillColor = colorMagenta; break;
            case 4: fillColor = colorMaroon; break;
            case 5: fillColor = colorTeal; break;
            case -1: fillColor = colorNavy; break;
        }

        backPanel.fillColor = fillColor;
        statusPanel.fillColor = fillColor;

        // Clips to the header rectangle, so the rings and image below only change that area before
        // the flush.
        Scene.setClip(new Rect(backPanel.getX(), backPanel.getY(), backPanel.getWidth(), backPanel.getHeight()));
        backPanel.paint(backPanel.getX(), backPanel.getY());

        // Rings get 10, 20, 30 and 40 added to the theme colour per channel, capped at 255.
        for (byte i = 0; i < 4; i++)
        {
            byte boost = (byte)((i + 1) * 10);
            cupButtons[i].style = new Color(
                (short)MathUtil.min(fillColor.red() + boost, 255),
                (short)MathUtil.min(fillColor.green() + boost, 255),
                (short)MathUtil.min(fillColor.blue() + boost, 255));
            cupButtons[i].paint(cupButtons[i].getX(), cupButtons[i].getY());
        }

        backImage.paint((short)0, (short)0);

        // iconButtons has six entries, so this only draws for themes 0..5.
        if (theme >= 0 && showIcon)
        {
            iconButtons[theme].paint(iconButtons[0].getX(), iconButtons[0].getY());
        }

        // currentIndex picks the cup, so it must be below 4 whenever mode is 2.
        if (showIcon && mode == 2)
        {
            cupIcons[getInstance().currentIndex].paint(cupIcons[0].getX(), cupIcons[0].getY());
        }

        // The screen is flushed once, after every layer is painted.
        Scene.flushScreen();
    }

    /** Paints the main menu background and returns its content top offset. */
    public final short layoutMenu()
    {
        // Draws the logo at y = unitSize and works out the returned offset from it. For example,
        // unitSize 11 and a logo 40 high give top 51 and a return value of 56.
        Color navy = new Color((short)0, (short)0, (short)0x33);

        GameScreen.getInstance().logoImage.paint(
            (short)((MainMidlet.getScreenWidth() >> 1) - (GameScreen.getInstance().logoImage.getWidth() >> 1)), unitSize);

        short top = (short)(unitSize + GameScreen.getInstance().logoImage.getHeight());

        backPanel.fillColor = Color.BLACK;

        for (byte i = 0; i < 4; i++)
        {
            byte boost = (byte)((i + 1) * 10);
            cupButtons[i].style = new Color(
                (short)MathUtil.min(navy.red() + boost, 255),
                (short)MathUtil.min(navy.green() + boost, 255),
                (short)MathUtil.min(navy.blue() + boost, 255));
            // The rings are drawn half a screen lower than their stored positions, so they appear
            // behind the lower half of the menu.
            cupButtons[i].paint(cupButtons[i].getX(), (short)(cupButtons[i].getY() + (MainMidlet.getScreenHeight() >> 1)));
        }

        // The header rectangle is half below the screen bottom. The image is painted just above
        // the rectangle's visible half.
        backPanel.paint((short)0, (short)(MainMidlet.getScreenHeight() - (backPanel.getHeight() >> 1)));
        backImage.paint((short)0, (short)(MainMidlet.getScreenHeight() - backImage.getHeight() - (backPanel.getHeight() >> 1)));

        short contentTop = (short)(top + (unitSize >> 1));
        return contentTop;
    }

    /** Highlights the selected slot and repaints all slots and arrows. */
    public final void drawAnswers(byte roundCount, short delay, byte selected)
    {
        // The highlight moves to the selected row and is painted first, before any resetAnswer
        // call restores its bounds to row 0.
        statusPanel.setBounds(slotBounds(selected));
        statusPanel.paint(statusPanel.getX(), statusPanel.getY());

        for (byte i = 0; i < 4; i++)
        {
            ballIcons[i].paint(
                ballIcons[0].getX(),
                (short)(slots[i].getY() + (slots[i].getHeight() >> 1) - (ballIcons[0].getHeight() >> 1)));

            // If the slot is wider than the selected answer, the text fits and is held still at
            // rest. Otherwise the selected slot scrolls at speedBase.
            if (slots[i].getWidth() > GameMidlet.font.getStringRefWidth(answerLabels[selected]))
            {
                slots[selected].speed = 0;
                resetAnswer(selected);
            }
            else
            {
                slots[selected].speed = speedBase;
            }

            // Rows that are not selected go back to their rest position every frame, so only the
            // selected row scrolls.
            if (i != selected)
            {
                resetAnswer(i);
            }

            slots[i].paint(slots[i].getX(), slots[i].getY());
        }

        // riaButton is painted twice, once shifted right by half its width and once at its own
        // position.
        getInstance().leaButton.paint(getInstance().leaButton.getX(), getInstance().leaButton.getY());
        getInstance().riaButton.paint((short)(getInstance().riaButton.getX() + (getInstance().riaButton.getWidth() >> 1)), getInstance().riaButton.getY());
        getInstance().riaButton.paint(getInstance().riaButton.getX(), getInstance().riaButton.getY());
    }

    /** Doubles the slot scroll speed when enabled. */
    public final void setFastSpeed(boolean enabled)
    {
        // speedSaved is only set by setSpeedLevel, so that must run first. Turning fast mode off
        // restores the saved value instead of halving the current one.
        if (enabled)
        {
            speedBase = (short)(speedSaved << 1);
            return;
        }

        speedBase = speedSaved;
    }

    /** Selects one of the supported card speed profiles. */
    public final void setSpeedLevel(byte level)
    {
        // The level is stored even when it matches no case, and in that case speedBase keeps its
        // current value.
        getInstance().speedLevel = level;

        switch (level)
        {
            // With unitHalf 26 the three levels give speeds 13, 26 and 52.
            case 0: speedBase = (byte)(unitHalf >> 1); break;
            case 1: speedBase = unitHalf; break;
            case 2: speedBase = (short)(unitHalf << 1); break;
        }

        // Saves the chosen speed so setFastSpeed can double it and then restore it.
        speedSaved = speedBase;
    }

    /** Updates the progress bar for a running timer. */
    public final void drawTimerBar(PauseTimer timer)
    {
        // timerFill's bounds are restored from timerBounds even when nothing is drawn.
        timerFill.resetBounds(timerBounds);

        // A zero limit or nothing remaining draws nothing, which also keeps the division below
        // safe.
        if (timer.limit > 0 && timer.remaining() != 0)
        {
            // The fill is as many pixels wide as the percentage left. For example, a limit of
            // 60000 with 30000 remaining gives a width of 50.
            timerBounds.width = (short)(timer.remaining() * 100 / timer.limit);
            timerFill.resetBounds(timerBounds);
            timerFill.paint(timerFill.getX(), timerFill.getY());
            timerBar.paint(timerBar.getX(), timerBar.getY());
        }
    }

    /** Passes a time value to one slot. */
    public final void scrollAnswer(short totalTime, byte slotIndex)
    {
        slots[slotIndex].update(totalTime);
    }

    /** Returns a slot moving sprite to its rest position. */
    public final void resetAnswer(byte slotIndex)
    {
        // Also moves the highlight bounds back to row 0.
        slots[slotIndex].setPosition((short)0, (short)0);
        statusPanel.setBounds(slotBounds((byte)0));
    }

    /** Returns the bounds of one slot row. */
    private Rect slotBounds(byte slotIndex)
    {
        // Rows begin a quarter of the ball's width to its right and stack one font line apart,
        // starting half a line below the ball's top. For example, with the ball at y 100 and a
        // 14-pixel line, row 0 sits at 107 and row 1 at 121.
        return new Rect(
            (short)(ballIcons[0].getWidth() + ballIcons[0].getX() + (ballIcons[0].getWidth() >> 2)),
            (short)(ballIcons[0].getY() + (GameMidlet.font.getLineHeight() >> 1) + (slotIndex * GameMidlet.font.getLineHeight())),
            (short)(MainMidlet.getScreenWidth() - (unitSize * 3)),
            (short)(GameMidlet.font.getLineHeight() + 1));
    }

    /** Rebuilds every visible match panel with the current bounds. */
    public final void layoutPanels()
    {
        // The question box and both result titles share one rectangle, from just below the header
        // to a unit above the arrows.
        questionText = new TextLayout(GameMidlet.font,
            new Rect(unitSize, (short)(backImage.getHeight() + (unitSize >> 1)),
                (short)(MainMidlet.getScreenWidth() - (unitSize << 2)),
                (short)(riaButton.getY() - (backImage.getHeight() + unitSize))));

        correctTitle = new TextLayout(GameMidlet.font,
            new Rect(unitSize, (short)(backImage.getHeight() + (unitSize >> 1)),
                (short)(MainMidlet.getScreenWidth() - (unitSize << 2)),
                (short)(riaButton.getY() - (backImage.getHeight() + unitSize))));

        correctTitle.setText(GameMidlet.getStringsB().getString((short)0x2c));
        // The title's box is cut to its lines, so that the note below it gets the rest.
        correctTitle.setHeight((short)(correctTitle.getLineCount() * GameMidlet.font.getLineHeight()));
        correctTitle.setScroll((short)(correctTitle.getLineCount() * GameMidlet.font.getLineHeight()));

        // Single-line titles are centred on the screen. Titles that wrap keep the left margin.
        if (correctTitle.getLineCount() <= 1)
        {
            correctTitle.setX((short)((MainMidlet.getScreenWidth() >> 1) - (GameMidlet.font.getStringRefWidth(GameMidlet.getStringsB().getString((short)0x2c)) >> 1)));
        }

        wrongTitle = new TextLayout(GameMidlet.font,
            new Rect(unitSize, (short)(backImage.getHeight() + (unitSize >> 1)),
                (short)(MainMidlet.getScreenWidth() - (unitSize << 2)),
                (short)(getInstance().riaButton.getY() - (backImage.getHeight() + unitSize))));

        wrongTitle.setText(GameMidlet.getStringsB().getString((short)0x2d));
        wrongTitle.setHeight((short)(wrongTitle.getLineCount() * GameMidlet.font.getLineHeight()));
        wrongTitle.setScroll((short)(wrongTitle.getLineCount() * GameMidlet.font.getLineHeight()));

        if (wrongTitle.getLineCount() <= 1)
        {
            wrongTitle.setX((short)((MainMidlet.getScreenWidth() >> 1) - (GameMidlet.font.getStringRefWidth(GameMidlet.getStringsB().getString((short)0x2d)) >> 1)));
        }

        // Placed one line below the wrong title and shortened by the title's height, so the two
        // boxes do not overlap.
        wrongText = new TextLayout(GameMidlet.font,
            new Rect(unitSize, (short)(wrongTitle.getY() + wrongTitle.getHeight() + GameMidlet.font.getLineHeight()),
                (short)(MainMidlet.getScreenWidth() - (unitSize << 2)),
                (short)(getInstance().riaButton.getY() - (backImage.getHeight() + unitSize + wrongTitle.getHeight()))));

        // Mirrors wrongText below the correct title. It starts with a space until loadQuestion
        // sets the note.
        correctText = new TextLayout(GameMidlet.font,
            new Rect(unitSize, (short)(correctTitle.getY() + correctTitle.getHeight() + GameMidlet.font.getLineHeight()),
                (short)(MainMidlet.getScreenWidth() - (unitSize << 2)),
                (short)(riaButton.getY() - (backImage.getHeight() + unitSize + correctTitle.getHeight()))),
            TextString.space());

        for (byte i = 0; i < 4; i++)
        {
            // Each slot takes speedBase at construction. drawAnswers later sets the selected
            // slot's speed again.
            slots[i] = new MotionSprite(GameMidlet.font, slotBounds(i), (short)0, (short)0, (byte)0, TextString.space(), speedBase);
        }
    }

    /** Loads one deck entry into the labels and returns its category. */
    public final byte loadQuestion(short shuffleIndex)
    {
        // shuffleIndex must be 0..199. It picks a position in the shuffled order, and the deck
        // entry found there chooses the strings.
        short deckIndex = deck[shuffleIndex];

        // Each deck entry spans seven lines: header, four answers, category and an optional note.
        short idx = 0;
        // Example: entry 3 reads question 21, answers 22 to 25, category 26 and note 27.
        questionText.setText(GameMidlet.getStringsA().getString((short)(deckIndex * 7 + idx++)));

        for (byte i = 0; i < 4; i++)
        {
            answerLabels[i] = GameMidlet.getStringsA().getString((short)(deckIndex * 7 + idx++));
        }

        deckText.set(GameMidlet.getStringsA().getString((short)(deckIndex * 7 + idx++)));
        // The category text is parsed to a number for countCard, which counts only values 0..5.
        currentCard = (byte)deckText.toInt();

        // Entry 199, the last entry, never reads its note line, so its note is always cleared.
        if (deckIndex != 199)
        {
            if (GameMidlet.getStringsA().getString((short)(deckIndex * 7 + idx)).length() > 0)
            {
                correctText.setText(
                    new TextString(GameMidlet.getStringsB().getString((short)0x34))
                        .append2(TextString.space())
                        .append2(GameMidlet.getStringsA().getString((short)(deckIndex * 7 + idx))));
                hasAlert = true;
            }
            else
            {
                correctText.setText(TextString.empty());
                hasAlert = false;
            }
        }
        else if (deckIndex == 199)
        {
            correctText.setText(TextString.empty());
            hasAlert = false;
        }

        // This is captured before shuffleLabels reorders answerLabels in place, so correctAnswer keeps
        // the answer from the first answer line.
        correctAnswer = answerLabels[0];
        shuffleLabels(answerLabels);

        for (byte i = 0; i < 4; i++)
        {
            // The slots receive the shuffled order, while wrongText shows the unshuffled first
            // answer.
            slots[i].setText(answerLabels[i]);
        }

        wrongText.setText(new TextString(GameMidlet.getStringsB().getString((short)0x3d)).append2(TextString.space()).append2(correctAnswer));
        return currentCard;
    }

    /** Shuffles the running deck order. */
    public final void shuffleDeck()
    {
        // Fisher–Yates shuffle from the top down. Each position swaps with a random index in 0..i,
        // given that nextPositive returns a non-negative value.
        for (short i = (short)(deck.length - 1); i > 0; i--)
        {
            short j = (short)(MathUtil.nextPositive() % (i + 1));
            short k = deck[i];
            deck[i] = deck[j];
            deck[j] = k;
        }
    }

    /** Counts the current entry's category. */
    public final void countCard()
    {
        // Categories outside 0..5 leave every counter unchanged.
        if (currentCard == 0) cardCounts[0]++;
        if (currentCard == 1) cardCounts[1]++;
        if (currentCard == 2) cardCounts[2]++;
        if (currentCard == 3) cardCounts[3]++;
        if (currentCard == 4) cardCounts[4]++;
        if (currentCard == 5) cardCounts[5]++;
    }

    /** Returns the most frequent card rank seen so far. */
    public final TextString mostCommonCard()
    {
        byte bestIndex = 0;
        byte bestValue = 0;

        for (byte i = 0; i < 6; i++)
        {
            // A strict comparison keeps the lower category on a tie. For example, counts
            // [2,3,3,0,0,0] give category 1.
            if (cardCounts[i] > bestValue)
            {
                bestValue = cardCounts[i];
                bestIndex = i;
            }
        }

        // With nothing counted a single space is returned instead of category 0's name.
        if (bestValue == 0)
        {
            return TextString.space();
        }

        switch (bestIndex)
        {
            case 0: return new TextString(GameMidlet.getStringsB().getString((short)0x1c));
            case 1: return new TextString(GameMidlet.getStringsB().getString((short)0x1d));
            case 2: return new TextString(GameMidlet.getStringsB().getString((short)0x1e));
            case 3: return new TextString(GameMidlet.getStringsB().getString((short)0x1f));
            case 4: return new TextString(GameMidlet.getStringsB().getString((short)0x20));
            case 5: return new TextString(GameMidlet.getStringsB().getString((short)0x21));
            default: return TextString.space();
        }
    }

    /** Clears all rank counters. */
    public final void clearCounts()
    {
        for (byte i = 0; i < 6; i++)
        {
            cardCounts[i] = 0;
        }
    }

    /** Shuffles visible card labels. */
    public final void shuffleLabels(TextString[] labels)
    {
        // The parameter hides the labels field, so only the array passed in is reordered, in
        // place.
        TextString swapValue = new TextString();

        for (byte i = (byte)(labels.length - 1); i > 0; i--)
        {
            // Same top-down Fisher–Yates step as shuffleDeck. For a four-item array, j falls in
            // 0..i for i = 3, 2 and 1.
            byte j = (byte)(MathUtil.nextPositive() % (i + 1));
            TextString originalValue = labels[i];
            labels[i] = labels[j];
            labels[j] = originalValue;
        }
    }
}
