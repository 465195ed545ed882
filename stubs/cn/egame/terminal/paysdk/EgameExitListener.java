// Stand-in for China Telecom's Egame pay SDK (not served by any registry): the exit dialog's listener.
package cn.egame.terminal.paysdk;

public interface EgameExitListener {
	void exit();

	void cancel();
}
