// Stand-in for jPCT-AE's World (the renderer, which no registry serves): the list of scene objects.
package com.threed.jpct;

import java.util.ArrayList;
import java.util.List;

public class World {
	private final List<Object3D> objects = new ArrayList<Object3D>();

	public int addObject(Object3D obj) {
		objects.add(obj);
		return objects.size() - 1;
	}

	public void removeObject(Object3D obj) {
		objects.remove(obj);
	}

	public int getSize() {
		return objects.size();
	}
}
