package com.raldador.tools;

import a5game.common.XTool;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Reader of the game's data files: UTF-8 text, a header line of tab-separated column names, then
 * one record a line; blank lines and lines starting with # are skipped. next() moves to the next
 * record, whose fields are read by column name.
 */
public class XDReader {
	private final List<String> columns;
	private final List<String[]> records = new ArrayList<String[]>();
	private int current = -1;

	private XDReader(BufferedReader in) throws IOException {
		List<String> header = null;
		// Whitespace-only lines are skipped, but a comment needs # in the first column; an
		// indented # line becomes a record.
		for (String line; (line = in.readLine()) != null;) {
			if (line.trim().length() == 0 || line.startsWith("#")) {
				continue;
			}
			// split drops trailing empty strings, so a record ending in empty fields is shorter
			// than the header, and those columns read as missing.
			String[] fields = line.split("\t");
			if (header == null) {
				header = Arrays.asList(fields);
			} else {
				records.add(fields);
			}
		}
		// A file with no header has no columns, so every lookup throws.
		columns = header == null ? new ArrayList<String>() : header;
	}

	/** The data file at the asset path, or null when there is none. */
	public static XDReader create(String path) {
		InputStream in = XTool.open(path);
		if (in == null) {
			return null;
		}
		try {
			return new XDReader(new BufferedReader(new InputStreamReader(in, "UTF-8")));
		} catch (IOException e) {
			return null;
		} finally {
			try {
				in.close();
			} catch (IOException e) {
			}
		}
	}

	public int getRecordCount() {
		return records.size();
	}

	/** Moves to the next record; false when there is none. */
	public boolean next() {
		if (current + 1 >= records.size()) {
			return false;
		}
		current++;
		return true;
	}

	public String getString(String column) {
		int i = columns.indexOf(column);
		// Before the first next(), for a column not in the header, or for a field past a short
		// record's end, this throws rather than returning a default.
		if (i < 0 || current < 0 || i >= records.get(current).length) {
			throw new IllegalArgumentException("no field " + column);
		}
		return records.get(current)[i].trim();
	}

	public int getInt(String column) {
		return Integer.parseInt(getString(column));
	}
}
