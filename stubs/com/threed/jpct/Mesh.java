// Stand-in for jPCT-AE's Mesh (the renderer, which no registry serves): nothing to compress here.
package com.threed.jpct;

public class Mesh {
	/**
	 * Empty, unlike jPCT's, which compacts the mesh.
	 */
	public void compress() {
	}
}
