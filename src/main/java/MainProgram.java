/*
 * Holds the game state and runs each screen one frame at a time, switching on ml_mode: the title,
 * the world map run by IdouGamen, side-scrolling stages, the gym and the end screens. mainLoop
 * serves every mode but 100, whose frame is mainLoop100, so the caller picks between them. The
 * constructor reads names, monster names and gym settings from the applet page through gg.ap and
 * fills the item table, then builds KeyboardMenu, MapSystem and IdouGamen, which is handed this
 * object. gameInit resets money, items and pets and passes control to the map, whose mp_mode then
 * leads to a stage, the gym or the ending.
 */
import java.awt.Color;

//メインプログラム（タイトル、ゲーム開始、移動画面、ステージ、ジム、エンディング）
class MainProgram {

    GameGraphics gg;
    GameMouse gm;
    GameKey gk;
    KeyboardMenu km;
    IdouGamen idou;//移動画面
    MapSystem maps;//ステージのマップ

    int ml_mode;//0:タイトル 50:移動画面 100:ステージ 130:ジム 200:エンディング 210:ゲームオーバー
    int tr1_c;//トリガ０ 0:離している 1:押した瞬間 2:押し続け
    boolean title_f;//タイトルでキーが離されたらtrue
    int score;//得点
    int system_mode;

    //ペット
    PetObject co_p[] = new PetObject[6];
    int petlist[] = new int[6];
    int petlist_kazu;

    //道具
    int j_okozukai;//お小遣い
    int item[] = new int[10];//持ち物（0は空き）
    int item_kazu;
    int item_useID;
    String item_data_name[] = new String[14];
    int item_data_teika[] = new int[14];//定価
    int item_data_urine[] = new int[14];//売値（0は売れない）

    //名前
    String name_crys,name_kidohakase,name_jyuuisan,name_teninsan,name_furuure,gym_gr_name;
    String mn_name[] = new String[23];//モンスターの名前
    String mn_pikachii,mn_miu;
    boolean pichika_pass;

    //ステージ
    CharacterObject co_s = new CharacterObject();//ステージのプレイヤー
    int stage_now;

    //ジム
    int gym_tukamaetakazu;//挑戦に要る捕まえた数
    int gym_kattakazu_c;//プレイヤーの勝ち数
    int gym_kattakazu_g;//ジムの勝ち数
    int gym_pet[] = new int[3];//ジムのペットの種類（1～22）
    PetObject gym_p[] = new PetObject[3];
    boolean gym_deta_f[] = new boolean[6];//この挑戦で出たペット
    int gym_c;//何試合目

    MainProgram(GameGraphics gg2,GameMouse gm2,GameKey gk2) {
	gg = gg2;
	gm = gm2;
	gk = gk2;

	//ページのパラメータ
	system_mode = getParamInt("system_mode");
	name_crys = gg.ap.getParameter("name_crys");
	name_kidohakase = gg.ap.getParameter("name_kidohakase");
	name_jyuuisan = gg.ap.getParameter("name_jyuuisan");
	name_teninsan = gg.ap.getParameter("name_teninsan");
	name_furuure = gg.ap.getParameter("name_furuure");
	gym_gr_name = gg.ap.getParameter("gym_gr_name");
	for(int i=0 ; i<=22 ; i++) {
	    mn_name[i] = gg.ap.getParameter("mn_name" + i);
	    if(mn_name[i]==null) mn_name[i] = "名称不明";
	}
	mn_pikachii = mn_name[1];
	mn_miu = mn_name[13];
	gym_tukamaetakazu = getParamInt("gym_tukamaetakazu");
	pichika_pass = "1".equals(gg.ap.getParameter("pichika_pass"));
	for(int i=0 ; i<=2 ; i++) {
	    gym_pet[i] = getParamInt("gym_pet" + (i+1));
	    // A missing or non-numeric value reads as 0 and, like anything outside 1 to 22, becomes 1.
	    if(gym_pet[i]<1 || gym_pet[i]>22) gym_pet[i] = 1;
	    gym_p[i] = new PetObject();
	}

	//道具 3,4,7は使わない 11～13はフルーレに渡す宝
	setItemData(1,"きずぐすり",20,10);
	setItemData(2,"いいきずぐすり",30,15);
	setItemData(5,"ＨＰアップ",100,50);
	setItemData(6,"ＰＰアップ",100,50);
	setItemData(8,"ＰＰドリンク",50,25);
	setItemData(9,"どくけし",50,25);
	setItemData(10,"ペットボール",80,40);
	setItemData(11,"金のたま（赤）",0,0);
	setItemData(12,"金のたま（青）",0,0);
	setItemData(13,"金のたま（緑）",0,0);

	km = new KeyboardMenu(gg,gk);
	for(int i=0 ; i<=5 ; i++) co_p[i] = new PetObject();
	maps = new MapSystem(48,12,gg);
	idou = new IdouGamen(gg,gk,km,this);
    }

