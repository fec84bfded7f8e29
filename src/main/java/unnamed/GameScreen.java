/*
 * Runs the front-end screens before gameplay as a byte state machine. onKey and onPaint each
 * switch on state and hand off to that screen's key or paint routine, and those routines move
 * between screens only by assigning state. attach binds the canvas, may restart menu music, and
 * loads the title picture and menu labels; detach drops them. From the intro the flow reaches the
 * title and then the main menu (state 5), whose entries open sound, help, about, save prompts,
 * exit and other screens that return to the menu, or start the game through the canvas. Music
 * flags and the text table are static, so they outlive one attach.
 */
package unnamed;

import java.io.IOException;

import com.se.base.Painter;
import com.se.base.Picture;
import com.se.base.SaveStore;
import com.se.base.TextUtil;
import com.se.game.Screen;

public final  class GameScreen {

    /**
     * Set by attach and cleared by detach; key handlers and soft-key painting dereference it, so
     * keys and paints need an attached canvas.
     */
    GameCanvas  canvas;


    /**
     * Screen state driving onKey and onPaint; starts at 0, the intro, which ends on the title
     * screen (4). States 1 and 3 have no screen of their own and advance to 2 and 4 on the next
     * paint.
     */
    private byte  state       = 0;
    /**
     * Static, so it survives detach: only the first attach in a run shows the intro, and later
     * ones open the main menu (5).
     */
    private static boolean firstEnter = true;

    /**
     * The slot fields stay empty until loadSlots runs on the first intro paint; saveCount fixes
     * their length at 2.
     */
    private byte          saveCount          = 0;
    private byte[][]      slotStats;
    private Picture[] slotPictures;


    
  
    /**
     * Static text table indexed by fixed positions here and in SplashScreen; it has to be filled
     * before any screen that reads it is painted.
     */
    static  short[][] symbols;
  
    /**
     * Binds the canvas first. It then restarts menu music if sound was left on from an earlier
     * attach. Finally it reloads the title picture and labels, which also resets ready, so the
     * menu ignores keys until it has been painted.
     */
    protected final void attach(GameCanvas canvas) {
      
        this.canvas = canvas;
        // 首次进入播放开场，之后直接进入主菜单
        if (firstEnter) {
            firstEnter = false;
        } else {
          state = 5;
        }
       if (soundOn) {
            playMidi("/menu.mid");
            playMenuMusic();
        }
        initTitle();
    }
      /**
       * Drops the title picture and the canvas; static flags such as soundOn and firstEnter keep
       * their values for the next attach.
       */
      protected final void detach() {
      
       releaseTitle();
        canvas=null;
    }
    /**
     * A failed load only prints the trace, leaving titleImage null for the title and menu paints.
     */
    private void initTitle() {
        ready = 0;
        // 加载图片,屏幕初始化图像
        try {
           titleImage = Picture.load("titleImage.dat");
        } catch (IOException e) {
            e.printStackTrace();
        }

        loadMenuItems();
    }

    /**
     * Nulls titleImage before asking for collection, so the picture can be reclaimed.
     */
    private void releaseTitle() {
      titleImage      = null;
     
        System.gc();
    }

  /**
   * Static so the choice survives detach; written by the intro answer, the sound question and the
   * sound toggle, and read by attach to resume music.
   */
  static  boolean soundOn=false;
  // 是否读取存档继续游戏
  static  boolean loadSaved=false;
  
/**
 * Loads the resource into MidiPlayer's shared player; any exception is swallowed so audio problems
 * do not interrupt the screen flow.
 */
public static void playMidi(String str)
      {
          try
            {
                MidiPlayer.loadMidi(str);
            }
            catch(Exception exception)
            {
            }
        }
      
    /**
     * Starts whatever playMidi last loaded, looping at volume 50, so every caller here runs
     * playMidi just before it.
     */
    public static void playMenuMusic()
     {
        try
        {
        
            MidiPlayer.play(true, 50);
        }
        catch(Exception exception)
        {
        }
       
    }
    
