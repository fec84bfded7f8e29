/*
 * Runs the game engine under MIDlet control: the constructor builds it, startApp starts it and
 * makes it current, pauseApp forwards to hideNotify, destroyApp signals completion, and launchUrl
 * opens a URL through platformRequest, printing the trace if no connection is found.
 */
package unnamed;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class MainMid  extends MIDlet{
private GameEngine game=null;
Display display;
boolean ready=false;
 public MainMid()
  {
    ready=false;
    display =Display.getDisplay(this);
    game =new GameEngine(this);
  
   ready=true;
  }
  protected void destroyApp(boolean unconditional) throws MIDletStateChangeException {
     notifyDestroyed();
  }
  protected void pauseApp() {
    game.hideNotify();
  }
  protected void startApp() throws MIDletStateChangeException {
    
    if (ready) {
       game.start() ;
   
    }
    
    display.setCurrent(game);
  }
  
    public final void launchUrl(String url){
		try {
			this.platformRequest(url);
		} catch (ConnectionNotFoundException ex) {
			ex.printStackTrace();
		}
	}
}
