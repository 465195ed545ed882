/*
 * Holds an achievement's id, fixed at construction and read back unchanged.
 */
package com.raldador.lib.community;

/**
 * An achievement to open.
 */
public class GLibAchievementData {
	private final String achievementId;

	public GLibAchievementData(String achievementId) {
		this.achievementId = achievementId;
	}

	public String getAchievementId() {
		return achievementId;
	}
}
