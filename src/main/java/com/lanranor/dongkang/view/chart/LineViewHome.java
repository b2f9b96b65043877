/*
 * Draws a compact line chart from CylinderBean values: each value becomes a Dot whose x comes from
 * its index, the grid width and the bean's distance, and whose y is scaled into a fixed 36dp band,
 * joined by straight segments or, in the Curve style, by cubic curves. setDataList recomputes the
 * x positions, the top margin and each Dot's target, then posts a Runnable that steps every Dot
 * toward its target on each frame until all are at rest, redrawing each time. onMeasure reruns the
 * margin and dot refresh once the real height is known. The same Dot list is reused between data
 * sets and handed out live through getDrawDotList.
 */
package com.lanranor.dongkang.view.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.lanranor.dongkang.info_new.CylinderBean;
import com.lanranor.dongkang.utils.DensityUtil;

import java.util.ArrayList;

public class LineViewHome extends View {
	/**	画布的高 */
	private int mViewHeight;

	private static final int MIN_HORIZONTAL_GRID_NUM = 1;//标准默认的横格子

	private static final int MIN_VERTICAL_GRID_NUM = 4;

	private boolean autoSetDataOfGird = true;

	private boolean autoSetGridWidth = true;	//自动设置格子宽度


	private final int bottomTriangleHeight = 12;

	private boolean mShowYCoordinate = true;		//是否显示Y轴

	// 底部文字及Y轴文字颜色
	private static final int BOTTOM_TEXT_COLOR = Color.parseColor("#8AD344") ;

	/**
	 * Not fixed: refreshTopLineLength replaces it with either MIN_TOP_LINE_LENGTH or the popup
	 * height plus both dot radii plus 2.
	 */
	private int topLineLength = DensityUtil.dp2px(getContext(),12);	// 上方线段长度
	private int sideLineLength = DensityUtil.dp2px(getContext(),20);	// 两旁直线长度
	/**
	 * Horizontal spacing between consecutive points; it also feeds the default width in
	 * measureWidth and is returned by getDistance.
	 */
	public int backgroundGridWidth = DensityUtil.dp2px(getContext(),20);	//格子宽

	// 弹出文字矩形
	private final int popupTopPadding =  DensityUtil.dp2px(getContext(),1);
	private final int popupBottomMargin = DensityUtil.dp2px(getContext(),5);

	private final int bottomTextTopMargin = DensityUtil.sp2px(getContext(),1);

	/**	数据点内径*/
	private final int DOT_INNER_CIR_RADIUS = 3;

	/** 数据点外圈  */
	private final int DOT_OUTER_CIR_RADIUS =  DensityUtil.dp2px(getContext(),3);

	private final int MIN_TOP_LINE_LENGTH = DensityUtil.dp2px(getContext(),12);

	private final int YCOORD_TEXT_LEFT_MARGIN = 0;


	private Paint bottomTextPaint = new Paint();
	private Paint ycoordTextPaint = new Paint();		// y坐标数字画笔
	private Paint popupTextPaint = new Paint();		//弹出文字画笔
	
	private int dataOfAGird = 10;	// 每个格子代表的数值

	private int bottomTextDescent;
	private int bottomTextHeight = 0;

	/**	数据 */
	private ArrayList<CylinderBean> dataList  = new ArrayList<>();

	/**
	 * Holds one entry per dataList item at the same index, rebuilt before the Dot targets are read
	 * from it.
	 */
	private ArrayList<Integer> xCoordinateList = new ArrayList<>();	// 每个点x轴上的的坐标

	// 动态绘制数据点
	private ArrayList<Dot> drawDotList = new ArrayList<>();


	public LineViewHome(Context context) {
		this(context, null);
	}

	public LineViewHome(Context context, AttributeSet attrs) {
		super(context, attrs);


		// 初始化画笔
		initPaint();
	}

