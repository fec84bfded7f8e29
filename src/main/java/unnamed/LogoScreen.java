/*
 * Draws the startup logo sequence and the exit and more-games prompts. The constructor loads
 * twelve numbered frames, three logos, a back image and a MIDI player; paint then steps through
 * state 0 (game logo with a five-slot rating row and optional soft-key bar), state 1 (title card)
 * and state 2 (a stepped animation that sets animDone), using timer to decide when to move on.
 * With a menu, state 0 waits for handleMenuKey, which starts or stops the music and moves to state
 * 1. The static prompt painters and key handlers share the static screen size, leftKeyConfirm,
 * backImage and exitStage, so a LogoScreen must be constructed before they are used.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class LogoScreen {
   /**
    * Frames 1 and 2 fill unfilled and filled rating slots; frame 0 is the backdrop of states 1 and
    * 2.
    */
   Image[] frames;
   Image gameLogo;
   Image cpLogo;
   Image spLogo;
   /**
    * Set only by the constructor; read by the static prompt painters as well as instance painting.
    */
   static int screenWidth;
   static int screenHeight;
   /**
    * Number of the five slots drawn with frame 2; -1 hides the whole rating row.
    */
   byte rating;
   byte state = 0;
   /**
    * Counts paint calls since the last state change; each state transition resets it to 0.
    */
   int timer = 0;
   byte animStep = 0;
   int frameCounter = 0;
   static boolean leftKeyConfirm = true;
   /**
    * Set once state 0 has drawn its soft-key bar; handleMenuKey ignores all keys until then.
    */
   boolean menuShown = false;
   boolean animDone = false;
   boolean hasMenu = false;
   Player player = null;
   static Image backImage;
   // each step: {image index (30 = CP logo, 31 = SP logo, -1 = nothing), x, y}
   int[][][] animSequence = new int[][][]{
      {{3, 14, 81}, {4, 66, 87}},
      {{3, 14, 91}, {4, 66, 97}},
      {{-1}},
      {{5, 64, 68}},
      {{-1}},
      {{5, 64, 68}, {6, 114, 73}},
      {{6, 10, 73}, {7, 114, 73}},
      {{7, 10, 73}, {6, 114, 73}, {5, 64, 68}},
      {{6, 10, 73}, {7, 114, 73}},
      {{3, 64, 95}, {5, 115, 70}},
      {{3, 64, 81}, {5, 12, 70}},
      {{3, 64, 81}, {5, 115, 70}},
      {{3, 64, 81}, {30, 12, 90}},
      {{3, 64, 81}, {30, 12, 81}, {5, 115, 70}},
      {{3, 64, 81}, {30, 12, 81}, {31, 115, 90}},
      {{3, 64, 81}, {30, 12, 81}, {31, 115, 81}}
   };
   /**
    * 0 for the first exit prompt, 1 for the second; handleExitKey moves it to 1, and nothing here
    * sets it back.
    */
   static int exitStage = 0;

   public LogoScreen(int width, int height, int rating, boolean confirmOnLeft, boolean hasMenu) {
      screenWidth = width;
      screenHeight = height;
      this.rating = (byte)rating;
      leftKeyConfirm = confirmOnLeft;
      this.hasMenu = hasMenu;
      this.frames = new Image[12];
      int index = 0;

      // One try covers every load, so the first failing image leaves it and all later ones null.
      try {
         while(index < this.frames.length) {
            this.frames[index] = Image.createImage("/logo/" + index + ".png");
            ++index;
         }

         this.gameLogo = Image.createImage("/logo/GameLogo.png");
         this.spLogo = Image.createImage("/logo/SPLogo.png");
         this.cpLogo = Image.createImage("/logo/CPLogo.png");
         backImage = Image.createImage("/logo/back.png");
      } catch (Exception e) {
         System.out.println("ShowLogo Load Image Error");
      }

      try {
         // Taking the stream from the String class reaches the absolute /logo path. The player is
         // only realized here, at volume 50 of VolumeControl's 0 to 100 range; setMusicPlaying
         // starts it.
         this.player = Manager.createPlayer("".getClass().getResourceAsStream("/logo/sound1.mid"), "audio/midi");
         this.player.realize();
         ((VolumeControl)this.player.getControl("VolumeControl")).setLevel(50);
      } catch (Exception e) {
         System.out.println("ShowLogo Load mid Error");
      }
   }

   /**
    * backImage is static and cleared too, but both prompt painters reload it when null. close
    * still runs if stop throws.
    */
   public final void release() {
      if(this.frames != null) {
         for(int index = 0; index < this.frames.length; ++index) {
            this.frames[index] = null;
         }

         this.frames = null;
      }

      this.gameLogo = null;
      this.cpLogo = null;
      this.spLogo = null;
      this.animSequence = null;
      backImage = null;
      if(this.player != null) {
         try {
            this.player.stop();
         } catch (MediaException e) {
            e.printStackTrace();
         }

         this.player.close();
         this.player = null;
      }

   }

   /**
    * timer increases after drawing, so a state method sees how many paints came before it in that
    * state.
    */
   public final void paint(Graphics g) {
      switch(this.state) {
      case 0:
         this.paintGameLogo(g);
         break;
      case 1:
         this.paintTitle(g);
         break;
      case 2:
         this.paintAnimation(g);
      }

      ++this.timer;
   }

   /**
    * Centers the logo plus rating block slightly above middle. Example: screen height 208, logo
    * height 60, frame 3 height 20 gives content 90 and top (208 - 90 - 30) / 2 = 44. Anchor 17 is
    * HCENTER|TOP.
    */
   private void paintGameLogo(Graphics g) {
      g.setColor(0);
      g.fillRect(0, 0, screenWidth, screenHeight);
      int contentHeight = this.gameLogo.getHeight() + 10 + this.frames[3].getHeight();
      int top = (screenHeight - contentHeight - this.gameLogo.getHeight() / 2) / 2;
      g.drawImage(this.gameLogo, screenWidth / 2, top, 17);
      // The row is frame 3, a 3 px gap, then five slots each one frame-1 width wide with a 1 px
      // gap after each.
      int rowWidth = this.frames[3].getWidth() + 3 + this.frames[1].getWidth() * 5 + 5;
      int rowX = (screenWidth - rowWidth) / 2;
      int idx;
      if(this.rating != -1) {
         for(idx = 0; idx < 5; ++idx) {
            if(idx < this.rating) {
               g.drawImage(this.frames[2], rowX + this.frames[3].getWidth() + 3 + idx * this.frames[1].getWidth() + idx, top + this.gameLogo.getHeight() + 20, 0);
            } else {
               g.drawImage(this.frames[1], rowX + this.frames[3].getWidth() + 3 + idx * this.frames[1].getWidth() + idx, top + this.gameLogo.getHeight() + 20, 0);
            }
         }

         g.drawImage(this.frames[3], rowX, top + this.gameLogo.getHeight() + 10, 0);
      }

      // Without a menu the state moves to 1 after 15 paints and the bar is skipped; with one, the
      // bar is redrawn every paint and the state changes only through handleMenuKey.
      if(this.timer > 15) {
         if(!this.hasMenu) {
            this.state = 1;
            this.timer = 0;
            return;
         }

         this.menuShown = true;
         g.drawImage(this.frames[8], screenWidth / 2, screenHeight - this.frames[10].getHeight() - 5 - this.frames[9].getHeight() - this.frames[8].getHeight(), 17);

         // One extra tile covers the remainder: screen width 176 with 16 px tiles draws 12 tiles,
         // 192 px.
         for(idx = 0; idx < screenWidth / this.frames[9].getWidth() + 1; ++idx) {
            g.drawImage(this.frames[9], idx * this.frames[9].getWidth(), screenHeight - this.frames[10].getHeight() - 4 - this.frames[9].getHeight(), 0);
         }

         // Frames 10 and 11 swap corners so the confirm label sits over the confirm soft key.
         if(leftKeyConfirm) {
            g.drawImage(this.frames[10], 2, screenHeight - this.frames[10].getHeight() - 2, 0);
            g.drawImage(this.frames[11], screenWidth - this.frames[11].getWidth() - 2, screenHeight - this.frames[11].getHeight() - 2, 0);
         } else {
            g.drawImage(this.frames[11], 2, screenHeight - this.frames[11].getHeight() - 2, 0);
            g.drawImage(this.frames[10], screenWidth - this.frames[10].getWidth() - 2, screenHeight - this.frames[10].getHeight() - 2, 0);
         }
      }

   }

   /**
    * Frame 3 is drawn at the offset that animation step 0 uses for it, so state 2 continues from
    * this picture. After 15 paints the state moves to 2.
    */
   private void paintTitle(Graphics g) {
      g.setColor(0);
      g.fillRect(0, 0, screenWidth, screenHeight);
      int originX = (screenWidth - this.frames[0].getWidth()) / 2;
      int originY = (screenHeight - this.frames[0].getHeight()) / 2;
      g.drawImage(this.frames[0], originX, originY, 0);
      g.drawImage(this.frames[3], originX + 14, originY + 81, 0);
      g.drawImage(this.frames[4], originX + this.frames[3].getWidth() + 18, originY + 87, 0);
      if(this.timer > 15) {
         this.state = 2;
         this.timer = 0;
      }

   }

   /**
    * Each step lists parts of {image, x, y}, offset from the centered backdrop. Entries 30 and 31
    * select the CP and SP logos, -1 draws nothing, and any other value indexes frames.
    */
   private void paintAnimation(Graphics g) {
      g.setColor(0);
      g.fillRect(0, 0, screenWidth, screenHeight);
      int originX = (screenWidth - this.frames[0].getWidth()) / 2;
      int originY = (screenHeight - this.frames[0].getHeight()) / 2;
      g.drawImage(this.frames[0], originX, originY, 0);

      for(int part = 0; part < this.animSequence[this.animStep].length; ++part) {
         if(this.animSequence[this.animStep][part][0] != -1) {
            if(this.animSequence[this.animStep][part][0] == 30) {
               g.drawImage(this.cpLogo, originX + this.animSequence[this.animStep][part][1], originY + this.animSequence[this.animStep][part][2], 0);
            } else if(this.animSequence[this.animStep][part][0] == 31) {
               g.drawImage(this.spLogo, originX + this.animSequence[this.animStep][part][1], originY + this.animSequence[this.animStep][part][2], 0);
            } else {
               g.drawImage(this.frames[this.animSequence[this.animStep][part][0]], originX + this.animSequence[this.animStep][part][1], originY + this.animSequence[this.animStep][part][2], 0);
            }
         }
      }

      // The step advances on every second paint, first on the 2nd, reaching the last step (15) on
      // the 30th and staying there.
      ++this.frameCounter;
      if(this.frameCounter % 2 == 0) {
         // The byte is pre-incremented and then clamped to the last index.
         this.animStep = (byte)(++this.animStep > this.animSequence.length - 1?this.animSequence.length - 1:this.animStep);
         // No step has more than three parts, so once animStep passes 2 this reduces to timer >
         // 60.
         if(this.animStep > this.animSequence[this.animStep].length - 1 && this.timer > 60) {
            this.animDone = true;
         }
      }

   }

   /**
    * Acts only in state 0, so repeated presses after leaving it neither restart nor stop the
    * music.
    */
   private void setMusicPlaying(boolean playing) {
      if(this.state == 0) {
         this.state = 1;
         this.timer = 0;

         try {
            if(playing) {
               this.player.start();
            } else {
               this.player.stop();
            }
         } catch (MediaException e) {
            e.printStackTrace();
         }

      }
   }

   /**
    * Reloads backImage if release cleared it. Anchor 3 centers the image both ways, and 16777215
    * is white. The two soft-key labels swap sides with leftKeyConfirm.
    */
   public static void paintExitConfirm(Graphics g) {
      g.setClip(0, 0, screenWidth, screenHeight);
      g.setColor(0);
      g.fillRect(0, 0, screenWidth, screenHeight);
      if(backImage == null) {
         try {
            backImage = Image.createImage("/logo/back.png");
         } catch (Exception e) {
            System.out.println("DrawExit Load Image Error");
         }
      }

      g.setColor(0);
      g.fillRect(0, 0, screenWidth, screenHeight);
      g.drawImage(backImage, screenWidth / 2, screenHeight / 2, 3);
      g.setColor(16777215);
      g.drawString("你确定要访问", screenWidth / 2, screenHeight / 2 - 25, 17);
      g.drawString("游戏频道并退", screenWidth / 2, screenHeight / 2, 17);
      g.drawString("出游戏吗？", screenWidth / 2, screenHeight / 2 + 25, 17);
      if(leftKeyConfirm) {
         g.drawString("确认", 2, screenHeight - 25, 0);
         g.drawString("返回", screenWidth - 2 - g.getFont().stringWidth("\u9000\u51fa"), screenHeight - 25, 0);
      } else {
         g.drawString("返回", 2, screenHeight - 25, 0);
         g.drawString("确认", screenWidth - 2 - g.getFont().stringWidth("\u786e\u8ba4"), screenHeight - 25, 0);
      }

   }

   /**
    * Stage 0 draws one prompt line and two options, with the one on the confirm side in red
    * (16711680). Stage 1 draws the back image with three centered lines.
    */
   public static void paintMoreGames(Graphics g) {
      if(exitStage == 0) {
         g.setColor(0);
         g.fillRect(0, 0, screenWidth, screenHeight);
         g.setColor(16777215);
         g.drawString("确认退出", screenWidth / 2, screenHeight / 2, 17);
         if(!leftKeyConfirm) {
            g.setColor(16711680);
            g.drawString("是", 2, screenHeight - 25, 0);
            g.setColor(16777215);
            g.drawString("否", screenWidth - 2 - g.getFont().stringWidth("\u5426"), screenHeight - 25, 0);
         } else {
            g.setColor(16777215);
            g.drawString("否", 2, screenHeight - 25, 0);
            g.setColor(16711680);
            g.drawString("是", screenWidth - 2 - g.getFont().stringWidth("\u5426"), screenHeight - 25, 0);
         }

      } else {
         if(backImage == null) {
            try {
               backImage = Image.createImage("/logo/back.png");
            } catch (Exception e) {
               System.out.println("DrawExit Load Image Error");
            }
         }

         g.setColor(0);
         g.fillRect(0, 0, screenWidth, screenHeight);
         g.drawImage(backImage, screenWidth / 2, screenHeight / 2, 3);
         g.setColor(16777215);
         g.drawString("更多精彩游戏", screenWidth / 2, screenHeight / 2 - 25, 17);
         g.drawString("尽在游戏频道", screenWidth / 2, screenHeight / 2, 17);
         g.drawString("wap.gamechannel.example", screenWidth / 2, screenHeight / 2 + 25, 17);
         if(leftKeyConfirm) {
            g.setColor(16711680);
            g.drawString("确认", 2, screenHeight - 25, 0);
            g.setColor(16777215);
            g.drawString("退出", screenWidth - 2 - g.getFont().stringWidth("\u9000\u51fa"), screenHeight - 25, 0);
         } else {
            g.setColor(16777215);
            g.drawString("退出", 2, screenHeight - 25, 0);
            g.setColor(16711680);
            g.drawString("确认", screenWidth - 2 - g.getFont().stringWidth("\u786e\u8ba4"), screenHeight - 25, 0);
         }

      }
   }

   /**
    * Returns 0 to dismiss, 1 once the engine is stopped and -1 for any other key. In stage 0
    * confirm dismisses and right soft only moves to stage 1. In stage 1 confirm asks the platform
    * to open a fixed link and right soft quits outright; running goes false even if the request
    * throws.
    */
   public static int handleExitKey(int key, int leftSoft, int rightSoft, int fireKey, int selectKey, MainMid midlet) {
      int swap = leftSoft;
      // soft keys trade roles when confirm sits on the right
      if(!leftKeyConfirm) {
         leftSoft = rightSoft;
         rightSoft = swap;
      }

      if(exitStage == 0) {
         if(key == fireKey || key == leftSoft || key == selectKey) {
            backImage = null;
            return 0;
         }

         if(key == rightSoft) {
            exitStage = 1;
         }
      } else {
         if(key == fireKey || key == leftSoft || key == selectKey) {
            try {
               midlet.platformRequest("http://portal.gamechannel.example/gamecms/go/jpgd");
               GameEngine.running = false;
            } catch (Exception e) {
               GameEngine.running = false;
               e.printStackTrace();
            }

            return 1;
         }

         if(key == rightSoft) {
            GameEngine.running = false;
            return 1;
         }
      }

      return -1;
   }

   /**
    * Single-stage: any confirm key requests the link and quits with 1, right soft dismisses with
    * 0, and any other key gives -1.
    */
   public static int handleExitTap(int key, int leftSoft, int rightSoft, int fireKey, int selectKey, MainMid midlet) {
      int swap = leftSoft;
      // soft keys trade roles when confirm sits on the right
      if(!leftKeyConfirm) {
         leftSoft = rightSoft;
         rightSoft = swap;
      }

      if(key != leftSoft && key != fireKey && key != selectKey) {
         if(key == rightSoft) {
            backImage = null;
            return 0;
         }
      } else {
         try {
            midlet.platformRequest("http://portal.gamechannel.example/gamecms/go/jpgd");
            GameEngine.running = false;
         } catch (Exception e) {
            GameEngine.running = false;
            e.printStackTrace();
         }

         return 1;
      }

      return -1;
   }

   /**
    * Returns true only for a confirm key after the bar is shown. The right soft key also leaves
    * state 0, with music stopped, but returns false.
    */
   public final boolean handleMenuKey(int key, int leftSoft, int rightSoft, int fireKey, int selectKey) {
      int swap = leftSoft;
      // soft keys trade roles when confirm sits on the right
      if(!leftKeyConfirm) {
         leftSoft = rightSoft;
         rightSoft = swap;
      }

      if(this.menuShown) {
         if(key == leftSoft || key == fireKey || key == selectKey) {
            this.setMusicPlaying(true);
            return true;
         }

         if(key == rightSoft) {
            this.setMusicPlaying(false);
         }
      }

      return false;
   }
}
