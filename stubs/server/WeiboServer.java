// Stand-in for the Sina and Tencent Weibo APIs (outside services, not rebuilt here): OAuth2 code
// exchange for the codes it issued, and statuses posted with the tokens it gave, which it keeps.
// The app reaches it through the glib.weibo.server setting (see WeiboHttpClient).
package server;

import org.json.JSONObject;

import java.net.URI;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WeiboServer extends LocalServer {
	private final Map<String, String> codes = new HashMap<String, String>();
	private final Map<String, String> tokens = new HashMap<String, String>();
	private final List<String> statuses = new ArrayList<String>();

	/** The user lets app clientId in, as on the authorisation page: the code it is redirected with. */
	public synchronized String authorize(String clientId) {
		String code = UUID.randomUUID().toString().replace("-", "");
		codes.put(code, clientId);
		return code;
	}

	public synchronized List<String> statuses() {
		return new ArrayList<String>(statuses);
	}

	@Override
	protected synchronized String answer(URI uri, String body) throws Exception {
		Map<String, String> p = body.startsWith("--") ? multipart(body) : form(body);
		String path = uri.getPath();
		if (path.endsWith("access_token")) {
			String client = codes.remove(p.get("code"));
			// Only the code, client_id and grant_type are checked; client_secret and redirect_uri
			// are ignored here, unlike Sina Weibo's token endpoint, which requires both.
			if (client == null || !client.equals(p.get("client_id"))
					|| !"authorization_code".equals(p.get("grant_type"))) {
				return error(21325, "invalid_grant");
			}
			String token = UUID.randomUUID().toString();
			tokens.put(token, client);
			return new JSONObject().put("access_token", token).put("expires_in", 3600).toString();
		}
		if (!tokens.containsKey(p.get("access_token"))) {
			return error(21327, "expired_token");
		}
		String text = p.get("status");
		statuses.add(text);
		return new JSONObject().put("id", statuses.size()).put("text", text).toString();
	}

	private static String error(int code, String message) throws Exception {
		return new JSONObject().put("error_code", code).put("error", message).toString();
	}

	private static Map<String, String> form(String body) throws Exception {
		Map<String, String> m = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				m.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return m;
	}

	/** The text parts of a multipart body. */
	private static Map<String, String> multipart(String body) {
		Map<String, String> m = new HashMap<String, String>();
		Matcher part = Pattern.compile("name=\"([^\"]+)\"\\r\\n(?:[^\\r\\n]+\\r\\n)*\\r\\n(.*?)\\r\\n--", Pattern.DOTALL)
				.matcher(body);
		while (part.find()) {
			m.put(part.group(1), part.group(2));
		}
		return m;
	}
}
