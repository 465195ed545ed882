/*
 * A plain mutable rectangle made of public int fields, with no checks.
 */
package a5game.common;

public class Rectangle {
	public int x, y, width, height;
}
