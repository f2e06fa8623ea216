/*
 * Runs the world-map screen of the game: it builds a tile grid from map strings, moves the player
 * and a following pet across it, and drives every building conversation through a menu state
 * machine held in km.mode. worldInit parses the map and resets all progress, while worldInit2,
 * worldInit3 and worldInit4 resume the map after a stage, after a finished stage or after the gym.
 * mainProgram is the per-frame entry: it tracks the trigger press, then calls jMove or a menu step
 * while mp_mode is 0, draws both characters and the menus, and finally draws a circle or square
 * wipe or a blinking door for mp_mode values 100 to 500. Background tiles are drawn once into
 * gg.os2_img by drawOs2, and drawMap copies that image to the frame buffer.
 */
import java.awt.Color;

class IdouGamen {

    /**
     * Collaborators set by the constructor; mp also holds the shared game state (pets in co_p,
     * items, money, names, system_mode) that this class reads and writes directly.
     */
    GameKey gk;
    GameGraphics gg;
 KeyboardMenu km;
    MainProgram mp;

 /**
  * Positions are in pixels; a multiple of 32 is the top-left of a map cell. pt chooses the shape
  * drawn and ac is a small frame counter used for animation and idle timing.
  */
 CharacterObject co_j = new CharacterObject(); // ﾌﾟﾚｲﾔｰ
 CharacterObject co_p = new CharacterObject(); // ﾌｫﾛｰするﾍﾟｯﾄ
 
 /**
  * One string per map row, 9 rows; only the first 15 characters of each row are read.
  */
 String map_string[] = new String [9];
 
 /**
  * Indexed [column][row], 15 columns by 9 rows, holding the tile code of each cell; 0 is an empty
  * cell.
  */
 int map_bg[][] = new int[15][9];
 
 /**
  * stage_c is 100 once a stage letter has been placed; stage_x and stage_y are its pixel position,
  * compared exactly against the player by checkStage.
  */
 int stage_c[] = new int[10]; // ｽﾃｰｼﾞの死活
 int stage_x[] = new int[10];
 int stage_y[] = new int[10];
 boolean stage_cf[] = new boolean[10]; // ﾌｨﾆｯｼｭﾌﾗｸﾞ
 boolean kinnotama_f[] = new boolean[10];
 
 /**
  * One slot per building or door letter (b to h and 4); ie_c is 100 when the letter was found on
  * the map and becomes 40 after the door in slot 6 or 7 has been removed.
  */
 int ie_c[] = new int[8];
 int ie_x[] = new int[8];
 int ie_y[] = new int[8];
 
 /**
  * Half a 32-pixel cell, so adding it to a cell's top-left gives the cell centre where shapes are
  * drawn.
  */
 final int zure_x = 16; // 描画位置のずれ
 final int zure_y = 16;
 
 int mp_mode = 0; // 0:移動中  100:円で閉じる  110,120,130:閉じ終わった
   // 200:円で開く  300,310:扉を消す  400:四角で閉じる  500:四角で開く
 
 int pm_x[] = new int [16]; // ﾍﾟｯﾄが使うﾌｫﾛｰ位置
 /**
  * Ring buffer of the player's last 12 positions (indices 0 to 11 only); pm_p is the next slot to
  * write, which is also the oldest entry and so the spot where the pet stands.
  */
 int pm_y[] = new int [16];
 int pm_p;
 
 int kido_step; // 通常0  最初の説明を聞いた後1
 /**
  * Set once the professor has remarked on the pet with index 13, so that remark is shown only one
  * time per game.
  */
 boolean kido_miu_f;
 int furuure_step; // 通常0  移動許可1
 /**
  * True while the player walks a tile-256 path; the pet is then not drawn and movement runs at
  * half speed.
  */
 boolean yot_f;
 /**
  * 0 before the first gym talk, counted up by each gym loss in worldInit4, and set to 10 on a win;
  * jMove picks the gym dialogue from this value.
  */
 int gym_step;
 
 // ﾊﾟｽﾜｰﾄﾞ
 int pass[] = new int[4]; //1000,100,10,1
 /**
  * Ten rows of three per-digit offsets for the password scheme; the row is chosen by the third
  * password digit.
  */
 int pass_rt[][] = new int[10][3]; // 生成
 /**
  * Counts of passwords shown and entered in this game; each is capped at 3 by the pet-centre menu
  * and reset in worldInit.
  */
 int pass_mitakaisuu;
 int pass_nyuuryokukaisuu;
 
 // ｻｰｸﾙﾌｨﾙ
 int cc_hankei;
 /**
  * cc_hankei is the wipe radius, or a frame counter during the door blink; cc_kakudo is the square
  * wipe's rotation in degrees.
  */
 int cc_kakudo;
 /**
  * Polygon vertex buffers: indices 0 to 12 hold the circle arc, 13 to 16 fixed far-outside
  * corners, and the square wipe uses only 0 to 6.
  */
 int cc_p1_x[] = new int[17];
 int cc_p1_y[] = new int[17];
 int cc_p2_x[] = new int[17];
 int cc_p2_y[] = new int[17];
 
 // ﾄﾞｷｭﾒﾝﾄ図鑑
 boolean zukan_mituketa_f[] = new boolean[50];
 /**
  * Per-species flags for seen and caught, plus display names, indexed by the species number mn;
  * index 0 is never counted.
  */
 boolean zukan_tukamaeta_f[] = new boolean[50];
 String zukan_name[] = new String[50];
 /**
  * Number of caught species needed for the professor's certificate and for ending on his tile.
  */
 int zukan_tukamaetakazu_max = 12;

    /**
     * Stores the collaborators and fills the constant parts of the wipe polygons and the password
     * table, so the wipe and password code must not run before construction.
     */
    IdouGamen ( GameGraphics G, GameKey GK, KeyboardMenu KM, MainProgram MP ) {
        gg = G;
        gk = GK;
  km = KM;
        mp = MP;
  
  // ｻｰｸﾙﾌｨﾙ用ﾎﾟﾘｺﾞﾝの外側の点
  cc_p1_x[13] = -200; cc_p1_y[13] = 160; cc_p2_x[13] = 512+200; cc_p2_y[13] = 160;
  // These four corners lie far outside the 512-wide area, at x -200 or 712 and y 160 or 160 plus
  // or minus 360, so each half-polygon of circleCLS extends well beyond the visible edges.
  cc_p1_x[14] = -200; cc_p1_y[14] = 160+360; cc_p2_x[14] = 512+200; cc_p2_y[14] = 160-360;
  cc_p1_x[15] = 512+200; cc_p1_y[15] = 160+360; cc_p2_x[15] = -200;
  cc_p2_y[15] = 160-360;
  cc_p1_x[16] = 512+200; cc_p1_y[16] = 160; cc_p2_x[16] = -200;
  cc_p2_y[16] = 160;

  // 生成
  pass_rt[0][0] = 8; pass_rt[0][1] = 2; pass_rt[0][2] = 5;
  // Each row adds its three values, modulo 10, to the first, second and fourth password digits
  // when encoding, and subtracts them when decoding.
  pass_rt[1][0] = 2; pass_rt[1][1] = 9; pass_rt[1][2] = 6;
  pass_rt[2][0] = 1; pass_rt[2][1] = 4; pass_rt[2][2] = 8;
  pass_rt[3][0] = 7; pass_rt[3][1] = 5; pass_rt[3][2] = 2;
  pass_rt[4][0] = 9; pass_rt[4][1] = 6; pass_rt[4][2] = 0;
  pass_rt[5][0] = 1; pass_rt[5][1] = 0; pass_rt[5][2] = 9;
  pass_rt[6][0] = 7; pass_rt[6][1] = 6; pass_rt[6][2] = 1;
  pass_rt[7][0] = 3; pass_rt[7][1] = 3; pass_rt[7][2] = 7;
  pass_rt[8][0] = 4; pass_rt[8][1] = 1; pass_rt[8][2] = 6;
  pass_rt[9][0] = 5; pass_rt[9][1] = 6; pass_rt[9][2] = 3;
        
    }
    
    /**
     * Starts a new game on the map: resets stages, buildings, password counts, player state and
     * menus, reads the map, places the player, pet and buildings, clears the pet book and redraws
     * the background.
     */
    void worldInit () {
  int i, j;
  String string;
  char c;
  for ( i = 0; i <= 9; i++ ) { // ｽﾃｰｼﾞ
   stage_c[i] = 0;
   stage_cf[i] = false;
   kinnotama_f[i] = true;
  }
  for ( i = 0; i <= 7; i++ ) {
   ie_c[i] = 0;
  }
  for ( i = 0; i <= 3; i++ ) {
   pass[i] = 0;
  }
  pass_mitakaisuu = 0;
  pass_nyuuryokukaisuu = 0;
  
  // co_j.x and co_j.y stay at 0 unless the map contains an 'a', since the parse loop is the only
  // place that sets them.
  co_j.x = 0;
  co_j.y = 0;
  co_j.vx = 0;
  co_j.vy = 0;
  co_j.muki = 1; // 1右、0左
  co_j.ac = 0;
  // Setting tr1_c to 2 makes a key still held from the previous screen count as an old press, so
  // jMove does not act until the key is released and pressed again.
  mp.tr1_c = 2;
        kido_step = 0;
        kido_miu_f = false;
        furuure_step = 0;
        gym_step = 0;
  yot_f = false;
  mp_mode = 0;
  km.initAll();
  // Mode 100 is the plain walking state in which mainProgram calls jMove.
  km.mode = 100;
  
  // ﾏｯﾌﾟ文字列の取得
  if ( mp.system_mode != 2 ) {
   for ( i = 0; i <= 8; i++ ) {
    // Appending 15 dots keeps charAt(0) to charAt(14) in range even when a parameter is shorter
    // than a row; the padding reads as empty cells.
    string = gg.ap.getParameter( "chizu-" + i );
    string += "...............";
    map_string[i] = string;
   }
  } else {
   // With system_mode 2 a fixed map is used instead of the applet parameters.
   map_string[0] = ".........133C..";
   map_string[1] = ".........2.....";
   map_string[2] = ".e3333c331.....";
   map_string[3] = ".2....2........";
   map_string[4] = ".2....2........";
   map_string[5] = ".2.1331331333b.";
   map_string[6] = ".B.2.....2...2.";
   map_string[7] = "...2.....2...2.";
   map_string[8] = "...d33133A...a.";
  }
  // ﾏｯﾌﾟ文字列からﾌﾟﾚｲﾔｰとｽﾃｰｼﾞとﾊｳｽの位置を設定、道を設定
  for ( i = 0; i <= 8; i++ ) { // y
   for ( j = 0; j <= 14; j++ ) { // x
    // Each letter sets a tile code and, for special letters, records its pixel position; for
    // example 'b' in row 5, column 13 gives ie_x[0] = 416 and ie_y[0] = 160.
    c = map_string[i].charAt( j );
    if ( c == 'a' ) {
     co_j.x = j * 32;
     co_j.y = i * 32;
     map_bg[j][i] = 60;
    } else if ( c == 'b' ) { // はかせ
     map_bg[j][i] = 63;
     ie_c[0] = 100;
     ie_x[0] = j * 32;
     ie_y[0] = i * 32;
    } else if ( c == 'c' ) { // ﾍﾟｯﾄｾﾝﾀｰ
     map_bg[j][i] = 64;
     ie_c[1] = 100;
     ie_x[1] = j * 32;
     ie_y[1] = i * 32;
    } else if ( c == 'd' ) { // 道具屋
     map_bg[j][i] = 65;
     ie_c[2] = 100;
     ie_x[2] = j * 32;
     ie_y[2] = i * 32;
    } else if ( c == 'e' ) { // ｼﾞﾑ
     map_bg[j][i] = 67;
     ie_c[3] = 100;
     ie_x[3] = j * 32;
     ie_y[3] = i * 32;
    } else if ( c == 'f' ) { // ﾌﾙｰﾚ
     map_bg[j][i] = 255;
     ie_c[4] = 100;
     ie_x[4] = j * 32;
     ie_y[4] = i * 32;
    } else if ( c == '4' ) { // ﾌﾙｰﾚの許可が要る道
     map_bg[j][i] = 256;
     ie_c[5] = 100;
     ie_x[5] = j * 32;
     ie_y[5] = i * 32;
    } else if ( c == 'g' ) { // ﾌﾙｰﾚの前
     map_bg[j][i] = 257;
     ie_c[6] = 100;
     ie_x[6] = j * 32;
     ie_y[6] = i * 32;
    } else if ( c == 'h' ) { // ｼﾞﾑで勝つと消える扉
     map_bg[j][i] = 68;
     ie_c[7] = 100;
     ie_x[7] = j * 32;
     ie_y[7] = i * 32;
    } else if ( c == 'A' ) { // ｽﾃｰｼﾞ1
     // Only the first 'A' found, scanning rows top to bottom and left to right, becomes the stage;
     // any later 'A' is laid as a plain road tile 60. The same holds for B, C and D.
     if ( stage_c[0] == 0 ) {
      map_bg[j][i] = 50;
      stage_c[0] = 100;
      stage_x[0] = j * 32;
      stage_y[0] = i * 32;
     } else {
      map_bg[j][i] = 60;
     }
    } else if ( c == 'B' ) { // ｽﾃｰｼﾞ2
     if ( stage_c[1] == 0 ) {
      map_bg[j][i] = 51;
      stage_c[1] = 100;
      stage_x[1] = j * 32;
      stage_y[1] = i * 32;
     } else {
      map_bg[j][i] = 60;
     }
    } else if ( c == 'C' ) { // ｽﾃｰｼﾞ3
     if ( stage_c[2] == 0 ) {
      map_bg[j][i] = 52;
      stage_c[2] = 100;
      stage_x[2] = j * 32;
      stage_y[2] = i * 32;
     } else {
      map_bg[j][i] = 60;
     }
    } else if ( c == 'D' ) { // ｽﾃｰｼﾞ4
     if ( stage_c[3] == 0 ) {
      map_bg[j][i] = 53;
      stage_c[3] = 100;
      stage_x[3] = j * 32;
      stage_y[3] = i * 32;
     } else {
      map_bg[j][i] = 60;
     }
    } else if ( c == '1' ) { // 道
     map_bg[j][i] = 60;
    } else if ( c == '2' ) { // 縦の道
     map_bg[j][i] = 61;
    } else if ( c == '3' ) { // 横の道
     map_bg[j][i] = 62;
    } else { // .
     map_bg[j][i] = 0;
    }
   }
  }
  
  // ﾍﾟｯﾄのﾌｫﾛｰ位置の初期化
  co_p.x = 0;
  co_p.y = 0;
  co_p.muki = 1;
  // Fills slots 11 down to 0 with points 3 pixels apart trailing behind the player, away from the
  // screen centre. With the player at x = 64, pm_x[11] = 64 and pm_x[0] = 31, so the pet starts 33
  // pixels behind and closes 3 pixels per frame as the buffer refills.
  for ( i = 11; i >= 0; i-- ) {
   if ( co_j.x <= 512/2 ) {
    pm_x[i] = co_j.x - ( 11 - i ) * 3;
    pm_y[i] = co_j.y;
   } else {
    pm_x[i] = co_j.x + ( 11 - i ) * 3;
    pm_y[i] = co_j.y;
    // A player in the right half has the pet trailing to the right, so both face left (muki 0).
    co_p.muki = 0;
    co_j.muki = 0;
   }
  }
  // The pet takes the slot about to be overwritten, which is the oldest recorded position.
  pm_p = 0; // ﾍﾟｯﾄが使う位置
  co_p.x = pm_x[pm_p];
  co_p.y = pm_y[pm_p];
  
  zukanInit();
  
  // Must come after the parse loop, because drawOs2 renders whatever map_bg holds at the time.
  drawOs2();
 }
 
