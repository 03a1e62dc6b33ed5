/*
 * Draws its own text instead of relying on TextView's rendering: onDraw never calls super.onDraw.
 * It paints one character at a time with a private Paint. A new line starts at each '\n', or when
 * the next character no longer fits in getWidth(). The view height is then sized to the number of
 * lines drawn. The constructor reads size, color and spacing from the custom attribute namespace
 * and configures the Paint once. Every draw pass reuses that Paint.
 */
package com.callerex.stusys.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 自定义 TextView
 * 
 * 
 */
public class AutoFixTextView extends TextView {

	/**
	 * 命名空间，获取自定义属性用到
	 */
	private final String namespace = "http://attrs.example";
	/**
	 * Set from android:text in the constructor, but replaced with getText() at the start of every
	 * draw.
	 */
	private String text;
	private float textSize;
	private int textColor;
	private float paddingLeft;
	private float paddingRight;
	private float marginLeft;
	private float marginRight;
	private float layoutWidth;

	/**
	 * 单行文本行间距步数
	 */
	private float lineSpacingExtra;

	/**
	 * 已设置的高度
	 */
	private int height;


	/**
	 * 画笔
	 */
	private Paint paint = new Paint();

	// 构造器
	public AutoFixTextView(Context context, AttributeSet attrs) {
		super(context, attrs);

		text = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "text");
		// getAttributeIntValue returns the given default when the attribute is absent, so an unset
		// size draws at 45 and an unset color draws gray; the int is widened to float.
		textSize = attrs.getAttributeIntValue(namespace, "textSize", 45);
		textColor = attrs.getAttributeIntValue(namespace, "textColor", Color.GRAY);
		paddingLeft = attrs.getAttributeIntValue(namespace, "paddingLeft", 0);
		paddingRight = attrs.getAttributeIntValue(namespace, "paddingRight", 0);
		marginLeft = attrs.getAttributeIntValue(namespace, "marginLeft", 0);
		marginRight = attrs.getAttributeIntValue(namespace, "marginRight", 0);
		lineSpacingExtra = attrs.getAttributeIntValue(namespace, "lineSpacing", 0);
		layoutWidth = attrs.getAttributeIntValue(namespace, "layout_width", 0);

		// 设置画笔
		paint.setTextSize(textSize);
		paint.setColor(textColor);
		paint.setAntiAlias(true);

	}

	@Override
	protected void onDraw(Canvas canvas) {
		int lineCount = 0; // 当前行
		float drawedWidth = 0; // 当前行已绘制的宽度
		text = getText().toString();

		if (text != null) {
			char[] textCharArray = text.toCharArray();
			// 遍历绘制字符
			for (int i = 0; i < textCharArray.length; i++) {
				// Measuring each character separately lets the wrap test below run per character.
				float charWidth = paint.measureText(textCharArray, i, 1);// 当前字符宽度

				// 1.遇到换行 2.剩余宽度小于字符宽度
				if (textCharArray[i] == '\n') {
					lineCount++;
					drawedWidth = 0;
				} else {
					// Wraps when the space left is smaller than this character. For example, with
					// width 300, drawn 290 and a 12-wide character, 10 < 12, so the character
					// starts the next line at x 0.
					if (getWidth() - drawedWidth < charWidth) {
						lineCount++;
						drawedWidth = 0;
					}

					// The baseline sits at textSize times the 1-based line number. With the
					// default 45, the third line (lineCount 2) has its baseline at y 135. The x
					// offset adds paddingLeft.
					canvas.drawText(textCharArray, i, 1, drawedWidth + paddingLeft, textSize * (lineCount + 1), paint);

					// 更新当前行已绘制的宽度
					drawedWidth += charWidth;
				}
			}

			// 設置高度，高度不变时不再请求布局，免得每次绘制都重新布局
			if (height != (lineCount + 1) * (int) textSize + 5) {
				// One textSize per line plus 5. Three lines at 45 give 140, and empty text still
				// gives one line, 50.
				height = (lineCount + 1) * (int) textSize + 5;
				setHeight(height);
			}
			setLineSpacing(lineSpacingExtra, 1.5f);
		}
	}
}
