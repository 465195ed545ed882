/*
 * Stateless math and mesh helpers for jPCT objects. getGroundPos relies on getHeight, and both use
 * the shared DOWN ray along +y. tileTexture rewrites the UVs of every polygon of an object.
 */
package speedbase.android.realbotou.com;

import com.threed.jpct.Object3D;
import com.threed.jpct.PolygonManager;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.TextureInfo;

public class F
{
	/**
	 * Ray direction for ground probing. Its value is shared by getHeight and getGroundPos, so it
	 * must stay unmodified.
	 */
	private static final SimpleVector DOWN = new SimpleVector(0, 1, 0);

	public static float angle(float deg)
	{
		return deg / 180f * (float) Math.PI;
	}

	public static SimpleVector getGroundPos(Object3D ground, final SimpleVector pos)
	{
		float h = getHeight(ground, pos);

		SimpleVector down = new SimpleVector(DOWN);
		down.scalarMul(h);
		down.add(pos);
		return down;
	}

	/**
	 * The probe starts 100 units above pos, casts along +y and takes the 100 back off. For
	 * example, ground 5 units below pos gives a hit at 105, so the result is 5. Ground up to 100
	 * units above pos can still be found.
	 */
	public static float getHeight(Object3D ground, final SimpleVector pos)
	{
		final float g0h = 100;
		SimpleVector down0 = new SimpleVector(pos.x, pos.y - g0h, pos.z);
		float h = ground.calcMinDistance(down0, DOWN);
		h -= g0h;
		return h;
	}

	/**
	 * Wraps a radian angle into [-PI, PI] by whole turns. For example, 4 becomes about -2.283. It
	 * loops once per turn, so huge inputs take many iterations.
	 */
	public static float norm(float a)
	{
		while (a > (float) Math.PI)
		{
			a -= (float) (2f * Math.PI);
		}
		while (a < (float) -Math.PI)
		{
			a += (float) (2f * Math.PI);
		}
		return a;
	}

	public static float rnd(float v0, float v1)
	{
		return (float) (v0 + Math.random() * (v1 - v0));
	}

	/**
	 * val scales the sub-texture rectangle from its u0/v0 corner, and a val of 0 leaves the mesh
	 * untouched. The rectangle is then shrunk by 10% on each side. For example, u0=0, u1=1 and
	 * val=0.5 give u1_0=0.5 and w=0.5, which leads to u range 0.05..0.45.
	 */
	public static void tileTexture(Object3D obj, SubTex tex, float val)
	{
		if (val == 0)
		{
			return;
		}
		float u0_0 = tex.u0;
		float v0_0 = tex.v0;
		float u1_0 = tex.u0 + (tex.u1 - tex.u0) * val;
		float v1_0 = tex.v0 + (tex.v1 - tex.v0) * val;

		float w = (u1_0 - u0_0);
		float h = (v1_0 - v0_0);

		float u0 = 0.1f * w + u0_0;
		float v0 = 0.1f * h + v0_0;

		float u1 = u1_0 - 0.1f * w;
		float v1 = v1_0 - 0.1f * h;

		PolygonManager pm = obj.getPolygonManager();

		for (int i = 0, n = pm.getMaxPolygonID(); i < n; i++)
		{
			int tid = pm.getPolygonTexture(i);
			// Each polygon keeps its texture id but gets the same three corners, (u0,v0), (u0,v1)
			// and (u1,v0).
			TextureInfo ti = new TextureInfo(tid, u0, v0, u0, v1, u1, v0);
			pm.setPolygonTexture(i, ti);
		}
	}
}