 /**
  * Resumes the map after returning from a stage without finishing it: stops the player, keeps the
  * current map and position, and opens the screen with a growing circle.
  */
 void worldInit2 () { // もどってきた時用
  co_j.vx = 0;
  co_j.vy = 0;
  co_j.muki = 1; // 1右、0左
  co_j.ac = 0;
  mp.tr1_c = 2;
  yot_f = false;
  
  // Pet slot 0 is forced back to type 1100 if it holds anything else.
  if ( mp.co_p[0].shurui != 1100 ) {
   mp.co_p[0].initShuruibetu( 1100, mp );
  }
  
  mp_mode = 200; // 円で開く
  // Starts at radius 12; mainProgram grows it by 12 per frame and returns to mp_mode 0 once it
  // passes 312.
  cc_hankei = 12;
  km.initAll();
  km.mode = 100;
  
  drawOs2();
 }
 
 /**
  * Marks the stage the player stands on as finished and lays tile 66 one cell right of it and one
  * row down, or in the same row when the stage is on the bottom row. For stage B at column 1, row
  * 6 of the fixed map, x = 32 and y = 192, so map_bg[2][7] becomes 66.
  */
 void worldInit3 () { // ｽﾃｰｼﾞをﾌｨﾆｯｼｭしてもどってきた時用
  int i, j;
  // checkStage returns the stage number from 1, so subtracting 1 gives the array index; the player
  // must still stand on the stage tile here.
  i = checkStage() - 1;
  stage_cf[i] = true;
  j = stage_y[i]/32 + 1;
  if ( j <= 8 ) {
   map_bg[stage_x[i]/32+1][stage_y[i]/32+1] = 66;
  } else {
   map_bg[stage_x[i]/32+1][stage_y[i]/32] = 66;
  }
  
  co_j.vx = 0;
  co_j.vy = 0;
  co_j.muki = 1; // 1右、0左
  co_j.ac = 0;
  mp.tr1_c = 2;
  yot_f = false;
  
  if ( mp.co_p[0].shurui != 1100 ) {
   mp.co_p[0].initShuruibetu( 1100, mp );
  }
  
  mp_mode = 200; // 円で開く
  cc_hankei = 12;
  km.initAll();
  km.mode = 100;
  
  // Redrawing is needed so the new tile 66 appears on the background image.
  drawOs2();
 }
 
 /**
  * Resumes the map after a gym battle with a square wipe opening from radius 0 at 49 degrees, and
  * starts the gym trainer's win or loss dialogue.
  */
 void worldInit4 () { // ｼﾞﾑからもどってきた時用
  co_j.vx = 0;
  co_j.vy = 0;
  co_j.muki = 1; // 1右、0左
  co_j.ac = 0;
  mp.tr1_c = 2;
        yot_f = false;
        
        mp_mode = 500; // 四角で開く
        cc_hankei = 0;
        cc_kakudo = 49;
        
  km.initAll();
  if ( mp.system_mode == 1 ) {
   km.init1(4); km.onKao(4,120,32,272,206);
  } else if ( mp.system_mode == 3 ) {
   km.init1(4); km.onKao(4,120,32,272,250);
  } else {
   km.init1(4); km.onKao(4,120,32,272,228);
  }
        
        // A win sets gym_step to 10, which jMove later treats as the finished state, and leads to
        // mode 860 for the prize. A loss adds 1 to gym_step; once it reaches 3 jMove stops
        // offering the challenge.
        if ( mp.gym_kattakazu_c > mp.gym_kattakazu_g ) {
  gym_step = 10;
         km.init1(3); km.setMessage(3,mp.gym_gr_name);
  mp.addSerifuGym(3,5,3);
         km.activeSerifu(3,120,140,272,Color.cyan);
  km.mode = 860;
        } else {
         gym_step++;
         km.init1(3); km.setMessage(3,mp.gym_gr_name);
  mp.addSerifuGym(3,4,3);
         km.activeSerifu(3,120,140,272,Color.cyan);
  km.mode = 850;
        }
        
        drawOs2();
    }
 
    /**
     * Renders the whole map into the background image gg.os2_img; it must be called again after
     * any change to map_bg.
     */
    void drawOs2 () { // ﾏｯﾌﾟが変わった時にも使う
     // ﾏｯﾌﾟ
     gg.setBackcolor(new Color(0,127,0));
     gg.fill2();
                // The base image li[3] is drawn over the green fill before any tiles.
                gg.os2_g.drawImage( gg.li[3], 0, 0, gg.ap );
                int i, j, t;
                // 道
                for ( i = 0; i <= 8; i++ ) { // y
                 for ( j = 0; j <= 14; j++ ) { // x
                  t = map_bg[j][i];
                  // Vertical roads (61) are drawn as two shapes 16 pixels above and below the cell
                  // centre and horizontal ones (62, 256) as two shapes 16 pixels left and right,
                  // so neighbouring cells join into one line.
                  if ( t == 61 ) {
                   gg.drawPT2( j*32+zure_x, i*32+zure_y - 16, 61 );
                   gg.drawPT2( j*32+zure_x, i*32+zure_y + 16, 61 );
                  } else if ( t == 62 ) {
                   gg.drawPT2( j*32+zure_x - 16, i*32+zure_y, 62 );
                   gg.drawPT2( j*32+zure_x + 16, i*32+zure_y, 62 );
                  } else if ( t == 256 ) {
                   gg.drawPT2( j*32+zure_x - 16, i*32+zure_y, 256 );
                   gg.drawPT2( j*32+zure_x + 16, i*32+zure_y, 256 );
                  }
                 }
                }
                // 家＆ﾌﾙｰﾚ前＆その他
                for ( i = 0; i <= 8; i++ ) { // y
                 // Second pass, so buildings and doors are painted after every road and overlap
                 // them.
                 for ( j = 0; j <= 14; j++ ) { // x
                  t = map_bg[j][i];
                  if ( t == 61 || t == 62 || t == 256 ) { // 描画済み(道)
                  } else if ( t >= 63 && t <= 65 ) { // はかせ＆ﾍﾟｯﾄｾﾝﾀｰ＆道具屋
                   // Buildings are drawn 7 pixels above the cell centre.
                   gg.drawPT2( j*32+zure_x, i*32+zure_y - 7, t );
                  } else if ( t == 67 || t == 255 ) { // ｼﾞﾑ＆ﾌﾙｰﾚ
                   gg.drawPT2( j*32+zure_x, i*32+zure_y - 7, t );
                  } else if ( t == 257 ) { // ﾌﾙｰﾚ前
                   // Door tiles 257 and 68 are drawn on a horizontal road, so the road stays when
                   // the tile later becomes 62.
                   gg.drawPT2( j*32+zure_x - 16, i*32+zure_y, 62 );
                   gg.drawPT2( j*32+zure_x + 16, i*32+zure_y, 62 );
                   gg.drawPT2( j*32+zure_x, i*32+zure_y - 7, t );
                  } else if ( t == 68 ) { // ｼﾞﾑで勝つと消える扉
                   gg.drawPT2( j*32+zure_x - 16, i*32+zure_y, 62 );
                   gg.drawPT2( j*32+zure_x + 16, i*32+zure_y, 62 );
                   gg.drawPT2( j*32+zure_x, i*32+zure_y - 7, t );
                  } else {
                   // All remaining codes, including 0, road 60, stages 50 to 53 and the marker 66,
                   // are drawn at the cell centre.
                   gg.drawPT2( j*32+zure_x, i*32+zure_y, t );
                  }
                 }
                }
    }
    
    /**
     * Copies the prepared background into the frame buffer; mainProgram's sprites are drawn over
     * it afterwards.
     */
    void drawMap () {
     gg.os_g.drawImage( gg.os2_img, 0, 0, gg.ap );
    }
    
    /**
     * Converts a pixel position to its cell and returns the tile code; anything outside the 480 by
     * 288 grid reads as 0. For example (100, 40) gives map_bg[3][1], and x = 480 or -32, where the
     * player can be clamped, gives 0.
     */
    int getBGZ ( int x, int y ) {
     int i, j;
     if ( x >= 0 && x <= 479 && y >= 0 && y <= 287 ) {
      i = x / 32;
      j = y / 32;
      return map_bg[i][j];
     } else {
      return 0;
     }
    }
 