   public static void stopMusic()
    {
        try
        {
            MidiPlayer.stop();
        }
        catch(Exception exception)
        {
        }
    }
    
   /**
    * Releases the shared player; afterwards only playMidi followed by playMenuMusic brings music
    * back, which is why keySound reloads when sound is re-enabled.
    */
   public static  void closeMusic()
    {
        try
        {
            MidiPlayer.close();
        }
        catch(Exception exception)
        {
        }
    }
    /**
     * Creates two picture slots and a 2x3 stats table of zeros; only slot 1 gets a picture, and a
     * failed load leaves it null.
     */
    private void loadSlots() {
        saveCount  = 2;

        // 加载图片资源
        slotPictures = new Picture[saveCount];

     
        try {
            slotPictures[1] = Picture.load("sphinx.dat");
        } catch (IOException e) {
            e.printStackTrace();
        }

        // 初始化存档统计
        slotStats = new byte[saveCount][3];
        for (int i = 0; i < slotStats.length; i++) {
            for (int j = 0; j < slotStats[i].length; j++) {
                slotStats[i][j] = 0;
            }
        }
     }
    
     /**
      * introMusicOn holds the answer taken from the intro menu in onKey, and introAnswered stops
      * it from being taken twice; both are static like introPlayer.
      */
     static LogoScreen introPlayer;
    static  boolean introMusicOn  = false;
    static  boolean introAnswered=false;
    private void paintIntro(Painter g)
    {
        // Slot data is built lazily on the first intro frame; later frames skip this because the
        // array then exists.
        if (slotPictures == null) {
            loadSlots();
        }
      g.clear(0, 0, 0);
        
           // The intro animation draws through GameEngine.graphics rather than the Painter passed
           // in.
           introPlayer.paint(GameEngine.graphics);
        // When the animation finishes, the intro answer becomes the sound setting, menu music
        // starts if it is on, and the intro player is released. If no answer was given,
        // introMusicOn is still false, so sound stays off.
        if (introPlayer.animDone) {
            System.out.println("ssssssssssssss");
           state = 4;
           soundOn=introMusicOn;
           if (soundOn) {
            playMidi("/menu.mid") ;
          playMenuMusic();
        }
         
        introPlayer.release();
        }
    }

   private void enterSoundQuestion() {
        state = 2;
    }

    /**
     * Handles state 1: key 12 opens the sound question with the shared text box cleared, key 13
     * exits the game, and other keys do nothing.
     */
    private void keyIntro(int keyCode) {
       if (keyCode == 12) {
             state = 2;
             GameCanvas.textBox.reset();
           return;
        }
        if (keyCode == 13) {
             canvas.exitGame();
        }
    }

    private void paintSoundQuestion(Painter g) {
        g.clear(0, 0, 0);
        g.setColor(255, 255, 255);
        TextUtil.drawText(g, symbols[8], Screen.CENTER_X, 15, 17);
      
        canvas.drawSoftKeys(g, (byte) 2, (byte) 3, 0, 0, Screen.WIDTH, Screen.HEIGHT);
    }

   /**
    * Either answer moves to state 3, which the next paint or key turns into the title; key 12 also
    * starts the menu music at once, and other keys leave the question showing.
    */
   private void keySoundQuestion(int keyCode) {
         if (keyCode == 12) {
              soundOn = true;
             playMidi("/menu.mid") ;
          playMenuMusic();
            state = 3;
        } else if (keyCode == 13) {
            soundOn = false;
              state = 3;
        } 
    }

    private void enterIdle() {
        state = 4;
    }

    private void enterWait() {
        state = 4;
    }

