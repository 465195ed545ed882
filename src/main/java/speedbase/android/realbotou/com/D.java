/*
 * Prints the string form of any object to standard output as a debug line.
 */
package speedbase.android.realbotou.com;

public class D
{
	public static void log(final Object msg)
	{
		System.out.println(msg);
	}
}