    /**
     * Returns the stage number of the first placed stage whose pixel position equals the player's
     * exactly, so it matches only while the player stands still on the tile.
     */
    int checkStage () { // ｽﾃｰｼﾞに立ったか調べる-1,1,2,...
     int stage_now;
     int i;
     stage_now = -1;
     for ( i = 0; i <= 9; i++ ) {
   if ( stage_c[i] == 100 && co_j.x == stage_x[i] && co_j.y == stage_y[i] ) {
    stage_now = i+1;
    break;
   }
  }
  return stage_now;
 }
    
    /**
     * Per-frame update and draw for the map screen. Menu and walking logic run only in mp_mode 0;
     * the sprites and menus are drawn in every mode, and any wipe or door blink is drawn last over
     * them.
     */
    void mainProgram () {
     int i, j, t, n;
     
     // ﾄﾘｶﾞ０押した
     if ( gk.tr1_f ) {
      // tr1_c is 0 while released, 1 on the first held frame and 2 after that, so checks for tr1_c
      // == 1 fire once per press.
      if ( mp.tr1_c < 2 ) {
       mp.tr1_c++;
      }
     } else {
      mp.tr1_c = 0;
     }
     
     if ( mp_mode == 0 ) { // 移動
      
      // メニュー
      if ( km.mode == 100 ) { // 調べるなど、ﾄﾘｶﾞ０関連の制御、移動量計算
       // Walking state: reads keys, starts conversations and moves the player and pet.
       jMove();
      } else if ( km.mode == 200 ) { // はかせの説明
       if ( km.cancel_c == 1 ) {
        km.off(3); km.off(4); km.mode = 100;
       } else if ( km.kettei_c == 1 ) {
        km.init1(3);
        km.setMessage(3, mp.name_kidohakase);
        km.addItem(3,"この世界には、いろいろな生き物が棲んでおる。");
        km.addItem(3,"君が遠くを旅して、彼等を捕まえれば、");
        km.addItem(3,"ずかんに、その特徴が自動的に記録される。");
        km.addItem(3,"それは、生き物の研究に、役立つじゃろう。");
        km.activeSerifu(3,120,140,272,Color.cyan);
        km.mode = 210;
       }
      } else if ( km.mode == 210 ) { // はかせへの返事
       if ( km.cancel_c == 1 ) {
        km.off(3); km.off(4); km.mode = 100;
       } else if ( km.kettei_c == 1 ) {
        km.init1(3);
        km.setMessage(3, mp.name_crys);
        km.addItem(3,"わかりました、はかせ。");
        km.addItem(3,"よーし、どんどん捕まえるわよー。");
        km.activeSerifu(3,120,140,272,Color.magenta);
        km.mode = 220;
       }
       
      } else if ( km.mode == 220 ) { // はかせ
       if ( km.cancel_c == 1 ) {
        km.off(3); km.off(4); km.mode = 100;
       } else if ( km.kettei_c == 1 ) {
        // Order matters: all species caught gives the certificate; otherwise a first sighting of
        // species 13 gets a single remark; otherwise 7 or more caught (max minus 5) gives a hint.
        // kido_step > 0 keeps all three away until the question menu has been shown once.
        if ( zukanGetTukamaetakazu() >= zukan_tukamaetakazu_max && kido_step > 0 ) {
         km.off(3);
         km.init1(3);
         km.setMessage(3, mp.name_kidohakase);
         km.addItem(3,"記念に、賞状をあげよう。");
         km.activeSerifu(3,120,140,272,Color.cyan);
         km.mode = 250;
        } else if ( zukan_tukamaeta_f[13] && !kido_miu_f && kido_step > 0 ) {
         kido_miu_f = true;
         km.off(3);
         km.init1(3);
         km.setMessage(3, mp.name_kidohakase);
         km.addItem(3,"おや？");
         km.addItem(3,"それは、" + mp.mn_miu + "じゃな。");
         km.addItem(3,"珍しいペットを、飼っておるのう。");
         km.activeSerifu(3,120,140,272,Color.cyan);
         km.mode = 220;
        } else if ( zukanGetTukamaetakazu() >= zukan_tukamaetakazu_max - 5 && kido_step > 0 ) {
         km.off(3);
         km.init1(3);
         km.setMessage(3, mp.name_kidohakase);
         km.addItem(3,"ところで、モンスターは全部で、 " + zukan_tukamaetakazu_max + " 種類だと");
         km.addItem(3,"言われておる。がんばって、ゲットじゃぞ！");
         km.activeSerifu(3,120,140,272,Color.cyan);
         km.mode = 225;
        } else { // 質問
         // From here on the professor's visits show the pet-book counts instead of the greeting.
         kido_step = 1;
         km.off(3);
         km.init1(1);
         km.setMessage(1, "質問があれば、言ってくれたまえよ。");
         km.addItem(1,"ＨＰ");
         km.addItem(1,"ＰＰ");
         km.addItem(1,"ペットボール");
         km.activeSerifutuki(1,120,140,224,mp.name_kidohakase);
         km.mode = 230;
        }
       }
      } else if ( km.mode == 225 ) {
       // Closes the hint; mode 240 and 250 similarly wait for any key.
       if ( km.cancel_c == 1 || km.kettei_c == 1 ) {
        km.off(3); km.off(4); km.mode = 100;
       }
       
      } else if ( km.mode == 230 ) { // どれを質問するか
       if ( km.cancel_c == 1 ) {
        km.off(4); km.off(1); km.mode = 100;
       } else if ( km.kettei_c == 1 ) {
        if ( km.selectedIndex[1] == 0 ) { // HP
         km.init1(3);
         km.addItem(3,mp.name_crys);
         km.addItem(3,"ねーねー、はかせはかせー。ＨＰってなに？");
         km.addItem(3,mp.name_kidohakase);
         km.addItem(3,"ＨＰとは、いわゆるヒットポイントの事じゃな。");
         km.addItem(3,"ダメージを受けると減ってゆき、");
         km.addItem(3,"０になると、動けなくしまう。");
         km.activeYongyou(3,224,160,256);
         km.mode = 240;
        } else if ( km.selectedIndex[1] == 1 ) { // PP
         km.init1(3);
         km.addItem(3,mp.name_crys);
         km.addItem(3,"ねーねー、はかせはかせー。ＰＰってなに？");
         km.addItem(3,mp.name_kidohakase);
         km.addItem(3,"ＰＰとは、パワーポイントの略で、");
         km.addItem(3,"技を使うのに必要じゃ。");
         km.addItem(3,"強力な技には、たくさんのＰＰが必要じゃと");
         km.addItem(3,"言われておる。");
         km.activeYongyou(3,224,160,256);
         km.mode = 240;
        } else { // ペットボール
         km.init1(3);
         km.addItem(3,mp.name_crys);
         km.addItem(3,"ねーねー、はかせ。ペットボールってなに？");
         km.addItem(3,mp.name_kidohakase);
         km.addItem(3,"野生のモンスターに、赤いボールを");
         km.addItem(3,"投げつければ、捕まえる事ができる。");
         km.addItem(3,"しかも、人間の言葉を、話せるようになる。");
         km.addItem(3,"便利な世の中になったものじゃの。");
         km.activeYongyou(3,224,160,256);
         km.mode = 240;
        }
       }
       
      } else if ( km.mode == 240 ) {
       if ( km.cancel_c == 1 || km.kettei_c == 1 ) {
        km.off(1); km.off(3); km.off(4); km.mode = 100;
       }
       
      } else if ( km.mode == 250 ) {
       // Closes the screen with a circle from radius 312; since the player stands on the
       // professor's or Furuure's tile, the wipe ends in mp_mode 120.
       if ( km.cancel_c == 1 || km.kettei_c == 1 ) {
        mp_mode = 100;
        cc_hankei = 312;
        co_j.ac = 0;
       }
       
      } else if ( km.mode == 300 ) { // ﾍﾟｯﾄｾﾝﾀｰ
       if ( km.cancel_c == 1 ) {
        km.off(1); km.off(4); km.mode = 100;
       } else if ( km.kettei_c == 1 ) {
        if ( km.selectedIndex[1] == 0 ) { // 休ませる
         km.init1(6); km.setMessage(6,"1回、20円です。よろしいですか？");
         km.addItem(6,"はい"); km.addItem(6,"いいえ");
         km.activeSerifutuki(6,248,76,224,mp.name_jyuuisan);
         km.mode = 310;
        } else if ( km.selectedIndex[1] == 1 ) { // 別れる
         // Lists occupied pet slots 1 to 5 (type 1100 or more); slot 0 is never offered for
         // farewell.
         mp.petlist_kazu = 0;
         for ( i = 1; i <= 5; i++ ) {
          if ( mp.co_p[i].shurui >= 1100 ) {
           mp.petlist[mp.petlist_kazu] = i;
           mp.petlist_kazu++;
          }
         }
         // With no pet outside slot 0 there is nothing to release.
         if ( mp.petlist_kazu <= 0 ) {
          km.init1(3);
          km.addItem(3, mp.mn_pikachii + "とは、別れる事ができない。");
          km.activeIchigyou(3,216,206,216);
          km.mode = 370;
         } else {
          km.init1(6); km.setMessage(6,"誰と別れる？");
          for ( i = 0; i <= mp.petlist_kazu - 1; i++ ) {
           km.addItem(6, mp.co_p[mp.petlist[i]].name);
          }
          km.active(6,312,60,136);
          km.mode = 350;
         }
        } else if ( km.selectedIndex[1] == 2 ) { // ﾊﾟｽﾜｰﾄﾞを見る
         mp.petlist_kazu = 0;
         for ( i = 1; i <= 5; i++ ) {
          if ( mp.co_p[i].shurui >= 1100 ) {
           mp.petlist[mp.petlist_kazu] = i;
           mp.petlist_kazu++;
          }
         }
         // The limit check comes before the empty check, so at the limit the limit message is
         // shown even with no pets.
         if ( pass_mitakaisuu >= 3 ) {
          km.init1(3); km.setMessage(3,mp.name_jyuuisan);
          km.addItem(3,"パスワードを見られるのは、１ゲーム中、３回までです。");
          km.activeSerifu(3,160,240,312,Color.cyan);
          km.mode = 370;
         } else if ( mp.petlist_kazu <= 0 ) {
          km.init1(3); km.setMessage(3,mp.name_jyuuisan);
          km.addItem(3, mp.mn_pikachii + "には、パスワードがありません。");
          km.activeSerifu(3,224,224,248,Color.cyan);
          km.mode = 370;
         } else {
          km.init1(6);
          km.setMessage(6,"誰のパスワード？");
          for ( i = 0; i <= mp.petlist_kazu - 1; i++ ) {
           km.addItem(6, mp.co_p[mp.petlist[i]].name);
          }
          km.active(6,312,60,136);
          km.mode = 600;
         }
        } else if ( km.selectedIndex[1] == 3 ) { // ﾊﾟｽﾜｰﾄﾞを入力
         mp.petlist_kazu = 0;
         for ( i = 1; i <= 5; i++ ) {
          if ( mp.co_p[i].shurui >= 1100 ) {
           mp.petlist[mp.petlist_kazu] = i;
           mp.petlist_kazu++;
          }
         }
         // Entering a password adds a pet, so it is refused when all five slots 1 to 5 are in use;
         // this guarantees a free slot for mode 740.
         if ( pass_nyuuryokukaisuu >= 3 ) {
          km.init1(3); km.setMessage(3,mp.name_jyuuisan);
          km.addItem(3,"パスワードの入力は、１ゲーム中、３回までです。");
          km.activeSerifu(3,192,240,280,Color.cyan);
          km.mode = 370;
         } else if ( mp.petlist_kazu >= 5 ) {
          km.init1(3); km.setMessage(3,mp.name_crys);
          km.addItem(3,"そんなにいっぱい、飼えないよお。");
          km.activeSerifu(3,224,224,232,Color.magenta);
          km.mode = 370;
         } else {
          // Each digit menu lists 0 to 9 in order, so the selected index equals the digit chosen.
          km.init1(6); km.setMessage(6,"1番目？");
          for ( i = 0; i <= 9; i++ ) {
           km.addItem(6, "" + i);
          }
          km.active(6,296,32,80);
          km.mode = 700;
         }
        } else { // 外へ出る
         km.off(1); km.off(4);
         km.mode = 100;
        }
       }
       
      } else if ( km.mode == 310 ) { // 休ませるか
       if ( km.cancel_c == 1 ) {
        km.offActivewindow(6,1);
        km.mode = 300;
       } else if ( km.kettei_c == 1 ) {
        if ( km.selectedIndex[6] == 0 ) {
         // Costs 20; every pet slot 0 to 5 of type 1100 or more has hp and pp restored to their
         // maxima, and empty slots show a 0 entry in the list.
         if ( mp.j_okozukai >= 20 ) { // 休憩成功
          km.init1(3);
          for ( i = 0; i <= 5; i++ ) {
           PetObject wp = mp.co_p[i];
           if ( wp.shurui < 1100 ) {
            km.addIntitem(3,0);
           } else {
            km.addIntitem(3,wp.spt[0]);
            wp.hp = wp.hp_max;
            wp.pp = wp.pp_max;
           }
          }
          km.activeYasumu(3,200,192);
          // The cost is taken only on success; with 19 or less nothing changes and mode 330
          // explains why.
          mp.j_okozukai -= 20;
          km.mode = 320;
         } else { // お金が足りない
          km.init1(3); km.addItem(3,mp.name_crys);
          km.addItem(3,"あっ、お金が足りないわ。");
          km.addItem(3,mp.name_jyuuisan);
          km.addItem(3,"びんぼうって、悲しいわね。");
          km.activeYongyou(3,248,192,184);
          km.mode = 330;
         }
        } else { // いいえ
         km.offActivewindow(6,1);
         km.mode = 300;
        }
       }
       
      } else if ( km.mode == 320 ) { // 休憩成功を閉じる
       if ( km.cancel_c == 1 || km.kettei_c == 1 ) {
        km.off(6); km.offActivewindow(3,1);
        km.mode = 300;
       }
       
      } else if ( km.mode == 330 ) { // 休憩失敗を閉じる
       if ( km.cancel_c == 1 || km.kettei_c == 1 ) {
        km.off(6); km.off(1); km.off(4); km.off(3);
        km.mode = 100;
       }
       
      } else if ( km.mode == 350 ) { // 誰と別れるか
       if ( km.cancel_c == 1 ) {
        km.offActivewindow(6,1);
        km.mode = 300;
       } else if ( km.kettei_c == 1 ) {
        // Maps the menu row back to the pet slot through petlist.
        i = mp.petlist[km.selectedIndex[6]];
        km.init1(3); km.setMessage(3,mp.co_p[i].name);
        km.addItem(3,mp.co_p[i].boku + "は、これから旅に出ます。");
        km.activeSerifu(3,216,206,200,Color.cyan);
        km.mode = 360;
        // The pet is reset to type 1000, which every check here treats as an empty slot; the
        // farewell message was built first so it still shows the old name.
        mp.co_p[i].initShuruibetu( 1000, mp );
       }
       
      } else if ( km.mode == 360 ) { // 別れを閉じる
       if ( km.cancel_c == 1 || km.kettei_c == 1 ) {
        km.off(6); km.offActivewindow(3,1);
        km.mode = 300;
       }
       
      } else if ( km.mode == 370 ) {
   if ( km.cancel_c == 1 || km.kettei_c == 1 ) {
    km.offActivewindow(3,1);
    km.mode = 300;
   }
       
      } else if ( km.mode == 400 ) { // 道具屋
       if ( km.cancel_c == 1 ) {
        km.off(1); km.off(4); km.off(5);
        km.mode = 100;
       } else if ( km.kettei_c == 1 ) {
        if ( km.selectedIndex[1] == 0 ) { // 買う
         mp.itemNarabikae();
         // Ten held items is the carrying limit.
         if ( mp.item_kazu >= 10 ) {
          km.init1(3); km.setMessage(3,mp.name_crys);
          km.addItem(3,"そんなにいっぱい、持てないよお。");
          km.activeSerifu(3,184,204,204,Color.magenta);
          km.mode = 430;
         } else {
          // Menu row order 1, 2, 8, 9, 5, 6, 10 must match the index mapping in mode 410;
          // system_mode 0 offers only the first four.
          if ( mp.system_mode != 0 ) {
           km.init1(6); km.setMessage(6,"どれにしますか？");
           km.addItem2(6, mp.item_data_name[1], mp.item_data_teika[1]);
           km.addItem2(6, mp.item_data_name[2], mp.item_data_teika[2]);
           km.addItem2(6, mp.item_data_name[8], mp.item_data_teika[8]);
           km.addItem2(6, mp.item_data_name[9], mp.item_data_teika[9]);
           km.addItem2(6, mp.item_data_name[5], mp.item_data_teika[5]);
           km.addItem2(6, mp.item_data_name[6], mp.item_data_teika[6]);
           km.addItem2(6, mp.item_data_name[10], mp.item_data_teika[10]);
           km.activeKaimono(6,292,111,184);
          } else {
           km.init1(6); km.setMessage(6,"どれにしますか？");
           km.addItem2(6, mp.item_data_name[1], mp.item_data_teika[1]);
           km.addItem2(6, mp.item_data_name[2], mp.item_data_teika[2]);
           km.addItem2(6, mp.item_data_name[8], mp.item_data_teika[8]);
           km.addItem2(6, mp.item_data_name[9], mp.item_data_teika[9]);
           km.activeKaimono(6,292,111,184);
          }
          km.mode = 410;
         }
        } else if ( km.selectedIndex[1] == 1 ) { // 売る
         mp.itemNarabikae();
         if ( mp.item_kazu > 0 ) {
          km.init1(6); km.setMessage(6,"どれを売りますか？");
          for ( i = 0; i <= mp.item_kazu - 1; i++ ) {
           km.addItem(6, mp.item_data_name[mp.item[i]]);
          }
          km.active(6,292,140,144);
          km.mode = 500;
         } else {
          km.init1(3); km.setMessage(3,mp.name_crys);
          km.addItem(3,"何も、持ってないよお。");
          km.activeSerifu(3,240,212,152,Color.magenta);
          km.mode = 430;
         }
        } else { // 閉める
         km.off(1); km.off(4); km.off(5);
         km.mode = 100;
        }
       }
       
      } else if ( km.mode == 410 ) { // どれを買うか
       if ( km.cancel_c == 1 ) {
        km.offActivewindow(6,1);
        km.mode = 400;
       } else if ( km.kettei_c == 1 ) {
        // Turns the shop row into the item id using the same order as the menu built in mode 400.
        i = km.selectedIndex[6];
        if ( i == 0 ) {
         mp.item_useID = 1;
        } else if ( i == 1 ) {
         mp.item_useID = 2;
        } else if ( i == 2 ) {
         mp.item_useID = 8;
        } else if ( i == 3 ) {
         mp.item_useID = 9;
       } else if ( i == 4 ) {
         mp.item_useID = 5;
       } else if ( i == 5 ) {
         mp.item_useID = 6;
        } else {
         mp.item_useID = 10;
        }
   // The price is checked before confirmation, so an unaffordable item never reaches mode 420.
   if ( mp.j_okozukai < mp.item_data_teika[mp.item_useID] ) { // お金が足りない
    km.init1(3); km.addItem(3,mp.name_crys);
    km.addItem(3,"あっ、お金が足りないわ。");
    km.addItem(3,mp.name_teninsan);
    km.addItem(3,"びんぼうって、悲しいわね。");
    km.activeYongyou(3,86,204,184);
    km.mode = 440;
   } else { // 買う確認
        km.init1(7);
        km.setMessage(7, mp.item_data_name[mp.item_useID] + "を、買いますか？");
        km.addItem(7,"はい"); km.addItem(7,"いいえ");
        km.activeSerifutuki(7,184,204,224,mp.name_teninsan);
    km.mode = 420;
   }
  }
       } else if ( km.mode == 420 ) { // 本当に買うか
        if ( km.cancel_c == 1 ) {
         km.offActivewindow(7,6); km.mode = 410;
        } else if ( km.kettei_c == 1 ) {
         if ( km.selectedIndex[7] == 0 ) { // はい
          mp.j_okozukai -= mp.item_data_teika[mp.item_useID];
          // Also updates the money figure shown in menu window 5.
          km.item_int[5][0] = mp.j_okozukai;
          mp.itemAddItem(mp.item_useID);
          km.off(6); km.offActivewindow(7,1); km.mode = 400;
         } else { // いいえ
          km.off(6); km.offActivewindow(7,1); km.mode = 400;
         }
        }
       } else if ( km.mode == 430 ) {
        if ( km.cancel_c == 1 || km.kettei_c == 1 ) {
         km.offActivewindow(3,1); km.mode = 400;
        }
       } else if ( km.mode == 440 ) { // 買う失敗を閉じる
        if ( km.cancel_c == 1 || km.kettei_c == 1 ) {
         km.off(6); km.offActivewindow(3,1);
   km.mode = 400;
  }
       } else if ( km.mode == 500 ) { // どれを売るか
        if ( km.cancel_c == 1 ) {
         km.offActivewindow(6,1); km.mode = 400;
      } else if ( km.kettei_c == 1 ) {
    // Here item_useID holds a position in the held-item list, not an item id; the id is
    // mp.item[item_useID].
    mp.item_useID = km.selectedIndex[6];
    // A selling price of 0 or less marks an item that cannot be sold.
    if ( mp.item_data_urine[mp.item[mp.item_useID]] > 0 ) {
     km.init1(7);
     km.setMessage(7, mp.item_data_urine[mp.item[mp.item_useID]] + "円で、よろしいですか？");
     km.addItem(7,"はい"); km.addItem(7,"いいえ");
     km.activeSerifutuki(7,80,212,184,mp.name_teninsan);
     km.mode = 510;
    } else {
     km.init1(7);
     km.setMessage(7, mp.name_teninsan);
     km.addItem(7,"それは大切な物なので、売れません。");
     km.activeSerifu(7,40,212,224,Color.cyan);
     km.mode = 520;
    }
   }
       } else if ( km.mode == 510 ) { // 本当に売るか
        if ( km.cancel_c == 1 ) {
   km.offActivewindow(7,6); km.mode = 500;
        } else if ( km.kettei_c == 1 ) {
   // The index is read again from the item menu, since that menu is still open under the
   // confirmation.
   mp.item_useID = km.selectedIndex[6];
         if ( km.selectedIndex[7] == 0 ) { // はい
    mp.j_okozukai += mp.item_data_urine[mp.item[mp.item_useID]];
    km.item_int[5][0] = mp.j_okozukai;
    mp.itemDelItem(mp.item_useID);
          km.off(6); km.offActivewindow(7,1); km.mode = 400;
         } else { // いいえ
          km.off(6); km.offActivewindow(7,1); km.mode = 400;
         }
   }
       } else if ( km.mode == 520 ) { // 売れない物
        if ( km.cancel_c == 1 ) {
   km.offActivewindow(7,6); km.mode = 500;
        } else if ( km.kettei_c == 1 ) {
          km.off(6); km.offActivewindow(7,1); km.mode = 400;
        }
       
      } else if ( km.mode == 600 ) { // ﾊﾟｽﾜｰﾄﾞを見る
       if ( km.cancel_c == 1 ) {
        km.offActivewindow(6,1);
        km.mode = 300;
       } else if ( km.kettei_c == 1 ) {
        i = mp.petlist[km.selectedIndex[6]];
        // Builds a four-digit password from the pet's type, extra move and upgrade counts. Type
        // 1500 gives t = 5; types from 1100 to 1800 pass, and type 1800 (t = 18) only when
        // mp.pichika_pass is set.
        t = ( mp.co_p[i].shurui / 100 ) - 10;
        if ( t < 19 && ( t != 18 || mp.pichika_pass ) ) {
         
         // The third digit starts at 5 for t of 10 or more, so only t modulo 10 goes in the second
         // digit.
         if ( t >= 10 ) {
  pass[2] = 5;
 } else {
  pass[2] = 0;
 }
 pass[1] = t%10;
 
  // The extra move is stored as 5 added to the first digit (move 1), the fourth (move 2) or both
  // (move 3); the upgrade counts are then added to them.
  j = mp.co_p[i].optionwaza;
  if ( j == 1 ) {
   pass[3] = 0; pass[0] = 5;
  } else if ( j == 2 ) {
   pass[3] = 5; pass[0] = 0;
  } else if ( j == 3 ) {
   pass[3] = 5; pass[0] = 5;
  } else {
   pass[3] = 0; pass[0] = 0;
   }
   pass[0] += mp.co_p[i].hp_max_upkaisuu;
   pass[3] += mp.co_p[i].pp_max_upkaisuu;
 
 // The third digit gains a checksum of the other three modulo 5. With t = 5, move 1, 2 hp and 1 pp
 // upgrades the digits are 7, 5, 3 and 1; (7+5+1) % 5 = 3, so row 3 adds 7, 5 and 2, giving 4, 0
 // and 3, and the third digit becomes 9 - 3 = 6: password 4063.
 j = ( pass[0] + pass[1] + pass[3] ) % 5;
 pass[2] += j;
 pass[0] = ( pass[0] + pass_rt[pass[2]][0] ) % 10;
 pass[1] = ( pass[1] + pass_rt[pass[2]][1] ) % 10;
 pass[3] = ( pass[3] + pass_rt[pass[2]][2] ) % 10;
 
 pass[2] = 9 - pass[2];
         
         // The view counts against the limit only when a password is actually shown.
         pass_mitakaisuu++;
         // The codes 0003 and 0011 are swapped with each other on display and swapped back in mode
         // 740 before decoding.
         if ( pass[0] == 0 && pass[1] == 0 && pass[2] == 0 &&  pass[3] == 3 ) {
          pass[0] = 0; pass[1] = 0; pass[2] = 1; pass[3] = 1;
         }
         
         km.init1(3);
         km.setMessage(3, mp.co_p[i].name + "のパスワード");
         
         km.addItem(3,"" + pass[0] + pass[1] + pass[2] +pass[3]);
         km.activeSerifu(3,312,184,136,Color.yellow);
         km.mode = 610;
        } else {
         km.init1(3);
         km.setMessage(3, mp.name_jyuuisan);
         km.addItem(3, mp.co_p[i].name + "には、");
         km.addItem(3, "パスワードがありません。");
         km.activeSerifu(3,312,192,176,Color.cyan);
         km.mode = 610;
        }
        }
       
      } else if ( km.mode == 610 ) {
       if ( km.cancel_c == 1 || km.kettei_c == 1 ) {
        km.off(6); km.offActivewindow(3,1);
        km.mode = 300;
       }
       
      } else if ( km.mode == 700 ) { // ﾊﾟｽﾜｰﾄﾞ入力1
       if ( km.cancel_c == 1 ) {
        km.offActivewindow(6,1); km.mode = 300;
       } else if ( km.kettei_c == 1 ) {
        km.init1(7);
        km.setMessage(7, "2番目？");
        for ( i = 0; i <= 9; i++ ) {
         km.addItem(7, "" + i);
        }
        km.active(7,336,32,80);
        km.mode = 710;
       }
      } else if ( km.mode == 710 ) { // ﾊﾟｽﾜｰﾄﾞ入力2
       if ( km.cancel_c == 1 ) {
        km.offActivewindow(7,6); km.mode = 700;
       } else if ( km.kettei_c == 1 ) {
        km.init1(8);
        km.setMessage(8, "3番目？");
        for ( i = 0; i <= 9; i++ ) {
         km.addItem(8, "" + i);
        }
        km.active(8,376,32,80);
        km.mode = 720;
       }
      } else if ( km.mode == 720 ) { // ﾊﾟｽﾜｰﾄﾞ入力3
       if ( km.cancel_c == 1 ) {
        km.offActivewindow(8,7); km.mode = 710;
       } else if ( km.kettei_c == 1 ) {
        km.init1(9);
        km.setMessage(9, "4番目？");
        for ( i = 0; i <= 9; i++ ) {
         km.addItem(9, "" + i);
        }
        km.active(9,416,32,80);
        km.mode = 730;
       }
      } else if ( km.mode == 730 ) { // ﾊﾟｽﾜｰﾄﾞ入力4
       if ( km.cancel_c == 1 ) {
        km.offActivewindow(9,8); km.mode = 720;
       } else if ( km.kettei_c == 1 ) {
        // Digits are read from the four digit menus, which stay open while confirming.
        pass[0] = km.selectedIndex[6];
        pass[1] = km.selectedIndex[7];
        pass[2] = km.selectedIndex[8];
        pass[3] = km.selectedIndex[9];
        km.init1(10);
        km.setMessage(10, "" + pass[0] + pass[1] + pass[2] +pass[3] + " で、よろしいですか？");
        km.addItem(10, "はい"); km.addItem(10, "いいえ");
        km.active(10,296,214,200);
        km.mode = 740;
       }
       
      } else if ( km.mode == 740 ) { // ﾊﾟｽﾜｰﾄﾞ入力の確認
       if ( km.cancel_c == 1 ) {
        km.offActivewindow(10,9); km.mode = 730;
       } else if ( km.kettei_c == 1 ) {
        
        if ( km.selectedIndex[10] == 0 ) {
         // 例外処理
         if ( pass[0] == 0 && pass[1] == 0 && pass[2] == 0 &&  pass[3] == 3 ) {
          pass[0] = 0; pass[1] = 0; pass[2] = 1; pass[3] = 1;
         } else if ( pass[0] == 0 && pass[1] == 0 && pass[2] == 1 &&  pass[3] == 1 ) {
          pass[0] = 0; pass[1] = 0; pass[2] = 0; pass[3] = 3;
         }
         
         // 復号化
         pass_nyuuryokukaisuu++;
  
  // Reverses the encoding. For 4063: third digit 9 - 6 = 3, row 3 gives (4+10-7)%10 = 7,
  // (0+10-5)%10 = 5 and (3+10-2)%10 = 1, and the checksum 3 matches (7+5+1) % 5 = 3.
  pass[2] = 9 - pass[2];
  
  pass[0] = ( pass[0] + 10 - pass_rt[pass[2]][0] ) % 10;
  pass[1] = ( pass[1] + 10 - pass_rt[pass[2]][1] ) % 10;
  pass[3] = ( pass[3] + 10 - pass_rt[pass[2]][2] ) % 10;
  
  t = 0;
  // t becomes 1 for a bad checksum or a type number outside 1 to 18, and 2 for type 18 without
  // mp.pichika_pass.
  if ( pass[2] % 5 != ( pass[0] + pass[1] + pass[3] ) % 5 ) {
   t = 1;
  }
  if ( pass[2] >= 5 ) {
   i = 10;
  } else {
   i = 0;
  }
  if ( i + pass[1] > 18 || i + pass[1] < 1 ) {
   t = 1;
  }
  if ( i + pass[1] == 18 && ! mp.pichika_pass ) {
   t = 2;
  }
  if ( t == 1 ) {
   km.off(6); km.off(7); km.off(8); km.off(9); km.off(10);
   km.init1(3); km.setMessage(3,mp.name_jyuuisan);
          km.addItem(3, "パスワードが、間違っています。");
          km.activeSerifu(3,296,110,192,Color.cyan);
      km.mode = 750;
  } else if ( t == 2 ) { // 登場できないﾓﾝｽﾀｰ
   km.off(6); km.off(7); km.off(8); km.off(9); km.off(10);
   km.init1(3); km.setMessage(3,mp.name_jyuuisan);
          km.addItem(3, "そのモンスターは、");
          km.addItem(3, "登場できません。");
          km.activeSerifu(3,296,110,136,Color.cyan);
      km.mode = 750;
  } else {
         // n is the type number again; for 4063 it is 0 + 5, giving pet type 1500.
         n = i + pass[1];
         j = 0;
   // Takes the first free slot from 1 to 5; the earlier check in mode 300 ensures one exists.
   for ( i = 1; i <= 5; i++ ) {
    if ( mp.co_p[i].shurui < 1100 ) {
     j = i;
     break;
    }
   }
         mp.co_p[j].initShuruibetu( 1000 + n*100, mp );
         // Upgrade counts are the digit modulo 5, since 5 was added to a digit to mark the extra
         // move.
         mp.co_p[j].hp_max_upkaisuu = pass[0] % 5;
         mp.co_p[j].pp_max_upkaisuu = pass[3] % 5;
         mp.co_p[j].setHPPPMax();
         mp.co_p[j].hp = mp.co_p[j].hp_max;
         mp.co_p[j].pp = mp.co_p[j].pp_max;
   // A fourth digit of 5 or more adds 2 and a first digit of 5 or more adds 1, rebuilding moves 1
   // to 3; for 4063 the first digit 7 gives move 1.
   if ( pass[3] >= 5 ) {
     i = 2;
   } else {
     i = 0;
   }
   if ( pass[0] >= 5 ) {
     i += 1;
   }
         mp.co_p[j].addOptionwaza(i);
         
         // Marks every current pet, including the new one, as seen and caught.
         zukanTourokuPet();
         
         km.off(6); km.off(7); km.off(8); km.off(9); km.off(10);
         km.init1(3);
         km.activeToujou(3,296,88,172,mp.co_p[j].spt[0],mp.co_p[j].name);
      km.mode = 750;
  }
        } else {
         km.offActivewindow(10,1);
         km.off(6); km.off(7); km.off(8); km.off(9);
         km.mode = 300;
        }
       }
       
      } else if ( km.mode == 750 ) {
       if ( km.cancel_c == 1 || km.kettei_c == 1 ) {
        km.offActivewindow(3,1);
        km.mode = 300;
       }
       
      } else if ( km.mode == 800 ) { // ｼﾞﾑ
       if ( km.cancel_c == 1 ) {
        km.off(3); km.off(4); km.mode = 100;
       } else if ( km.kettei_c == 1 ) {
        km.off(3);
        km.init1(1);
        km.setMessage(1, "どうしますか？");
        km.addItem(1, mp.gym_gr_name + "に挑戦する");
        km.addItem(1, "やめる");
        km.active(1,120,140,272);
        km.mode = 810;
       }
       
      } else if ( km.mode == 810 ) {
       if ( km.cancel_c == 1 ) {
        km.off(1); km.off(4); km.mode = 100;
       } else if ( km.kettei_c == 1 ) {
        if ( km.selectedIndex[1] == 0 ) {
   // A challenge needs at least mp.gym_tukamaetakazu caught species and at least three pets in
   // slots 0 to 5 with hp and pp above 0.
   if ( zukanGetTukamaetakazu() >= mp.gym_tukamaetakazu ) {
          mp.petlist_kazu = 0;
          for ( i = 0; i <= 5; i++ ) {
           if ( mp.co_p[i].shurui >= 1100 && mp.co_p[i].hp > 0 && mp.co_p[i].pp > 0 ) {
             mp.petlist_kazu++;
           }
          }
          if ( mp.petlist_kazu < 3 ) {
           km.init1(3); km.setMessage(3, mp.gym_gr_name);
        mp.addSerifuGym(3,3,4);
           km.activeSerifu(3,120,204,272,Color.cyan);
           km.mode = 820;
          } else {
           // Starts the square wipe from radius 364 at 45 degrees; it ends in mp_mode 130.
           mp_mode = 400; // ｼﾞﾑに入る(四角で閉じる)
           cc_hankei = 364;
           cc_kakudo=45;
           co_j.ac = 0;
          }
   } else {
    km.init1(3); km.setMessage(3, mp.gym_gr_name);
    mp.addSerifuGym(3,2,4);
           km.activeSerifu(3,120,204,272,Color.cyan);
           km.mode = 820;
   }
        } else {
         km.off(1); km.off(4); km.mode = 100;
        }
       }
       
      } else if ( km.mode == 820 ) {
       if ( km.cancel_c == 1 || km.kettei_c == 1 ) {
        km.off(1); km.off(3); km.off(4); km.mode = 100;
       }
       
      } else if ( km.mode == 850 ) {
       if ( km.cancel_c == 1 || km.kettei_c == 1 ) {
        km.off(3); km.off(4); km.mode = 100;
       }
       
      } else if ( km.mode == 860 ) { // ｼﾞﾑの賞金
       // Only confirm collects the prize, so cancel cannot skip it; 100 money and 50 score are
       // added once, as mode 870 follows at once.
       if ( km.kettei_c == 1 ) {
        km.init1(5);
        km.addItem(5,"賞金100円を、手に入れた。");
        km.activeIchigyou(5,320,68,168);
        mp.j_okozukai += 100;
  mp.addScore(50);
        km.mode = 870;
       }
       
      } else if ( km.mode == 870 ) {
       if ( km.cancel_c == 1 || km.kettei_c == 1 ) {
        km.off(3); km.off(5); km.off(4); km.mode = 100;
  // The gym door becomes a horizontal road in the background, and mode 310 then blinks the door
  // shape over it before it is gone.
  if ( ie_c[7] == 100 ) { // 扉の除去
   map_bg[ie_x[7]/32][ie_y[7]/32] = 62;
   drawOs2();
            mp_mode = 310;
            cc_hankei = 0;
  }
       }
       
      } else if ( km.mode == 900 ) { // ﾌﾙｰﾚ
       if ( km.cancel_c == 1 ) {
        km.off(3); km.off(4); km.mode = 100;
       } else if ( km.kettei_c == 1 ) {
        km.init1(3); km.setMessage(3, mp.name_furuure);
        mp.addSerifuRR(3,2,4);
        km.activeSerifu(3,120,140,272,Color.cyan);
        km.mode = 910;
       }
       
      } else if ( km.mode == 910 ) {
       if ( km.cancel_c == 1 || km.kettei_c == 1 ) {
        // Talking to Furuure grants passage on tile-256 paths; the value only ever rises to 1
        // here.
        if ( furuure_step <= 0 ) { // 移動許可
         furuure_step = 1;
        }
        km.off(3); km.off(4); km.mode = 100;
       }
       
      } else if ( km.mode == 920 ) { // ﾌﾙｰﾚ(ｽﾃｰｼﾞ4ﾌｨﾆｯｼｭ後)
       if ( km.cancel_c == 1 ) {
        km.off(3); km.off(4); km.mode = 100;
       } else if ( km.kettei_c == 1 ) {
        km.init1(3); km.setMessage(3, mp.name_furuure);
        mp.addSerifuRR(3,9,2);
        km.activeSerifu(3,120,140,272,Color.cyan);
        km.mode = 250;
       }
       
      } else if ( km.mode == 950 ) {
       if ( km.cancel_c == 1 || km.kettei_c == 1 ) {
        km.off(3); km.mode = 100;
       }
       
      } else if ( km.mode == 960 ) { // ﾌﾙｰﾚ用ｱｲﾃﾑがそろった
       // Keeps the pet standing while this dialogue is open.
       co_p.pt = 140;
       if ( km.cancel_c == 1 || km.kettei_c == 1 ) {
                      km.init1(3); km.addItem(3,mp.name_crys);
                      km.addItem(3,"はい、わかりました。");
                      km.addItem(3,mp.name_furuure);
                      mp.addSerifuRR(3,6,1);
                      km.activeYongyou(3,80,140,248);
        km.mode = 970;
       }
       
      } else if ( km.mode == 970 ) {
       if ( km.cancel_c == 1 || km.kettei_c == 1 ) {
        km.off(3); km.off(4); km.mode = 100;
        // The Furuure door tile turns into road before the blink in mp_mode 300 plays over it.
        map_bg[ie_x[6]/32][ie_y[6]/32] = 62;
        drawOs2();
                      mp_mode = 300; // ﾌﾙｰﾚ前の扉を消す
                      cc_hankei = 0;
       }
       
      } else if ( km.mode == 980 ) { // ﾌﾙｰﾚ用ｱｲﾃﾑが足りない
       co_p.pt = 140;
       if ( km.cancel_c == 1 || km.kettei_c == 1 ) {
                      km.init1(3); km.addItem(3,mp.name_crys);
                      km.addItem(3,"そんなの、持ってないですう。");
                      km.addItem(3,mp.name_furuure);
                      mp.addSerifuRR(3,5,1);
                      km.activeYongyou(3,80,140,248);
        km.mode = 990;
       }
       
      } else if ( km.mode == 990 ) {
       if ( km.cancel_c == 1 || km.kettei_c == 1 ) {
        km.off(3); km.off(4); km.mode = 100;
       }
       
      }
      
         // Lets the menu windows process input and animate after the state step for this frame.
         km.move();
      
     }
     
     // キャラクタ描画
               if ( ! yot_f ) {
                // The pet is hidden while yot_f is set. Shapes 141 and 142 are drawn at the pet's
                // cell centre, while the others are shifted 5 pixels toward the direction it
                // faces; 1143 is shape 143 raised 3 more pixels.
                if ( co_p.pt == 141 || co_p.pt == 142 ) {
      gg.drawPT( co_p.x + zure_x, co_p.y + zure_y - 12, co_p.pt, co_p.muki );
     } else if ( co_p.pt == 1143 ) {
      gg.drawPT( co_p.x + zure_x + 5 - co_p.muki * 10, co_p.y + zure_y - 12 - 3, 143, co_p.muki );
     } else {
      gg.drawPT( co_p.x + zure_x + 5 - co_p.muki * 10, co_p.y + zure_y - 12, co_p.pt, co_p.muki );
     }
  }
               // The player is shifted 2 pixels by facing. Codes 1000 and 1010 both draw shape
               // 100, raised or lowered by 5 pixels, and 264 is raised by 4.
               if ( co_j.pt == 1000 ) {
      gg.drawPT( co_j.x + zure_x + 2 - co_j.muki * 4, co_j.y + zure_y - 12 - 5, 100, co_j.muki );
                } else if ( co_j.pt == 1010 ) {
                 gg.drawPT( co_j.x + zure_x + 2 - co_j.muki * 4, co_j.y + zure_y - 12 + 5, 100, co_j.muki );
                } else if ( co_j.pt == 264 ) {
                 gg.drawPT( co_j.x + zure_x + 2 - co_j.muki * 4, co_j.y + zure_y - 12 - 4, 264, co_j.muki );
                } else {
                 gg.drawPT( co_j.x + zure_x + 2 - co_j.muki * 4, co_j.y + zure_y - 12, co_j.pt, co_j.muki );
     }
     
     // Menus go over the sprites, and the wipe below goes over everything.
     km.drawMenus();
     
     // Shrinks the circle by 12 per frame from 312; after the frame drawn at radius 0 it goes
     // below 0, is clamped, and the closed state is chosen by the tile under the player.
     if ( mp_mode == 100 ) { // 円で閉じる
      circleCLS(cc_hankei);
      cc_hankei -= 12;
      if ( cc_hankei < 0 ) {
       cc_hankei = 0;
       // Furuure's tile, or the professor's once all species are caught, gives 120; the gym gives
       // 130; any other tile, such as a stage, gives 110.
       if ( getBGZ(co_j.x,co_j.y) == 255 ) { // ﾌﾙｰﾚ
        mp_mode = 120;
       } else if ( zukanGetTukamaetakazu() >= zukan_tukamaetakazu_max && getBGZ(co_j.x,co_j.y) == 63 ) { // はかせ
        mp_mode = 120;
       } else if ( getBGZ(co_j.x,co_j.y) == 67 ) { // ジム
        mp_mode = 130;
       } else {
        mp_mode = 110;
       }
      }
     } else if ( mp_mode == 110 ) { // 閉じ終わった
      // In the closed states only the full black cover is redrawn each frame.
      circleCLS(cc_hankei);
     } else if ( mp_mode == 120 ) { // 閉じ終わった(ﾌﾙｰﾚ、はかせ)
      circleCLS(cc_hankei);
     } else if ( mp_mode == 200 ) { // 円で開く
      // Radius 312 is past the farthest corner, (0, 0) at about 302 pixels from the centre (256,
      // 160), so nothing stays covered when the wipe stops.
      circleCLS(cc_hankei);
      cc_hankei += 12;
      if ( cc_hankei > 312 ) {
       mp_mode = 0;
      }
     } else if ( mp_mode == 300 ) { // ﾌﾙｰﾚ前の扉を点滅させて消す
      // The counter goes from 1 to 32, switching every 4 frames between shape 0 and the door
      // shape; at 33 the door is marked removed and walking resumes.
      cc_hankei++; // 点滅用のｶｳﾝﾀとして使う
      if ( cc_hankei <= 4 ) {
       t = 0;
      } else if ( cc_hankei <= 8 ) {
       t = 257;
      } else if ( cc_hankei <= 12 ) {
       t = 0;
      } else if ( cc_hankei <= 16 ) {
       t = 257;
      } else if ( cc_hankei <= 20) {
       t = 0;
      } else if ( cc_hankei <= 24 ) {
       t = 257;
      } else if ( cc_hankei <= 28 ) {
       t = 0;
      } else if ( cc_hankei <= 32 ) {
       t = 257;
      } else {
       t = 0;
       // ie_c[6] = 40 is what jMove checks before letting the player enter stage 4 in system_mode
       // 3.
       ie_c[6] = 40;
       mp_mode = 0;
      }
      gg.drawPT( ie_x[6]+zure_x, ie_y[6]+zure_y - 7, t, 0 );
     } else if ( mp_mode == 310 ) { // ｼﾞﾑ前の扉を点滅させて消す
      cc_hankei++; // 点滅用のｶｳﾝﾀとして使う
      if ( cc_hankei <= 4 ) {
       t = 0;
      } else if ( cc_hankei <= 8 ) {
       t = 68;
      } else if ( cc_hankei <= 12 ) {
       t = 0;
      } else if ( cc_hankei <= 16 ) {
       t = 68;
      } else if ( cc_hankei <= 20) {
       t = 0;
      } else if ( cc_hankei <= 24 ) {
       t = 68;
      } else if ( cc_hankei <= 28 ) {
       t = 0;
      } else if ( cc_hankei <= 32 ) {
       t = 68;
      } else {
       t = 0;
       ie_c[7] = 40;
       mp_mode = 0;
      }
      gg.drawPT( ie_x[7]+zure_x, ie_y[7]+zure_y - 7, t, 0 );
     } else if ( mp_mode == 400 ) { // 四角で閉じる
      // Shrinks a rotating square by 7 pixels per frame while turning it 7 degrees; the angle is
      // kept below 90 because the square looks the same after a quarter turn. From 364 it takes 52
      // frames to reach 0.
      squareCLS(cc_hankei,cc_kakudo);
      cc_kakudo += 7;
      if ( cc_kakudo >= 90 ) {
       cc_kakudo -= 90;
      }
      cc_hankei -= 7;
      if ( cc_hankei <= 0 ) {
       mp_mode = 130; // 中へ
      }
     } else if ( mp_mode == 500 ) { // 四角で開く
      squareCLS(cc_hankei,cc_kakudo);
      cc_kakudo -= 7;
      // The angle is kept in 90 to 179 here; for example 49 becomes 42 and then 132.
      if ( cc_kakudo < 90 ) {
       cc_kakudo += 90;
      }
      cc_hankei += 7;
      if ( cc_hankei >= 364 ) {
       mp_mode = 0;
      }
     }
        
    }
    