	/** 初始化画笔 */
	private void initPaint() {
		//	弹出文字
		popupTextPaint.setAntiAlias(true);
		popupTextPaint.setColor(Color.WHITE);
		popupTextPaint.setTextSize(DensityUtil.sp2px(getContext(),13));
		popupTextPaint.setStrokeWidth(5);
		popupTextPaint.setTextAlign(Align.CENTER);

			// bottom文字
		bottomTextPaint.setAntiAlias(true);
		bottomTextPaint.setTextSize(DensityUtil.sp2px(getContext(),12));
		bottomTextPaint.setTextAlign(Align.CENTER);
		bottomTextPaint.setStyle(Style.FILL);
		bottomTextPaint.setColor(BOTTOM_TEXT_COLOR);

		// y轴坐标
		ycoordTextPaint.setAntiAlias(true);
		ycoordTextPaint.setTextSize(DensityUtil.sp2px(getContext(),12));
		ycoordTextPaint.setTextAlign(Align.LEFT);
		ycoordTextPaint.setStyle(Style.FILL);
		ycoordTextPaint.setColor(BOTTOM_TEXT_COLOR);

	}

	/**
	 * The list is kept by reference, and the order of steps matters: the x list must be rebuilt
	 * before refreshAfterDataChanged, because refreshDrawDotList reads xCoordinateList.get(i) for
	 * every data index.
	 */
	public void setDataList(ArrayList<CylinderBean> dataList) {
		this.dataList = dataList;
		invalidate();

		if (autoSetDataOfGird) {
			float totalValue = 0;
			for (CylinderBean number : dataList) {
				if(totalValue < number.value) {
					totalValue = number.value;
				}
			}
			// Gives the smallest power of ten that is at least a tenth of the largest value, e.g.
			// a max of 250 yields 1 → 10 → 100; an empty list or a max of 0 leaves 1.
			dataOfAGird = 1;
			while (totalValue / 10 > dataOfAGird) {
				dataOfAGird = dataOfAGird * 10;
			}
		}
		if (autoSetGridWidth) {
			// backgroundGridWidth is public, so a negative value set from outside is replaced by
			// an eighth of the measured width.
			if (backgroundGridWidth < 0) {
				backgroundGridWidth = getMeasuredWidth() / 8;
			}

			if(sideLineLength < 0){
				sideLineLength = 0;
			}
		}

		refreshXCoordinateList();
		refreshAfterDataChanged();

		setMinimumWidth(0);
		postInvalidate();
	}
	public void setShowYCoordinate(boolean show) {
		mShowYCoordinate = show;
	}
	/** 数据变化后自适应数据更新整体 */
	private void refreshAfterDataChanged() {
		refreshTopLineLength(getVerticalGridlNum());
		refreshDrawDotList(getVerticalGridlNum());
	}

	/** 获取最大的格子 */
	private float getVerticalGridlNum() {
		// At least 4, otherwise the largest value plus one, e.g. values 2 and 9 give 10; this is
		// the divisor that maps values onto the 36dp band.
		float verticalGridlNum = MIN_VERTICAL_GRID_NUM;
		if (dataList != null && !dataList.isEmpty()) {
			for (CylinderBean number : dataList) {
				if (verticalGridlNum < number.value + 1) {
					verticalGridlNum = number.value + 1;
				}
			}
		}
		return verticalGridlNum;
	}

	/** 重置点x坐标 */
	private void refreshXCoordinateList() {
		// Each x is (sideLineLength + i × backgroundGridWidth) × distance, e.g. side 60, grid 60,
		// i = 2, distance 1 gives 180, and distance 0 puts the point at 0.
		xCoordinateList.clear();

		int xcoord;
		for (int i=0; i < dataList.size(); i++) {
			xcoord = sideLineLength + backgroundGridWidth * i;
			xCoordinateList.add(xcoord * dataList.get(i).distance);
		}
	}

