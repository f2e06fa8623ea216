/*
 * Keeps a width×height grid of tile codes and renders a scrolling view of it. A 17×11 tile window
 * whose top-left tile is (os2_wx, os2_wy) is cached in the GameGraphics map buffer with a 32-pixel
 * margin. drawMap repaints the whole window, while drawMapScroll shifts the cached pixels by one
 * tile and paints only the exposed row or column. Both then copy the buffer into the offscreen
 * image, shifted by the camera's pixel offset within a tile. Callers set wx and wy before
 * drawMapScroll and keep the window inside the grid.
 */
import java.applet.Applet;
import java.awt.Graphics;
import java.awt.Image;

//マップ表示などをつかさどるのだ
class MapSystem {
    GameGraphics gg;//グラヒック
    
    //マップ機能
    int width,height;//マップ（メイン画面）の大きさ_
    short map_bg[][];//マップ
    String map_string[];//マップ（文字列版）
    int wx,wy;//カメラの位置
    int wx_mini,wy_mini;
    int wx_max,wy_max;//最大値
    /**
     * The tile shown at pixel (32,32) of os2; drawMapScroll compares the camera's tile with it to
     * decide the shift.
     */
    int os2_wx,os2_wy;//現在のカメラばしょ（32の粒度）
    String bg_space;//最初にうめるのに使う字列

    //グラフィックなどの親成分というか
    Image hi[];
    Graphics g2;
    Applet ap;

    MapSystem(int width2,int height2,GameGraphics gg2) {
	width=width2;
	height=height2;
	gg=gg2;
	map_bg = new short[width][height];
	map_string = new String[height];
	bg_space="";
	// Builds a row of width+1 dots that fills every map_string row.
	for (int i=0 ; i<=width ; i++) bg_space=bg_space + ".";
	init();
	// The same array object as gg.spt_img[0], so setBank's replacements are seen here with no
	// refresh.
	hi=gg.spt_img[0];
	g2=gg.os2_g;
	ap=gg.ap;
    }

    //マップを初期化
    void init() {
	wx=0;
	wy=0;
	os2_wx=0;//カメラの座標
	os2_wy=0;
	for(int y=0 ; y<height ; y++) {
	    for(int x=0 ; x<width ; x++) {
		map_bg[x][y]=0;
	    }
	}
	for(int y=0 ; y<height ; y++) map_string[y]=bg_space;
    }

    //バンク指定（背景パーツ10～19を差し替える）
    void setBank(int bg) {
	int fr;
	// Maps the bank number to the first of ten source patterns: 1→40, 2→50, 4→60, anything
	// else→30.
	if(bg==1) {
	    fr=40;
	} else if(bg==2) {
	    fr=50;
	} else if(bg==4) {
	    fr=60;
	} else {
	    fr=30;
	}

	for(int k=0 ; k<=9 ; k++) {
	    // Copies references, so bg=2 makes patterns 10–19 draw as 50–59; only variant 0 changes,
	    // variants 1–3 of 10–19 keep the sheet's own tiles, and tiles already in os2 are not
	    // redrawn.
	    gg.spt_img[0][10+k]=gg.spt_img[0][fr+k];
	}
    }

    //マップはここで表示しておくのだ
    void drawMap(int x,int y) {//（カメラ座標(32の粒度じゃあない）を指定できるのだ）
	wx=x;
	wy=y;
	// Example: wx=100 gives gx=4 and os2_wx=3, so tiles from column 3 are drawn and the buffer is
	// shifted 4 more pixels left.
	int gx=wx%32;//ずれている幅を保存
	int gy=wy%32;
	os2_wx=wx/32;
	os2_wy=wy/32;//32の粒度にたいおうさせておくのだ
	gg.fill2();
	for(int dy=0 ; dy<=10; dy++) {
	    for(int dx=0 ; dx<=16; dx++) {
		// Code 0 is empty and left in the background colour from fill2; os2_wx+16 and os2_wy+10
		// must be valid grid indices.
		if(map_bg[os2_wx+dx][os2_wy+dy]>0) {
		    gg.drawPT2(32+32*dx,32+32*dy,map_bg[os2_wx+dx][os2_wy+dy]);
		}
	    }
	}
	gg.os_g.drawImage(gg.os2_img,-32-gx,-32-gy,gg.ap);
	//はみ出ている分+粒度ずれ
    }

