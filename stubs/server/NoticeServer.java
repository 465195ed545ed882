// Stand-in for the game's notice server (the game's own, not rebuilt here): it answers the notices
// it holds, as {"data":[{"data":text},...]}.
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

public class NoticeServer extends LocalServer {
	private final List<String> notices = new ArrayList<String>();

	public synchronized void add(String notice) {
		notices.add(notice);
	}

	@Override
	protected synchronized String answer(URI uri, String body) throws Exception {
		JSONArray data = new JSONArray();
		for (String n : notices) {
			data.put(new JSONObject().put("data", n));
		}
		return new JSONObject().put("data", data).toString();
	}
}