    private void paintTitle(Painter g) {
       g.drawImage(titleImage, Screen.CENTER_X, 0, 17);
       
        // Counts 0 to 101 and wraps. At 100 the post-increment test is false and 101 is stored; at
        // 101 it is true and 0 is stored. The prompt shows when the low two bits are 0 or 1, so it
        // is drawn for two frames and hidden for two.
        blinkAnim = blinkAnim++ > 100 ? 0 : blinkAnim;
        g.setColor(255, 255, 255);
        if ((blinkAnim & 3) == 0 || (blinkAnim & 3) == 1) {
          
            g.drawString("任意键开始",
                         Screen.CENTER_X, Screen.HEIGHT - 30, 17);
        }
    }
    /**
     * 进入主菜单
     */
    private void enterMainMenu() {
        state = 5;
    }

    
  short[][]  strings;
/**
 * Loads the label table and builds menuItems as a list of item ids. keyMenu dispatches on the id
 * and paintMenu uses it to index strings, so each listed id needs a label there.
 */
private  void loadMenuItems() {
       strings = TextUtil.loadText("/string/game.str");
    // Three layouts: variant 0 gives ids 0,1,2,4,5,6; otherwise the list is 0,3,4,5,6 without the
    // logo flag and 0,2,3,4,5,6 with it.
    if(GameConfig.variant==0){
       menuItems = new byte[6];

        menuItems[0] = 0;
        menuItems[1] = 1;
        menuItems[2] = 2;
        menuItems[3] = 4;
        menuItems[4] = 5;
        menuItems[5] =6;
    }else if(!GameConfig.logoEnabled){
         menuItems = new byte[5];

        menuItems[0] = 0;
        menuItems[1] = 3;
        menuItems[2] = 4;
        menuItems[3] = 5;
        menuItems[4] =6;
    }else{
         menuItems = new byte[6];

        menuItems[0] = 0;
        menuItems[1] = 2;
        menuItems[2] = 3;
        menuItems[3] = 4;
        menuItems[4] =5;
        menuItems[5] =6;
    }
    
}

    
   private byte         selected = 0;
    /**
     * ready is 0 after initTitle and 1 once paintMenu has run, which gates keyMenu so no selection
     * happens before the menu is drawn.
     */
    byte                     ready    = 0;
/**
 * paintMenu keeps this in 0..100: after the increment, any value above 100 becomes 0.
 */
int frame;
 byte[] menuItems;
  private void paintMenu(Painter g) {
        g.clear(0, 0, 0);
    if (ready != 1) {
            ready = 1;
        }
       
      frame++;
     frame =frame>100?0:frame;
   
        g.drawImage(titleImage, Screen.CENTER_X, 0, 17);
        
        g.setColor(0x00FFFFFF);
        // The test is on the list position, not the item id, so the third entry is drawn in green
        // in every layout.
        if(selected==2){
            g.setColor(0xFF00);
        }
         // Only the selected entry is drawn, labelled from strings at its item id; for example,
         // position 1 with the logo flag off shows strings[3].
         TextUtil.drawText(g, strings[menuItems[selected] ],
                         Screen.CENTER_X, Screen.HEIGHT - 40, 17);
       
       g.setColor(0x00FFFF00);
      
        // symbols[24] and [25] sit either side of the label: when frame%4 is 2 or 3 they are at x
        // 60 and 140, otherwise at 58 and 142, so they shift outward by 2 pixels every two frames.
        if ((frame%4) != 0 && (frame%4) != 1) {
           TextUtil.drawText(g, symbols[24],60, Screen.HEIGHT - 40+1, 0);
          TextUtil.drawText(g, symbols[25],140, Screen.HEIGHT - 40+1, 0);
       }else{
            TextUtil.drawText(g, symbols[24],58, Screen.HEIGHT - 40+1, 0);
          TextUtil.drawText(g, symbols[25],142, Screen.HEIGHT - 40+1, 0);
       }
       
    }