    //数のパラメータ（ないか数でなければ0）
    int getParamInt(String name) {
	try {
	    // Integer.parseInt throws NumberFormatException for null as well as for text that is not a
	    // number, so a missing parameter also gives 0.
	    return Integer.parseInt(gg.ap.getParameter(name));
	} catch(NumberFormatException e) {
	    return 0;
	}
    }

    void setItemData(int id,String name,int teika,int urine) {
	item_data_name[id] = name;
	item_data_teika[id] = teika;
	item_data_urine[id] = urine;
    }

    //タイトルから
    void start() {
	title_f = false;
	ml_mode = 0;
    }

    //新しいゲーム
    void gameInit() {
	score = 0;
	j_okozukai = 100;
	for(int i=0 ; i<=9 ; i++) item[i] = 0;
	item_kazu = 0;
	co_p[0].initShuruibetu(1100,this);
	for(int i=1 ; i<=5 ; i++) co_p[i].initShuruibetu(1000,this);
	gym_kattakazu_c = 0;
	gym_kattakazu_g = 0;
	idou.worldInit();
	ml_mode = 50;
    }

    //トリガ０のカウント
    void tr1Count() {
	if(gk.tr1_f) {
	    if(tr1_c<2) tr1_c++;
	} else {
	    tr1_c = 0;
	}
    }

    //ステージ以外の１フレーム
    void mainLoop() {
	if(ml_mode==0) {//タイトル
	    gg.drawListImage(0,0,0);
	    if(score>0) {
		gg.os_g.setColor(Color.white);
		gg.os_g.drawString("得点 " + score,16,304);
	    }
	    // title_f turns true on a frame with no trigger, start key or mouse button; the next frame
	    // with any of them starts a game, so a key held from the last screen cannot.
	    if(!gk.tr1_f && !gk.start_f && !gm.button_f) {
		title_f = true;
	    } else if(title_f) {
		gameInit();
	    }
	} else if(ml_mode==50) {//移動画面
	    idou.drawMap();
	    idou.mainProgram();
	    if(idou.mp_mode==110) {//ステージへ
		stageInit(idou.checkStage());
	    } else if(idou.mp_mode==120) {//エンディングへ
		ml_mode = 200;
		tr1_c = 2;
	    } else if(idou.mp_mode==130) {//ジムへ
		gymInit();
	    }
	} else if(ml_mode==130) {//ジム
	    gg.drawListImage(0,0,4);
	    km.move();
	    // Each new press plays the next bout; after the third, gym_c is 3 and the next press
	    // returns to the map.
	    if(km.kettei_c==1) {
		if(gym_c<=2) {
		    gymShiai();
		} else {
		    idou.worldInit4();
		    ml_mode = 50;
		}
	    }
	    km.drawMenus();
	} else {//エンディング、ゲームオーバー
	    if(ml_mode==200) {
		gg.drawListImage(0,0,1);
	    } else {
		gg.drawListImage(0,0,2);
	    }
	    tr1Count();
	    if(tr1_c==1) start();
	}
    }

    //ジムに入る
    void gymInit() {
	gym_kattakazu_c = 0;
	gym_kattakazu_g = 0;
	for(int i=0 ; i<=2 ; i++) gym_p[i].initShuruibetu(1000 + gym_pet[i]*100,this);
	for(int i=0 ; i<=5 ; i++) gym_deta_f[i] = false;
	gym_c = 0;
	km.initAll();
	gymShiai();
	ml_mode = 130;
    }

