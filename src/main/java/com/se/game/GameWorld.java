package com.se.game;

import com.se.base.DataReader;
import com.se.base.Painter;
import com.se.base.Picture;
import java.io.IOException;
import unnamed.ActionHandler;

/**
 * The play world: the stage (map, entries, exit zones), its cells in five layers (0 back, 1
 * units, 2 hero, 3 projectiles, 4 front) and the camera.
 */
public final class GameWorld {
    public static int playerLayer = 2;
    public static int playerIndex;
    public static int screenWidth = Screen.WIDTH;
    public static int screenHeight = Screen.HEIGHT;
    public static int centerX = Screen.CENTER_X;
    public static int centerY = Screen.CENTER_Y;
    /** True when the confirm soft key is on the right. */
    public static boolean softKeysSwapped;
    /** The key that opens the state menu, and the other soft key. */
    public static int menuKey = 13;
    public static int altKey = 12;

    static final int TILE = 16;
    static final ActionHandler handler = new ActionHandler();
    static Picture[] tilePictures = new Picture[3];
    /** Cell pictures by type: 0 hero, 1 enemy, 2 boss, 3 unused, 4 projectile. */
    static Picture[] cellPictures = new Picture[5];

    public static void loadResources() throws IOException {
        for (int i = 0; i < tilePictures.length; i++) {
            tilePictures[i] = Picture.load("gd/tile" + i + ".dat");
        }
        for (int i = 0; i < cellPictures.length; i++) {
            if (i != 3) {
                cellPictures[i] = Picture.load("gd/unit" + i + ".dat");
            }
        }
    }

    public static final class Stage {
        static byte mapId;
        static byte entry;
        static int columns;
        static int rows;
        static int[] tiles = new int[0];
        /** x, y of each entry. */
        static int[] entries = new int[0];
        /** x, y, width, height, target map and target entry of each zone. */
        static int[] zones = new int[0];

        /** Loads map /gd/map{map}.dat with its objects; an existing hero moves to that entry. */
        public static void loadMap(int map, int entryIndex) throws IOException {
            DataReader reader = new DataReader();
            reader.open("/gd/map" + map + ".dat");
            columns = reader.readInt();
            rows = reader.readInt();
            tiles = readInts(reader, columns * rows);
            entries = readInts(reader, reader.readInt() * 2);
            zones = readInts(reader, reader.readInt() * 6);
            for (int layer = 0; layer < MapCell.LAYERS; layer++) {
                if (layer != playerLayer) {
                    MapCell.clear(layer);
                }
            }
            for (int n = reader.readInt(); n > 0; n--) {
                int layer = reader.readInt();
                int x = reader.readInt();
                int y = reader.readInt();
                MapCell.add(layer, x, y, (short) reader.readInt(), (byte) 0, (byte) 2, (byte) 0, (byte) 0, (byte) 0, (short) 0);
            }
            reader.close();
            mapId = (byte) map;
            entry = (byte) entryIndex;
            if (MapCell.live[playerLayer][playerIndex]) {
                MapCell.setX(playerLayer, playerIndex, entries[entryIndex * 2]);
                MapCell.setY(playerLayer, playerIndex, entries[entryIndex * 2 + 1]);
            }
        }

        private static int[] readInts(DataReader reader, int count) throws IOException {
            int[] values = new int[count];
            for (int i = 0; i < count; i++) {
                values[i] = reader.readInt();
            }
            return values;
        }

        /** Enters the current map afresh at its entry. */
        public static void reload() throws IOException {
            loadMap(mapId, entry);
        }

        public static void releaseTiles() {
            tiles = new int[0];
            columns = 0;
            rows = 0;
        }

        public static void releaseObjects() {
            for (int layer = 0; layer < MapCell.LAYERS; layer++) {
                MapCell.clear(layer);
            }
        }

        /** The zone holding the point, or -1. */
        public static int zoneAt(int x, int y) {
            for (int z = 0; z < zones.length / 6; z++) {
                int[] r = zones;
                if (x >= r[z * 6] && x < r[z * 6] + r[z * 6 + 2] && y >= r[z * 6 + 1] && y < r[z * 6 + 1] + r[z * 6 + 3]) {
                    return z;
                }
            }
            return -1;
        }

        public static int zoneTargetMap(int zone) {
            return zones[zone * 6 + 4];
        }

        public static int zoneTargetEntry(int zone) {
            return zones[zone * 6 + 5];
        }

        public static byte getMapId() {
            return mapId;
        }

        public static byte getEntry() {
            return entry;
        }

        static int width() {
            return columns * TILE;
        }

        static int height() {
            return rows * TILE;
        }