    private void keyMenu(int keyCode) {
        if (ready != 1) {
            return;
        }
        switch (keyCode) {
            // 上移
            case 2:
            case 16:
                // Moves up with wrap-around: with 6 items, 0 drops to -1 and becomes 5. The result
                // lies in 0..length-1, so the byte cast keeps it unchanged.
                selected = (byte) (--selected < 0 ? menuItems.length - 1 : selected);
                break;

            // 下移
            case 3:
            case 17:
                // Down mirrors it: 5 rises to 6, which exceeds length-1 and becomes 0.
                selected = (byte) (++selected > menuItems.length - 1 ? 0 : selected);
                break;

            // 确认
            case 12:
            case 18:
            case 4:
                // Dispatches on the item id, not the position, so the same action can sit at
                // different positions in different layouts.
                switch (menuItems[selected]) {
                    case 0:
                    {
                        
                        try {
      // Starting fresh checks the XXG record store: an existing record leads to the overwrite
      // prompt (state 12), and otherwise the game starts with loadSaved false. Any exception
      // prints a marker and leaves the menu showing.
      SaveStore.openForRead("XXG");
     
      if(SaveStore.hasRecord()){
        // 已有存档，先确认
        state = 12;
      }else{
           canvas.startGame();
                      
                        loadSaved = false;
      }
      SaveStore.close();
      
    } catch (Exception e) {
      System.out.println("==========111111");
    }
      break;
                    }
                    case 1: {
                       // Continuing needs a record: with one, the game starts and loadSaved is set
                       // true; without one, the no-save screen (state 10) opens.
                       try {
      SaveStore.openForRead("XXG");
      if(SaveStore.hasRecord()){
        canvas.startGame();
        loadSaved = true;
        
      }else{
          state = 10;
      }
      SaveStore.close();
      
    } catch (Exception e) {
      System.out.println("=========222222");
    }
                         
                            break;
                    }
                    case 2: {
                        state = 9;
                                           
                        break;
                    }
                     case 3: {
                       
                       state = 6;
                       break;
                    }
                    case 4:
                    {
                      // Help and about lay out their pages before the state changes, so the first
                      // paint of state 7 or 8 already has text.
                      showHelp();
                      state = 7;
                       break;
                    }
                    case 5: {
                        showAbout();
                        state = 8;
                                    
                        break;
                    }
                    case 6: {
                       state = 11;
                       break;
                    }
                     case 7: {
                        // Opens the URL named by an application property through the MIDlet, then
                        // exits the game.
                        canvas.engine.midlet.launchUrl(canvas.engine.midlet.getAppProperty("QQGameUrl"));
                       canvas.exitGame();
                       break;
                     }
                     case 8: {
                       
                       break;
                     }
                    case 9: {
                       state = 20;
                       break;
                    }
                    case 10: {
                      state = 21;
                       break;
                    }
                }
                break;
        }
    }
  
    /**
     * Only key 13 leaves this state; onPaint draws nothing for state 20.
     */
    private void keyRanking(int keyCode) {
         if (keyCode == 13) {
            
            state = 5;
        }
            
        }
    
    /**
     * Fills the screen with one colour under a centred heading; keyRecommend returns to the menu
     * on key 13.
     */
    private void paintRecommend(Painter g){
     g.setColor(0x006DCEFF); 
     
      g.fillRect(0, 0, Screen.WIDTH, Screen.HEIGHT);
      g.setColor(0x00FFFF00);
        g.drawString("推荐游戏", Screen.CENTER_X, 10, 17);
          canvas.drawSoftKeys(g, (byte) -1, (byte) 1, 0, 0, Screen.WIDTH, Screen.HEIGHT);
    }
    
    private void keyRecommend(int keyCode){
      if (keyCode == 13) {
            
            state = 5;
        }
    }
    
