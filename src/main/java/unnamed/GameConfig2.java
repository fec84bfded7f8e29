package unnamed;

import com.se.base.DataReader;
import java.io.IOException;

public final class GameConfig2 {
   public static int bannerWidth = 120;
   public static int bannerHeight = 160;
   public static int bannerX = 0;
   public static int bannerY;
   public static int bannerDelay;

   /**
    * Reads five ints in this fixed order, so the file must match it. If a read throws, fields
    * already read keep their new values and the reader is left open.
    */
   public static void load(String path) throws IOException {
      DataReader reader;
      (reader = new DataReader()).open(path);
      bannerWidth = reader.readInt();
      bannerHeight = reader.readInt();
      bannerX = reader.readInt();
      bannerY = reader.readInt();
      bannerDelay = reader.readInt();
      reader.close();
   }
}