    /**
     * Moves the player one step per frame. When standing still it handles the trigger (entering
     * stages, starting building talks) and direction keys (starting a move only onto a matching
     * road tile); while moving it advances the position, stops on cells that halt movement and
     * checks doors ahead. Finally it feeds the pet's follow buffer.
     */
    void jMove () {
     int x, y, t, i, x1, y1;
     x = co_j.x;
     y = co_j.y;
   
   
   // Shape 100 is the default each frame; later branches override it.
   co_j.pt = 100;
   if ( co_j.vx == 0 && co_j.vy == 0 ) { // 静止中
     
    // ac cycles 0 to 7 while idle; in 4 to 7 the player bobs with code 1000, or 1010 on building
    // tiles.
    co_j.ac++;
    if ( co_j.ac > 7 ) {
     co_j.ac = 0;
    }
    
    if ( co_j.ac > 3 ) {
     co_j.pt = 1000;
     t = getBGZ(x,y);
     if ( ( t >= 63 && t <= 65 ) || t == 67 || t == 255 ) {
      co_j.pt = 1010;
     }
    }
    
    // Only on the first frame of a press; checked stage first, then the tile under the player.
    if ( mp.tr1_c == 1 ) { // 決定
                          if ( checkStage() >= 1 ) { // ｽﾃｰｼﾞにいる時。次のﾏｯﾌﾟへ移る
                           // In system_mode 3 stage 4 stays closed until the blink in mp_mode 300
                           // has set ie_c[6] to 40.
                           if ( mp.system_mode == 3 && checkStage() == 4 && ie_c[6] != 40 ) { // 扉が開いていないと入れない
           km.init1(3);
           km.setMessage(3, mp.name_crys);
           km.addItem(3,"扉を開けないと、入れないみたい。");
           km.activeSerifu(3,256,96,232,Color.magenta);
           km.mode = 950;
           co_j.pt = 100;
          } else {
          // Starts the closing circle; the stage tile makes the wipe end in mp_mode 110.
          mp_mode = 100; // ｽﾃｰｼﾞに入る
                             cc_hankei = 312;
                             co_j.ac = 0;
                             co_j.pt = 100;
                            }
                            
   } else if ( getBGZ(x,y) == 63 ) { // はかせ
                           km.init1(4); km.onKao(4,120,32,272,200);
                           
    if ( kido_step == 0 ) { // 初回
     if ( mp.system_mode == 1 ) {
      km.init1(3); km.addItem(3, mp.name_kidohakase);
     km.addItem(3, "よく来た。わしが、" + mp.name_kidohakase + "じゃ。");
     km.addItem(3, mp.name_crys);
     km.addItem(3, "こんちわー。あたし、" + mp.name_crys + "。");
     km.addItem(3, mp.mn_pikachii + "といっしょに、旅をしてまーす。");
     km.activeYongyou2(3,120,140,272);
     km.mode = 200;
                     } else {
      km.init1(3); km.addItem(3, mp.name_crys);
      km.addItem(3, "こんちわー、はかせ。");
      km.addItem(3, mp.name_kidohakase);
      km.addItem(3, "よく来た、" + mp.name_crys + "君。");
      km.addItem(3, "君が捕まえた生き物のデーターは、");
      km.addItem(3, "研究の役に立っておるよ。");
      km.activeYongyou(3,120,140,272);
      km.mode = 220;
     }
    } else {
     km.init1(3);
     km.setMessage(3, mp.name_kidohakase);
     km.addItem(3,"どれどれ、ずかんの調子はどうかな？");
     km.addItem(3,"見つけた数  " + zukanGetMituketakazu());
     km.addItem(3,"捕まえた数  " + zukanGetTukamaetakazu());
     if ( zukanGetTukamaetakazu() >= zukan_tukamaetakazu_max ) {
      km.addItem(3,"ついに、全て集めたようじゃな！");
     } else if ( zukanGetTukamaetakazu() <= 3 ) {
      km.addItem(3,"うーむ、まだまだじゃの。");
     } else {
      km.addItem(3,"おっ、がんばっておるようじゃの！");
     }
     km.activeSerifu(3,120,140,272,Color.cyan);
     km.mode = 220;
    }
                           
    co_j.pt = 1010;
    co_j.ac = 0;
                          } else if ( getBGZ(x,y) == 64 ) { // ﾍﾟｯﾄｾﾝﾀｰ
                           km.init1(4); km.onKao(4,72,32,216,202);
                           
    km.init1(1);
                           km.setMessage(1,"こんにちは。ペットセンターです。");
    km.addItem(1,"ペットを休ませる");
    km.addItem(1,"ペットと別れる");
    km.addItem(1,"パスワードを見る");
    km.addItem(1,"パスワードを入力する");
    km.addItem(1,"外へ出る");
                           km.activeSerifutuki(1,72,140,216,mp.name_jyuuisan);
                           km.mode = 300;
                           
    co_j.pt = 1010;
    co_j.ac = 0;      
   } else if ( getBGZ(x,y) == 65 ) { // 道具
                           km.init1(4); km.onKao(4,120,32,216,204);
                           km.init1(5); km.onOkozukai(5,292,48,88,mp.j_okozukai);
                           km.init1(1);
                           km.setMessage(1,"いらっしゃいませ。");
    km.addItem(1,"買う");
    km.addItem(1,"持ち物を売る");
    km.addItem(1,"店を出る");
                           km.activeSerifutuki(1,120,140,160,mp.name_teninsan);
                           km.mode = 400;
                           
    co_j.pt = 1010;
    co_j.ac = 0;      
                          } else if ( getBGZ(x,y) == 67 ) { // ジム
                           if ( mp.system_mode == 1 ) {
          km.init1(4); km.onKao(4,120,32,272,206);
         } else if ( mp.system_mode == 3 ) {
          km.init1(4); km.onKao(4,120,32,272,250);
         } else {
          km.init1(4); km.onKao(4,120,32,272,228);
         }
          
                           if ( gym_step <= 0 ) { // 初回
           km.init1(3); km.setMessage(3, mp.gym_gr_name);
           mp.addSerifuGym(3,1,3);
           km.activeSerifu(3,120,140,272,Color.cyan);
           km.mode = 800;
          } else if ( gym_step <= 2 ) { // どうしますか？
           km.init1(1);
           km.setMessage(1, "どうしますか？");
       km.addItem(1, mp.gym_gr_name + "に挑戦する");
           km.addItem(1, "やめる");
           km.active(1,120,140,272);
          km.mode = 810;
          } else if ( gym_step == 3 ) {
           km.init1(3); km.setMessage(3, mp.gym_gr_name);
        mp.addSerifuGym(3,6,2);
           km.activeSerifu(3,120,140,272,Color.cyan);
           km.mode = 850;
          } else {
           km.init1(3); km.setMessage(3, mp.gym_gr_name);
        mp.addSerifuGym(3,5,3);
           km.activeSerifu(3,120,140,272,Color.cyan);
           km.mode = 850;
          }
    
    co_j.pt = 1010;
    co_j.ac = 0;      
                          } else if ( getBGZ(x,y) == 255 ) { // ﾌﾙｰﾚ
                           km.init1(4); km.onKao(4,120,32,272,252);
                           
    if ( stage_cf[3] ) { // ｽﾃｰｼﾞ4ﾌｨﾆｯｼｭ済
     km.init1(3); km.addItem(3, mp.name_furuure);
     mp.addSerifuRR(3,7,1);
     km.addItem(3, mp.name_crys);
     mp.addSerifuRR(3,8,2);
     km.activeYongyou2(3,120,140,272);
     km.mode = 920;
    } else {
     if ( furuure_step <= 1 ) {
      km.init1(3); km.setMessage(3, mp.name_furuure);
      mp.addSerifuRR(3,1,4);
      km.activeSerifu(3,120,140,272,Color.cyan);
      km.mode = 900;
     }
    }
    
    co_j.pt = 1010;
    co_j.ac = 0;      
                          }
    } else if ( gk.up_f ) {
     // Up and down need a vertical road (61) in the next cell, left and right a horizontal one
     // (62). Speed 4 crosses a cell in 8 frames; ac = -1 makes the first moving frame count from
     // 0.
     if ( getBGZ(x,y-32) == 61 ) { // 上の道
      co_j.vy = -4;
      co_j.ac = -1;
      yot_f = false;
     }
    } else if ( gk.down_f ) {
     if ( getBGZ(x,y+32) == 61 ) { // 下の道
      co_j.vy = 4;
      co_j.ac = -1;
      yot_f = false;
     }
    } else if ( gk.left_f ) {
     co_j.muki = 0;
     if ( getBGZ(x-32,y) == 62 ) { // 左の道
      co_j.vx = -4;
      co_j.ac = -1;
      yot_f = false;
     } else if ( getBGZ(x-32,y) == 256 ) { // 左ﾌﾙｰﾚ
                 // Tile 256 needs Furuure's permission; with it the player moves at speed 2, so a
                 // cell takes 16 frames, and yot_f hides the pet.
                 if ( furuure_step <= 0 ) {
       km.init1(3);
       km.setMessage(3, mp.name_crys);
       mp.addSerifuRR(3,3,2);
       km.activeSerifu(3,256,32,232,Color.magenta);
       km.mode = 950;
       co_j.pt = 100;
      } else {
                  co_j.vx = -2;
       co_j.ac = -1;
       yot_f = true;
      }
     }
    } else if ( gk.right_f ) {
     co_j.muki = 1;
     if ( getBGZ(x+32,y) == 62 ) { // 右の道
      co_j.vx = 4;
      co_j.ac = -1;
      yot_f = false;
     } else if ( getBGZ(x+32,y) == 256 ) { // 右ﾌﾙｰﾚ
                 if ( furuure_step <= 0 ) {
       km.init1(3);
       km.setMessage(3, mp.name_crys);
       mp.addSerifuRR(3,3,2);
       km.activeSerifu(3,256,32,232,Color.magenta);
       km.mode = 950;
       co_j.pt = 100;
      } else {
                  co_j.vx = 2;
       co_j.ac = -1;
       yot_f = true;
      }
     }
    }
                          
                       } // 停止中
   
   // 移動処理
   if ( co_j.vx != 0 || co_j.vy != 0 ) { // 移動中
    // While moving, ac cycles 0 to 3 and picks between two walking shapes.
    co_j.ac++;
    if ( co_j.ac > 3 ) {
     co_j.ac = 0;
    }
    
    x += co_j.vx;
    y += co_j.vy;
    
                if ( co_j.vx !=0 ) {
                 if ( co_j.ac <= 1 ) {
      co_j.pt = 103;
                 } else {
                  co_j.pt = 104;
                 }
                 if ( yot_f ) {
      co_j.pt = 264;
     }
                } else {
                 if ( co_j.ac <= 1 ) {
      co_j.pt = 110;
                 } else {
                  co_j.pt = 111;
                 }
                }
                
    // Cell checks happen only when both coordinates are multiples of 32, which speeds 4 and 2
    // always reach exactly from a cell position.
    if ( x % 32 == 0 && y % 32 == 0 )  { // マスの上に来た時、あたり判定は32単位
     t = getBGZ(x,y);
     // Road 60, stages, buildings and Furuure stop the player; roads 61, 62 and 256 let the move
     // carry on through the cell.
     if ( t == 60 || ( t>= 50 && t <= 59 ) ||
          ( t>= 63 && t <= 65 ) || t == 67 || t == 255 ) { // 道＆ｽﾃｰｼﾞ＆建物＆ﾌﾙｰﾚで止まる
      co_j.vx = 0;
      co_j.vy = 0;
      co_j.ac = 0;
     }
     
     // Doors are checked one cell ahead, and only for horizontal moves.
     i = 0;
     if ( co_j.vx > 0 ) {
      i = getBGZ(x+32,y);
     } else if ( co_j.vx < 0 ) {
      i = getBGZ(x-32,y);
     }
     if ( i == 257 ) { // ﾌﾙｰﾚ前
      co_j.vx = 0;
      co_j.vy = 0;
      co_j.pt = 100;
      co_j.ac = 0;
      // ﾌﾙｰﾚ用ｱｲﾃﾑ＆判定
      t = 0;
      // Counts item slots 0 to 9 holding ids 11 to 13; three such slots open the Furuure door.
      for ( i = 0; i <= 9; i++ ) {
       if ( mp.item[i] >= 11 && mp.item[i] <= 13 ) {
        t++;
       }
      }
      if ( t >= 3 ) { // ｱｲﾃﾑがそろった
       km.init1(4); km.onKao(4,80,32,248,252);
       km.init1(3); km.setMessage(3, mp.name_furuure);
       mp.addSerifuRR(3,4,1);
       km.activeSerifu(3,80,140,248,Color.cyan);
       km.mode = 960;
      co_j.pt = 100;
      co_j.ac = 0;
      
      // The counted items are removed from the inventory by setting their slots to 0.
      for ( i = 0; i <= 9; i++ ) {
       if ( mp.item[i] >= 11 && mp.item[i] <= 13 ) {
        mp.item[i] = 0;
       }
      }
      
      } else { // ｱｲﾃﾑが足りない
       km.init1(4); km.onKao(4,80,32,248,252);
       km.init1(3); km.setMessage(3, mp.name_furuure);
       mp.addSerifuRR(3,4,1);
       km.activeSerifu(3,80,140,248,Color.cyan);
       km.mode = 980;
       co_j.pt = 100;
       co_j.ac = 0;
      }
     } else if ( i == 68 ) { // ｼﾞﾑ前の扉
      co_j.vx = 0;
      co_j.vy = 0;
      co_j.pt = 100;
      co_j.ac = 0;
      km.init1(3);
      km.setMessage(3, mp.name_crys);
      mp.addSerifuGym(3,10,2);
      km.activeSerifu(3,272,20,224,Color.magenta);
      km.mode = 950;
     }
    }
    
    // Clamps the player to x from -32 to 480 and y from -32 to 288 and stops them there.
    if ( x <= -32 ) { // 端チェック
     x = -32;
     co_j.vx = 0;
     co_j.vy = 0;
     co_j.ac = 0;
    } else if ( x >= 512 - 32 ) {
     x = 512 - 32;
     co_j.vx = 0;
     co_j.vy = 0;
     co_j.ac = 0;
    }
    if ( y <= -32 ) {
     y = -32;
     co_j.vx = 0;
     co_j.vy = 0;
     co_j.ac = 0;
    } else if ( y >= 288 ) {
     y = 288;
     co_j.vx = 0;
     co_j.vy = 0;
     co_j.ac = 0;
    }
   }
   
   // The follow buffer advances only when the player actually moved, so the pet stands still while
   // the player does.
   if ( x != co_j.x || y != co_j.y ) { // 移動した証拠
           pm_x[pm_p] = x;
           pm_y[pm_p] = y;
    pm_p++;
    if ( pm_p > 11 ) {
     pm_p = 0;
    }
   }
   
   x1 = co_p.x;
   y1 = co_p.y;
   // The pet takes the oldest recorded position, 12 moves behind the player: 48 pixels at speed 4.
   co_p.x = pm_x[pm_p];
   co_p.y = pm_y[pm_p];
                  // While a blocking message (mode 950) is open the pet stands; otherwise its
                  // shape and facing come from how its own position changed this frame.
                  if ( km.mode == 950 ) { 
     co_p.pt = 140;
      } else if ( x1 > co_p.x ) { // 左へいった
    if ( co_j.ac <= 1 ) {
     co_p.pt = 141;
    } else {
     co_p.pt = 142;
    }
    co_p.muki = 0;
   } else if ( x1 < co_p.x ) { // 右へいった
    if ( co_j.ac <= 1 ) {
     co_p.pt = 141;
    } else {
     co_p.pt = 142;
    }
    co_p.muki = 1;
   } else if ( y1 != co_p.y ) { // 上下いった
                 if ( co_j.ac <= 1 ) {
                  co_p.pt = 1143;
                 } else {
                  co_p.pt = 140;
                 }
    if ( co_p.x > co_j.x ) {
     co_p.muki = 0;
    } else if ( co_p.x < co_j.x ) {
     co_p.muki = 1;
    }
   } else { // いってない
    co_p.pt = 140;
   }
   
      // The new position is stored only after the pet update, which compares against the pet's
      // previous coordinates.
      co_j.x = x;
      co_j.y = y;
      
    }
    
