// Stand-in for jPCT-AE's PolygonManager (the renderer, which no registry serves): the UVs and texture of each triangle.
package com.threed.jpct;

import java.util.ArrayList;
import java.util.List;

public class PolygonManager {
	private final List<TextureInfo> infos = new ArrayList<TextureInfo>();

	void add(TextureInfo info) {
		infos.add(info);
	}

	PolygonManager copy() {
		PolygonManager pm = new PolygonManager();
		pm.infos.addAll(infos);
		return pm;
	}

	void setAllTextures(int id) {
		for (int i = 0; i < infos.size(); i++) {
			TextureInfo t = infos.get(i);
			infos.set(i, new TextureInfo(id, t.uv[0], t.uv[1], t.uv[2], t.uv[3], t.uv[4], t.uv[5]));
		}
	}

	public int getMaxPolygonID() {
		return infos.size();
	}

	public int getPolygonTexture(int id) {
		return infos.get(id).texID;
	}

	public void setPolygonTexture(int id, TextureInfo info) {
		infos.set(id, info);
	}

	public TextureInfo getPolygonTextureInfo(int id) {
		return infos.get(id);
	}
}
