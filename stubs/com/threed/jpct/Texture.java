// Stand-in for jPCT-AE's Texture (the renderer, which no registry serves): it draws nothing, so it only
// closes the image stream it is given; no stream (an image that could not be opened) gives an empty texture.
package com.threed.jpct;

import java.io.IOException;
import java.io.InputStream;

public class Texture {
	public Texture(InputStream in, boolean useAlpha) {
		try {
			if (in != null) {
				in.close();
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
}
