// Stand-in for jPCT-AE's Object3D (the renderer, which no registry serves): triangles, texture and
// transform are kept, nothing is drawn; calcMinDistance is a real ray/triangle test.
package com.threed.jpct;

import java.util.ArrayList;
import java.util.List;

public class Object3D {
	public static final float COLLISION_NONE = 1.0E12f;

	/** Vertices in object space: 9 floats a triangle; UVs and texture ids sit in the polygon manager. */
	final List<float[]> triangles;
	final PolygonManager polygons;
	private final Matrix rotation = new Matrix();
	private final SimpleVector translation = new SimpleVector();
	private Matrix textureMatrix;

	public Object3D(int maxTriangles) {
		triangles = new ArrayList<float[]>(maxTriangles);
		polygons = new PolygonManager();
	}

	/** A copy that shares the geometry and gets its own transform and textures. */
	public Object3D(Object3D obj) {
		triangles = obj.triangles;
		polygons = obj.polygons.copy();
	}

	public int addTriangle(SimpleVector a, float ua, float va, SimpleVector b, float ub, float vb,
			SimpleVector c, float uc, float vc) {
		triangles.add(new float[] { a.x, a.y, a.z, b.x, b.y, b.z, c.x, c.y, c.z });
		polygons.add(new TextureInfo(0, ua, va, ub, vb, uc, vc));
		return triangles.size() - 1;
	}

	public void setCulling(boolean culling) {
	}

	public void setTransparency(int transparency) {
	}

	/**
	 * A new Mesh on each call; jPCT returns the object's own mesh.
	 */
	public Mesh getMesh() {
		return new Mesh();
	}

	/**
	 * Empty here; jPCT's build computes normals and bounds.
	 */
	public void build() {
	}

	public void setTexture(String name) {
		polygons.setAllTextures(TextureManager.getInstance().getTextureID(name));
	}

	public void clearRotation() {
		rotation.setIdentity();
	}

	public void rotateX(float w) {
		rotation.rotateX(w);
	}

	public void rotateY(float w) {
		rotation.rotateY(w);
	}

	public Matrix getRotationMatrix() {
		return rotation;
	}

	public void setTextureMatrix(Matrix m) {
		textureMatrix = m;
	}

	public Matrix getTextureMatrix() {
		return textureMatrix;
	}

	public void translate(float x, float y, float z) {
		translation.add(new SimpleVector(x, y, z));
	}

	public SimpleVector getTranslation() {
		return new SimpleVector(translation);
	}

	public PolygonManager getPolygonManager() {
		return polygons;
	}

	/** Distance along the ray to the nearest triangle in world space (both faces), or COLLISION_NONE. */
	public float calcMinDistance(SimpleVector org, SimpleVector dir) {
		float best = COLLISION_NONE;
		for (float[] t : triangles) {
			SimpleVector p0 = world(t, 0), p1 = world(t, 3), p2 = world(t, 6);
			SimpleVector e1 = p1.calcSub(p0), e2 = p2.calcSub(p0);
			SimpleVector p = dir.calcCross(e2);
			float det = e1.calcDot(p);
			if (Math.abs(det) < 1e-9f) {
				continue;
			}
			SimpleVector s = org.calcSub(p0);
			float u = s.calcDot(p) / det;
			SimpleVector q = s.calcCross(e1);
			float v = dir.calcDot(q) / det;
			float d = e2.calcDot(q) / det;
			if (u >= 0 && v >= 0 && u + v <= 1 && d >= 0 && d < best) {
				best = d;
			}
		}
		return best;
	}

	private SimpleVector world(float[] t, int i) {
		SimpleVector v = rotation.transform(new SimpleVector(t[i], t[i + 1], t[i + 2]));
		v.add(translation);
		return v;
	}
}
