package com.raldador.race.data;

/**
 * The asset names of the images and data files that the layers load, and the keys they keep in
 * UserData.
 */
public final class ResDefine {
	/**
	 * This is only a holder of nested constant classes and is never instantiated.
	 */
	private ResDefine() {
	}

	/** images of the in-race dialogs */
	public static final class BaseRes {
		/**
		 * Each value here is an asset file name that the layers load by this exact text. A renamed
		 * asset must be renamed here too.
		 */
		public static final String GAME_BUYITEM_BG = "game_buyitem_bg.png";
		public static final String GAME_BUYITEM_BTN = "game_buyitem_btn.png";
		public static final String GAME_BUYITEM_TXT = "game_buyitem_txt.png";
		public static final String GAME_BUYITEM_TXT01 = "game_buyitem_txt01.png";
		public static final String GAME_GIVEUP_BG = "game_giveup_bg.png";
		public static final String GAME_GIVEUP_BTN01 = "game_giveup_btn01.png";
		public static final String GAME_GIVEUP_BTN02 = "game_giveup_btn02.png";
		public static final String GAME_GIVEUP_BTN03 = "game_giveup_btn03.png";
		public static final String GAME_GIVEUP_BTN04 = "game_giveup_btn04.png";
		/**
		 * This is the same file as Common.JIDI_JINBI2_TEXT; both names load one image.
		 */
		public static final String JIDI_JINBI2_TEXT = "jidi_jinbi2_text.png";
	}

	/** images of the gold shop */
	public static final class BuyGoldView {
		public static final String JIFEI_10 = "jifei_10.png";
		public static final String JIFEI_15 = "jifei_15.png";
		public static final String JIFEI_30 = "jifei_30.png";
		public static final String JIFEI_BG = "jifei_bg.png";
		public static final String JIFEI_BG1 = "jifei_bg1.png";
		public static final String JIFEI_BG2 = "jifei_bg2.png";
		public static final String JIFEI_FUHAO = "jifei_fuhao.png";
		public static final String JIFEI_JINBI = "jifei_jinbi.png";
		public static final String JIFEI_SHOUJIA = "jifei_shoujia.png";
	}

	/** images shared by the layers */
	public static final class Common {
		public static final String GAME_COMMONITEM_NUM = "game_commonitem_num.png";
		public static final String GAME_ITEM1_BTN = "game_item1_btn.png";
		public static final String GAME_ITEM2_BTN = "game_item2_btn.png";
		public static final String GAME_ITEM3_BTN = "game_item3_btn.png";
		public static final String JIDI_JINBI2_TEXT = "jidi_jinbi2_text.png";
		public static final String X_CLOSE_BTN = "x_close_btn.png";
	}

	/** coin piles and large digits */
	public static final class DailyView {
		public static final String DAILY_COIN_1 = "daily_coin_1.png";
		public static final String DAILY_COIN_2 = "daily_coin_2.png";
		public static final String DAILY_COIN_3 = "daily_coin_3.png";
		/**
		 * BeyondLayer draws its gold figure from this image as digits.
		 */
		public static final String DAILY_SHU_TEXT = "daily_shu_text.png";
	}

	/** tutorial steps, as UserData keys */
	public static final class GameTeach {
		/**
		 * This is a key into UserData's set of tutorial steps done, not into its counts. So it may
		 * share a number with a count key.
		 */
		public static final int FIRST_GOLD_GAME = 11;
	}

	/** images of the gift layers, and the gift box's award data file */
	public static final class GiftPackage {
		/**
		 * This is the only entry with a folder part. Its records hold type, id and count, as
		 * AwardInfo.giftCreate reads them.
		 */
		public static final String GIFT_TREASURE_BOX_14B_DATA = "data/gift_treasure_box_14b.xd";
		public static final String HJS_BG = "hjs_bg.png";
		public static final String HJS_FANBEI = "hjs_fanbei.png";
		public static final String HJS_FANBEI2 = "hjs_fanbei2.png";
		public static final String HJS_JIAGE_TEXT = "hjs_jiage_text.png";
		public static final String TEASUREBOX_JIAGE_TEXT = "teasurebox_jiage_text.png";
		public static final String TEASUREBOX_LIHE_BG = "teasurebox_lihe_bg.png";
	}

	/** images of the buy-gold reminder */
	public static final class RemindBuyGoldView {
		public static final String REMIND_14_TEXT2 = "remind_14_text2.png";
		public static final String REMIND_BG = "remind_bg.png";
		public static final String REMIND_GOUMAI = "remind_goumai.png";
		public static final String REMIND_JINBI = "remind_jinbi.png";
		public static final String REMIND_KEFU = "remind_kefu.png";
		public static final String REMIND_REN = "remind_ren.png";
		public static final String REMIND_SHOUCIDALI = "remind_shoucidali.png";
		public static final String REMIND_TEXT = "remind_text.png";
		public static final String REMIND_TEXT2 = "remind_text2.png";
	}

	/** UserData keys: counts (FIRST_CHARGE_AWARD, GOLD_MODE_TICKET, BEST_GOLD) and times (TIME_GOLD_MODE_ID) */
	public static final class STORE {
		/**
		 * FIRST_CHARGE_AWARD, GOLD_MODE_TICKET and BEST_GOLD + mode all share UserData's count
		 * map, so they must not collide. Keep plain count keys below 100. The gold race's best,
		 * for example, sits at 100 + 5 = 105. TIME_GOLD_MODE_ID goes in the separate time map, so
		 * its 3 could also serve as a count key.
		 */
		public static final int FIRST_CHARGE_AWARD = 1;
		public static final int GOLD_MODE_TICKET = 2;
		public static final int TIME_GOLD_MODE_ID = 3;
		/** the best gold of race mode m is kept under BEST_GOLD + m */
		public static final int BEST_GOLD = 100;
	}

	/** images of the gold-race ticket tips */
	public static final class SelectView {
		public static final String SELECT_2YUAN = "select_2yuan.png";
		public static final String SELECT_HUOQUMENPIAO0_BTN = "select_huoqumenpiao0_btn.png";
		public static final String SELECT_HUOQUMENPIAO_BTN = "select_huoqumenpiao_btn.png";
		public static final String SELECT_MENPIAOBUZU_TEXT = "select_menpiaobuzu_text.png";
		public static final String SELECT_MENPIAO_BG = "select_menpiao_bg.png";
		public static final String SELECT_SHUAXINSHIJIAN_TEXT = "select_shuaxinshijian_text.png";
	}

	/** story portraits */
	public static final class StoryView {
		public static final String ROLE_2 = "role_2.png";
	}

	/** images and digits of the race summary */
	public static final class SummaryView {
		public static final String SUMMARY_GOUMAI_BTN = "summary_goumai_btn.png";
		public static final String SUMMARY_LINGQU_BTN = "summary_lingqu_btn.png";
		public static final String SUMMARY_SHUZI_TEXT = "summary_shuzi_text.png";
	}
}
