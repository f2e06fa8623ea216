//ペット（パーティの６つの枠のひとつ）
class PetObject {

    int shurui = 1000;//種類 1000:空き 1000+k*100:k番目のモンスター
    int mn;//モンスター番号（空きは0）
    String name = "名称不明";
    String boku = "ぼく";
    int spt[] = new int[1];//絵 [0]がペットの絵
    int hp,hp_max;
    int pp,pp_max;
    int hp_max_upkaisuu;//HP最大値を上げた回数
    int pp_max_upkaisuu;
    int optionwaza;//0～3

    //種類別に初期化するのだ
    void initShuruibetu(int shurui2,MainProgram mp) {
	shurui = shurui2;
	// 1500 gives mn 5 and picture 154; mn must lie in 0 to 22 to index mn_name.
	mn = (shurui - 1000) / 100;
	name = mp.mn_name[mn];
	boku = "ぼく";
	spt[0] = 149 + mn;
	hp_max_upkaisuu = 0;
	pp_max_upkaisuu = 0;
	optionwaza = 0;
	setHPPPMax();
	hp = hp_max;
	pp = pp_max;
    }

    //上げた回数から最大値を決める
    void setHPPPMax() {
	// Two HP ups and three PP ups give 120 and 55.
	hp_max = 100 + 10 * hp_max_upkaisuu;
	pp_max = 40 + 5 * pp_max_upkaisuu;
    }

    void addOptionwaza(int i) {
	optionwaza = i;
    }
}
