package com.raldador.race.data;

import com.raldador.tools.XDReader;

/**
 * One award of a gift: gold, items or a car, read from a record (type, id, count) of an award
 * data file; type 0 is gold, 1 items of type id, 2 car id.
 */
public class AwardInfo {
	public static final int GOLD = 0;
	public static final int ITEM = 1;
	public static final int CAR = 2;

	public final int type;
	public final int id;
	public final int count;
	/**
	 * given lives only in this object, not in UserData. A new AwardInfo for the same gold or item
	 * record reports not given.
	 */
	private boolean given = false;

	AwardInfo(int type, int id, int count) {
		this.type = type;
		this.id = id;
		this.count = count;
	}

	/** The award of the reader's next record. */
	public static AwardInfo giftCreate(XDReader reader) {
		// This moves to the next record first, so each call reads one record further on.
		reader.next();
		return new AwardInfo(reader.getInt("type"), reader.getInt("id"), reader.getInt("count"));
	}

	/** Whether the player has it already: a car unlocked, or the award given before. */
	public boolean alreadyGiveToUser() {
		// A car unlocked by any means counts as had, so a car award is never given twice.
		return given || (type == CAR && UserData.instance().isCarUnlocked(id));
	}

	public void giveItToPlayer() {
		UserData data = UserData.instance();
		if (type == GOLD) {
			data.addGold(count);
		} else if (type == ITEM) {
			data.addItem(id, count);
		} else if (type == CAR) {
			data.unlockCar(id);
		}
		// An unknown type adds nothing, yet it is still marked given and saved.
		given = true;
		data.save();
	}
}
