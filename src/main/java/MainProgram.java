import java.awt.Color;

//メインプログラム（タイトル、ゲーム開始、移動画面、エンディング）
class MainProgram {

    GameGraphics gg;
    GameMouse gm;
    GameKey gk;
    KeyboardMenu km;
    IdouGamen idou;//移動画面
    MapSystem maps;//ステージのマップ

    int ml_mode;//0:タイトル 50:移動画面 100:ステージ 200:エンディング 210:ゲームオーバー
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

    //ジム
    int gym_tukamaetakazu;//挑戦に要る捕まえた数
    int gym_kattakazu_c;//プレイヤーの勝ち数
    int gym_kattakazu_g;//ジムの勝ち数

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
	    if(!gk.tr1_f && !gk.start_f && !gm.button_f) {
		title_f = true;
	    } else if(title_f) {
		gameInit();
	    }
	} else if(ml_mode==50) {//移動画面
	    idou.drawMap();
	    idou.mainProgram();
	    if(idou.mp_mode==120) {//エンディングへ
		ml_mode = 200;
		tr1_c = 2;
	    }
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

    //ステージの１フレーム
    void mainLoop100() {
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