    //１試合 交互に攻撃して、攻撃できないかHPが0になった方の負け
    void gymShiai() {
	PetObject wp = null;
	PetObject gp = gym_p[gym_c];
	for(int i=0 ; i<=5 ; i++) {//次に出せるペット
	    // Picks the first slot that is filled, has HP and PP left, and has not fought in this
	    // challenge.
	    if(co_p[i].shurui>=1100 && co_p[i].hp>0 && co_p[i].pp>0 && !gym_deta_f[i]) {
		gym_deta_f[i] = true;
		wp = co_p[i];
		break;
	    }
	}
	km.init1(3);
	if(wp==null) {
	    km.addItem(3,"出せるペットがいない。");
	    km.addItem(3,gp.name + "の勝ち！");
	    gym_kattakazu_g++;
	} else {
	    PetObject a = wp;
	    PetObject b = gp;
	    // The two pets take turns: each attack costs 5 PP and deals 10 to 30 HP, since
	    // Math.random() * 21 truncates to 0 to 20.
	    while(a.pp>=5) {
		a.pp -= 5;
		b.hp = Math.max(0,b.hp - 10 - (int)(Math.random() * 21));
		if(b.hp<=0) break;
		PetObject w = a;
		a = b;
		b = w;
	    }
	    // The loop ends either on the break, with a as the attacker who brought b to 0, or when a
	    // has under 5 PP, and then b wins; with PP 4 the loop never runs and the gym pet wins.
	    if(b.hp>0) a = b;//攻撃できなかったaの負け（aを勝った方にする）
	    km.addItem(3,wp.name + " 対 " + gp.name);
	    if(a==wp) {
		km.addItem(3,wp.name + "の勝ち！");
		gym_kattakazu_c++;
	    } else {
		km.addItem(3,gp.name + "の勝ち！");
		gym_kattakazu_g++;
	    }
	}
	km.activeIchigyou(3,120,140,272);
	gym_c++;
    }

    //ステージをマップに組み立てる
    void stageInit(int s) {
	stage_now = s;
	maps.init();
	co_s.init();
	co_s.muki = 1;
	for(int i=0 ; i<=11 ; i++) {//y
	    // Each row comes from the parameter stage<s>-<i>, with bg_space appended so charAt can
	    // reach column 47 on a short row.
	    maps.map_string[i] = gg.ap.getParameter("stage" + s + "-" + i) + maps.bg_space;
	    for(int j=0 ; j<=47 ; j++) {//x
		char c = maps.map_string[i].charAt(j);
		if(c>='0' && c<='9') {//ブロック
		    maps.map_bg[j][i] = (short)(10 + c - '0');
		} else if(c=='a') {//プレイヤー
		    co_s.x = j * 32;
		    co_s.y = i * 32;
		} else if(c=='b') {//ゴール
		    maps.map_bg[j][i] = 20;
		} else if(c=='c' && s<=3 && idou.kinnotama_f[s-1]) {//宝
		    maps.map_bg[j][i] = 21;
		} else if(c>='B' && c<='V') {//野生のモンスター
		    // Letters B to V give codes 151 to 171, the range mainLoop100 treats as wild monsters;
		    // code 151 later becomes monster 2, shurui 1200.
		    maps.map_bg[j][i] = (short)(149 + c - 'A' + 1);
		}
	    }
	}
	maps.setBank(s);
	stageCamera();
	maps.drawMap(maps.wx,maps.wy);
	ml_mode = 100;
    }

    //カメラはプレイヤーを追う
    void stageCamera() {
	// Keeps the player 240 pixels from the left and 144 from the top, clamped to 0..992 across and
	// 0..32 down; x 960 gives wx 720.
	maps.wx = Math.max(0,Math.min((48-17)*32,co_s.x - 240));
	maps.wy = Math.max(0,Math.min((12-11)*32,co_s.y - 144));
    }

    //ステージの背景（上と下の外は空）
    int stageBG(int x,int y) {
	if(y<0 || y>=12*32) return 0;
	return maps.getBGCode(x,y);
    }

    boolean stageBlock(int x,int y) {
	int t = stageBG(x,y);
	return t>=10 && t<=19;
    }