    //マップをスクロールして表示しておくのだ（引数は使わない）
    void drawMapScroll(int scrollType) {
	int gx=wx%32;//ずれている幅
	int gy=wy%32;
	int px=wx/32;
	int py=wy/32;//パーツ座標
	// A move of more than one tile on either axis cannot be covered by a one-tile shift, so the
	// whole window is repainted.
	if(px>os2_wx+1 || px<os2_wx-1 || py>os2_wy+1 || py<os2_wy-1) {
	    drawMap(wx,wy);
	}else{
	    if(py>os2_wy) {//下にずれたとき
		if(px>os2_wx) {
		    // Moves the cached tiles one tile up and left, then draws the new bottom row at y=352
		    // and the new right column at x=544 for rows 0–9, since row 10 belongs to the bottom
		    // row.
		    g2.copyArea(64,64,32*17,32*11,-32,-32);//x,y,width,height,dx,dy(増加）
		    os2_wx=px;
		    os2_wy=py;
		    int py3=os2_wy+10;
		    for(int px3=0 ; px3<=16 ; px3++) {
			if(map_bg[os2_wx+px3][py3]>0) {
			    g2.drawImage(hi[map_bg[os2_wx+px3][py3]],32+px3*32,352,ap);
			}
		    }
		    int px3=os2_wx+16;
		    for(int py2=0 ; py2<=9 ; py2++) {
			if(map_bg[px3][os2_wy+py2]>0) {
			    g2.drawImage(hi[map_bg[px3][os2_wy+py2]],544,32+py2*32,ap);
			}
		    }
		} else if(px<os2_wx) {
		    g2.copyArea(0,64,32*17,32*11,32,-32);//x,y,width,height,dx,dy(増加）
		    os2_wx=px;
		    os2_wy=py;
		    int py3=os2_wy+10;
		    for(int px3=0 ; px3<=16 ; px3++) {
			if(map_bg[os2_wx+px3][py3]>0) {
			    g2.drawImage(hi[map_bg[os2_wx+px3][py3]],32+px3*32,352,ap);
			}
		    }
		    for(int py2=0 ; py2<=9 ; py2++) {
			if(map_bg[os2_wx][os2_wy+py2]>0) {
			    g2.drawImage(hi[map_bg[os2_wx][os2_wy+py2]],32,32+py2*32,ap);
			}
		    }
		} else {
		    g2.copyArea(32,64,32*17,32*11,0,-32);//x,y,width,height,dx,dy(増加）
		    os2_wy=py;
		    int py3=os2_wy+10;
		    for(int px3=0 ; px3<=16 ; px3++) {
			if(map_bg[os2_wx+px3][py3]>0) {
			    g2.drawImage(hi[map_bg[os2_wx+px3][py3]],32+px3*32,352,ap);
			}
		    }
		}
	    } else if(py<os2_wy) {//上にずれたとき
		if(px>os2_wx) {
		    g2.copyArea(64,0,32*17,32*11,-32,32);//x,y,width,height,dx,dy(増加）
		    os2_wx=px;
		    os2_wy=py;
		    int py3=os2_wy;
		    for(int px3=0 ; px3<=16 ; px3++) {
			if(map_bg[os2_wx+px3][py3]>0) {
			    g2.drawImage(hi[map_bg[os2_wx+px3][py3]],32+px3*32,32,ap);
			}
		    }
		    int px3=os2_wx+16;
		    // Starts at row 1 because row 0 was drawn with the new top row.
		    for(int py2=1 ; py2<=10 ; py2++) {
			if(map_bg[px3][os2_wy+py2]>0) {
			    g2.drawImage(hi[map_bg[px3][os2_wy+py2]],544,32+py2*32,ap);
			}
		    }
		} else if(px<os2_wx) {
		    g2.copyArea(0,0,32*17,32*11,32,32);//x,y,width,height,dx,dy(増加）
		    os2_wx=px;
		    os2_wy=py;
		    int py3=os2_wy;
		    for(int px3=0 ; px3<=16 ; px3++) {
			if(map_bg[os2_wx+px3][py3]>0) {
			    g2.drawImage(hi[map_bg[os2_wx+px3][py3]],32+px3*32,32,ap);
			}
		    }
		    for(int py2=1 ; py2<=10 ; py2++) {
			if(map_bg[os2_wx][os2_wy+py2]>0) {
			    g2.drawImage(hi[map_bg[os2_wx][os2_wy+py2]],32,32+py2*32,ap);
			}
		    }
		} else {
		    g2.copyArea(32,0,32*17,32*11,0,32);//x,y,width,height,dx,dy(増加）
		    os2_wy=py;
		    int py3=os2_wy;
		    for(int px3=0 ; px3<=16 ; px3++) {
			if(map_bg[os2_wx+px3][py3]>0) {
			    g2.drawImage(hi[map_bg[os2_wx+px3][py3]],32+px3*32,32,ap);
			}
		    }
		}
	    } else {
		if(px>os2_wx) {
		    g2.copyArea(64,32,32*17,32*11,-32,0);//x,y,width,height,dx,dy(増加)
		    os2_wx=px;

		    int px3=os2_wx+16;
		    // A horizontal-only shift exposes a full column of 11 tiles.
		    for(int py2=0 ; py2<=10 ; py2++) {
			if(map_bg[px3][os2_wy+py2]>0) {
			    g2.drawImage(hi[map_bg[px3][os2_wy+py2]],544,32+py2*32,ap);
			}
		    }
		} else if(px<os2_wx) {
		    g2.copyArea(0,32,32*17,32*11,32,0);//x,y,width,height,dx,dy(増加)
		    os2_wx=px;

		    for(int py2=0 ; py2<=10 ; py2++) {
			if(map_bg[os2_wx][os2_wy+py2]>0) {
			    g2.drawImage(hi[map_bg[os2_wx][os2_wy+py2]],32,32+py2*32,ap);
			}
		    }
		}
	    }
	}
	gg.os_g.drawImage(gg.os2_img,-32-gx,-32-gy,ap);//はみ出ている分+粒度ずれ
    }

    //背景の値を求める
    int getBGCode(int x,int y) {
	// Takes pixel coordinates: (100,70) reads tile [3][2].
	return map_bg[x/32][y/32];
    }

    //背景の値をしていするのだ
    void putBGCode(int x,int y,int code) {
	// Unlike getBGCode, this takes tile coordinates.
	map_bg[x][y] =(short)code;
	// Redraws the cell in os2 only when it lies in the cached 17×11 window; the screen shows it
	// after the next drawMap or drawMapScroll.
	if(os2_wx<=x && os2_wx+16>=x && os2_wy<=y && os2_wy+10>=y) {
	    gg.drawBG2((x-os2_wx)*32+32,(y-os2_wy)*32+32,code);
	}
    }
}
