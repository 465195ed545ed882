// Stand-in for jPCT-AE's TextureManager (the renderer, which no registry serves): one shared registry of texture names and ids.
package com.threed.jpct;

import java.util.HashMap;
import java.util.Map;

public class TextureManager {
	public static final int TEXTURE_NOTFOUND = -1;
	private static final TextureManager instance = new TextureManager();

	private final Map<String, Integer> ids = new HashMap<String, Integer>();

	public static TextureManager getInstance() {
		return instance;
	}

	public boolean containsTexture(String name) {
		return ids.containsKey(name);
	}

	public void addTexture(String name, Texture texture) {
		if (ids.containsKey(name)) {
			throw new RuntimeException("A texture with the name '" + name + "' has been declared twice!");
		}
		ids.put(name, ids.size());
	}

	public int getTextureID(String name) {
		Integer id = ids.get(name);
		return id == null ? TEXTURE_NOTFOUND : id;
	}

	public void flush() {
		ids.clear();
	}
}