    //ステージの１フレーム
    void mainLoop100() {
	int x,y,t;
	tr1Count();
	if(gk.tr2_f) {//ステージから出る
	    idou.worldInit2();
	    ml_mode = 50;
	    return;
	}
	co_s.vx = 0;
	if(gk.left_f) {
	    co_s.vx = -4;
	    co_s.muki = 0;
	} else if(gk.right_f) {
	    co_s.vx = 4;
	    co_s.muki = 1;
	}
	// Jumps only on the first frame of a press and only from the ground.
	if(tr1_c==1 && co_s.jimen_f) co_s.vy = -18;//ジャンプ
	co_s.vy += 2;//重力
	if(co_s.vy>16) co_s.vy = 16;

	//横の移動
	x = Math.max(0,Math.min(47*32,co_s.x + co_s.vx));
	y = co_s.y;
	// Tests the top and bottom corners; moving left into a block sets x to that tile's right edge
	// (x 70 becomes 96), and moving right puts it against the left edge (x 70 becomes 101 / 32 *
	// 32 - 32 = 64).
	if(co_s.vx<0 && (stageBlock(x,y) || stageBlock(x,y+31))) x = (x/32 + 1) * 32;
	if(co_s.vx>0 && (stageBlock(x+31,y) || stageBlock(x+31,y+31))) x = (x+31)/32*32 - 32;
	//縦の移動
	y += co_s.vy;
	co_s.jimen_f = false;
	if(co_s.vy>0 && (stageBlock(x,y+31) || stageBlock(x+31,y+31))) {
	    // Lands on the tile top: y 300 becomes 320 - 32 = 288, and jimen_f allows the next jump.
	    y = (y+31)/32*32 - 32;
	    co_s.vy = 0;
	    co_s.jimen_f = true;
	} else if(co_s.vy<0 && (stageBlock(x,y) || stageBlock(x+31,y))) {
	    y = (y/32 + 1) * 32;
	    co_s.vy = 0;
	}
	co_s.x = x;
	co_s.y = y;
	// Below twelve rows is a fall; tr1_c 2 keeps the held key from leaving the game-over screen at
	// once.
	if(y>=12*32) {//落ちた
	    ml_mode = 210;
	    tr1_c = 2;
	    return;
	}

	//足元
	t = stageBG(x+16,y+16);
	if(t==20) {//ゴール
	    idou.worldInit3();
	    ml_mode = 50;
	    return;
	} else if(t==21) {//宝
	    idou.kinnotama_f[stage_now-1] = false;
	    // Treasure ids are 10 plus the stage, 11 to 13; the flag and the tile are cleared so it is
	    // taken once a game.
	    itemAddItem(10 + stage_now);
	    maps.putBGCode((x+16)/32,(y+16)/32,0);
	} else if(t>=151 && t<=171) {//野生のモンスター
	    // Fills the first empty slot from 1 to 5; with all full, the monster tile stays on the
	    // map.
	    for(int i=1 ; i<=5 ; i++) {
		if(co_p[i].shurui<1100) {
		    co_p[i].initShuruibetu(1000 + (t-149)*100,this);
		    idou.zukanTourokuPet();
		    maps.putBGCode((x+16)/32,(y+16)/32,0);
		    break;
		}
	    }
	}

	stageCamera();
	maps.drawMapScroll(0);
	// 100 while standing; walking cycles ac through 0 to 3, showing 103 for 0 and 1 and 104 for 2
	// and 3.
	co_s.pt = 100;
	if(co_s.vx!=0) {
	    co_s.ac++;
	    if(co_s.ac>3) co_s.ac = 0;
	    if(co_s.ac<=1) {
		co_s.pt = 103;
	    } else {
		co_s.pt = 104;
	    }
	}
	gg.drawPT(x - maps.wx,y - maps.wy,co_s.pt,co_s.muki);
    }

    void addScore(int n) {
	score += n;
    }

    //ページのセリフをウィンドウに足す
    void addSerifuGym(int win,int n,int kazu) {
	addSerifu(win,"serifu_gym" + n + "-",kazu);
    }

    void addSerifuRR(int win,int n,int kazu) {
	addSerifu(win,"serifu_rr" + n + "-",kazu);
    }

    void addSerifu(int win,String s,int kazu) {
	for(int k=1 ; k<=kazu ; k++) {
	    String t = gg.ap.getParameter(s + k);
	    if(t!=null) km.addItem(win,t);
	}
    }

    //持ち物を前に詰める
    void itemNarabikae() {
	// Moves non-zero ids forward in their order and zeroes the rest; 0,0,5,0,2 becomes 5,2,0,0,0.
	int j = 0;
	for(int i=0 ; i<=9 ; i++) {
	    if(item[i]!=0) {
		item[j] = item[i];
		j++;
	    }
	}
	item_kazu = j;
	for(int i=j ; i<=9 ; i++) item[i] = 0;
    }

    void itemAddItem(int id) {
	itemNarabikae();
	// With ten items held the new one is dropped without notice.
	if(item_kazu<10) {
	    item[item_kazu] = id;
	    item_kazu++;
	}
    }

    void itemDelItem(int i) {
	item[i] = 0;
	itemNarabikae();
    }
}
