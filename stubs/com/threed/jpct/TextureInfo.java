// Stand-in for jPCT-AE's TextureInfo (the renderer, which no registry serves): a texture id and three UV pairs.
package com.threed.jpct;

public class TextureInfo {
	final int texID;
	final float[] uv;

	public TextureInfo(int texID, float u0, float v0, float u1, float v1, float u2, float v2) {
		this.texID = texID;
		this.uv = new float[] { u0, v0, u1, v1, u2, v2 };
	}

	public float[] getUVs() {
		return uv.clone();
	}
}
