/*
 * Runs the in-game screen. It starts or restores a session, routes key, frame, idle and paint
 * callbacks by screenMode and screenKind, and keeps the save records in step with play. enter
 * loads either the saved record or the start data and places the hero. resume reloads the stage,
 * rescales the layer-1 units and writes a fresh save, and leave frees images and stage data.
 * During play, checkZones watches the hero's position and can open an offer popup; its keys run
 * through handleInput and handleDialogKey until grantOffer and endOffer return to the remembered
 * screen kind. Most state is static and shared with PlayerStats, GameConfig, GameEngine and the
 * world classes, so call order matters.
 */
package unnamed;

import java.io.IOException;

public final class GameMenu {
    /**
     * The four unlock flags persist in their own record through saveFlags and loadFlags, apart
     * from the game record.
     */
    static boolean unlockedShield;
    static boolean unlockedMusic;
    static boolean unlockedBomb;
    static boolean unlockedHeart;
    /**
     * One row per unit index of layer 1, filled by setUnitStats; only columns 0 to 5 are written
     * in this class.
     */
    static int[][] unitStats = new int[50][7];
    /**
     * Multiplier chosen by updateLevel from the map id; it starts at 1.
     */
    static byte levelScale = 1;
    static int heroDamage;
    /**
     * effectActive through effectFrame drive the timed bar in paintEffect, where effectFrame
     * counts painted frames up to 100.
     */
    static boolean effectActive;
    static byte effectType;
    static int effectValue;
    static int effectMax;
    static byte effectFrame;
    /**
     * Three bytes that are saved and loaded with the game record and cleared by resetFlags.
     */
    static byte savedStat0 = 0;
    static byte savedStat1 = 0;
    static byte savedStat2 = 0;
    /**
     * flagsUnlocked and flagsB are stored in the game record, while flagsA is only ever cleared
     * here, in enterStage and resetFlags.
     */
    static boolean[] flagsUnlocked = new boolean[10];
    static boolean[] flagsA = new boolean[50];
    static boolean[] flagsB = new boolean[50];
    /**
     * Offer 2 adds goods through this object, so it must be set before that offer is granted.
     */
    public static com.se.old.goods.Goods shopGoods;
    /**
     * Hero position, map and entry, captured by saveGame or read by loadGame; enter rebuilds the
     * stage from them when GameScreen.loadSaved is set.
     */
    static int savedX;
    static int savedY;
    static byte savedMapId;
    static byte savedEntry;
    /**
     * resume sets this true only for map 0 when chargeMode is 0 or the shield is unlocked;
     * granting offers 0 and 1 sets it true again. checkZones uses it to choose between opening
     * offer 0 and raising GameEngine.zoneTriggered.
     */
    static boolean canAct = true;
    public static PlayerStats hero;
    /**
     * Set by enter; openOffer, endOffer and the exit paths all call through it.
     */
    static GameCanvas canvas;
    /**
     * Help strings, loaded by loadHelp and dropped by clearHelp.
     */
    short[][] helpText;
    short[][] textTable;
    com.se.base.Picture uiImage;
    /**
     * 0 routes input and painting to play, 1 to the pause list drawn by paintMenu.
     */
    static byte screenMode = 0;
    /**
     * Set by enter so that the first resume afterwards skips reloading the stage that enter has
     * just built.
     */
    private boolean skipUpdate;
    /**
     * menuState picks the page of the state menu (0 list, 1 offers, 2 sound, 3 help, 4 exit);
     * menuIndex indexes stateItems, and subIndex indexes the four offer rows.
     */
    byte menuState, menuIndex, subIndex;
    private byte menuCursor;
    private byte menuSubState;
    /**
     * Sub-screen while screenMode is 0: 0 play, 1 state menu, 9 end text, 10 exits on key 13, 11
     * passes keys to handleInput. setScreenKind also holds or releases the layers, but endOffer
     * writes this field directly.
     */
    public static byte screenKind = 0;
    static boolean waiting; // set while the player stays on a trigger zone
    /**
     * Menu item codes listed on state page 0; resetSelection fills it with codes 0, 3 and 4.
     */
    byte[] stateItems;
    int dieState;
    static short[][] dieText;
    static boolean heroDied;
    /**
     * 0 shows the offer menu and 1 the follow-up dialog; both paintOffer and handleInput switch on
     * it.
     */
    static byte pendingMode;
    /**
     * While this is set, handleMainKey sends every key to unlockAfterFail and the layers stay
     * held.
     */
    static boolean locked;
    /**
     * Starts at 2, so the first counted decline in afterOffer already passes the limit: 2 becomes
     * 3, which is above 2.
     */
    static byte failCount = 2;
    /**
     * Set by offer rows that show a notice instead of an offer; key 13 clears it in
     * handleNoticeKey.
     */
    boolean noticeShown;
    /**
     * Selects which offer the popup shows and grantOffer pays out; it is set just before each
     * openOffer call.
     */
    static int offerId;

    public GameMenu() {
        this.skipUpdate = false;
        this.menuCursor = 0;
        this.menuSubState = 0;
        this.dieState = 0;
    }

