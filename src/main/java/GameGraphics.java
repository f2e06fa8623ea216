/*
 * Holds the drawing surfaces and sprite patterns for the applet. It keeps an offscreen buffer the
 * size of the applet (os_img), which copyOS puts on screen, and a map buffer 96 pixels larger each
 * way (os2_img), which map code fills with tiles. The constructor cuts the sheet named by the
 * filename_pattern parameter into 300 patterns of 32×32 pixels, each with four variants, and
 * exposes them through spt_img and hi. Images added with addListImage share MediaTracker ID 0 and
 * are waited for by loadImage.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;

//グラフィックに関する便利機能をまとめた
class GameGraphics {
    
    //グローバル定数
    //画像関係の変数
    final int spt_kazu_x=10;//パーツ１行の枚数
    final int spt_kazu_y=30;//パーツの行数
    int spt_kazu=300;//ぱーつのかずなのだ（スプライト画像の枚数）
    /**
     * Pattern rows below this (patterns 0–99) get one image shared by all four variants; rows from
     * here on (patterns 100–299) also get mirrored and mask variants.
     */
    final int spt_h_kijyun=10;
    Applet ap;//親クラスの変数
    Dimension di;
    MediaTracker mt;
    Color backcolor;
    Image os_img;//オフスクリーンはつまりバッファ
    Graphics os_g;
    Image os2_img;//マップをいれておく場所
    Graphics os2_g;
    Image apt_img;//スプライトの画像
    PixelGrabber pg;
    Image li[] = new Image[10];//リスト画像

    //スプライトパターン
    Image spt_img[][] = new Image[4][spt_kazu];
    /*[0]は通常のパターン [1]左右反転のパターン*/
    int spt_pa[][][]=new int[4][spt_kazu][1024];
    /**
     * The same array object as spt_img[0], so replacing entries there changes what drawPT2,
     * drawBG2 and drawBG3 draw.
     */
    Image hi[];//高速化のためのパリエーション
    int toumeishoku;//透明色

    //コンストラクタ
    GameGraphics(Applet ap2) {
	ap = ap2;
	di = ap.getSize(); //自分の大きさは？
	backcolor = Color.black;
	os_img = ap.createImage(di.width,di.height); //画面と同じ大きさ
	os_g = os_img.getGraphics();//同時に実体化

	os2_img = ap.createImage(di.width + 96,di.height + 96);//画面より周囲に余分をとった大きさ
	os2_g = os2_img.getGraphics();//イメージは準備したけど中身は空っぽ
	mt = new MediaTracker(ap);
	String url = ap.getParameter("filename_pattern");
	apt_img = ap.getImage(ap.getDocumentBase(),url);
	mt.addImage(apt_img,0);
	
	//ここからはパターン関連
	int[] pixel=new int[320*320*3];
	// Grabs a 320×960 area with a scan width of 320, so sheet pixel (x,y) lands at index y*320+x;
	// an interrupt is ignored and the array may then be incomplete.
	pg=new PixelGrabber(apt_img, 0, 0, 320, 320*3, pixel, 0, 320);
        try {
	    pg.grabPixels();//分割
	} catch (InterruptedException ie) {};
	
	// The transparent colour is read from sheet pixel (3,3), since 963 = 3*320+3.
	toumeishoku=pixel[963];
	
	for(int i=0; i<=spt_kazu_y-1; i++) { //10行目以降は反転・影のパターンも用意するのだ
	    for(int h=0; h<=spt_kazu_x-1; h++) {
		// Index of the tile's top-left pixel: each tile row is 32*320 entries and each column 32
		// entries; pattern 23 has i=2, h=3, giving 20480+96=20576.
		int hidariue = i*320*32+h*32;// -> pixel[]のすみずみまで見て回るのだ
		int pt=i*spt_kazu_x+h;// パターン番号
		
		if(i<spt_h_kijyun) {
		    for(int yy=0; yy<=31; yy++) {
			for(int xx=0; xx<=31; xx++) {
			    spt_pa[0][pt][yy*32+xx]=pixel[hidariue+yy*320+xx];
			    
			}
		    }
		    spt_img[0][pt] = ap.createImage(new MemoryImageSource(32, 32, spt_pa[0][pt], 0, 32));
		    // All four variants share one Image, so drawPT draws these patterns unflipped whatever
		    // wy is.
		    spt_img[1][pt]=spt_img[0][pt];
		    spt_img[2][pt]=spt_img[0][pt];
		    spt_img[3][pt]=spt_img[0][pt];
		} else {
		    for(int yy=0; yy<=31; yy++) {
			for(int xx=0; xx<=31; xx++) {
			    spt_pa[0][pt][yy*32+xx]=pixel[hidariue+yy*320+xx];
			    // Variant 1 reads column 31-xx, mirroring the tile left to right.
			    spt_pa[1][pt][yy*32+xx]=pixel[hidariue+yy*320+(31-xx)];
			    // Variants 2 and 3 are masks: pixels equal to the transparent colour keep it and
			    // every other pixel becomes -1, opaque white in the default ARGB model; variant 3
			    // uses the mirrored pixel.
			    if(pixel[hidariue+yy*320+xx]==toumeishoku) {
				spt_pa[2][pt][yy*32+xx]=toumeishoku;
			    } else {
				spt_pa[2][pt][yy*32+xx]=-1;
			    }
			    if(pixel[hidariue+yy*320+(31-xx)]==toumeishoku) {
				spt_pa[3][pt][yy*32+xx]=toumeishoku;
			    } else {
				spt_pa[3][pt][yy*32+xx]=-1;
			    }
			}
		    }
		    spt_img[0][pt] = ap.createImage(new MemoryImageSource(32, 32, spt_pa[0][pt], 0, 32));
		    spt_img[1][pt] = ap.createImage(new MemoryImageSource(32, 32, spt_pa[1][pt], 0, 32));
		    spt_img[2][pt]= ap.createImage(new MemoryImageSource(32, 32, spt_pa[2][pt], 0, 32));
		    spt_img[3][pt]= ap.createImage(new MemoryImageSource(32, 32, spt_pa[3][pt], 0, 32));
		}
	    }
	}
	hi=spt_img[0];
    }
    
    //イメージをリストに追加するのだ
    void addListImage(int i,String url) {
	li[i] = ap.getImage(ap.getDocumentBase(),url);
	// Registered under ID 0 like the pattern sheet, so loadImage waits for it too.
	mt.addImage(li[i],0);
    }

    //ここでファイルを読み込むのだ
    void loadImage() {
        try {
            // Waits for every ID 0 image; an interrupt is swallowed and the method may return
            // before loading ends.
            mt.waitForID(0);
        } catch (InterruptedException ie) {}
    }

    //オフスクリーンをスクリーンにコピーするのだ
    void copyOS(Graphics g) {
	g.drawImage( os_img,0,0,ap );
    }

    //オフスクリーンを指定した色にする（初期化関係）
    void fill() {
	os_g.setColor( backcolor );
	os_g.fillRect( 0,0,di.width,di.height );
    }

    //os2をバックカラーで塗りつぶす
    void fill2() {
	os2_g.setColor( backcolor );
	os2_g.fillRect(0,0,di.width + 96,di.height + 96);
    }

    // 背景色を設定
    void setBackcolor( Color col ) {
	backcolor=col;
    }

    //パターンをオフスクリーンに描く
    void drawPT(int x,int y,int pt,int wy) {
	// wy picks the variant: 0 normal, 1 mirrored, 2 mask, 3 mirrored mask.
	os_g.drawImage(spt_img[wy][pt],x,y,ap);
    }

    //パターンをos2に描く
    void drawPT2(int x,int y,int pt) {
	// Draws without clearing the cell, so transparent pixels keep whatever os2 already holds
	// there.
	os2_g.drawImage(hi[pt],x,y,ap);
    }

    //マップを一つのイメージにいれておくのだ
    void drawBG2(int x,int y,int pt) {
	// Clearing the 32×32 cell first stops the previous tile from showing through transparent
	// pixels.
	os2_g.setColor(backcolor);
	os2_g.fillRect(x,y,32,32);
	os2_g.drawImage(hi[pt],x,y,ap);
    }

    //背景を指定色で塗りつぶし表示
    void drawBG3(int x,int y,int pt,Color col) {
	os2_g.setColor(col);
	os2_g.fillRect(x,y,32,32);
	os2_g.drawImage(hi[pt],x,y,ap);
    }

    //イメージをリストから描くのだ
    void drawListImage( int x,int y,int num ) {
	os_g.drawImage(li[num],x,y,ap);
    }
}
