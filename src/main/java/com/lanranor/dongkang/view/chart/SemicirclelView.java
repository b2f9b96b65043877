/*
 * Draws a semicircular percentage gauge: a 180° arc over the top half, with its first part in the
 * arc colour in proportion to mPercent and the rest in light grey, a small centre dot with a
 * needle rotated to the same proportion, and the number with a smaller "%" below the centre.
 * Setters store a value and invalidate, and onMeasure fixes the mWidth and mHeight that onDraw
 * lays everything out from.
 */
package com.lanranor.dongkang.view.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.lanranor.dongkang.utils.DensityUtil;

public class SemicirclelView extends View {
	private Context mContext;
	/**
	 * View的宽度
	 */
	private int mWidth;

	/**
	 * View的高度
	 */
	private int mHeight;

	/**
	 * View 显示的百分比
	 */
	private int mPercent;

	/**
	 * 显示的内容
	 */
	private String mText = "";

	/**
	 * 弧距边缘的距离
	 */
	private int mScendWidth;

	/**
	 * 文字颜色
	 */
	private int mTextColor;

	/**
	 * 弧颜色
	 */
	private int mArcColor;

	private int mMinCircleColor;

	/**
	 * 剩余部分弧颜色
	 */
	private int bottomCircleColor;

	/**
	 * 百分比数字文字大小
	 */
	private int mTextSize;

	/**
	 * %文字大小
	 */
	private int mTextSize2;

	/**
	 * 第二条弧的宽度
	 */
	private int mScendArcWidth;
	/**
	 * 最小的圆
	 */
	private int mMinCircleRadius;
	/**
	 * 小圆画笔宽度
	 */
	private int cStrokeWidth;
	/**
	 * 指针宽度
	 */
	private int zStrokeWidth;
	private int angle = 180;

	public SemicirclelView(Context context) {
		this(context, null);
	}

	public SemicirclelView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SemicirclelView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.mContext = context;

		// 初始化属性
		this.mTextColor = 0xFF333333;
		this.mArcColor = 0xFF85C942;
		this.mMinCircleColor = 0xFF85C942;
		this.bottomCircleColor = 0xFFeeeeee;
		this.mTextSize = DensityUtil.dp2px(context, 14);
		this.mTextSize2 = DensityUtil.dp2px(context, 8);
		this.mScendArcWidth = DensityUtil.dp2px(context, 4);
		this.mMinCircleRadius = DensityUtil.dp2px(context, 2);
		this.cStrokeWidth = DensityUtil.dp2px(context, 4);
		this.zStrokeWidth = DensityUtil.dp2px(context, 1);
		mScendWidth = DensityUtil.dp2px(context, 5);

		paint = new Paint();
	}

	Paint paint;

	private int startdu = 180;

	/**
	 * Only an EXACTLY spec is honoured; AT_MOST and UNSPECIFIED both give 100dp regardless of the
	 * limit offered.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		if (widthMode == MeasureSpec.EXACTLY) {
			mWidth = widthSize;

		} else {
			mWidth = DensityUtil.dp2px(mContext, 100);
		}

		if (heightMode == MeasureSpec.EXACTLY) {
			mHeight = heightSize;
		} else {
			mHeight = DensityUtil.dp2px(mContext, 100);
		}
		setMeasuredDimension(mWidth, mHeight);

	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = 3;
		paint.setStrokeWidth(w);
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(mArcColor);
		// 画第二条弧
		paint.setStrokeWidth(mScendArcWidth);
		// The arc's bounds are inset by mScendWidth plus the base stroke w on every side.
		RectF rectF2 = new RectF(mScendWidth + w, mScendWidth + w, mWidth - w
				- mScendWidth, mHeight - w - mScendWidth);

		// wA is the inset bounds' height, e.g. mHeight 300, w 3, mScendWidth 15 gives 300 − 36 =
		// 264.
		float wA = mHeight - w - mScendWidth - (mScendWidth + w);
		float percentw = mPercent / 100f;
		// The sweep is 180 × percent / 100, so 40% sweeps 72° from 180° and the remainder runs
		// from 252° for 108°.
		float percentWights = angle * percentw;
		// The state is saved so the needle rotation can be undone before the text is drawn.
		canvas.save();
		canvas.drawArc(rectF2, startdu, percentWights, false, paint);
		// 画剩余部分
		paint.setColor(bottomCircleColor);
		canvas.drawArc(rectF2, startdu + percentWights,
				angle - percentWights, false, paint);
		// 画小圆
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(mMinCircleColor);
		paint.setStrokeWidth(cStrokeWidth);
		canvas.drawCircle(mWidth / 2, mHeight / 2, mMinCircleRadius, paint);
		// 画弧上的直线
		paint.setColor(mMinCircleColor);
		paint.setStrokeWidth(zStrokeWidth);
		// The needle is drawn pointing up and then rotated by sweep − 90, so 0% points left, 50%
		// up and 100% right.
		canvas.rotate(percentWights - angle / 2, mWidth / 2, mHeight / 2);
		canvas.drawLine(mWidth / 2, mHeight / 2 - wA / 2 + mScendArcWidth / 2
				+ 10, mWidth / 2, mHeight / 2 - mMinCircleRadius, paint);
		canvas.restore();
		// The drawn number is rebuilt from mPercent on every frame; its baseline sits wA / 2.5 +
		// 10 px below the centre.
		this.mText = String.valueOf(mPercent);
		// 画指针文字
		float y = mHeight / 2 + wA / 2.5f;
		paint.setTextSize(mTextSize);

		paint.setTypeface(Typeface.DEFAULT_BOLD); // 粗体

		paint.setColor(mTextColor);
		float textWidth1 = paint.measureText(mText);
		// The number is centred, then shifted 5 px left, and the smaller "%" starts right after
		// its measured width.
		canvas.drawText(mText, (mWidth - textWidth1) / 2 - 5,
				y + 10, paint);

		String str1 = "%";
		paint.setTextSize(mTextSize2);
		canvas.drawText(str1, (mWidth - textWidth1) / 2 - 5 + textWidth1, y
				+ 10, paint);

		super.onDraw(canvas);
	}

	/**
	 * 设置百分比
	 *
	 * @param percent
	 */
	public void setPercent(int percent) {
		// The value is not clamped, e.g. 150 gives a 270° sweep and a negative remaining sweep.
		mPercent = percent;
		invalidate();
	}

	/**
	 * 设置指针上显示的文字
	 *
	 * @param text
	 */
	public void setText(String text) {
		mText = text;
		invalidate();
	}

	/**
	 * 设置圆弧的颜色
	 *
	 * @param arcColor
	 */
	public void setArcColor(int arcColor) {
		this.mArcColor = arcColor;
		invalidate();
	}

	/**
	 * 设置指针的颜色
	 *
	 * @param pointerColor
	 */
	public void setPointerColor(int pointerColor) {
		this.mMinCircleColor = pointerColor;
		invalidate();
	}

	/**
	 * 设置指针上的文字和百分比文字
	 *
	 * @param size
	 * @param size2
	 */
	public void setTextSize(int size, int size2) {
		this.mTextSize = size;
		this.mTextSize2 = size2;
		invalidate();
	}

	/**
	 * 设置圆弧的宽
	 *
	 * @param mscendArcwidth
	 */
	public void setmScendArcWidth(int mscendArcwidth) {
		this.mScendArcWidth = mscendArcwidth;
		invalidate();
	}
}
