/*
 * Scrolls every notice along one marquee line that repeats forever. setNotices joins the texts
 * with four spaces and colours each text with its own colour, leaving the gaps in the default
 * white.
 */
package com.raldador.lib.notice;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * One line that scrolls the notices by, each in its colour.
 */
public class NoticeView extends TextView {
	public NoticeView(Context context) {
		super(context);
		setSingleLine(true);
		setEllipsize(TextUtils.TruncateAt.MARQUEE);
		setMarqueeRepeatLimit(-1);
		setBackgroundColor(0x80000000);
		setTextColor(Color.WHITE);
		// A marquee only scrolls while its view is selected, so the view is selected at
		// construction.
		setSelected(true);
	}

	public void setNotices(ArrayList<NoticeItem> notices) {
		SpannableStringBuilder text = new SpannableStringBuilder();
		for (NoticeItem item : notices) {
			if (text.length() > 0) {
				text.append("    ");
			}
			int start = text.length();
			text.append(item.getText());
			text.setSpan(new ForegroundColorSpan(item.getColor()), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		setText(text);
	}
}