	/** 根据数据集合&留白 补充&删除drawdotlist中元素 */
	int index;
	/**
	 * Existing Dots are retargeted rather than recreated, so a new data set animates from wherever
	 * the dots currently are.
	 */
	private void refreshDrawDotList(float verticalGridNum) {
		if (dataList != null && !dataList.isEmpty()) {
			int curSize = drawDotList.isEmpty() ? 0 :  drawDotList.size(); // 当前数据量
			float x = 0;
			float y = 0;
			for (int i=0; i < dataList.size(); i++) {
				x = xCoordinateList.get(i) ;
				float height = DensityUtil.dp2px(getContext(),36);
				float offset = DensityUtil.dp2px(getContext(),6);
				// With 36dp = 108px, 6dp = 18px and verticalGridNum 10, value 5 gives 108 − 54 +
				// 18 = 72; value 0 gives 126, the lowest point.
				y = height- (dataList.get(i).value * height / verticalGridNum)+offset;//verticalGridNum是数值大小
				// Indexes past the current size get a new Dot that starts at y = 0 and falls to
				// its target; lower indexes only get a new target and value.
				if (i > curSize - 1) {
					drawDotList.add(new Dot(x, 0, x, y, dataList.get(i).value,dataList.get(i).vColor));
				} else {
					drawDotList.set(i, drawDotList.get(i).setTargetData(x, y, dataList.get(i).value));
				}

				}

			// 删除多余元素
			int surplus = drawDotList.size() - dataList.size();
			// Surplus Dots are trimmed from the end, so drawDotList ends the same size as
			// dataList.
			for (int i=0; i < surplus; i++) {
				drawDotList.remove(drawDotList.size() - 1);
			}

		}

		//动画
		removeCallbacks(animator);
		// The earlier removeCallbacks keeps a single animation chain running even when this is
		// called repeatedly from setDataList and onMeasure.
		post(animator);
	}

	/**
	 * Each run moves every Dot one step, reposts itself with no delay while any Dot is still
	 * moving, and always invalidates, so the final resting frame is drawn too.
	 */
	private Runnable animator = new Runnable() {

		@Override
		public void run() {
			boolean needNewFrame = false;
			for (Dot dot : drawDotList) {
				dot.update();
				if (!dot.isAtRest()) {
					needNewFrame = true;
				}
			}
			if (needNewFrame) {
				postDelayed(this, 0);
			}
			invalidate();
		}
	};


	/** 重置顶部留白,留给最大的数据 */
	private void refreshTopLineLength(float verticalGridNum) {
		// 底部留白 = 底部刻度值 + 距底部间隙
		int bottomBlankSpace = bottomTextHeight + bottomTextTopMargin;
		// The usable height is split into verticalGridNum + 2 rows; before the first measure
		// mViewHeight is 0, so the row is negative and the larger popup margin is chosen.
		float backgroundverticalGridWidth = (mViewHeight - topLineLength - bottomBlankSpace) / (verticalGridNum + 2);

		if (backgroundverticalGridWidth < this.getPopupHeight()) {
			topLineLength = this.getPopupHeight() + DOT_OUTER_CIR_RADIUS + DOT_INNER_CIR_RADIUS + 2;
		} else {
			topLineLength = MIN_TOP_LINE_LENGTH;
		}
	}

	public Canvas canvas ;
	/**
	 * The stored canvas is only valid during this call.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		this.canvas = canvas;
		if(mStyle == Linestyle.Curve){
			drawScrollLine(canvas);
		}else {
			drawLines(canvas);
		}

		// Selection flags are cleared on every frame before the dots are drawn.
		for (Dot dot : drawDotList) {
			dot.select = false;
		}
		drawDots(canvas);
	}

	/** 弹出矩形高 */
	private int getPopupHeight() {
		Rect textBound = new Rect();
		String text = "9";
		popupTextPaint.getTextBounds(text, 0, text.length(), textBound);

		// The margin cancels out, so the height is the "9" glyph height + bottomTriangleHeight + 3
		// × popupTopPadding.
		Rect virtualRect = new Rect(- textBound.width() / 2,
				-textBound.height() - bottomTriangleHeight - 2 *popupTopPadding - popupBottomMargin,
				textBound.width() / 2, popupTopPadding- popupBottomMargin);

		int height = virtualRect.height();

		return height;
	}

