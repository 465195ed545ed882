package com.raldador.race.data;

import a5game.common.XTool;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeSet;

/**
 * The player's saved record: gold, items, counts and times kept under ResDefine's keys, tutorial
 * steps done, the cars unlocked and the music flag. save() keeps it; the next start reads it back.
 */
public class UserData {
	/**
	 * The whole record is one JSON string under key "data" in this preferences file. Renaming
	 * either one loses every saved record.
	 */
	private static final String PREFS = "racer_user_data";
	private static UserData instance;

	private int gold = 0;
	private final Map<Integer, Integer> items = new HashMap<Integer, Integer>();
	private final Map<Integer, Integer> counts = new HashMap<Integer, Integer>();
	private final Map<Integer, Long> times = new HashMap<Integer, Long>();
	private final TreeSet<Integer> teachDone = new TreeSet<Integer>();
	private final TreeSet<Integer> cars = new TreeSet<Integer>();
	private boolean music = true;

	/** The record, read from the game activity's storage the first time. */
	public static UserData instance() {
		if (instance == null) {
			instance = new UserData();
			// Loaded once, on first use. prefs() goes through XTool.getActivity, and
			// RaceActivity.onCreate runs XTool.init before anything reaches here.
			instance.load();
		}
		return instance;
	}

	private UserData() {
		// Car 0 is unlocked from the start and nothing removes a car. So cars is never empty, and
		// last() in getBestCar never throws.
		cars.add(0);
	}

	private SharedPreferences prefs() {
		return XTool.getActivity().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	private void load() {
		String saved = prefs().getString("data", null);
		if (saved == null) {
			return;
		}
		// A malformed record stops at its first bad field. Fields read before that one keep their
		// loaded values, and the rest keep their defaults.
		try {
			JSONObject o = new JSONObject(saved);
			gold = o.getInt("gold");
			music = o.getBoolean("music");
			readInts(o.getJSONObject("items"), items);
			readInts(o.getJSONObject("counts"), counts);
			JSONObject t = o.getJSONObject("times");
			// JSON object keys are strings. byKey wrote the integer keys as decimal text, so they
			// are parsed back here.
			for (Iterator<String> k = t.keys(); k.hasNext();) {
				String key = k.next();
				times.put(Integer.valueOf(key), t.getLong(key));
			}
			readSet(o.getJSONArray("teach"), teachDone);
			readSet(o.getJSONArray("cars"), cars);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private static void readInts(JSONObject o, Map<Integer, Integer> into) throws JSONException {
		for (Iterator<String> k = o.keys(); k.hasNext();) {
			String key = k.next();
			into.put(Integer.valueOf(key), o.getInt(key));
		}
	}

	private static void readSet(JSONArray a, TreeSet<Integer> into) throws JSONException {
		for (int i = 0; i < a.length(); i++) {
			into.add(a.getInt(i));
		}
	}

	public void save() {
		try {
			JSONObject o = new JSONObject();
			o.put("gold", gold);
			o.put("music", music);
			o.put("items", byKey(items));
			o.put("counts", byKey(counts));
			o.put("times", byKey(times));
			// TreeSet iterates in ascending order, so the saved arrays are sorted.
			o.put("teach", new JSONArray(teachDone));
			o.put("cars", new JSONArray(cars));
			// commit writes synchronously, so the record is on storage when save returns.
			prefs().edit().putString("data", o.toString()).commit();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * JSON object keys must be strings, so each integer key is stored as its decimal text, for
	 * example 105 as "105".
	 */
	private static JSONObject byKey(Map<Integer, ?> values) throws JSONException {
		JSONObject o = new JSONObject();
		for (Map.Entry<Integer, ?> e : values.entrySet()) {
			o.put(String.valueOf(e.getKey()), e.getValue());
		}
		return o;
	}

	/** Adds delta (a negative delta pays); false, and nothing changed, when gold would go below 0. */
	public boolean addGold(int delta) {
		if (gold + delta < 0) {
			return false;
		}
		gold += delta;
		return true;
	}

	public int getGold() {
		return gold;
	}

	/** Adds count items of type; false, and nothing changed, when the count would go below 0. */
	public boolean addItem(int type, int count) {
		int now = getItemCount(type);
		if (now + count < 0) {
			return false;
		}
		items.put(type, now + count);
		return true;
	}

	public int getItemCount(int type) {
		Integer n = items.get(type);
		return n == null ? 0 : n;
	}

	public int getCountValue(int key) {
		Integer n = counts.get(key);
		return n == null ? 0 : n;
	}

	public void setCountValue(int key, int value) {
		counts.put(key, value);
	}

	/** A time kept under key, in epoch ms; 0 when none is kept. */
	public long getTimeCount(int key) {
		Long t = times.get(key);
		return t == null ? 0 : t;
	}

	public void setTimeCount(int key, long time) {
		times.put(key, time);
	}

	public boolean isGameTeach(int key) {
		return teachDone.contains(key);
	}

	public boolean isMusicEnable() {
		return music;
	}

	public void unlockCar(int carIndex) {
		cars.add(carIndex);
	}

	public boolean isCarUnlocked(int carIndex) {
		return cars.contains(carIndex);
	}

	/** The highest car index unlocked. */
	public int getBestCar() {
		// TreeSet keeps cars sorted, so last() is the highest index.
		return cars.last();
	}
}