    /**
     * Blacks out everything outside a circle of the given radius centred at (256, 160). Points 0
     * to 12 trace one half of the circle in 15-degree steps (0.2617992 radians); with corners 13
     * to 16 each polygon covers one side of the horizontal centre line, and the second polygon
     * mirrors the first.
     */
    void circleCLS ( int hankei ) {
     int i;
     float p = 0.2617992F;
     for ( i = 0; i <= 12; i++ ) {
      cc_p1_y[i] = 160 + (int)(   Math.sin( i * p ) * hankei   );
      cc_p1_x[i] = 512/2 + (int)(   Math.cos( i * p ) * hankei   );
      cc_p2_y[i] = 160 - (int)(   Math.sin( i * p ) * hankei   );
      cc_p2_x[i] = 512/2 - (int)(   Math.cos( i * p ) * hankei   );
     }
     gg.os_g.setColor(Color.black);
     // Both polygons use all 17 points, including the four fixed corners set by the constructor.
     gg.os_g.fillPolygon( cc_p1_x, cc_p1_y, 17 );
     gg.os_g.fillPolygon( cc_p2_x, cc_p2_y, 17 );
    }
   
    /**
     * Blacks out everything outside a square whose corners lie at distance hankei from (256, 160),
     * turned by cc_kakudo; mainProgram passes cc_kakudo as kakudo, so the field and the argument
     * hold the same angle.
     */
    void squareCLS ( int hankei, int kakudo ) {
     double p = Math.PI / 180.0;
     
     // Points 0 to 2 are three corners of the square and points 3 to 6 reach out to radius 500 or
     // 700, so this polygon covers one half of the outside; the second polygon repeats it turned
     // by 180 degrees.
     cc_p1_x[0] = 512/2 + (int)(   Math.cos(   ( cc_kakudo+0 ) * p   ) * hankei   );
     cc_p1_y[0] = 160 + (int)(   Math.sin(   ( cc_kakudo+0 ) * p   ) * hankei   );
     cc_p1_x[1] = 512/2 + (int)(   Math.cos(   ( cc_kakudo+90 ) * p   ) * hankei   );
     cc_p1_y[1] = 160 + (int)(   Math.sin(   ( cc_kakudo+90 ) * p   ) * hankei   );
     cc_p1_x[2] = 512/2 + (int)(   Math.cos(   ( cc_kakudo+180 ) * p   ) * hankei   );
     cc_p1_y[2] = 160 + (int)(   Math.sin(   ( cc_kakudo+180 ) * p   ) * hankei   );
     cc_p1_x[3] = 512/2 + (int)(   Math.cos(   ( cc_kakudo+180 ) * p   ) * 500   );
     cc_p1_y[3] = 160 + (int)(   Math.sin(   ( cc_kakudo+180 ) * p   ) * 500   );
     cc_p1_x[4] = 512/2 + (int)(   Math.cos(   ( cc_kakudo+135 ) * p   ) * 700   );
     cc_p1_y[4] = 160 + (int)(   Math.sin(   ( cc_kakudo+135 ) * p   ) * 700   );
     cc_p1_x[5] = 512/2 + (int)(   Math.cos(   ( cc_kakudo+45 ) * p   ) * 700   );
     cc_p1_y[5] = 160 + (int)(   Math.sin(   ( cc_kakudo+45 ) * p   ) * 700   );
     cc_p1_x[6] = 512/2 + (int)(   Math.cos(   ( cc_kakudo+0 ) * p   ) * 500   );
     cc_p1_y[6] = 160 + (int)(   Math.sin(   ( cc_kakudo+0 ) * p   ) * 500   );
     
     cc_p2_x[0] = 512/2 + (int)(   Math.cos(   ( cc_kakudo+180 ) * p   ) * hankei   );
     cc_p2_y[0] = 160 + (int)(   Math.sin(   ( cc_kakudo+180 ) * p   ) * hankei   );
     cc_p2_x[1] = 512/2 + (int)(   Math.cos(   ( cc_kakudo+270 ) * p   ) * hankei   );
     cc_p2_y[1] = 160 + (int)(   Math.sin(   ( cc_kakudo+270 ) * p   ) * hankei   );
     cc_p2_x[2] = 512/2 + (int)(   Math.cos(   ( cc_kakudo+360 ) * p   ) * hankei   );
     cc_p2_y[2] = 160 + (int)(   Math.sin(   ( cc_kakudo+360 ) * p   ) * hankei   );
     cc_p2_x[3] = 512/2 + (int)(   Math.cos(   ( cc_kakudo+360 ) * p   ) * 500   );
     cc_p2_y[3] = 160 + (int)(   Math.sin(   ( cc_kakudo+360 ) * p   ) * 500   );
     cc_p2_x[4] = 512/2 + (int)(   Math.cos(   ( cc_kakudo+315 ) * p   ) * 700   );
     cc_p2_y[4] = 160 + (int)(   Math.sin(   ( cc_kakudo+315 ) * p   ) * 700   );
     cc_p2_x[5] = 512/2 + (int)(   Math.cos(   ( cc_kakudo+225 ) * p   ) * 700   );
     cc_p2_y[5] = 160 + (int)(   Math.sin(   ( cc_kakudo+225 ) * p   ) * 700   );
     cc_p2_x[6] = 512/2 + (int)(   Math.cos(   ( cc_kakudo+180 ) * p   ) * 500   );
     cc_p2_y[6] = 160 + (int)(   Math.sin(   ( cc_kakudo+180 ) * p   ) * 500   );
     
     gg.os_g.setColor(Color.black);
     gg.os_g.fillPolygon( cc_p1_x, cc_p1_y, 7 );
     gg.os_g.fillPolygon( cc_p2_x, cc_p2_y, 7 );
    }

