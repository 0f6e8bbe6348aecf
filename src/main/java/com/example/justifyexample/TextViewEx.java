/*
 * Draws justified text by hand over the line breaks and baselines of the Layout that TextView has
 * already built; with the flag off, onDraw leaves all drawing to TextView. setText(String,
 * boolean) stores the flag before passing the text on, so the redraw that follows already uses the
 * new mode.
 */
package com.example.justifyexample;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.TextPaint;
import android.view.Gravity;
import android.widget.TextView;

// A TextView that can stretch each line but a paragraph's last to the full width between its paddings.
public class TextViewEx extends TextView {
	// Indexed by JustifyTextView's GRAVITY_ codes.
	private static final int[] GRAVITIES = { Gravity.LEFT, Gravity.RIGHT, Gravity.BOTTOM, Gravity.TOP,
			Gravity.CENTER_HORIZONTAL, Gravity.CENTER_VERTICAL, Gravity.NO_GRAVITY, Gravity.FILL_HORIZONTAL,
			Gravity.FILL_VERTICAL };
	private boolean justify;

	public TextViewEx(Context context) {
		super(context);
	}

	public void setText(String text, boolean justify) {
		this.justify = justify;
		setText(text);
	}

	public void setJustifyTextColor(int color) {
		setTextColor(color);
	}

	public void setJustifyTextGravity(int code) {
		// A code outside 0 to 8 throws ArrayIndexOutOfBoundsException.
		setGravity(GRAVITIES[code]);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (!justify) {
			super.onDraw(canvas);
			return;
		}
		Layout layout = getLayout();
		TextPaint paint = getPaint();
		paint.setColor(getCurrentTextColor());
		String text = getText().toString();
		int left = getTotalPaddingLeft(), top = getTotalPaddingTop();
		for (int i = 0; i < layout.getLineCount(); i++) {
			String line = text.substring(layout.getLineStart(i), layout.getLineEnd(i));
			String[] words = line.trim().split(" +");
			float y = top + layout.getLineBaseline(i);
			// Paragraph ends, the final line and one-word lines are drawn trimmed at the Layout's
			// own line offset instead of being stretched.
			if (line.endsWith("\n") || i == layout.getLineCount() - 1 || words.length < 2) {
				canvas.drawText(line.trim(), left + layout.getLineLeft(i), y, paint);
				continue;
			}
			// E.g. a 300 px layout with four words measuring 240 px together leaves (300 − 240) /
			// 3 = 20 px per gap.
			float gap = (layout.getWidth() - paint.measureText(String.join("", words))) / (words.length - 1);
			float x = left;
			for (String word : words) {
				canvas.drawText(word, x, y, paint);
				x += paint.measureText(word) + gap;
			}
		}
	}
}
