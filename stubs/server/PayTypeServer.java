// Stand-in for the game's config server (the game's own, not rebuilt here): for a SIM's IMSI it
// answers the pay-type id list it holds for the longest matching IMSI prefix, or "".
package server;

import org.json.JSONObject;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;

public class PayTypeServer extends LocalServer {
	private final Map<String, String> payTypes = new HashMap<String, String>();

	/** Holds payTypes (e.g. "6,1") for the IMSIs that start with prefix. */
	public synchronized void put(String imsiPrefix, String ids) {
		payTypes.put(imsiPrefix, ids);
	}

	@Override
	protected synchronized String answer(URI uri, String body) throws Exception {
		String imsi = new JSONObject(body).optString("imsi", "");
		String best = null;
		for (String prefix : payTypes.keySet()) {
			if (imsi.startsWith(prefix) && (best == null || prefix.length() > best.length())) {
				best = prefix;
			}
		}
		return new JSONObject().put("payTypes", best == null ? "" : payTypes.get(best)).toString();
	}
}
