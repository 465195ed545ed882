package a5game.motion;

/**
 * One particle of an XParticleSystem; modeA holds the gravity mode's state, modeB the radius mode's.
 */
public class XParticle {
	public float posX, posY;
	public float timeToLive;
	public float size, deltaSize;
	public float rotation, deltaRotation;
	public float alpha, deltaAlpha;

	public ModeA modeA = new ModeA();
	public ModeB modeB = new ModeB();

	/**
	 * Gravity mode: a direction plus radial and tangential accelerations.
	 */
	public static class ModeA {
		public float dirX, dirY;
		public float radialAccel, tangentialAccel;
	}

	public static class ModeB {
		/** angle in radians, degreesPerSecond in radians a second */
		public float angle, degreesPerSecond;
		public float radius, deltaRadius;
	}
}