	/** 数据点 */
	private void drawDots(Canvas canvas) {
		Paint dotInPaint = new Paint();
		dotInPaint.setAntiAlias(true);

		if (drawDotList == null || drawDotList.isEmpty()) {
			return ;
		}else {

			for (int i=0; i<drawDotList.size(); i++) {

				Dot dot = drawDotList.get(i);

				float x = dot.x;

				if (mShowYCoordinate) {
					x = x + 0;
				}

			dotInPaint.setColor( dot.dColor);
			canvas.drawCircle(x, dot.y, DOT_OUTER_CIR_RADIUS, dotInPaint);

			}
		}
	}

	/**
	 * Indexes dataList and drawDotList in parallel, which relies on refreshDrawDotList having made
	 * them the same size.
	 */
	private void drawLines(Canvas canvas){

		Paint linePaint = new Paint();
		linePaint.setAntiAlias(true);
		linePaint.setColor(Color.parseColor("#D8D8D8"));
		linePaint.setStrokeWidth(3);
		for(int i = 0; i < drawDotList.size()-1; i++ ){
			float startX = drawDotList.get(i).x;
			float endX = drawDotList.get(i + 1).x;


			// A segment whose either endpoint value is Float.MIN_VALUE is skipped, leaving a gap
			// in the line.
			if(dataList.get(i).value == Float.MIN_VALUE || dataList.get(i+1).value == Float.MIN_VALUE){
				continue;
			}
			float startY = drawDotList.get(i).y;
			float endY = drawDotList.get(i+1).y;
			canvas.drawLine(startX,startY,endX,endY,linePaint);
			}
	}
	enum Linestyle{
		Line,
		Curve
	}
	private Linestyle mStyle = Linestyle.Line;

	/**
	 * Sized by dataList but read from drawDotList, with coordinates truncated to whole pixels.
	 */
	private Point[] getPoints() {
		Point[] points = new Point[dataList.size()];

		for (int i = 0; i < dataList.size(); i++) {
			points[i] = new Point((int)drawDotList.get(i).x,(int)drawDotList.get(i).y);
		}
		return points;
	}

	private void drawScrollLine(Canvas canvas) {
		mPoints = getPoints();
		Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setColor(Color.parseColor("#ababab"));
		mPaint.setStrokeWidth(3f);
		mPaint.setStyle(Paint.Style.STROKE);
		for (int i = 0; i < mPoints.length - 1; i++) {
			Point p1 = mPoints[i];
			Point p2 = mPoints[i + 1];
			// Both control points sit at the midpoint x, the first level with p1 and the second
			// with p2, so the curve leaves and meets each point flat; e.g. (0,100) to (60,40) uses
			// controls (30,100) and (30,40).
			int xc = (p1.x + p2.x) / 2;
			Point p3 = new Point();
			Point p4 = new Point();
			p3.y = p1.y;
			p3.x = xc;
			p4.y = p2.y;
			p4.x = xc;

			Path mPath = new Path();
			mPath.moveTo(p1.x, p1.y);
			mPath.cubicTo(p3.x, p3.y, p4.x, p4.y, p2.x, p2.y);
			canvas.drawPath(mPath, mPaint);
		}
	}

	private Point[] mPoints;