    /**
     * Resets play to the plain play screen, reads the unlock flags if their record exists, loads
     * the menu text table and clears flagsA. A failure while reading the flag record is caught and
     * printed, so the stage still starts with the flag values it already had.
     */
    private void enterStage() {
        screenMode = 0;
        screenKind = 0;
        canAct = true;
        effectActive = false;
        PlayerStats.overlayActive = false;
        try {
            System.out.println("~~~~~~~~~~~~~~~~~~~~~~~~~~\u5173\u5361\u6fc0\u6d3b\uff0c\u53cc\u500d\u7ecf\u9a8c!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
            // The record is opened here only to test whether it exists; loadFlags reopens it and
            // reads the four bytes itself, and this method closes it afterwards.
            com.se.base.SaveStore.openForRead("XXGSMS");
            if (com.se.base.SaveStore.hasRecord()) {
                loadFlags();
                System.out.println("~~~~~~~~~~~~~~~~~~~~~~~~~~\u5173\u5361\u6fc0\u6d3b\uff0c\u53cc\u500d\u7ecf\u9a8c~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
            }
            com.se.base.SaveStore.close();
        } catch (Exception e) {
            System.out.println("~~~~~~~~~~~~~~~~~~~~~~~~~~\u5173\u5361\u6fc0\u6d3b\uff0c\u53cc\u500d\u7ecf\u9a8c");
        }
        // paintPlay and paintState index this table directly, so it must be loaded before the
        // first paint.
        this.textTable = com.se.base.TextUtil.loadText("/string/newplaymenu.str");
        for (int i = 0; i < flagsA.length; i++) {
            flagsA[i] = false;
        }
    }

    /**
     * Clears every flag array and the three saved bytes for a new game, then applies the shield
     * and heart unlocks again so that a bought unlock survives the reset.
     */
    private static void resetFlags() {
        savedStat0 = 0;
        savedStat1 = 0;
        savedStat2 = 0;
        for (int i = 0; i < flagsUnlocked.length; i++) {
            flagsUnlocked[i] = false;
        }
        for (int i = 0; i < flagsA.length; i++) {
            flagsA[i] = false;
        }
        for (int i = 0; i < flagsB.length; i++) {
            flagsB[i] = false;
        }
        for (int i = 0; i < PlayerStats.itemFlags.length; i++) {
            PlayerStats.itemFlags[i] = false;
        }
        // The shield unlock sets its stat to 1 and flag 6, and the heart unlock fills the heart
        // stat to its maximum; enter repeats this same step.
        if (unlockedShield) {
            PlayerStats.values[PlayerStats.shieldIndex] = 1;
            flagsUnlocked[6] = true;
        }
        if (unlockedHeart) {
            PlayerStats.values[PlayerStats.heartIndex] = PlayerStats.values[PlayerStats.heartMaxIndex];
        }
    }

    /**
     * Kind 0 is normal play and lets the layers run. Any other kind holds them still, and kind 9
     * also loads the end text.
     */
    public static void setScreenKind(byte mode) {
        // The kind is stored first, so paint and key routing see it before the layers change or
        // the end text loads.
        screenKind = mode;
        if (screenKind == 0) {
            releaseLayers();
        } else {
            holdLayers();
            if (screenKind == 9) {
                showDie();
            }
        }
    }

    /* ---------- Lifecycle ---------- */

    protected final void enter (GameCanvas gc) {
        // Builds the session in order: a new PlayerStats, the stage reset and texts, viewport and
        // camera, then the saved record or the start data, and finally the images. An IOException
        // in the loading steps is printed and skips loadImages, but the unlocks and skipUpdate are
        // still applied.
        canvas = gc;
        hero = new PlayerStats();

        enterStage();

        // The viewport spans the whole screen, and the camera starts at the screen centre.
        com.se.game.Timer.setViewport(0, 0, com.se.game.GameWorld.screenWidth, com.se.game.GameWorld.screenHeight);

        com.se.game.GameWorld.Camera.init(com.se.game.GameWorld.centerX, com.se.game.GameWorld.centerY, 15, 15);

        try {
            com.se.game.GameWorld.loadResources();

            // A saved game rebuilds the map from savedMapId and savedEntry, so loadGame must fill
            // them before loadMap runs.
            if (GameScreen.loadSaved) {
                loadGame();
                com.se.game.GameWorld.Stage.loadMap(savedMapId, savedEntry);
                placeHero(savedX, savedY);
            } else {
                // A new game loads the start data and builds the start map, then resets the player
                // stats and flags. resetFlags runs after PlayerStats.reset, so its unlock step
                // wins.
                System.out.println("111111111111111111111111111111");
                GameConfig.loadStart("/gd/debug.dat");
                System.out.println("2222222222222222222222222222222");
                com.se.game.GameWorld.Stage.loadMap(GameConfig.startMap, GameConfig.startEntry);
                placeHero(GameConfig.startX, GameConfig.startY);

                System.out.println("3333333333333333333333333333333333");
                PlayerStats.reset();
                resetFlags();

                System.out.println("555555555555555555555555555555555555555");
            }

            loadImages();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Applied after both branches, so the unlocks override any value restored from the save
        // record.
        if (unlockedShield) {
            PlayerStats.values[PlayerStats.shieldIndex] = 1;
            flagsUnlocked[6] = true;
        }
        if (unlockedHeart) {
            PlayerStats.values[PlayerStats.heartIndex] = PlayerStats.values[PlayerStats.heartMaxIndex];
        }

        // Tells the next resume that the stage is already fresh.
        this.skipUpdate = true;
    }

    /** Puts the hero at (x, y) on its layer, facing larger x and idle, and the camera on it. */
    private static void placeHero(int x, int y) {
        // placeHero always uses layer 2; MapCell.add returns the hero's index, and every later
        // hero lookup pairs that index with playerLayer.
        com.se.game.GameWorld.playerLayer = 2;
        com.se.game.GameWorld.playerIndex = com.se.game.GameWorld.MapCell.add(com.se.game.GameWorld.playerLayer, x, y,
                (short) GameConfig.heroType, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (short) 0);
        com.se.game.GameWorld.MapCell.setDirection(com.se.game.GameWorld.playerLayer, com.se.game.GameWorld.playerIndex, (byte) 3);
        com.se.game.GameWorld.MapCell.setAction(com.se.game.GameWorld.playerLayer, com.se.game.GameWorld.playerIndex, (byte) 0);
        com.se.game.GameWorld.Camera.follow(com.se.game.GameWorld.playerLayer, com.se.game.GameWorld.playerIndex);
    }

    protected final void leave() {
        // Frees the UI image, the help text, and then the stage's tiles and objects.
        releaseImages();
        clearHelp();
        com.se.game.GameWorld.Stage.releaseTiles();
        com.se.game.GameWorld.Stage.releaseObjects();
    }

    protected final void resume() {
        // Runs when the screen returns. It reloads the stage unless enter just built it, sets
        // canAct from the map, restarts music if sound is on, rescales units, clears the kill
        // count and waiting, writes the game record and lets the layers run.
        if (this.skipUpdate) {
            this.skipUpdate = false;
        } else {
            try {
                com.se.game.GameWorld.Stage.reload();
                // Snaps the hero's y down to a multiple of 16 and then one below it, so y 37
                // becomes 32 and then 31; the hero is then set to action 0.
                int packed = com.se.game.GameWorld.MapCell.getY(com.se.game.GameWorld.playerLayer, com.se.game.GameWorld.playerIndex);
                packed = packed / 16 * 16;
                packed--;
                com.se.game.GameWorld.MapCell.setY(com.se.game.GameWorld.playerLayer, com.se.game.GameWorld.playerIndex, packed);
                com.se.game.GameWorld.MapCell.setAction(com.se.game.GameWorld.playerLayer, com.se.game.GameWorld.playerIndex, (byte) 0);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // canAct ends up true only on map 0 when chargeMode is 0 or the shield is unlocked. Any
        // other map gives false, and so does map 0 without the shield while chargeMode is
        // non-zero.
        if (com.se.game.GameWorld.Stage.getMapId() != 0 || (GameConfig.chargeMode != 0 && !unlockedShield && com.se.game.GameWorld.Stage.getMapId() == 0)) {
            canAct = false;
        } else {
            canAct = true;
        }

        com.se.game.GameWorld.Camera.follow(com.se.game.GameWorld.playerLayer, com.se.game.GameWorld.playerIndex);
        if (GameScreen.soundOn) {
            playMusicFor(com.se.game.GameWorld.Stage.getMapId());
        }

        // updateLevel reads the current map id, so it must run after the reload above.
        updateLevel();
        ActionHandler.killCount = 0;
        waiting = false;

        // Saving on every resume records the hero's current position and map, which enter restores
        // when GameScreen.loadSaved is set.
        saveGame();
        releaseLayers();
    }

    protected static void refreshUnits() {
        // Each layer reported by layerCount is updated once, from 0 upward.
        for (int i = 0; i < com.se.game.GameWorld.MapCell.layerCount(); i++) {
            com.se.game.GameWorld.MapCell.updateLayer(i);
        }
    }

    /* ---------- Input routing ---------- */

    protected final void onKeyDown(int key) {
        // Only screen modes 0 and 1 take presses; releases, repeats, frames and idle ticks act in
        // mode 0 only.
        switch (screenMode) {
            case 0: handleMainKey(key); break;
            case 1: handleMenuKey(key); break;
        }
    }

    protected final void onKeyUp(int key) {
        switch (screenMode) {
            case 0: handleKeyReleased(key); break;
        }
    }

    protected final void onKeyRepeat(int key) {
        switch (screenMode) {
            case 0: handleKeyRepeated(key); break;
        }
    }

    /* ---------- Frame update ---------- */

    protected final void onFrame() {
        switch (screenMode) {
            case 0: updateCamera(); break;
        }
    }

    protected final void onIdle() {
        switch (screenMode) {
            case 0:
                // Zones are not checked while the player overlay is up.
                if (!PlayerStats.overlayActive) {
                    checkZones();
                }
                break;
        }
    }

    /* ---------- Rendering ---------- */

    protected final void onPaint(com.se.base.Painter g) {
        switch (screenMode) {
            case 0: paintPlay(g); break;
            case 1: paintMenu(g); break;
        }
    }

    /**
     * Kind 0 paints layers 0 and 1, then the player stats unless a zone trigger or busy state is
     * active, then layer 3, the HUD, layer 4 and the effect bar. Finally it draws textTable entry
     * 35 at the bottom left or right, depending on softKeysSwapped. Later calls draw on top, so
     * this order decides overlap.
     */
    private void paintPlay(com.se.base.Painter g) {
        switch (screenKind) {
            case 0:
                com.se.game.GameWorld.Camera.paint(g);
                com.se.game.GameWorld.MapCell.paintLayer(0, g);
                com.se.game.GameWorld.MapCell.paintLayer(1, g);
                if (!GameEngine.zoneTriggered && !GameEngine.busy) {
                    PlayerStats.paint(g);
                }
                com.se.game.GameWorld.MapCell.paintLayer(3, g);
                paintHud(g);
                com.se.game.GameWorld.MapCell.paintLayer(4, g);
                paintEffect(g);
                g.setColor(16711896);
                if (com.se.game.GameWorld.softKeysSwapped) {
                    com.se.base.TextUtil.drawText(g, this.textTable[35], 0, com.se.game.GameWorld.screenHeight, 36);
                } else {
                    com.se.base.TextUtil.drawText(g, this.textTable[35], com.se.game.GameWorld.screenWidth - 40, com.se.game.GameWorld.screenHeight, 36);
                }
                break;
            case 1:
                paintState(g);
                break;
            case 9:
                paintDie(g);
                break;
        }
    }

    private static void updateCamera() {
        com.se.game.GameWorld.Camera.update();
    }

    private static void checkZones() {
        // On map 0 while canAct is false, stepping onto any zone stops the hero and opens offer 0
        // once. waiting stays set until zoneAt returns -1 again, so standing on the zone does not
        // reopen the offer. When canAct is true, any zone sets GameEngine.zoneTriggered, which
        // then blocks key handling. On other maps with canAct false nothing happens.
        if (!canAct && com.se.game.GameWorld.Stage.getMapId() == 0) {
            if (com.se.game.GameWorld.Stage.zoneAt(com.se.game.GameWorld.MapCell.getX(com.se.game.GameWorld.playerLayer, com.se.game.GameWorld.playerIndex),
                    com.se.game.GameWorld.MapCell.getY(com.se.game.GameWorld.playerLayer, com.se.game.GameWorld.playerIndex)) == -1) {
                waiting = false;
            } else if (!waiting) {
                waiting = true;
                com.se.game.GameWorld.MapCell.setAction(com.se.game.GameWorld.playerLayer, com.se.game.GameWorld.playerIndex, (byte) 0);
                offerId = 0;
                openOffer();
            }
        } else if (canAct && com.se.game.GameWorld.Stage.zoneAt(com.se.game.GameWorld.MapCell.getX(com.se.game.GameWorld.playerLayer, com.se.game.GameWorld.playerIndex),
                com.se.game.GameWorld.MapCell.getY(com.se.game.GameWorld.playerLayer, com.se.game.GameWorld.playerIndex)) != -1) {
            GameEngine.zoneTriggered = true;
        }
    }

    private void handleMainKey(int key) {
        // Checks run in order: a zone trigger or busy state swallows keys, then the lock, then any
        // non-play screen kind, then the overlay. Only in plain play does the menu key open the
        // state menu, and only when the hero's action is 0 or 8.
        if (GameEngine.zoneTriggered || GameEngine.busy) {
            return;
        }
        if (locked) {
            unlockAfterFail(key);
        } else if (screenKind != 0) {
            switch (screenKind) {
                case 1: handleStateKey(key); break;
                case 9: handleDieKey(key); break;
                case 10:
                    if (key == 13) {
                        canvas.exitGame();
                    }
                    break;
                case 11: handleInput(key); break;
                default: break;
            }
        } else if (!PlayerStats.overlayActive) {
            if (key == com.se.game.GameWorld.menuKey) {
                if (com.se.game.GameWorld.MapCell.getAction(com.se.game.GameWorld.playerLayer, com.se.game.GameWorld.playerIndex) == 0
                        || com.se.game.GameWorld.MapCell.getAction(com.se.game.GameWorld.playerLayer, com.se.game.GameWorld.playerIndex) == 8) {
                    resetSelection();
                    setScreenKind((byte) 1);
                }
            } else {
                PlayerStats.keyPressed(key);
            }
        }
    }

    private static void handleKeyReleased(int key) {
        if (GameEngine.zoneTriggered || GameEngine.busy) {
            return;
        }
        // The alt key and menu key are dropped here; in play kind 0 every other release goes to
        // PlayerStats.
        switch (screenKind) {
            case 0:
                if (key == com.se.game.GameWorld.altKey) {
                } else if (key == com.se.game.GameWorld.menuKey) {
                } else {
                    PlayerStats.keyReleased(key);
                }
                break;
        }
    }

    private static void handleKeyRepeated(int key) {
        if (GameEngine.zoneTriggered || GameEngine.busy) {
            return;
        }
        // Same filtering as handleKeyReleased, applied to repeated keys.
        switch (screenKind) {
            case 0:
                if (key == com.se.game.GameWorld.altKey) {
                } else if (key == com.se.game.GameWorld.menuKey) {
                } else {
                    PlayerStats.keyRepeated(key);
                }
                break;
        }
    }

    private void paintMenu(com.se.base.Painter g) {
        // Page 0 lists four rows from y 10, each 25 units apart, so row 3 sits at y 85; the cursor
        // row is red and the others yellow. Pages 1 to 3 each show one line of text with their own
        // soft-key pair.
        switch (this.menuSubState) {
            case 0: {
                g.clear(0, 0, 0);
                g.setColor(255, 255, 255);
                String[] items = {"\u7ee7\u7eed\u6e38\u620f", "\u8bbe\u7f6e", "\u5e2e\u52a9", "\u9000\u51fa"};
                for (int i = 0; i < items.length; i++) {
                    if (i == this.menuCursor) {
                        g.setColor(255, 0, 0);
                    } else {
                        g.setColor(255, 255, 0);
                    }
                    g.drawString(items[i], com.se.game.GameWorld.centerX, 10 + i * 25, 17);
                }
                g.setColor(255, 255, 255);
                canvas.drawSoftKeys(g, (byte) 0, (byte) -1, 0, 0, com.se.game.GameWorld.screenWidth, com.se.game.GameWorld.screenHeight);
                break;
            }
            case 1:
                g.clear(0, 0, 0);
                g.setColor(255, 255, 255);
                g.drawString("\u662f\u5426\u5f00\u542f\u97f3\u4e50", com.se.game.GameWorld.centerX, 10, 17);
                canvas.drawSoftKeys(g, (byte) 6, (byte) 1, 0, 0, com.se.game.GameWorld.screenWidth, com.se.game.GameWorld.screenHeight);
                break;
            case 2:
                g.clear(0, 0, 0);
                g.setColor(255, 255, 255);
                g.drawString("\u5e2e\u52a9", com.se.game.GameWorld.centerX, 10, 17);
                canvas.drawSoftKeys(g, (byte) 0, (byte) 1, 0, 0, com.se.game.GameWorld.screenWidth, com.se.game.GameWorld.screenHeight);
                break;
            case 3: {
                g.clear(0, 0, 0);
                g.setColor(255, 255, 255);
                g.drawString("\u662f\u5426\u9000\u51fa", com.se.game.GameWorld.centerX, 10, 17);
                canvas.drawSoftKeys(g, (byte) 0, (byte) 1, 0, 0, com.se.game.GameWorld.screenWidth, com.se.game.GameWorld.screenHeight);
                break;
            }
        }
        System.out.println("SEApp.isOkLeft===" + GameCanvas.isOkLeft);
    }

    private void handleMenuKey(int key) {
        // Keys 0 and 1 move the cursor over four rows with wrap-around, so key 0 on row 0 goes to
        // row 3. Key 12 or 4 acts on the row: row 0 sets screenMode back to play, and rows 1 to 3
        // open the page with the same number. On pages 1 and 2 only key 13 goes back; on page 3,
        // key 12 or 4 exits the game and key 13 goes back.
        switch (this.menuSubState) {
            case 0:
                if (key == 0) {
                    this.menuCursor = (byte) (this.menuCursor - 1);
                    if (this.menuCursor < 0) {
                        this.menuCursor = 3;
                    }
                } else if (key == 1) {
                    this.menuCursor = (byte) (this.menuCursor + 1);
                    if (this.menuCursor > 3) {
                        this.menuCursor = 0;
                    }
                } else if (key == 12 || key == 4) {
                    switch (this.menuCursor) {
                        case 0: screenMode = 0; break;
                        case 1: this.menuSubState = 1; break;
                        case 2: this.menuSubState = 2; break;
                        case 3: this.menuSubState = 3; break;
                    }
                }
                break;
            case 1:
                if (key != 12) {
                    if (key == 4) {
                        return;
                    }
                    if (key == 13) {
                        this.menuSubState = 0;
                        return;
                    }
                }
                break;
            case 2:
                if (key != 12) {
                    if (key == 4) {
                        return;
                    }
                    if (key == 13) {
                        this.menuSubState = 0;
                        return;
                    }
                }
                break;
            case 3:
                if (key == 12 || key == 4) {
                    canvas.exitGame();
                } else if (key == 13) {
                    this.menuSubState = 0;
                }
                break;
        }
    }

    /**
     * Returns null instead of throwing when the picture fails to load, so uiImage can be null
     * afterwards.
     */
    private static com.se.base.Picture loadImage(String path) {
        try {
            return com.se.base.Picture.load(path);
        } catch (Exception e) {
            return null;
        }
    }

    private void releaseImages() {
        // Drops the reference and then asks for a collection.
        this.uiImage = null;
        System.gc();
    }

    private void loadImages() {
        loadImage("number2.dat");
        this.uiImage = loadImage("ui.dat");
    }

    private void handleStateKey(int key) {
        // Dispatches on menuState: page 0 walks stateItems, and pages 1 to 4 handle offers, sound,
        // help paging and exit.
        switch (this.menuState) {
            case 0:
                if (key == 14 || key == 0) {
                    // The cursor wraps over stateItems, so resetSelection must have filled it
                    // before any key in state 0.
                    this.menuIndex = (byte) (--this.menuIndex < 0 ? this.stateItems.length - 1 : this.menuIndex);
                } else if (key == 15 || key == 1) {
                    // Moving down past the last item wraps to 0, so with three items index 2 goes
                    // to 0.
                    this.menuIndex = ++this.menuIndex > this.stateItems.length - 1 ? (byte) 0 : this.menuIndex;
                } else if (key == 18 || key == 4 || key == 12) {
                    // Acts on the item code stored at the cursor, not on the cursor position
                    // itself.
                    switch (this.stateItems[this.menuIndex]) {
                        case 0:
                            setScreenKind((byte) 0);
                            break;
                        case 1:
                            this.menuState = 1;
                            this.subIndex = 0;
                            break;
                        case 2:
                            this.menuState = 2;
                            break;
                        case 3:
                            loadHelp();
                            this.menuState = 3;
                            break;
                        case 4:
                            this.menuState = 4;
                            break;
                    }
                } else if (key == 13) {
                    setScreenKind((byte) 0);
                }
                break;
            case 1:
                // While a notice is up, every key goes to handleNoticeKey, and only key 13 does
                // anything there.
                if (this.noticeShown) {
                    handleNoticeKey(key);
                    return;
                }
                // subIndex wraps over four rows, 0 to 3.
                if (key == 14 || key == 0) {
                    this.subIndex = --this.subIndex < 0 ? (byte) 3 : this.subIndex;
                } else if (key == 15 || key == 1) {
                    this.subIndex = ++this.subIndex > 3 ? (byte) 0 : this.subIndex;
                } else if (key == 13) {
                    this.menuState = 0;
                } else if (key == 18 || key == 4 || key == 12) {
                    // Each row opens its offer only under a condition: row 0 while the bomb is
                    // locked, row 1 below 100000 money, row 2 below level 99, row 3 when the heart
                    // item is owned but not unlocked. Otherwise rows 1 to 3 show the notice
                    // instead, and row 0 does nothing.
                    switch (this.subIndex) {
                        case 0:
                            if (!unlockedBomb) {
                                offerId = 3;
                                openOffer();
                            }
                            break;
                        case 1:
                            if (com.se.old.goods.Goods.money >= 100000) {
                                this.noticeShown = true;
                            } else {
                                offerId = 4;
                                openOffer();
                            }
                            break;
                        case 2:
                            if (PlayerStats.values[PlayerStats.levelIndex] >= 99) {
                                this.noticeShown = true;
                            } else {
                                offerId = 5;
                                openOffer();
                            }
                            break;
                        case 3:
                            if (PlayerStats.values[PlayerStats.heartOwnedIndex] == 1 && !unlockedHeart) {
                                offerId = 6;
                                openOffer();
                            } else {
                                this.noticeShown = true;
                            }
                            break;
                    }
                }
                break;
            case 2:
                if (key == 13) {
                    this.menuState = 0;
                } else if (key == 18 || key == 4 || key == 16 || key == 17 || key == 2 || key == 3 || key == 12) {
                    // Any of these keys flips sound. Turning it on starts the map music and then
                    // the menu music; turning it off stops and closes the player.
                    GameScreen.soundOn = !GameScreen.soundOn;
                    if (GameScreen.soundOn) {
                        playMusicFor(com.se.game.GameWorld.Stage.getMapId());
                        GameScreen.playMenuMusic();
                    } else {
                        GameScreen.stopMusic();
                        GameScreen.closeMusic();
                    }
                }
                break;
            case 3:
                // Leaving help frees its text. Keys 14, 0, 16 and 2 page back, keys 15, 1, 17 and
                // 3 page forward, and keys 18 and 4 do nothing.
                if (key == 13) {
                    clearHelp();
                    this.menuState = 0;
                } else if (key == 18 || key == 4) {
                } else if (key == 14 || key == 0 || key == 16 || key == 2) {
                    GameCanvas.textBox.prevPage();
                } else if (key == 15 || key == 1 || key == 17 || key == 3) {
                    GameCanvas.textBox.nextPage();
                }
                break;
            case 4:
                // Key 12 exits the game, and key 13 returns to the list.
                if (key == 13) {
                    this.menuState = 0;
                } else if (key == 12) {
                    canvas.exitGame();
                }
                break;
        }
    }

    private void loadHelp() {
        // Loads the help strings and sets entry 0 into the shared text box, 10 units narrower and
        // 60 units shorter than the screen.
        this.helpText = com.se.base.TextUtil.loadText("/string/help.str");
        GameCanvas.textBox.reset();
        GameCanvas.textBox.setText(this.helpText[0], com.se.game.GameWorld.screenWidth - 10, com.se.game.GameWorld.screenHeight - 60, false, 0);
    }

    private void clearHelp() {
        this.helpText = null;
        // The shared text box is reset too, which clears whatever text it holds.
        GameCanvas.textBox.reset();
        System.gc();
    }

    private void resetSelection() {
        // Builds a fresh array each time with item codes 0, 3 and 4; handleStateKey reads these as
        // return to play, help and the exit page.
        this.menuState = 0;
        this.menuIndex = 0;
        this.stateItems = new byte[3];
        this.stateItems[0] = 0;
        this.stateItems[1] = 3;
        this.stateItems[2] = 4;
    }

    private void paintState(com.se.base.Painter g) {
        // Clears the screen, then draws the page for menuState. On page 0 the three text rows sit
        // at y 10, 30 and 50, and the cursor picture at 8 plus 20 per index, so index 1 draws at y
        // 28 beside the second row. Page 1 draws nothing beyond the black fill.
        g.setColor(0);
        g.fillRect(0, 0, com.se.game.GameWorld.screenWidth, com.se.game.GameWorld.screenHeight);
        switch (this.menuState) {
            case 0:
                g.setColor(16711896);
                com.se.base.TextUtil.drawText(g, this.textTable[0], com.se.game.GameWorld.centerX, 10, 17);
                com.se.base.TextUtil.drawText(g, this.textTable[3], com.se.game.GameWorld.centerX, 30, 17);
                com.se.base.TextUtil.drawText(g, this.textTable[4], com.se.game.GameWorld.centerX, 50, 17);
                g.drawImage(this.uiImage, 10, 8 + this.menuIndex * 20, 0);
                g.setColor(16711896);
                canvas.drawSoftKeys(g, (byte) 0, (byte) 1, 0, 0, com.se.game.GameWorld.screenWidth, com.se.game.GameWorld.screenHeight);
                break;
            case 1:
                break;
            case 2:
                g.setColor(16711896);
                if (GameScreen.soundOn) {
                    com.se.base.TextUtil.drawText(g, this.textTable[9], com.se.game.GameWorld.centerX, com.se.game.GameWorld.centerY, 17);
                } else {
                    com.se.base.TextUtil.drawText(g, this.textTable[10], com.se.game.GameWorld.centerX, com.se.game.GameWorld.centerY, 17);
                }
                g.setColor(16711896);
                canvas.drawSoftKeys(g, (byte) 6, (byte) 1, 0, 0, com.se.game.GameWorld.screenWidth, com.se.game.GameWorld.screenHeight);
                break;
            case 3:
                g.setColor(255, 255, 255);
                GameCanvas.textBox.paint(g, 5, 20);
                // Help footer near the bottom right: the current page number, a symbol, then the
                // page count.
                com.se.base.TextUtil.drawNumber(g, GameCanvas.textBox.currentPage(), com.se.game.GameWorld.screenWidth - 35, com.se.game.GameWorld.screenHeight - 40, 1, false);
                com.se.base.TextUtil.drawText(g, GameScreen.symbols[23], com.se.game.GameWorld.screenWidth - 27, com.se.game.GameWorld.screenHeight - 40, 0);
                com.se.base.TextUtil.drawNumber(g, GameCanvas.textBox.pageCount(), com.se.game.GameWorld.screenWidth - 19, com.se.game.GameWorld.screenHeight - 40, 1, false);
                g.setColor(16711896);
                com.se.base.TextUtil.drawText(g, this.textTable[28], com.se.game.GameWorld.centerX, 5, 17);
                canvas.drawSoftKeys(g, (byte) -1, (byte) 1, 0, 0, com.se.game.GameWorld.screenWidth, com.se.game.GameWorld.screenHeight);
                break;
            case 4:
                g.setColor(16711896);
                com.se.base.TextUtil.drawText(g, this.textTable[11], com.se.game.GameWorld.centerX, com.se.game.GameWorld.centerY - 10, 17);
                g.setColor(16711896);
                canvas.drawSoftKeys(g, (byte) 0, (byte) 1, 0, 0, com.se.game.GameWorld.screenWidth, com.se.game.GameWorld.screenHeight);
                break;
        }
    }

    private void paintHud(com.se.base.Painter g) {
        // Draws the UI picture, a white frame and a health bar 50 units wide at full health. The
        // width is 50 times hp over maxHp with integer division, so hp 30 of 120 gives 12.
        g.drawImage(this.uiImage, 3, 3, 0);
        g.setColor(255, 255, 255);
        g.fillRect(19, 5, 52, 10);
        g.setColor(255, 0, 255);
        g.fillRect(20, 6, 50 * PlayerStats.values[PlayerStats.hpIndex] / PlayerStats.values[PlayerStats.maxHpIndex], 8);
        // The textTable entry 6 hint shows only on maps 1 to 6, and only while killCount is below
        // that map's requiredKills entry.
        if (com.se.game.GameWorld.Stage.getMapId() < 7 && com.se.game.GameWorld.Stage.getMapId() != 0
                && ActionHandler.killCount < ActionHandler.requiredKills[com.se.game.GameWorld.Stage.getMapId()]) {
            g.setColor(255, 255, 255);
            com.se.base.TextUtil.drawText(g, this.textTable[6], com.se.game.GameWorld.screenWidth, 15, 24);
        }
    }

    private static void updateLevel() {
        // Map ids 0-6, 7-14, 15-23, 24-31 and 32-40 give scales 1, 2, 4, 6 and 8; map 20, for
        // example, gives 4. A map id of 41 or more keeps the previous scale. Every unit of layer 1
        // then has its stats rewritten.
        if (com.se.game.GameWorld.Stage.getMapId() < 7) {
            levelScale = 1;
        } else if (com.se.game.GameWorld.Stage.getMapId() < 15) {
            levelScale = 2;
        } else if (com.se.game.GameWorld.Stage.getMapId() < 24) {
            levelScale = 4;
        } else if (com.se.game.GameWorld.Stage.getMapId() < 32) {
            levelScale = 6;
        } else if (com.se.game.GameWorld.Stage.getMapId() < 41) {
            levelScale = 8;
        }
        System.out.println("LV=============" + levelScale);
        for (int i = 0; i < com.se.game.GameWorld.MapCell.countInLayer(1); i++) {
            setUnitStats(i, levelScale);
        }
    }

    private static void setUnitStats(int unit, int scale) {
        // Type 1 units scale with the multiplier: at scale 4, columns 1 and 2 become 3200, column
        // 4 becomes 60 and column 5 becomes 20, while column 3 stays 1. Type 2 units get fixed
        // values at any scale, and other types keep their old row.
        if (com.se.game.GameWorld.MapCell.getType(1, unit) == 1) {
            unitStats[unit][0] = 0;
            unitStats[unit][1] = 800 * scale;
            unitStats[unit][2] = 800 * scale;
            unitStats[unit][3] = 1;
            unitStats[unit][4] = 15 * scale;
            unitStats[unit][5] = 5 * scale;
            return;
        }
        if (com.se.game.GameWorld.MapCell.getType(1, unit) == 2) {
            unitStats[unit][0] = 0;
            unitStats[unit][1] = 30000;
            unitStats[unit][2] = 30000;
            unitStats[unit][3] = 100;
            unitStats[unit][4] = 0;
            unitStats[unit][5] = 15;
        }
    }

    private static void holdLayers() {
        // State 1 holds layers 0 to 4; releaseLayers writes 0 to the same five layers.
        com.se.game.GameWorld.MapCell.setLayerState(0, (byte) 1);
        com.se.game.GameWorld.MapCell.setLayerState(1, (byte) 1);
        com.se.game.GameWorld.MapCell.setLayerState(2, (byte) 1);
        com.se.game.GameWorld.MapCell.setLayerState(3, (byte) 1);
        com.se.game.GameWorld.MapCell.setLayerState(4, (byte) 1);
    }

    /**
     * Besides letting the layers run, a player left in action 1 is reset to action 0.
     */
    private static void releaseLayers() {
        com.se.game.GameWorld.MapCell.setLayerState(0, (byte) 0);
        com.se.game.GameWorld.MapCell.setLayerState(1, (byte) 0);
        com.se.game.GameWorld.MapCell.setLayerState(2, (byte) 0);
        com.se.game.GameWorld.MapCell.setLayerState(3, (byte) 0);
        com.se.game.GameWorld.MapCell.setLayerState(4, (byte) 0);
        if (com.se.game.GameWorld.MapCell.getAction(com.se.game.GameWorld.playerLayer, com.se.game.GameWorld.playerIndex) == 1) {
            com.se.game.GameWorld.MapCell.setAction(com.se.game.GameWorld.playerLayer, com.se.game.GameWorld.playerIndex, (byte) 0);
        }
    }

    private static void playMusicFor(int mapId) {
        // Both branches play the same MIDI file, so the map id does not change the music here.
        if (mapId == 0 || mapId != 1 && mapId != 2 && mapId != 3 && mapId != 4 && mapId != 5 && mapId != 6 && mapId != 24
                && mapId != 25 && mapId != 26 && mapId != 27 && mapId != 28 && mapId != 29 && mapId != 30 && mapId != 31) {
            GameScreen.playMidi("/menu.mid");
            return;
        }
        GameScreen.playMidi("/menu.mid");
    }

    private static void saveFlags() {
        // Booleans are stored inverted: true is written as 0 and false as 1, and loadFlags reads 0
        // back as true. Both methods must keep the order shield, music, bomb, heart.
        com.se.base.SaveStore.openForWrite("XXGSMS", 4);
        com.se.base.SaveStore.writeByte(unlockedShield ? 0 : 1);
        com.se.base.SaveStore.writeByte(unlockedMusic ? 0 : 1);
        com.se.base.SaveStore.writeByte(unlockedBomb ? 0 : 1);
        com.se.base.SaveStore.writeByte(unlockedHeart ? 0 : 1);
        com.se.base.SaveStore.close();
    }

    private static void loadFlags() {
        com.se.base.SaveStore.openForRead("XXGSMS");
        unlockedShield = com.se.base.SaveStore.readByte() == 0;
        unlockedMusic = com.se.base.SaveStore.readByte() == 0;
        unlockedBomb = com.se.base.SaveStore.readByte() == 0;
        unlockedHeart = com.se.base.SaveStore.readByte() == 0;
        com.se.base.SaveStore.close();
    }

    private void saveGame() {
        // Writes the game record in a fixed order that loadGame reads back field for field, so any
        // change needs the same change in loadGame and saveSize. The hero's current position and
        // the stage's map and entry are captured into the saved fields first. Flags use the same
        // inverted byte as saveFlags.
        com.se.base.SaveStore.openForWrite("XXG", saveSize());
        savedX = com.se.game.GameWorld.MapCell.getX(com.se.game.GameWorld.playerLayer, com.se.game.GameWorld.playerIndex);
        savedY = com.se.game.GameWorld.MapCell.getY(com.se.game.GameWorld.playerLayer, com.se.game.GameWorld.playerIndex);
        System.out.println("\u5b58\u50a8\u4e3b\u89d2X=" + savedX + "Y==" + savedY);
        savedMapId = com.se.game.GameWorld.Stage.getMapId();
        savedEntry = com.se.game.GameWorld.Stage.getEntry();
        com.se.base.SaveStore.writeInt(savedX);
        com.se.base.SaveStore.writeInt(savedY);
        com.se.base.SaveStore.writeInt(com.se.old.goods.Goods.money);
        com.se.base.SaveStore.writeByte(savedMapId);
        com.se.base.SaveStore.writeByte(savedEntry);
        com.se.base.SaveStore.writeByte(savedStat0);
        com.se.base.SaveStore.writeByte(savedStat1);
        com.se.base.SaveStore.writeByte(savedStat2);
        for (int i = 0; i < flagsUnlocked.length; i++) {
            com.se.base.SaveStore.writeByte(flagsUnlocked[i] ? 0 : 1);
        }
        for (int i = 0; i < PlayerStats.values.length; i++) {
            com.se.base.SaveStore.writeInt(PlayerStats.values[i]);
        }
        for (int i = 0; i < flagsB.length; i++) {
            com.se.base.SaveStore.writeByte(flagsB[i] ? 0 : 1);
        }
        for (int i = 0; i < PlayerStats.itemFlags.length; i++) {
            com.se.base.SaveStore.writeByte(PlayerStats.itemFlags[i] ? 0 : 1);
        }
        com.se.base.SaveStore.close();
    }

    private static void loadGame() {
        // Reads the record in saveGame's order. It fills the saved position, money, map, entry,
        // the three bytes, both flag arrays, the player stat values and the item flags; enter then
        // uses savedMapId, savedEntry, savedX and savedY.
        com.se.base.SaveStore.openForRead("XXG");
        savedX = com.se.base.SaveStore.readInt();
        savedY = com.se.base.SaveStore.readInt();
        System.out.println("\u8bfb\u53d6\u4e3b\u89d2X=" + savedX + "Y==" + savedY);
        com.se.old.goods.Goods.money = com.se.base.SaveStore.readInt();
        savedMapId = com.se.base.SaveStore.readByte();
        savedEntry = com.se.base.SaveStore.readByte();
        savedStat0 = com.se.base.SaveStore.readByte();
        savedStat1 = com.se.base.SaveStore.readByte();
        savedStat2 = com.se.base.SaveStore.readByte();
        for (int i = 0; i < flagsUnlocked.length; i++) {
            flagsUnlocked[i] = com.se.base.SaveStore.readByte() == 0;
        }
        for (int i = 0; i < PlayerStats.values.length; i++) {
            PlayerStats.values[i] = com.se.base.SaveStore.readInt();
        }
        for (int i = 0; i < flagsB.length; i++) {
            flagsB[i] = com.se.base.SaveStore.readByte() == 0;
        }
        for (int i = 0; i < PlayerStats.itemFlags.length; i++) {
            PlayerStats.itemFlags[i] = com.se.base.SaveStore.readByte() == 0;
        }
        com.se.base.SaveStore.close();
    }

    // Byte size of the record written by saveGame
    private static int saveSize() {
        // Three ints make 12 bytes and the five single bytes add 5, which is 11 plus six ones.
        // With 10 unlock flags and 50 flagsB entries the total is 77, plus 4 per stat value and
        // one per item flag.
        int size = 11 + flagsUnlocked.length + 1 + 1 + 1 + PlayerStats.values.length * 4 + flagsB.length
                + PlayerStats.itemFlags.length + 1 + 1 + 1;
        System.out.println("aLength:=============" + size);
        return size;
    }

    private static void showDie() {
        // Loads the end text and puts one entry into the shared text box, 10 units narrower and 40
        // units shorter than the screen.
        dieText = com.se.base.TextUtil.loadText("/string/die.str");
        GameCanvas.textBox.reset();
        // heroDied selects entry 0, otherwise entry 1.
        if (heroDied) {
            GameCanvas.textBox.setText(dieText[0], com.se.game.GameWorld.screenWidth - 10, com.se.game.GameWorld.screenHeight - 40, false, 0);
            return;
        }
        GameCanvas.textBox.setText(dieText[1], com.se.game.GameWorld.screenWidth - 10, com.se.game.GameWorld.screenHeight - 40, false, 0);
    }

    private void paintDie(com.se.base.Painter g) {
        // Only dieState 0 paints: a black fill, the white text box and one soft-key label.
        switch (this.dieState) {
            case 0:
                g.setColor(0);
                g.fillRect(0, 0, com.se.game.GameWorld.screenWidth, com.se.game.GameWorld.screenHeight);
                g.setColor(16777215);
                GameCanvas.textBox.paint(g, 5, 10);
                canvas.drawSoftKeys(g, (byte) -1, (byte) 5, 0, 0, com.se.game.GameWorld.screenWidth, com.se.game.GameWorld.screenHeight);
                break;
        }
    }

    private void handleDieKey(int key) {
        // Key 13 exits and then clears the end text; keys 12, 18 and 4 do nothing.
        switch (this.dieState) {
            case 0:
                if (key != 12 && key != 18) {
                    if (key == 4) {
                        return;
                    }
                    if (key == 13) {
                        canvas.exitGame();
                        clearDie();
                    }
                }
                break;
        }
    }

    private void clearDie() {
        this.dieState = 0;
        dieText = null;
        System.gc();
    }

    public static void paintOffer(com.se.base.Painter g) {
        // Paints the offer menu when pendingMode is 0 and the dialog when it is 1.
        switch (pendingMode) {
            case 0:
                GameConfig.drawOffer(g, offerId, GameCanvas.isOkLeft);
                break;
            case 1:
                paintDialog(g);
                break;
        }
    }

    public static void handleInput(int key) {
        // In menu mode, key 12 moves to the dialog only when the menu allows confirming, and keys
        // 14/0 and 15/1 move the selection. Key 13 declines: for every offer id the popup closes
        // and afterOffer applies the decline rules. In dialog mode, a true result from
        // handleDialogKey resets pendingMode to 0.
        switch (pendingMode) {
            case 0:
                if (key == 12) {
                    if (GameConfig.menu.canConfirm()) {
                        pendingMode = 1;
                        GameConfig.dialog.setup(offerId, 0);
                    }
                } else if (key == 14 || key == 0) {
                    GameConfig.menu.moveUp();
                } else if (key == 15 || key == 1) {
                    GameConfig.menu.moveDown();
                } else if (key == 13) {
                    if (offerId == 0) {
                        endOffer();
                        afterOffer();
                        return;
                    }
                    if (offerId == 1) {
                        endOffer();
                        afterOffer();
                        return;
                    }
                    if (offerId == 2) {
                        endOffer();
                        afterOffer();
                        return;
                    }
                    endOffer();
                    afterOffer();
                }
                break;
            case 1:
                if (handleDialogKey(key)) {
                    closeDialog();
                }
                break;
        }
    }

    /**
     * Any of the confirm or back keys lifts the lock and lets the layers run again.
     */
    private static void unlockAfterFail(int key) {
        if (key == 13 || key == 18 || key == 4 || key == 12) {
            locked = false;
            releaseLayers();
        }
    }

    private static void closeDialog() {
        pendingMode = 0;
    }

    private void handleNoticeKey(int key) {
        if (key == 13) {
            this.noticeShown = false;
        }
    }

    private static void grantOffer() {
        // Pays out the current offer. Offers 0, 1, 3 and 6 set an unlock and store it with
        // saveFlags. Offer 2 refills hp and mp and adds goods. Offers 3 and 4 add 10000 money
        // capped at 100000, so 95000 becomes 100000. Offer 5 calls levelUp up to 20 times and
        // stops as soon as the level value reaches 99.
        if (offerId == 0) {
            unlockedShield = true;
            saveFlags();
            PlayerStats.values[PlayerStats.shieldIndex] = 1;
            flagsUnlocked[6] = true;
            canAct = true;
            return;
        }
        if (offerId == 1) {
            unlockedMusic = true;
            saveFlags();
            canAct = true;
            return;
        }
        if (offerId == 2) {
            PlayerStats.values[PlayerStats.hpIndex] = PlayerStats.values[PlayerStats.maxHpIndex];
            PlayerStats.values[PlayerStats.mpIndex] = PlayerStats.values[PlayerStats.maxMpIndex];
            shopGoods.addItem(2, 5);
            return;
        }
        if (offerId == 3) {
            unlockedBomb = true;
            // The cap applies after the add, so any total of 100000 or more becomes exactly
            // 100000.
            com.se.old.goods.Goods.money += 10000;
            if (com.se.old.goods.Goods.money >= 100000) {
                com.se.old.goods.Goods.money = 100000;
            }
            saveFlags();
            return;
        }
        if (offerId == 4) {
            com.se.old.goods.Goods.money += 10000;
            if (com.se.old.goods.Goods.money >= 100000) {
                com.se.old.goods.Goods.money = 100000;
            }
        } else if (offerId == 5) {
            for (int i = 0; i < 20 && PlayerStats.values[PlayerStats.levelIndex] < 99; i++) {
                PlayerStats.levelUp();
            }
        } else if (offerId == 6) {
            unlockedHeart = true;
            PlayerStats.values[PlayerStats.heartIndex] = PlayerStats.values[PlayerStats.heartMaxIndex];
            saveFlags();
        }
    }

    private static void paintDialog(com.se.base.Painter g) {
        // Paints the dialog, then moves it from finishedState to resultState, so this dialog
        // transition happens during painting.
        g.setColor(0);
        g.fillRect(0, 0, com.se.game.GameWorld.screenWidth, com.se.game.GameWorld.screenHeight);
        GameConfig.dialog.paint(g);
        if (GameConfig.dialog.state == GameConfig.dialog.finishedState) {
            GameConfig.dialog.state = GameConfig.dialog.resultState;
        }
    }

    private static void openOffer() {
        // Starts the popup, opens the menu in mode 0, sets up the dialog for offerId and remembers
        // the screen kind that endOffer restores.
        canvas.beginPopup();
        GameConfig.menu.open();
        pendingMode = 0;
        GameConfig.dialog.setup(offerId, 0);
        GameConfig.returnScreen = screenKind;
    }

    private static void endOffer() {
        // Ends the popup and restores the remembered screen kind; for offers 0 and 1 it also
        // resets the hero's action to 0.
        canvas.endPopup();
        screenKind = GameConfig.returnScreen;
        GameConfig.menu.close();
        if (offerId == 1 || offerId == 0) {
            System.out.println("\u5f53\u524d\u884c\u4e3a\u65f6\uff1a\uff1a\uff1a\uff1a"
                    + com.se.game.GameWorld.MapCell.getAction(com.se.game.GameWorld.playerLayer, com.se.game.GameWorld.playerIndex));
            com.se.game.GameWorld.MapCell.setAction(com.se.game.GameWorld.playerLayer, com.se.game.GameWorld.playerIndex, (byte) 0);
            System.out.println("\u540e\u7eed\u884c\u4e3a\u65f6====="
                    + com.se.game.GameWorld.MapCell.getAction(com.se.game.GameWorld.playerLayer, com.se.game.GameWorld.playerIndex));
        }
    }

    // After a declined offer; every third decline locks the scene
    private static void afterOffer() {
        // Offer 0 has no decline effect, offer 1 returns at once, and offer 2 exits the game.
        // Every other id counts toward the lock: failCount goes from 2 to 3 on the first decline
        // and locks, then runs 0, 1, 2, 3 before the next lock.
        if (offerId != 0) {
            if (offerId == 1) {
                return;
            }
            if (offerId == 2) {
                canvas.exitGame();
                return;
            }
            failCount++;
            if (failCount > 2) {
                failCount = 0;
                locked = true;
                holdLayers();
                GameCanvas.lockPrompt.show();
            }
        }
    }

    private static boolean handleDialogKey(int key) {
        // Returns true when the popup should close. State 1 scrolls the options, moves to
        // confirmState on key 12, or closes on key 13. State 3 accepts on key 12, or cancels and
        // closes on key 13. State 5 grants the offer on key 12, ends the popup and closes, and for
        // offers 0 and 1 also sets canAct.
        switch (GameConfig.dialog.state) {
            case 1:
                if (key == 14 || key == 0) {
                    OptionScroller.scrollUp();
                } else if (key == 15 || key == 1) {
                    OptionScroller.scrollDown();
                } else if (key == 12) {
                    GameConfig.dialog.state = GameConfig.dialog.confirmState;
                    OptionScroller.confirm();
                } else if (key == 13) {
                    pendingMode = 0;
                    return true;
                }
                break;
            case 3:
                if (key == 12) {
                    GameConfig.dialog.accept();
                } else if (key == 13) {
                    GameConfig.dialog.cancel();
                    return true;
                }
                break;
            case 5:
                if (key == 12) {
                    grantOffer();
                    if (offerId == 0) {
                        endOffer();
                        canAct = true;
                    } else if (offerId == 1) {
                        endOffer();
                        canAct = true;
                    } else {
                        endOffer();
                    }
                    return true;
                }
                break;
        }
        return false;
    }

    private static void paintEffect(com.se.base.Painter g) {
        // Draws a bar for effect type 1 (36 wide) or type 2 (77 wide), filled 35 or 75 times
        // effectValue over effectMax; value 50 of 100 on type 1 fills 17. After frame 80 the bar
        // blinks: it draws when the frame's low two bits are 0 or 1, so two frames on and two off.
        // Type 2 does not advance here while at or below frame 80. At 100 the effect ends and the
        // counter resets.
        if (effectActive && !PlayerStats.overlayActive) {
            if (effectFrame > 80) {
                if ((effectFrame & 3) == 0 || (effectFrame & 3) == 1) {
                    switch (effectType) {
                        case 1:
                            g.setColor(16777215);
                            g.fillRect(4, 28, 36, 4);
                            g.setColor(16711680);
                            g.fillRect(5, 29, 35 * effectValue / effectMax, 2);
                            break;
                        case 2:
                            g.setColor(16777215);
                            g.fillRect(4, 28, 77, 4);
                            g.setColor(16711680);
                            g.fillRect(5, 29, 75 * effectValue / effectMax, 2);
                            break;
                    }
                }
            } else {
                switch (effectType) {
                    case 1:
                        g.setColor(16777215);
                        g.fillRect(4, 28, 36, 4);
                        g.setColor(16711680);
                        g.fillRect(5, 29, 35 * effectValue / effectMax, 2);
                        break;
                    case 2:
                        g.setColor(16777215);
                        g.fillRect(4, 28, 77, 4);
                        g.setColor(16711680);
                        g.fillRect(5, 29, 75 * effectValue / effectMax, 2);
                        break;
                }
            }
            if (effectType != 2 || effectFrame > 80) {
                effectFrame++;
            }
            if (effectFrame >= 100) {
                effectActive = false;
                effectFrame = 0;
            }
        }
    }
}