    /**
     * Shows symbols[10] when sound is on and symbols[11] when it is off, under the symbols[8]
     * heading that the sound question also uses.
     */
    private void paintSound(Painter g) {
        
        g.clear(0, 0, 0);
        g.setColor(255, 255, 255);
        TextUtil.drawText(g, symbols[8], Screen.CENTER_X, 10, 17);

        g.setColor(0x00FFFF00);
         if (soundOn) {
            TextUtil.drawText(g, symbols[10], Screen.CENTER_X, Screen.CENTER_Y, 17);
           
        }else{
           TextUtil.drawText(g, symbols[11], Screen.CENTER_X, Screen.CENTER_Y, 17);
        
        }
        g.setColor(255, 255, 255);

       canvas.drawSoftKeys(g, (byte) 6, (byte) 1, 0, 0, Screen.WIDTH, Screen.HEIGHT);
    }
    /**
     * Key 12 flips soundOn and applies it at once. Turning on reloads and starts the menu tune;
     * turning off stops and closes the player, so the next enable must reload it. Key 13 returns
     * to the menu.
     */
    private void keySound(int keyCode) {
        if (keyCode == 12) {
            // 切换音乐
              soundOn = !soundOn;
            if (soundOn) {
                playMidi("/menu.mid") ;
          playMenuMusic();
            } else {
                stopMusic();
          closeMusic();
            }
        } else if (keyCode == 13) {
            state = 5;
        }
    }

  
    short  [][]helpText;
    
   /**
    * Resets the text box shared through GameCanvas, loads the help pages and lays out the first
    * text in a WIDTH-10 by HEIGHT-60 area; paintHelp and keyHelp then page through it.
    */
   private void showHelp() {
        GameCanvas.textBox.reset();
      helpText =   TextUtil.loadText("/string/help.str");
       
       GameCanvas.textBox.setText(helpText[0], (Screen.WIDTH - 10), Screen.HEIGHT - 60,
              false, 0);
    }
  
    private void paintHelp(Painter g) {
        g.clear(0, 0, 0);
        g.setColor(0x00FFFFFF);
          TextUtil.drawText(g, symbols[12], Screen.CENTER_X, 5, 17);

        // Page indicator 40 pixels above the bottom: current page at WIDTH-35, the symbols[23]
        // separator at WIDTH-27, and page count at WIDTH-19.
        TextUtil.drawNumber(g, GameCanvas.textBox.currentPage(), (Screen.WIDTH - 35), Screen.HEIGHT- 40, 1,
                         false);
          TextUtil.drawText(g, symbols[23], (Screen.WIDTH - 27), Screen.HEIGHT- 40, 0);
         TextUtil.drawNumber(g, GameCanvas.textBox.pageCount(), (Screen.WIDTH - 19), Screen.HEIGHT- 40, 1,
                         false);

        GameCanvas.textBox.paint(g, 5, 20);
        canvas.drawSoftKeys(g, (byte) -1, (byte) 1, 0, 0, Screen.WIDTH, Screen.HEIGHT);
    }

    /**
     * Key 12 is ignored, 13 returns and frees the help text, and the two groups of four codes page
     * backward or forward.
     */
    private void keyHelp(int keyCode) {
        if (keyCode == 12) {
            return;
        } else if (keyCode == 13) {// 返回
            state = 5;
           GameCanvas.textBox.reset();
            helpText = null;
        } else if (keyCode == 14 || keyCode == 0 || keyCode == 16 || keyCode == 2) {
            GameCanvas.textBox.prevPage();
        } else if (keyCode == 15 || keyCode == 1 || keyCode == 17 || keyCode == 3) {
            GameCanvas.textBox.nextPage();
        } 
    }
  