	/**
	 * The refresh runs here because refreshTopLineLength needs mViewHeight, which is only known
	 * after measuring; it also restarts the animator.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		int measureWidth = measureWidth(widthMeasureSpec);

		mViewHeight = measureHeight(heightMeasureSpec);

		refreshAfterDataChanged();
		setMeasuredDimension(measureWidth, mViewHeight); //调用此方法设置宽和高
	}

	private int measureWidth(int measureSpec) {
		int horizontalGridNum = getHorizontalGridNum();
		// For 5 points, grid 60 and side 60, this gives 4 × 60 + 120 = 360; fewer than 3 points
		// still count as one grid.
		int defaultWidth = backgroundGridWidth * horizontalGridNum + sideLineLength * 2;

		return getMeasurement(measureSpec, defaultWidth);
	}

	private int measureHeight(int measureSpec) {
		// With a default of 0, only an EXACTLY spec gives this view a non-zero height.
		return getMeasurement(measureSpec,0);
	}

	/**
	 * AT_MOST caps the default at the spec size, EXACTLY takes the spec size, and UNSPECIFIED
	 * keeps the default.
	 */
	private int getMeasurement(int measureSpec, int defaultSize) {
		int specSize = MeasureSpec.getSize(measureSpec);
		int specMode = MeasureSpec.getMode(measureSpec);

		switch (specMode) {
			case MeasureSpec.AT_MOST:
				defaultSize = Math.min(defaultSize, specSize);
				break;
			case MeasureSpec.EXACTLY:
				defaultSize = specSize;
				break;
			case MeasureSpec.UNSPECIFIED:
			default:
				break;
		}

		return defaultSize;
	}

	/**
	 * Moves one velocity step toward the target and snaps once within a step, which lets the
	 * exact-equality check in isAtRest end; e.g. 40 → 50 with velocity 20 steps to 60, is 10 off,
	 * and snaps to 50.
	 */
	private float updateSelf(float current, float target, float velocity){
		float similarity = 0;
		if (current < target) {
			current += velocity;
		} else if (current > target) {
			current -= velocity;
		}

		similarity = Math.abs(target - current);

		if (similarity < velocity) {
			current = target;
		}
		return current;
	}

	/**
	 * An animated chart point: x and y are the current position, and targetX and targetY are where
	 * update() moves it.
	 */
	public class Dot {
		float x;  // 小圆点x坐标;
		float y;  //小圆点Y坐标
		public boolean select = false;	//是否选中
		float targetX;
		float targetY;
		float data;
		int dColor;

		/**
		 * Distance moved per animation frame on each axis, 20dp converted to pixels.
		 */
		float velocity = DensityUtil.dp2px(getContext(),20);

		Dot(float x, float y, float targetX, float targetY, float data,int dColor) {
			this.x = x;
			this.y = y;
			this.dColor = dColor;
			setTargetData(targetX, targetY, data);
		}


		Point getPoint() {
			return new Point((int)x, (int)y);
		}

		/**
		 * Returns this so the call can be used directly inside drawDotList.set.
		 */
		Dot setTargetData(float x, float y, float data) {
			this.targetX = x;
			this.targetY = y;
			this.data = data;
			return this;
		}

		boolean isAtRest() {
			return  x == targetX && y == targetY;
		}

		void update() {
			this.x = updateSelf(x, targetX, velocity);
			this.y = updateSelf(y, targetY, velocity);
		}

		public void setSelect(boolean select){
			this.select = select;
		}
	}

	public int getDistance(){
		return backgroundGridWidth;
	}

	/**
	 * Returns the live list, so changes by a caller affect what is drawn.
	 */
	public ArrayList<Dot> getDrawDotList(){
		return drawDotList;
	}

	/** 横向格子数 */
	private int getHorizontalGridNum() {
		// Counts the gaps between points, with a minimum of 1 for empty, single-point or two-point
		// data.
		int horizontalGridNum = dataList.size() - 1;
		if (horizontalGridNum < MIN_HORIZONTAL_GRID_NUM) {
			horizontalGridNum = MIN_HORIZONTAL_GRID_NUM;
		}
		return horizontalGridNum;
	}

}
