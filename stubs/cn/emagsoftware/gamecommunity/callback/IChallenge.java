// Stand-in for China Mobile's game community SDK (not served by any registry): a challenge's listener.
package cn.emagsoftware.gamecommunity.callback;

public interface IChallenge {
	void challenge();
}
