/*
 * Extends TextView with setEmojiText. It scans the text code point by code point and wraps each
 * emoji in a size span before passing the result to setText.
 */
package com.dalratix.notifications.commons.image;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that draws emoji characters at their own size.
 */
public class EmojiTextView extends TextView {

	/** Size of emoji characters, in dip. */
	private int emojiSize;

	public EmojiTextView(Context context) {
		super(context);
	}

	public EmojiTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Takes effect only on the next setEmojiText call; spans already set keep the old size. The
	 * field starts at 0.
	 */
	public final void setEmojiSize(int emojiSize) {
		this.emojiSize = emojiSize;
	}

	/**
	 * Sets the text, with each emoji (code points from U+1F300 on, and the symbols U+2600 to
	 * U+27BF) drawn at the emoji size.
	 */
	public final void setEmojiText(CharSequence text) {
		final SpannableString spannable = new SpannableString(text);
		int i = 0;
		while (i < text.length()) {
			// Reads a whole code point, so a surrogate pair such as U+1F600 counts once and its
			// span covers two chars, from i to i + 2.
			final int codePoint = Character.codePointAt(text, i);
			final int next = i + Character.charCount(codePoint);
			// && binds tighter than ||, so every code point from U+1F300 up qualifies, plus U+2600
			// through U+27BF.
			if (codePoint >= 0x1F300 || codePoint >= 0x2600 && codePoint <= 0x27BF) {
				spannable.setSpan(new AbsoluteSizeSpan(emojiSize, true), i, next, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			i = next;
		}
		setText(spannable);
	}

}