    /**
     * Variant 0 loads about.dat and takes its first text; other variants use GameConfig.aboutText
     * as it already stands. Both lay the text out in a WIDTH-30 by HEIGHT-50 area.
     */
    private static void showAbout() {
          GameConfig.aboutPager.reset();
       if(GameConfig.variant==0){
          GameConfig.loadAbout("/about.dat");
           GameConfig.aboutText = GameConfig.aboutTexts[0];
      
           
           GameConfig.aboutPager.setText(GameConfig.aboutText, (Screen.WIDTH - 30), Screen.HEIGHT - 50,
              false, 0);
       }else{
        GameConfig.aboutPager.setText(GameConfig.aboutText, (Screen.WIDTH - 30), Screen.HEIGHT - 50,
              false, 0);
       }
    }

    private void paintAbout(Painter g) {
       g.clear(0, 0, 0);
       if(GameConfig.variant==0){
         g.setColor(0x00FFFFFF);
          
         
         GameConfig.aboutPager.paint(g,15, 20);
         
          // The current / total indicator appears only when there is more than one page.
          if(GameConfig.aboutPager.pageCount()>1){
            g.drawString(GameConfig.aboutPager.currentPage()+" / "+GameConfig.aboutPager.pageCount(), Screen.CENTER_X, Screen.HEIGHT-30, 17);
          }
       }else {
         g.setColor(0x00FFFFFF);
        
          GameConfig.aboutPager.paint(g,15, 20);
        if(GameConfig.aboutPager.pageCount()>1){
            g.drawString(GameConfig.aboutPager.currentPage()+" / "+GameConfig.aboutPager.pageCount(), Screen.CENTER_X, Screen.HEIGHT-30, 17);
          }
       }
      
        canvas.drawSoftKeys(g, (byte) -1, (byte) 1, 0, 0, Screen.WIDTH, Screen.HEIGHT);
    }
     /**
      * Uses the same key codes as keyHelp, but pages through GameConfig.aboutPager.
      */
     private void keyAbout(int keyCode) {
        if (keyCode == 12) {
            
            return;
        } else if (keyCode == 13) {// 返回
            state = 5;
           GameCanvas.textBox.reset();
            helpText = null;
        } else if (keyCode == 14 || keyCode == 0 || keyCode == 16 || keyCode == 2) {
             GameConfig.aboutPager.prevPage();
        } else if (keyCode == 15 || keyCode == 1 || keyCode == 17 || keyCode == 3) {
           GameConfig.aboutPager.nextPage();
        } 
    }

    
     /**
      * The body is drawn by LogoScreen through GameEngine.graphics; only the clear and colour go
      * to the Painter given.
      */
     private static void paintChannel(Painter g) {
     
      g.clear(0, 0, 0);
      g.setColor(255, 255, 255);
	LogoScreen.paintExitConfirm(GameEngine.graphics);
    } 

    /**
     * LogoScreen decides the outcome from the key and the four codes passed. A result of 0 returns
     * to the menu; other results leave the state unchanged here.
     */
    private void keyChannel(int keyCode) {  
         int result =
                LogoScreen.handleExitTap(keyCode, 12,
                          13, 18,
                          4, canvas.engine.midlet);

        if (result == 0) {
            // 返回
            state = 5;

        }
    }

    private void paintNoSave(Painter g) {
        g.clear(0, 0, 0);
        g.setColor(255, 255, 255);
     
         TextUtil.drawText(g, symbols[15], Screen.CENTER_X, Screen.CENTER_Y, 17);
       
        canvas.drawSoftKeys(g, (byte) -1, (byte) 1, 0, 0, Screen.WIDTH, Screen.HEIGHT);
    }

    private void keyNoSave(int keyCode) {
        if (keyCode == 13) {
            state = 5;
        }
    }


  
private static void paintExit(Painter g) {
      g.clear(0, 0, 0);
        g.setColor(255, 255, 255);
               
                LogoScreen.paintMoreGames(GameEngine.graphics);
    }

   /**
    * Same pattern as keyChannel, using LogoScreen.handleExitKey; a result of 0 returns to the
    * menu.
    */
   private void keyExit(int keyCode) {      
        int result =
                LogoScreen.handleExitKey(keyCode, 12,
                          13, 18,
                          4, canvas.engine.midlet);
      
        if (result == 0) {           
            state = 5;

       }
        }

