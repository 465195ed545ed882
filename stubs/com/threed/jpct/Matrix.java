// Stand-in for jPCT-AE's Matrix (the renderer, which no registry serves): a 4x4 float matrix.
package com.threed.jpct;

public class Matrix {
	private final float[][] m = new float[4][4];

	public Matrix() {
		setIdentity();
	}

	public void setIdentity() {
		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 4; j++) {
				m[i][j] = i == j ? 1 : 0;
			}
		}
	}

	public float get(int row, int col) {
		return m[row][col];
	}

	public void translate(float x, float y, float z) {
		m[3][0] += x;
		m[3][1] += y;
		m[3][2] += z;
	}

	public void rotateX(float w) {
		float c = (float) Math.cos(w), s = (float) Math.sin(w);
		multiply(new float[][] { { 1, 0, 0 }, { 0, c, s }, { 0, -s, c } });
	}

	public void rotateY(float w) {
		float c = (float) Math.cos(w), s = (float) Math.sin(w);
		multiply(new float[][] { { c, 0, -s }, { 0, 1, 0 }, { s, 0, c } });
	}

	/** Row vectors, as jPCT: v' = v * M; a later rotation is applied after the earlier ones. */
	private void multiply(float[][] r) {
		float[][] t = new float[3][3];
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				for (int k = 0; k < 3; k++) {
					t[i][j] += m[i][k] * r[k][j];
				}
			}
		}
		for (int i = 0; i < 3; i++) {
			System.arraycopy(t[i], 0, m[i], 0, 3);
		}
	}

	SimpleVector transform(SimpleVector v) {
		return new SimpleVector(v.x * m[0][0] + v.y * m[1][0] + v.z * m[2][0],
				v.x * m[0][1] + v.y * m[1][1] + v.z * m[2][1],
				v.x * m[0][2] + v.y * m[1][2] + v.z * m[2][2]);
	}
}