        /** Whether a foot point stands on the map's floor: inside it, on a tile other than 0. */
        public static boolean walkable(int x, int y) {
            int col = x / TILE;
            int row = (y - 1) / TILE;
            return x >= 0 && y >= 1 && col < columns && row < rows && tiles[row * columns + col] != 0;
        }
    }

    public static final class MapCell {
        static final int LAYERS = 5;
        static final int SIZE = 50;
        static boolean[][] live = new boolean[LAYERS][SIZE];
        static int[] used = new int[LAYERS];
        static byte[] held = new byte[LAYERS];
        static int[][] x = new int[LAYERS][SIZE];
        static int[][] y = new int[LAYERS][SIZE];
        static int[][] type = new int[LAYERS][SIZE];
        static byte[][] action = new byte[LAYERS][SIZE];
        static byte[][] facing = new byte[LAYERS][SIZE];
        static int[][] phase = new int[LAYERS][SIZE];
        static byte[][] status = new byte[LAYERS][SIZE];

        static void clear(int layer) {
            for (int i = 0; i < SIZE; i++) {
                live[layer][i] = false;
            }
            used[layer] = 0;
        }

        /** Puts a cell in the first free slot of the layer and returns its index. */
        public static int add(int layer, int cx, int cy, short cellType, byte cellAction, byte cellFacing,
                byte b1, byte b2, byte b3, short s) {
            int i = 0;
            while (live[layer][i]) {
                i++;
            }
            live[layer][i] = true;
            used[layer] = Math.max(used[layer], i + 1);
            x[layer][i] = cx;
            y[layer][i] = cy;
            type[layer][i] = cellType;
            action[layer][i] = cellAction;
            facing[layer][i] = cellFacing;
            phase[layer][i] = 0;
            status[layer][i] = 1;
            return i;
        }

        public static int getX(int layer, int i) {
            return x[layer][i];
        }

        public static void setX(int layer, int i, int value) {
            x[layer][i] = value;
        }

        public static int getY(int layer, int i) {
            return y[layer][i];
        }

        public static void setY(int layer, int i, int value) {
            y[layer][i] = value;
        }

        public static int getType(int layer, int i) {
            return type[layer][i];
        }

        public static byte getAction(int layer, int i) {
            return action[layer][i];
        }

        /** A new action starts at phase 0. */
        public static void setAction(int layer, int i, byte value) {
            if (action[layer][i] != value) {
                phase[layer][i] = 0;
            }
            action[layer][i] = value;
        }

        public static byte getFacing(int layer, int i) {
            return facing[layer][i];
        }

        /** 2 faces toward smaller x, 3 toward larger x. */
        public static void setDirection(int layer, int i, byte value) {
            facing[layer][i] = value;
        }

        public static void setActionFacing(int layer, int i, byte newAction, byte newFacing) {
            setAction(layer, i, newAction);
            facing[layer][i] = newFacing;
        }

        public static int getPhase(int layer, int i) {
            return phase[layer][i];
        }

        public static void setPhase(int layer, int i, int value) {
            phase[layer][i] = value;
        }

        public static byte getStatus(int layer, int i) {
            return status[layer][i];
        }

        public static void setStatus(int layer, int i, byte value) {
            status[layer][i] = value;
        }

        public static void setRemoved(int layer, int i, boolean removed) {
            live[layer][i] = !removed;
        }

        public static boolean isLive(int layer, int i) {
            return live[layer][i];
        }

        /**
         * Whether area1 of the first cell overlaps area2 of the second. Area 2 is the body, the
         * picture standing on (x, y); area 1 is the attack box in front of it, live only on the
         * striking phase of an attack (a projectile is all attack).
         */
        public static boolean collides(int l1, int i1, byte area1, int l2, int i2, byte area2) {
            if (!live[l1][i1] || !live[l2][i2]) {
                return false;
            }
            int[] a = box(l1, i1, area1);
            int[] b = box(l2, i2, area2);
            return a != null && b != null && a[0] < b[2] && b[0] < a[2] && a[1] < b[3] && b[1] < a[3];
        }

        private static boolean attacking(int layer, int i) {
            int act = action[layer][i];
            if (layer == 3) {
                return true;
            }
            return phase[layer][i] == 1 && (act == 2 || layer == playerLayer && (act == 3 || act == 4));
        }

        /** Left, top, right, bottom of an area, or null while it is not live. */
        private static int[] box(int layer, int i, byte area) {
            Picture p = cellPictures[type[layer][i]];
            int w = p.getWidth();
            int h = p.getHeight();
            int cx = x[layer][i];
            int cy = y[layer][i];
            if (area == 2 || layer == 3) {
                return new int[] {cx - w / 2, cy - h, cx + w / 2, cy};
            }
            if (!attacking(layer, i)) {
                return null;
            }
            int reach = w / 2 + 16;
            return facing[layer][i] == 2 ? new int[] {cx - reach, cy - h, cx, cy}
                    : new int[] {cx, cy - h, cx + reach, cy};
        }