    /**
     * Two-line prompt from symbols[21] and [22], shown when a new game is chosen while a record
     * exists; keyOverwrite acts on it.
     */
    private void paintOverwrite(Painter g) {
         g.clear(0, 0, 0);
        g.setColor(255, 255, 255);
        TextUtil.drawText(g, symbols[21], Screen.CENTER_X, Screen.CENTER_Y -20, 17);
        TextUtil.drawText(g, symbols[22], Screen.CENTER_X, Screen.CENTER_Y, 17);
        
      
       canvas.drawSoftKeys(g, (byte) 0, (byte) 1, 0, 0, Screen.WIDTH, Screen.HEIGHT);
    }

    /**
     * Key 12 starts a fresh game with loadSaved false; 13 goes back to the menu.
     */
    private void keyOverwrite(int keyCode) {
          if (keyCode == 12) {
          canvas.startGame();
                      
                        loadSaved = false;
        } else if (keyCode == 13) {
            
           state = 5;
           
        }
    }


    int          blinkAnim;
Picture titleImage;
    /**
     * Sends a key to the handler for the current state; state 13 and unlisted values ignore keys.
     */
    protected final void onKey(int keyCode){
           switch (state) {

            // introAnswered is static and not reset here, so the intro menu choice is taken at most
            // once per run.
            case 0:
                // 开场菜单的选择决定是否播放音乐
                if (!introAnswered && introPlayer.menuShown
                        && (keyCode == 12 || keyCode == 13 || keyCode == 18 || keyCode == 4)) {
                    // The intro menu answers only once it is shown and only to these four codes;
                    // the key is consumed and the result is kept for paintIntro.
                    introMusicOn=introPlayer.handleMenuKey(keyCode, 12, 13, 18, 4);
                    introAnswered=true;
                    return;
                }
                break;

            case 1:
                keyIntro(keyCode);
                break;

            case 2:
                keySoundQuestion(keyCode);
                break;

            // States 3 and 4 advance on any key: 3 to the title, and 4 from the title to the main
            // menu.
            case 3:
                enterWait();
                break;

            case 4:
                enterMainMenu();
                break;

            case 5:
                keyMenu(keyCode);
                break;

            case 6:
                keySound(keyCode);
                break;

            case 7:
                keyHelp(keyCode);
                break;

            case 8:
                 keyAbout(keyCode);
                 break;

            case 9:
                keyChannel(keyCode);
                break;

            case 10:
                keyNoSave(keyCode);
                break;

            case 11:
                keyExit(keyCode);
                break;

            case 12:
                keyOverwrite(keyCode);
                break;

            case 13:
                break;

            case 20:
               keyRanking(keyCode);
                break;

            case 21:
               keyRecommend(keyCode);
                break;
                
                default:
              
        }

    }
    /**
     * Draws the current state's screen; states 13, 20 and unlisted values draw nothing.
     */
    protected final void onPaint(Painter g){
    
         switch (state) {

            case 0:
                paintIntro(g);
                break;

            case 1:
                enterSoundQuestion();
                break;

            case 2:
                 paintSoundQuestion(g);
                break;

            case 3:
                enterIdle();
                break;

            case 4:
                paintTitle(g);
                break;

            case 5:
               paintMenu(g);
                break;

            case 6:
                paintSound(g);
                break;

            case 7:
                paintHelp(g);
                break;

            case 8:
                paintAbout(g);
                 break;

            case 9:
                paintChannel(g);
                break;

            case 10:
                paintNoSave(g);
                break;

            case 11:
                paintExit(g);
                break;

            case 12:
                paintOverwrite(g);
                break;

            case 13:
                break;

            case 20:
                break;

            case 21:
               paintRecommend(g);
                break;

            default:
        }

    }
}
