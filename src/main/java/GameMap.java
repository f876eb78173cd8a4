/*
 * Holds one level's tile grid and its camera, and draws them. loadLevel reads the grid from a
 * resource of shorts, sets row 14 column 7 to code 15 and loads the images, so it must run before
 * getTileAt, hitTile or render, which index the array. mapX and mapY give the map's screen
 * position, and the first visible row and column are derived from them. clampCamera scrolls the
 * map when the cursor passes a margin. hitTile damages tiles, and render draws them and also
 * advances destroyed ones, so both rewrite the same array.
 */
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameMap
{
  /**
   * Screen x of the map's left edge. When the map is wider than the screen, resetCamera and
   * clampCamera keep it between screenWidth - cols*32 and 0, and a more negative value means the
   * view has scrolled further right.
   */
  private int mapX;
  /**
   * Screen y of the map's top edge, bounded in the same way by screenHeight and rows.
   */
  private int  mapY;
  private int  pixelWidth;
  private int  pixelHeight;
  /**
   * First tile row drawn: -mapY/32, capped so that startRow + viewRows does not pass rows.
   * Render's row loop relies on that cap to stay inside tiles.
   */
  private int  startRow;
  private int  startCol;
  /**
   * Rows drawn per frame: screenHeight/32 plus 1 when it divides evenly and plus 2 otherwise, to
   * cover part rows at both edges. For example, a height of 300 gives 9 + 2 = 11.
   */
  private int  viewRows;
  private int  viewCols;
  /**
   * Selects the rule set. Below 11 uses the first sheet with 4 frames per row and one damage
   * chain; 11 and above uses the second sheet with 6 frames per row and another chain.
   */
  private int  level;
  private int  rows;
  private int  cols;
  /**
   * Tile codes by [row][col], null until loadLevel. 15 is the home tile, 16 to 18 are items, 20 is
   * a tile about to roll for an item, and codes above 20 count down by one each frame they are
   * drawn.
   */
  private short [][]tiles = null;
  private Image background;
  private Image shadowImage;
  private Image waterShadowImage;
  private Image ammoImage1;
  private Image ammoImage2;
  private Image ammoImage3;
  private Image ammoImage4;
  private Image shieldImage1;
  private Image shieldImage2;
  private Image homeImage;
  private Image tileSheet;
  private int  offsetX;
  private int  offsetY;
  /**
   * Bumped once per render; its parity picks between two images for each item, so items alternate
   * every frame.
   */
  private int animFrame = 0;
  /**
   * Reset at the start of each render so the cursor is drawn at most once, after the first row
   * band that holds cursor.y.
   */
  private boolean cursorDrawn;
  /**
   * Set when hitTile hits tile 15 and cleared by loadLevel.
   */
  private boolean homeReached;

  /**
   * Converts a screen pixel to a tile using the camera position and returns 0 outside the grid. On
   * each level set the listed codes collapse to 1, and any other code is returned as stored.
   * Example: mapX -64 and x 10 give column (10 + 64) / 32 = 2.
   */
  public final int getTileAt(int x, int y)
  {
    int row = (y - this.mapY) / 32;
    int col = (x - this.mapX) / 32;

    // The sign tests are needed because integer division truncates toward zero. Without them, a
    // point 1 to 31 pixels above or left of the map would compute row or column 0 and read a real
    // tile.
    if (((y - this.mapY < 0) || (x - this.mapX < 0)) || (row >= this.rows) || (col >= this.cols)) {
      return 0;
    }
    // Levels below 11 collapse codes 1 to 8 and 15; codes 9 to 12 are returned unchanged.
    if (this.level < 11)
      switch (this.tiles[row][col])
      {
      case 7:
      case 8:
      case 1:
      case 2:
      case 3:
      case 4:
      case 5:
      case 6:
      case 15:
        return 1;
      }
    else {
      // From level 11 up, codes 1 to 12 and 15 collapse to 1.
      switch (this.tiles[row][col])
      {
      case 1:
      case 2:
      case 3:
      case 4:
      case 5:
      case 6:
      case 7:
      case 8:
      case 9:
      case 10:
      case 11:
      case 12:
      case 15:
        return 1;
      }

    }return this.tiles[row][col];
  }

  /**
   * Takes a row and a column, unlike the pixel x/y of getTileAt. Returns true for every in-bounds
   * tile, even one this hit leaves unchanged.
   */
  public final boolean hitTile(int row, int col) {
    if ((row < 0) || (row >= this.rows) || (col < 0) || (col >= this.cols)) {
      return false;
    }
    // Below level 11, hits step 2 to 5 to 7 and 4 to 6 to 8. Codes 7 and 8 then become 30, which
    // render counts down to 20 before rolling for an item. Codes such as 1 and 3 are left as they
    // are.
    if (this.level < 11)
    {
      switch (this.tiles[row][col]) {
      case 2:
        this.tiles[row][col] = 5;break;
      case 4:
        this.tiles[row][col] = 6; break;
      case 5:
        this.tiles[row][col] = 7; break;
      case 6:
        this.tiles[row][col] = 8; break;
      case 7:
      case 8:
        this.tiles[row][col] = 30;
        // The effect is placed at the tile's centre in screen pixels: column 3 with mapX -64 gives
        // -64 + 96 + 16 = 48.
        EffectManager.getInstance().addEffect(this.mapX + (col << 5) + 16, this.mapY + (row << 5) + 16, 3);
        break;
      case 15:
        // Hitting the home tile sets the flag and empties the cell, so later hits find code 0.
        this.homeReached = true;
        this.tiles[row][col] = 0;
        break;
      // An item tile is cleared to 0 by a hit, with no effect added.
      case 16:
      case 17:
      case 18:
        this.tiles[row][col] = 0;
        break;
      } return true;
    }
    // From level 11 up the chains are 2 to 1, 3 to 4 to 12, 5 to 6, and 7 to 8 to 9. Codes 6, 9,
    // 10 and 12 become 30 with an effect, while 1 and 11 are not changed.
    switch (this.tiles[row][col]) {
    case 2:
      this.tiles[row][col] = 1;
      break;
    case 3:
      this.tiles[row][col] = 4;
      break;
    case 4:
      this.tiles[row][col] = 12;
      break;
    case 5:
      this.tiles[row][col] = 6;
      break;
    case 7:
      this.tiles[row][col] = 8;
      break;
    case 8:
      this.tiles[row][col] = 9;
      break;
    case 6:
    case 9:
    case 10:
    case 12:
      this.tiles[row][col] = 30;
      EffectManager.getInstance().addEffect(this.mapX + (col << 5) + 16, this.mapY + (row << 5) + 16, 3);
      break;
    case 15:
      this.homeReached = true;
      this.tiles[row][col] = 0;
      break;
    case 16:
    case 17:
    case 18:
      this.tiles[row][col] = 0;
      break;
    } return true;
  }

  /**
   * Clamps to the nearest grid row, so any y above the map gives 0 and any y below it gives rows -
   * 1.
   */
  public final int rowAt(int y) {
    int row = (y - this.mapY) / 32;
    if (row < 0)
      row = 0;
    else if (row >= this.rows)
      row = this.rows - 1;
    return row;
  }

  /**
   * Same clamping for columns, against mapX and cols.
   */
  public final int colAt(int x) {
    int col = (x - this.mapX) / 32;
    if (col < 0)
      col = 0;
    else if (col >= this.cols)
      col = this.cols - 1;
    return col;
  }

  /**
   * Returns the screen y of the top of the clamped row. For example, mapY -40 and y 50 give row 90
   * / 32 = 2 and a result of -40 + 64 = 24.
   */
  public final int snapY(int y) {
    int row = (y - this.mapY) / 32;
    if (row < 0)
      row = 0;
    else if (row >= this.rows)
      row = this.rows - 1;
    return this.mapY + (row << 5);
  }

  /**
   * Returns the screen x of the left edge of the clamped column, as snapY does for rows.
   */
  public final int snapX(int x) {
    int col = (x - this.mapX) / 32;
    if (col < 0)
      col = 0;
    else if (col >= this.cols)
      col = this.cols - 1;
    return this.mapX + (col << 5);
  }

  public final int getPixelWidth()
  {
    return this.pixelWidth;
  }

  public final int getPixelHeight() {
    return this.pixelHeight;
  }
  /**
   * Keeps startCol in step with the camera; the cap stops render's column loop from running past
   * cols. For example, cols 20, viewCols 9 and mapX -400 give 12, which is capped to 11.
   */
  private void setMapX(int x) {
    this.mapX = x;
    this.startCol = (-this.mapX / 32);
    if (this.startCol + this.viewCols > this.cols)
      this.startCol = (this.cols - this.viewCols);
  }

  /**
   * Row counterpart of setMapX, recomputing startRow from mapY with the same cap.
   */
  private void setMapY(int y)
  {
    this.mapY = y;
    this.startRow = (-this.mapY / 32);
    if (this.startRow + this.viewRows > this.rows)
      this.startRow = (this.rows - this.viewRows);
  }

  public final int getMapX() {
    return this.mapX;
  }

  public final int getMapY() {
    return this.mapY;
  }

  /**
   * Places the camera at a fixed (-70, -160) and clamps each axis to between 0 and screen size
   * minus map size. It then derives the first visible row and column as setMapX and setMapY do.
   * Must follow loadLevel, since it reads rows, cols, viewRows and viewCols.
   */
  public final void resetCamera(int startX, int startY)
  {
    this.mapX = (-70);
    if (this.mapX > 0)
      this.mapX = 0;
    else if (this.mapX < GameCanvas.screenWidth - (this.cols << 5)) {
      this.mapX = (GameCanvas.screenWidth - (this.cols << 5));
    }
    this.mapY = (-160);
    if (this.mapY > 0)
      this.mapY = 0;
    else if (this.mapY < GameCanvas.screenHeight - (this.rows << 5)) {
      this.mapY = (GameCanvas.screenHeight - (this.rows << 5));
    }
    this.startRow = (-this.mapY / 32);
    if (this.startRow + this.viewRows > this.rows)
      this.startRow = (this.rows - this.viewRows);
    this.startCol = (-this.mapX / 32);
    if (this.startCol + this.viewCols > this.cols)
      this.startCol = (this.cols - this.viewCols);
  }

  /**
   * Replaces the whole level: grid, view size, images, pixel size and home flag. The resource
   * holds big-endian shorts: rows, cols, then rows*cols tile codes in row order.
   */
  public final void loadLevel(int level)
  {
    this.level = level;
    String name = "/map/" + level + ".mp";
    DataInputStream dis = new DataInputStream(getClass().getResourceAsStream(name));
    try {
      this.rows = dis.readShort();
      this.cols = dis.readShort();
      // A fresh array is made on each call, so damage from the previous level does not carry over.
      this.tiles = new short[this.rows][this.cols];
      for (int i = 0; i < this.tiles.length; i++)
        for (int j = 0; j < this.tiles[i].length; j++)
          this.tiles[i][j] = dis.readShort();
      // home base tile
      this.tiles[14][7] = 15;
    }
    catch (IOException e) {
      // A read failure is only printed, and the rest of loadLevel still runs.
      e.printStackTrace();
    }
    finally {
      try {
        dis.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    // viewCols follows the viewRows rule: a width of 240 leaves 16 over, giving 7 + 2 = 9 columns.
    if (GameCanvas.screenWidth % 32 == 0)
      this.viewCols = (GameCanvas.screenWidth / 32 + 1);
    else {
      this.viewCols = (GameCanvas.screenWidth / 32 + 2);
    }
    if (GameCanvas.screenHeight % 32 == 0)
      this.viewRows = (GameCanvas.screenHeight / 32 + 1);
    else
      this.viewRows = (GameCanvas.screenHeight / 32 + 2);
    try
    {
      // Levels below 11 use background and sheet set 0 and the others use set 1; the shadow, home
      // and item images are shared.
      if (level < 11) {
        this.background = Image.createImage("/map/bg0.png");
        this.tileSheet = Image.createImage("/map/jingling0.png");
      } else {
        this.background = Image.createImage("/map/bg1.png");
        this.tileSheet = Image.createImage("/map/jingling1.png");
      }
      this.homeImage = Image.createImage("/map/home.png");
      this.waterShadowImage = Image.createImage("/map/shuying.png");
      this.shadowImage = Image.createImage("/map/yingzi.png");
      this.ammoImage1 = Image.createImage("/map/danyao1_1.png");
      this.ammoImage2 = Image.createImage("/map/danyao1_2.png");
      this.ammoImage3 = Image.createImage("/map/danyao2_1.png");
      this.ammoImage4 = Image.createImage("/map/danyao2_2.png");
      this.shieldImage1 = Image.createImage("/map/dun1_1.png");
      this.shieldImage2 = Image.createImage("/map/dun1_2.png");
    } catch (IOException e) {
      e.printStackTrace();
    }

    // Map size in pixels at 32 per tile, so 15 columns give 480.
    this.pixelWidth = (this.cols << 5);
    this.pixelHeight = (this.rows << 5);
    this.homeReached = false;
  }

  /**
   * Draws item code 16, 17 or 18 at a cell's top-left (x, y), choosing one of two images by
   * animFrame parity. Each image is centred on the 32-pixel cell, so one 40 wide starts at x - 4.
   * Any other code draws nothing.
   */
  private void drawItem(Graphics g, int x, int y, int item) {
    switch (this.animFrame % 2)
    {
    case 0:
      switch (item) {
      case 16:
        g.setClip(x - (this.ammoImage1.getWidth() - 32) / 2, y - (this.ammoImage1.getHeight() - 32) / 2, this.ammoImage1.getWidth(), this.ammoImage1.getHeight());
        g.drawImage(this.ammoImage1, x - (this.ammoImage1.getWidth() - 32) / 2, y - (this.ammoImage1.getHeight() - 32) / 2, 0);
        break;
      case 17:
        g.setClip(x - (this.ammoImage3.getWidth() - 32) / 2, y - (this.ammoImage3.getHeight() - 32) / 2, this.ammoImage3.getWidth(), this.ammoImage3.getHeight());
        g.drawImage(this.ammoImage3, x - (this.ammoImage3.getWidth() - 32) / 2, y - (this.ammoImage3.getHeight() - 32) / 2, 0);
        break;
      case 18:
        g.setClip(x - (this.shieldImage1.getWidth() - 32) / 2, y - (this.shieldImage1.getHeight() - 32) / 2, this.shieldImage1.getWidth(), this.shieldImage1.getHeight());
        g.drawImage(this.shieldImage1, x - (this.shieldImage1.getWidth() - 32) / 2, y - (this.shieldImage1.getHeight() - 32) / 2, 0);
      }
      break;
    case 1:
      switch (item) {
      case 16:
        g.setClip(x - (this.ammoImage2.getWidth() - 32) / 2, y - (this.ammoImage2.getHeight() - 32) / 2, this.ammoImage2.getWidth(), this.ammoImage2.getHeight());
        g.drawImage(this.ammoImage2, x - (this.ammoImage2.getWidth() - 32) / 2, y - (this.ammoImage2.getHeight() - 32) / 2, 0);
        break;
      case 17:
        g.setClip(x - (this.ammoImage4.getWidth() - 32) / 2, y - (this.ammoImage4.getHeight() - 32) / 2, this.ammoImage4.getWidth(), this.ammoImage4.getHeight());
        g.drawImage(this.ammoImage4, x - (this.ammoImage4.getWidth() - 32) / 2, y - (this.ammoImage4.getHeight() - 32) / 2, 0);
        break;
      case 18:
        g.setClip(x - (this.shieldImage2.getWidth() - 32) / 2, y - (this.shieldImage2.getHeight() - 32) / 2, this.shieldImage2.getWidth(), this.shieldImage2.getHeight());
        g.drawImage(this.shieldImage2, x - (this.shieldImage2.getWidth() - 32) / 2, y - (this.shieldImage2.getHeight() - 32) / 2, 0);
      }
    }
  }

  /**
   * The draw order sets the layering: background, then sprites, then tiles row by row from the
   * top. Each row's 59-pixel-tall frames overlap the row above and cover the sprites. The loop
   * also changes tiles, so rendering is not read-only.
   */
  public final void render(Graphics g, Cursor cursor, MapSprite[] sprites)
  {
    g.drawImage(this.background, this.mapX, this.mapY, 0);
    // Screen position of the first visible cell; each drawn cell adds its distance from startCol
    // or startRow times 32.
    int mapActualX = this.mapX + (this.startCol << 5);
    int mapActualY = this.mapY + (this.startRow << 5);
    this.cursorDrawn = false;
    this.animFrame += 1;

    // Null slots in sprites are skipped.
    for (int spi = 0; spi < sprites.length; spi++) {
      if (sprites[spi] != null) sprites[spi].paint(g, this);
    }
    if (this.level < 11) {
      // Only the view window is visited, so tiles outside it neither draw nor count down.
      for (int i = this.startRow; i < this.startRow + this.viewRows; i++) {
        for (int j = this.startCol; j < this.startCol + this.viewCols; j++) {
          switch (this.tiles[i][j])
          {
          // Empty codes draw nothing and skip the sheet.
          case 0:
          case 13:
          case 14:
          case 19:
            continue;
          case 1:
            // The water shadow sits 16 pixels down and 3 left of the cell. The other shadow uses
            // the same 16-pixel drop at the cell's left edge.
            g.setClip(mapActualX + ((j - this.startCol) << 5) - 3, mapActualY + ((i - this.startRow) << 5) + 16, 38, 59);
            g.drawImage(this.waterShadowImage, mapActualX + ((j - this.startCol) << 5) - 3, mapActualY + ((i - this.startRow) << 5) + 16, 0);
            break;
          case 2:
          case 3:
          case 4:
          case 5:
          case 6:
          case 7:
          case 8:
            g.setClip(mapActualX + ((j - this.startCol) << 5), mapActualY + ((i - this.startRow) << 5) + 16, 38, 59);
            g.drawImage(this.shadowImage, mapActualX + ((j - this.startCol) << 5), mapActualY + ((i - this.startRow) << 5) + 16, 0);
            break;
          case 9:
          case 10:
          case 11:
          case 12:
            break;
          case 15:
            // The home image is drawn at fixed map pixels 224 and 448, which are column 7 and row
            // 14 times 32, where loadLevel puts code 15.
            g.setClip(this.mapX + 224 - 4, this.mapY + 448 - 4, 36, 36);
            g.drawImage(this.homeImage, this.mapX + 224 - 4, this.mapY + 448 - 4, 0);
          case 16:
          case 17:
          case 18:
            drawItem(g, mapActualX + ((j - this.startCol) << 5), mapActualY + ((i - this.startRow) << 5), this.tiles[i][j]);
            break;
          case 20:
            // A destroyed tile becomes an item on 7 rolls in 10 on level 1, 3 in 10 on levels 2 to
            // 10, and ground otherwise.
            if (this.level == 1)
            {
              // nextInt(3) + 16 picks code 16, 17 or 18 with equal chance.
              if (Game.random.nextInt(10) < 7)
                this.tiles[i][j] = ((short)(Game.random.nextInt(3) + 16));
              else
                this.tiles[i][j] = 0;
            }
            else
            {
              if (Game.random.nextInt(10) < 3)
                this.tiles[i][j] = ((short)(Game.random.nextInt(3) + 16));
              else {
                this.tiles[i][j] = 0;
              }
            }
            break;
          default:
            // destroyed tile counting down
            this.tiles[i][j] -= 1;
            // A counting tile skips the sheet draw and shows nothing. A 30 set by hitTile becomes
            // 20 after ten drawn frames.
            continue;
          }
          // tile frame from the sheet, 4 frames per row
          g.setClip(mapActualX + ((j - this.startCol) << 5) - 3, mapActualY + ((i - this.startRow) << 5) - 27, 38, 59);
          // Code c selects sheet frame column (c - 1) % 4 and row (c - 1) / 4, each frame 38 by
          // 59. The sheet is shifted so that frame lands in the clip, which starts 3 pixels left
          // of and 27 above the cell so the frame overhangs it. Code 6 gives column 1, row 1.
          g.drawImage(this.tileSheet, mapActualX + ((j - this.startCol) << 5) - (this.tiles[i][j] - 1) % 4 * 38 - 3,
              mapActualY + ((i - this.startRow) << 5) - (this.tiles[i][j] - 1) / 4 * 59 - 27, 0);
        }

        // Once the first row whose 32-pixel band holds cursor.y is finished, the cursor is drawn
        // on a full-screen clip, so later rows paint over it.
        if ((!this.cursorDrawn) && (cursor.y >= mapActualY + ((i - this.startRow) << 5))) {
          if (cursor.y <= mapActualY + ((i - this.startRow + 1) << 5)) {
            g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
            cursor.draw(g);
            // Only this branch also calls drawOffset, with the camera position negated.
            cursor.drawOffset(g, -this.mapX, -this.mapY);
            this.cursorDrawn = true;
          }
        }
      }
    }
    else
    {
      // Same passes for levels 11 and up, with their own shadow groups.
      for (int i = this.startRow; i < this.startRow + this.viewRows; i++) {
        for (int j = this.startCol; j < this.startCol + this.viewCols; j++) {
          switch (this.tiles[i][j])
          {
          case 0:
          case 13:
          case 14:
          case 19:
            continue;
          case 1:
          case 2:
            g.setClip(mapActualX + ((j - this.startCol) << 5) - 3, mapActualY + ((i - this.startRow) << 5) + 16, 38, 59);
            g.drawImage(this.waterShadowImage, mapActualX + ((j - this.startCol) << 5) - 3, mapActualY + ((i - this.startRow) << 5) + 16, 0);
            break;
          case 3:
          case 4:
          case 7:
          case 8:
          case 11:
          case 12:
            g.setClip(mapActualX + ((j - this.startCol) << 5), mapActualY + ((i - this.startRow) << 5) + 16, 38, 59);
            g.drawImage(this.shadowImage, mapActualX + ((j - this.startCol) << 5), mapActualY + ((i - this.startRow) << 5) + 16, 0);
            break;
          case 5:
          case 6:
          case 9:
          case 10:
            break;
          case 15:
            g.setClip(this.mapX + 224 - 4, this.mapY + 448 - 4, 36, 36);
            g.drawImage(this.homeImage, this.mapX + 224 - 4, this.mapY + 448 - 4, 0);
          case 16:
          case 17:
          case 18:
            drawItem(g, mapActualX + ((j - this.startCol) << 5), mapActualY + ((i - this.startRow) << 5), this.tiles[i][j]);
            break;
          case 20:
            // On levels 11 and up, a rolled tile becomes an item 2 times in 10, whatever the
            // level.
            if (Game.random.nextInt(10) < 2)
              this.tiles[i][j] = ((short)(Game.random.nextInt(3) + 16));
            else
              this.tiles[i][j] = 0;
            break;
          default:
            // destroyed tile counting down
            this.tiles[i][j] -= 1;
            continue;
          }
          // tile frame from the sheet, 6 frames per row
          g.setClip(mapActualX + ((j - this.startCol) << 5) - 3, mapActualY + ((i - this.startRow) << 5) - 27, 38, 59);
          // Here the sheet has 6 frames per row: code 8 gives column 7 % 6 = 1 and row 7 / 6 = 1.
          g.drawImage(this.tileSheet, mapActualX + ((j - this.startCol) << 5) - (this.tiles[i][j] - 1) % 6 * 38 - 3,
              mapActualY + ((i - this.startRow) << 5) - (this.tiles[i][j] - 1) / 6 * 59 - 27, 0);
        }

        if ((!this.cursorDrawn) && (cursor.y >= mapActualY + ((i - this.startRow) << 5))) {
          if (cursor.y <= mapActualY + ((i - this.startRow + 1) << 5)) {
            g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
            cursor.draw(g);
            this.cursorDrawn = true;
          }
        }
      }
    }
  }

  public final boolean isHomeReached() {
    return this.homeReached;
  }

  public final int getLevel() {
    return this.level;
  }

  /**
   * Scrolls the map when the cursor passes a margin (left, right, top and bottom, in screen
   * pixels) and returns true only if the map moved. The map moves by the overshoot and the cursor
   * is held at the margin. If that would push the map past its limit, the map stops at the limit
   * and the cursor takes the excess. Example: left 40, cursor.x 30 and mapX -5 give mapX 5, so
   * mapX becomes 0 and cursor.x 25.
   */
  public static boolean clampCamera(Cursor cursor, GameMap map, int left, int right, int top, int bottom) {
    boolean result = false;

    if (cursor.x < left) {
      if (map.mapX < 0) {
        map.setMapX(map.mapX + left - cursor.x);
        // The offset records the requested shift even when the map is then clamped to 0.
        map.setOffsetX(left - cursor.x);
        if (map.mapX > 0) {
          cursor.x -= map.mapX;
          map.setMapX(0);
        } else {
          cursor.x = left;
        }
        result = true;
      }
      else if (cursor.x < -cursor.marginX)
        cursor.x = (-cursor.marginX);
    }
    else if (cursor.x > right - cursor.getWidth())
    {
      // The right limit is screenWidth - cols*32, and the cursor's right edge is found through
      // getWidth.
      if (map.mapX > GameCanvas.screenWidth - (map.cols << 5)) {
        map.setMapX(map.mapX - cursor.x + (right - cursor.getWidth()));
        map.setOffsetX(-cursor.x + (right - cursor.getWidth()));

        if (map.mapX < GameCanvas.screenWidth - (map.cols << 5)) {
          cursor.x += GameCanvas.screenWidth - (map.cols << 5) - map.mapX;
          map.setMapX(GameCanvas.screenWidth - (map.cols << 5));
        } else {
          cursor.x = (right - cursor.getWidth());
        }
        result = true;
      }
      else if (cursor.x > GameCanvas.screenWidth - cursor.getWidth()) {
        cursor.x = (GameCanvas.screenWidth - cursor.getWidth());
      } else if (cursor.x > (map.cols << 5) - cursor.getWidth()) {
        cursor.x = ((map.cols << 5) - cursor.getWidth());
      }
    }

    // The vertical pass repeats the horizontal one with top and bottom, but when the map cannot
    // scroll up it stops the cursor at 0 rather than at a margin.
    if (cursor.y < top) {
      if (map.mapY < 0) {
        map.setMapY(map.mapY + top - cursor.y);
        map.setOffsetY(top - cursor.y);
        if (map.mapY > 0) {
          cursor.y -= map.mapY;
          map.setMapY(0);
        } else {
          cursor.y = top;
        }
        result = true;
      }
      else if (cursor.y < 0)
        cursor.y = 0;
    }
    else if (cursor.y > bottom - cursor.getHeight())
    {
      if (map.mapY > GameCanvas.screenHeight - (map.rows << 5)) {
        map.setMapY(map.mapY - cursor.y + (bottom - cursor.getHeight()));
        map.setOffsetY(-cursor.y + (bottom - cursor.getHeight()));

        if (map.mapY < GameCanvas.screenHeight - (map.rows << 5)) {
          cursor.y += GameCanvas.screenHeight - (map.rows << 5) - map.mapY;
          map.setMapY(GameCanvas.screenHeight - (map.rows << 5));
        } else {
          cursor.y = (bottom - cursor.getHeight());
        }
        result = true;
      }
      else if (cursor.y > GameCanvas.screenHeight - cursor.getHeight()) {
        cursor.y = (GameCanvas.screenHeight - cursor.getHeight());
      } else if (cursor.y > (map.rows << 5) - cursor.getHeight()) {
        cursor.y = ((map.rows << 5) - cursor.getHeight());
      }

    }

    return result;
  }

  /**
   * Last shift requested by clampCamera on this axis: positive when the map moved right, negative
   * when it moved left.
   */
  public final void setOffsetX(int ofs) {
    this.offsetX = ofs;
  }

  /**
   * Same for the vertical axis, positive when the map moved down.
   */
  public final void setOffsetY(int ofs) {
    this.offsetY = ofs;
  }

  public final int getOffsetX() {
    return this.offsetX;
  }

  public final int getOffsetY() {
    return this.offsetY;
  }
}
