// Stand-in for jPCT-AE's Logger (the renderer, which no registry serves): prints.
package com.threed.jpct;

public class Logger {
	public static void log(String msg) {
		System.out.println(msg);
	}
}