    // ﾄﾞｷｭﾒﾝﾄﾌﾞｯｸ
    void zukanInit () {
     // Clears every seen and caught flag, names all 50 entries with the unknown-name text, then
     // takes the names of species 1 to 22 from a temporary pet set to type 1000 + i*100.
     int i;
     for ( i = 0; i <= 49; i++ ) {
      zukan_mituketa_f[i] = false;
      zukan_tukamaeta_f[i] = false;
      zukan_name[i] = "名称不明";
     }
     PetObject p = new PetObject();
     for ( i = 1; i <= 22; i++ ) {
      p.initShuruibetu( 1000 + i*100, mp );
      zukan_name[i] = p.name;
     }
     p = null;
    }
   
 /**
  * Marks the species of each pet slot 0 to 5 as both seen and caught.
  */
 void zukanTourokuPet () {
  int i;
  for ( i = 0; i <= 5; i++ ) {
   zukan_mituketa_f[mp.co_p[i].mn] = true;
   zukan_tukamaeta_f[mp.co_p[i].mn] = true;
  }
 }

 /**
  * Counts seen species from index 1 to 49; index 0 is skipped.
  */
 int zukanGetMituketakazu () {
  int i, j;
  j = 0;
  for ( i = 1; i <= 49; i++ ) {
   if ( zukan_mituketa_f[i] ) {
    j++;
   }
  }
  return j;
 }

 /**
  * Counts caught species from index 1 to 49; compared with zukan_tukamaetakazu_max for the
  * certificate and with mp.gym_tukamaetakazu for the gym.
  */
 int zukanGetTukamaetakazu () {
  int i, j;
  j = 0;
  for ( i = 1; i <= 49; i++ ) {
   if ( zukan_tukamaeta_f[i] ) {
    j++;
   }
  }
  return j;
 }

   
}
