// Stand-in for the game's account server (the game's own, not rebuilt here): it registers accounts,
// logs them in with a new session, and pages a ranking of the scores it holds.
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class AccountServer extends LocalServer {
	private final Map<String, String[]> accounts = new HashMap<String, String[]>(); // email: password, nick
	private final List<Object[]> scores = new ArrayList<Object[]>(); // nick, score

	/** Holds a score for the ranking. */
	public synchronized void score(String nick, long score) {
		scores.add(new Object[] { nick, score });
		scores.sort((a, b) -> Long.compare((Long) b[1], (Long) a[1]));
	}

	@Override
	protected synchronized String answer(URI uri, String body) throws Exception {
		JSONObject q = new JSONObject(body);
		String action = q.getString("action");
		if (action.equals("register")) {
			String email = q.getString("email");
			if (accounts.containsKey(email)) {
				return new JSONObject().put("code", 0).put("msg", "该邮箱已注册").toString();
			}
			accounts.put(email, new String[] { q.getString("password"), q.getString("nick") });
			return session(email, "注册成功");
		}
		if (action.equals("login")) {
			String[] account = accounts.get(q.getString("name"));
			if (account == null || !account[0].equals(q.getString("password"))) {
				return new JSONObject().put("code", 0).put("msg", "用户名或密码错误").toString();
			}
			return session(q.getString("name"), "登录成功");
		}
		int page = q.getInt("page"), size = q.getInt("size");
		JSONArray data = new JSONArray();
		for (int i = (page - 1) * size; i < Math.min(scores.size(), page * size); i++) {
			data.put(new JSONObject().put("top", i + 1).put("nick", scores.get(i)[0]).put("data", scores.get(i)[1]));
		}
		return new JSONObject().put("count", scores.size()).put("data", data).toString();
	}

	private String session(String email, String msg) throws Exception {
		return new JSONObject().put("code", 1).put("sid", UUID.randomUUID().toString())
				.put("nick", accounts.get(email)[1]).put("msg", msg).toString();
	}
}
