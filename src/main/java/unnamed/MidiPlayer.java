/*
 * Wraps one MIDI Player held in static fields. loadMidi replaces any current player with one
 * created from a classpath resource. play sets looping, starts playback and then applies the
 * volume; stop pauses playback, and close stops, releases and clears the player. play expects a
 * prior successful loadMidi; if there was none, the exception is caught and "midi play fail" is
 * printed.
 */
package unnamed;

import java.io.InputStream;

import javax.microedition.media.Control;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;

public final class MidiPlayer implements PlayerListener
{
 static  Player player = null;
  static InputStream is = null;
  /**
   * 初始化midi
   */
  public static void loadMidi(String file)
  {
    try
    {
      // Releases the previous player before creating the next, so at most one player built here is
      // open.
      if (player != null) {
        player.stop();
	player.close();
	player = null;	
      }
      MidiPlayer.is = Thread.currentThread().getClass().getResourceAsStream(file);
      player = Manager.createPlayer(MidiPlayer.is, "audio/midi");

      MidiPlayer.is.reset();

        }
    catch (Exception e)
    {
    
    System.out.println("midi init fail");
    }
	
  }
  /**
   * 设置midi声音大小
   */
  private static void setVolume(int vol)
  {
    if(player == null){
    	return;
    }
	// Uses the first VolumeControl among the player's controls and stops searching; if there is
	// none, the volume is left unchanged.
	Control cs[] = player.getControls();
	for (int i = 0; i < cs.length; i++)
	{
		if (cs[i] instanceof VolumeControl)
		{
			((VolumeControl)cs[i]).setLevel(vol);
			return;
		}
	}
  }
  /**
   * 播放midi
   * @param isLoop 是否循环播放
   * @param vol 音量
   */
  public static void play(boolean isLoop, int vol)
  {
    try
    {
      // A loop count of -1 makes the player repeat indefinitely; looped playback is also
      // prefetched before starting.
      player.setLoopCount(isLoop ? -1 : 1);
      if(isLoop){
        player.prefetch();
      }
      
      player.start();
      setVolume(vol);

    }
    catch (Exception e)
    {
      System.out.println("midi play fail");
      e.printStackTrace();
    }

  }
  /**
   * 停止播放midi
   */
  public static void stop()
  {
        if(player == null) return;
      
    try
    {
      player.stop();
    }
    catch (Exception e)
    {
    	
    }
  }
  
  /**
   * 关闭midi对象
   */
  public static void close()
  {
    try
    {
      if(player == null) return;
      	player.stop();
        player.close();
       player = null;
    }
    catch (Exception e)
    {

    }
  }


        public final void playerUpdate(Player player, String s, Object obj)
        {
        }


}