        public static int countInLayer(int layer) {
            return used[layer];
        }

        public static int layerCount() {
            return LAYERS;
        }

        /** 1 holds the layer still, 0 lets it run. */
        public static void setLayerState(int layer, byte state) {
            held[layer] = state;
        }

        /** Each live cell of a running layer takes its turn and its move. */
        public static void updateLayer(int layer) {
            if (held[layer] == 1) {
                return;
            }
            for (int i = 0; i < used[layer]; i++) {
                if (live[layer][i]) {
                    handler.beforeMove(layer, i);
                    move(layer, i);
                    handler.afterMove(layer, i);
                }
            }
        }

        /** Projectiles fall (action 3) or fly at the hero (action 4), and go at the map's edge. */
        private static void move(int layer, int i) {
            if (layer != 3 || !live[layer][i]) {
                return;
            }
            if (action[layer][i] == 3) {
                y[layer][i] += 4;
            } else if (action[layer][i] == 4) {
                x[layer][i] += facing[layer][i] == 2 ? -3 : 3;
                y[layer][i] += 2;
            }
            if (y[layer][i] > Stage.height() || x[layer][i] < 0 || x[layer][i] > Stage.width()) {
                live[layer][i] = false;
            }
        }

        public static void paintLayer(int layer, Painter g) {
            for (int i = 0; i < used[layer]; i++) {
                if (live[layer][i]) {
                    paintCell(layer, i, g);
                }
            }
        }

        /** The cell's picture standing on its point; a striking attack shows its box. */
        public static void paintCell(int layer, int i, Painter g) {
            int sx = x[layer][i] - Camera.viewX + Camera.shake();
            int sy = y[layer][i] - Camera.viewY;
            g.drawImage(cellPictures[type[layer][i]], sx, sy, 33);
            int[] strike = layer == 3 ? null : box(layer, i, (byte) 1);
            if (strike != null) {
                g.setColor(0xFFFFFF);
                g.fillRect(strike[0] - Camera.viewX, strike[1] + 4 - Camera.viewY, strike[2] - strike[0], 3);
            }
        }
    }

    /**
     * The camera: keeps the followed cell inside a box around the screen's centre, within the
     * map, and shakes the view on demand; it paints the map behind everything.
     */
    public static final class Camera {
        static int viewX;
        static int viewY;
        static int centreX;
        static int centreY;
        static int boxWidth;
        static int boxHeight;
        static int followLayer;
        static int followIndex;
        static int shakeFrames;
        static int shakeSize;

        public static void init(int cx, int cy, int w, int h) {
            centreX = cx;
            centreY = cy;
            boxWidth = w;
            boxHeight = h;
            viewX = 0;
            viewY = 0;
            shakeFrames = 0;
        }

        public static void follow(int layer, int index) {
            followLayer = layer;
            followIndex = index;
            viewX = MapCell.getX(layer, index) - centreX;
            viewY = MapCell.getY(layer, index) - centreY;
            update();
        }

        public static void update() {
            int tx = MapCell.getX(followLayer, followIndex) - centreX;
            int ty = MapCell.getY(followLayer, followIndex) - centreY;
            viewX = Math.max(tx - boxWidth, Math.min(tx + boxWidth, viewX));
            viewY = Math.max(ty - boxHeight, Math.min(ty + boxHeight, viewY));
            viewX = Math.max(0, Math.min(Stage.width() - screenWidth, viewX));
            viewY = Math.max(0, Math.min(Stage.height() - screenHeight, viewY));
            if (shakeFrames > 0) {
                shakeFrames--;
            }
        }

        /** Shakes the view for some frames by some pixels. */
        public static void play(byte kind, byte frames, byte size, short delay) {
            shakeFrames = frames;
            shakeSize = size;
        }

        static int shake() {
            return (shakeFrames & 1) == 1 ? shakeSize : 0;
        }

        public static void paint(Painter g) {
            int shake = shake();
            g.setColor(0);
            g.fillRect(0, 0, screenWidth, screenHeight);
            for (int row = 0; row < Stage.rows; row++) {
                for (int col = 0; col < Stage.columns; col++) {
                    g.drawImage(tilePictures[Stage.tiles[row * Stage.columns + col]],
                            col * TILE - viewX + shake, row * TILE - viewY, 0);
                }
            }
        }
    }
}
