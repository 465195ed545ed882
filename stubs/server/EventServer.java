// Stand-in for the game's event server (the game's own, not rebuilt here): the fortune wheel's and
// the tournament's requests, GET ?info=URL-encoded Base64 of the DES-encrypted JSON request,
// answered from what it holds: the event's status, info and wheel picture, the draws each player
// has left, the prizes (drawn by weight), the prizes won, the contact details, the ranking (highest score
// first) and the winner list it is given.
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URI;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class EventServer extends LocalServer {
	public static final String PICTURE_PATH = "/wheel.png";

	private final String key;
	private final String base;
	private final Random random;
	public int status = 1;
	public int drawsPerPlayer = 3;
	public String name = "每日幸运大抽奖";
	public String rule = "<b>每天可抽奖三次</b>";
	private byte[] picture = new byte[0];
	private int pictureFetches = 0;
	private final List<JSONObject> prizes = new ArrayList<JSONObject>();
	private final List<Double> weights = new ArrayList<Double>();
	private double noPrizeWeight = 0;
	private final Map<String, Integer> drawsUsed = new HashMap<String, Integer>();
	private final Map<String, List<JSONObject>> won = new HashMap<String, List<JSONObject>>();
	private final Map<String, JSONObject> contacts = new HashMap<String, JSONObject>();
	private final List<Object[]> ranking = new ArrayList<Object[]>();
	private final List<String[]> winners = new ArrayList<String[]>();

	/** key: the DES key the app encrypts with; base: this server's address, for the picture's URL. */
	public EventServer(String key, String base, long seed) {
		this.key = key;
		this.base = base;
		this.random = new Random(seed);
	}

	public synchronized void setPicture(byte[] png) {
		picture = png;
	}

	public synchronized int pictureFetches() {
		return pictureFetches;
	}

	/** A prize of type 1 (a real one) or 2 (in-game) at the wheel's position (degrees), drawn by weight. */
	public synchronized void addPrize(String prizeName, int type, String content, double position, double weight)
			throws Exception {
		prizes.add(new JSONObject().put("prizeType", type).put("prizeName", prizeName).put("prizeContent", content)
				.put("prizePosition", position));
		weights.add(weight);
	}

	public synchronized void setNoPrizeWeight(double weight) {
		noPrizeWeight = weight;
	}

	/** The player uid has won prize (its index), as a draw would give it. */
	public synchronized void award(String uid, int prize) throws Exception {
		List<JSONObject> mine = won.getOrDefault(uid, new ArrayList<JSONObject>());
		mine.add(new JSONObject(prizes.get(prize).toString()).put("time", System.currentTimeMillis()));
		won.put(uid, mine);
	}

	public synchronized JSONObject contact(String uid) {
		return contacts.get(uid);
	}

	public synchronized void addRank(String nick, long score) {
		ranking.add(new Object[] { nick, score });
		ranking.sort((a, b) -> Long.compare((Long) b[1], (Long) a[1]));
	}

	public synchronized void addWinner(String nick, String prizeName) {
		winners.add(new String[] { nick, prizeName });
	}

	@Override
	protected synchronized byte[] answerBytes(URI uri, String body) throws Exception {
		if (uri.getPath().equals(PICTURE_PATH)) {
			pictureFetches++;
			return picture;
		}
		return super.answerBytes(uri, body);
	}

	@Override
	protected String contentType(URI uri) {
		return uri.getPath().equals(PICTURE_PATH) ? "image/png" : super.contentType(uri);
	}

	private JSONObject request(URI uri) throws Exception {
		String info = null;
		for (String pair : uri.getRawQuery().split("&")) {
			if (pair.startsWith("info=")) {
				info = URLDecoder.decode(pair.substring(5), "utf-8");
			}
		}
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE,
				SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes("utf-8"))));
		return new JSONObject(new String(cipher.doFinal(Base64.getDecoder().decode(info.trim())), "utf-8"));
	}

	@Override
	protected synchronized String answer(URI uri, String body) throws Exception {
		JSONObject q = request(uri);
		String uid = q.optString("uid", "");
		JSONObject reply = new JSONObject();
		int left = drawsPerPlayer - drawsUsed.getOrDefault(uid, 0);
		List<JSONObject> mine = won.getOrDefault(uid, new ArrayList<JSONObject>());
		switch (q.getInt("type")) {
		case 1: // status
			reply.put("2", status);
			if (status == 1) {
				reply.put("raffleNum", left);
			}
			break;
		case 2: // event info
			reply.put("name", name).put("rule", rule).put("url", base + PICTURE_PATH).put("picMD5", md5(picture))
					.put("startTime", 0L).put("endTime", Long.MAX_VALUE / 2);
			break;
		case 6: // result check: code 1 asks for contact details, which only a real prize (type 1) needs
			JSONArray list = new JSONArray();
			JSONObject real = null;
			for (JSONObject p : mine) {
				list.put(new JSONObject().put("prizeName", p.getString("prizeName")).put("prized_time", p.getLong("time"))
						.put("prizeType", p.getInt("prizeType")));
				if (p.getInt("prizeType") == 1) {
					real = p;
				}
			}
			JSONObject contact = contacts.get(uid);
			boolean ask = real != null && contact == null;
			reply.put("code", mine.isEmpty() ? "3" : ask ? "1" : "2").put("prizedList", list);
			if (!mine.isEmpty()) {
				JSONObject userInfo = new JSONObject((ask ? real : mine.get(mine.size() - 1)).toString());
				userInfo.remove("time");
				userInfo.remove("prizePosition");
				if (contact != null) {
					for (String k : new String[] { "qq", "phone", "nick", "realName", "address" }) {
						if (contact.has(k)) {
							userInfo.put(k, contact.get(k));
						}
					}
				}
				reply.put("userInfo", userInfo);
			}
			break;
		case 9: // draw
			if (left <= 0) {
				reply.put("code", "3").put("raffleNum", 0);
				break;
			}
			drawsUsed.put(uid, drawsUsed.getOrDefault(uid, 0) + 1);
			JSONObject prize = draw();
			reply.put("raffleNum", left - 1);
			if (prize == null) {
				reply.put("code", "3");
			} else {
				JSONObject record = new JSONObject(prize.toString()).put("time", System.currentTimeMillis());
				mine.add(record);
				won.put(uid, mine);
				reply.put("code", "1").put("userInfo", prize);
			}
			break;
		case 7: // contact upload
			JSONObject c = new JSONObject();
			for (String k : new String[] { "qq", "phone", "nick", "realName", "address" }) {
				if (q.optString(k, "").length() > 0) {
					c.put(k, q.getString(k));
				}
			}
			contacts.put(uid, c);
			reply.put("code", c.has("phone") || c.has("qq") ? "1" : "0");
			break;
		case 5: // ranking page
			reply.put("list", page(ranking, q.getInt("page"), q.getInt("num"), true));
			break;
		case 3: // winners page
			reply.put("list", page(winners, q.optInt("page", 1), 10, false));
			break;
		default:
			reply.put("code", "0");
		}
		return reply.toString();
	}

	private JSONObject draw() {
		double total = noPrizeWeight;
		for (double w : weights) {
			total += w;
		}
		double r = random.nextDouble() * total;
		for (int i = 0; i < prizes.size(); i++) {
			r -= weights.get(i);
			if (r < 0) {
				return prizes.get(i);
			}
		}
		return null;
	}

	private static JSONArray page(List<? extends Object[]> rows, int page, int size, boolean ranked) throws Exception {
		JSONArray list = new JSONArray();
		for (int i = (page - 1) * size; i >= 0 && i < Math.min(rows.size(), page * size); i++) {
			Object[] row = rows.get(i);
			list.put(ranked ? new JSONObject().put("rank", i + 1).put("nick", row[0]).put("score", row[1])
					: new JSONObject().put("nick", row[0]).put("prizeName", row[1]));
		}
		return list;
	}

	private static String md5(byte[] data) throws Exception {
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
			hex.append(String.format("%02X", b));
		}
		return hex.toString();
	}
}
