/*
 * Draws the letter index strip, with each character of letters in its own equal-height cell. A
 * letter is drawn in contact_abc when data has it as a key and in gray otherwise.
 */
package com.telteza.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.telteza.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 联系人右侧的字母索引条：27 格，有联系人的字母用强调色
 */
public class ContactView extends View {
	/**
	 * Public and mutable. Its length sets the number of cells, which is 27 by default.
	 */
	public String letters = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	private Map<String, Integer> data = new HashMap<String, Integer>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public ContactView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setData(Map<String, Integer> data) {
		this.data = data;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cell = getHeight() / (float) letters.length();
		// Text is 80% of the cell height or of the width, whichever is smaller; a 540-pixel strip
		// gives 20-pixel cells and 16-pixel text.
		paint.setTextSize(Math.min(cell * 0.8f, getWidth() * 0.8f));
		for (int i = 0; i < letters.length(); i++) {
			String key = letters.substring(i, i + 1);
			paint.setColor(data.containsKey(key) ? getResources().getColor(R.color.contact_abc) : Color.GRAY);
			// The baseline sits 20% of a cell above the bottom of that cell.
			canvas.drawText(key, getWidth() / 2f, cell * (i + 1) - cell * 0.2f, paint);
		}
	}
}
