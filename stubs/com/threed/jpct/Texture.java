// Stand-in for jPCT-AE's Texture (the renderer, which no registry serves): keeps the image bytes, decodes
// nothing; no stream (an image that could not be opened) gives an empty texture.
package com.threed.jpct;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Texture {
	private final byte[] data;

	public Texture(InputStream in, boolean useAlpha) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			if (in == null) {
				in = new java.io.ByteArrayInputStream(new byte[0]);
			}
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			in.close();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		data = out.toByteArray();
	}

	public int getSize() {
		return data.length;
	}
}
