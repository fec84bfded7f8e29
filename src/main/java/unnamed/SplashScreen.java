/*
 * Draws loading and prompt screens from the shared GameScreen.symbols table: a progress bar with a
 * status line, a two-line message, and labels pinned to the bottom corners. The offer screen's
 * painting and key handling go straight to GameMenu. A key release with repeat count 0 on code 18
 * or 4 tells the owner canvas to proceed, so setOwner must run first.
 */
package unnamed;

import com.se.base.Painter;
import com.se.base.TextUtil;
import com.se.game.Screen;

public final class SplashScreen {
    GameCanvas owner;
    int               rotation;

    protected final void setOwner(GameCanvas owner) {
        this.owner = owner;
    }

    protected static void paintFrame(Painter g) {
        GameMenu.paintOffer(g);
    }

    protected static void handleKey(int keyCode) {
         GameMenu.handleInput(keyCode);
        
    }

    protected final void onKeyReleased(int keyCode, int repeatCount) {
       
        if (repeatCount == 0 && (keyCode == 18 || keyCode == 4)) {
            owner.proceed();
        }
    }
   
   
    /**
     * The white track is width pixels wide and centred; for example, a 240-pixel screen and a
     * width of 200 give x 20. The filled part is progress pixels long, and its red level equals
     * progress. rotation steps by 10 and resets to 0 once it reaches 370, so it stays within
     * 0..360.
     */
    protected final void paintBar(Painter g, int progress, int width) {
        g.clear(0, 0, 0);
        g.setColor(0x00FFFFFF);
        g.fillRect((Screen.WIDTH - width) >> 1, Screen.HEIGHT - 20, width, 5);
        // 进度条颜色的红色分量随进度变化
        g.setColor(progress, 0, 0);
        g.fillRect((Screen.WIDTH - width) >> 1, Screen.HEIGHT - 20, progress ,5);
        rotation+= 10;
        if(rotation>360){
         rotation=0;
        }
                  g.setColor(0x00FFFFFF);
        TextUtil.drawText( g, GameScreen.symbols[18], 20,Screen.HEIGHT-40, 0);
    }

    protected static void paintLabels(Painter g) {
         g.clear(0, 0, 0);
        g.setColor(0x00FFFFFF);
         TextUtil.drawText(g,  GameScreen.symbols[19], Screen.CENTER_X, (Screen.CENTER_Y >> 1)-10, 17);
          TextUtil.drawText(g,   GameScreen.symbols[20], Screen.CENTER_X, (Screen.CENTER_Y >> 1)+15, 17);
    }
       public static void paintLeftLabel( Painter g,byte type){
           
           g.setColor(255, 255, 255);
          TextUtil.drawText(g,  GameScreen.symbols[type], 5,Screen.HEIGHT-5, 36);
          
       }
       public static void paintRightLabel( Painter g,byte type){
           
           g.setColor(255, 255, 255);
         TextUtil.drawText(g,  GameScreen.symbols[type], Screen.WIDTH-5,Screen.HEIGHT-5, 40);
          
       }
}
