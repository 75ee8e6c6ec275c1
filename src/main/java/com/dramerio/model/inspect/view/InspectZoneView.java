/*
 * Draws outline rectangles over an image area, one per entry passed to setDatas, with each box
 * scaled from the image's pixel size to the view's measured size. setDatas stores the boxes, the
 * image size and a pass flag, then invalidates so onDraw repaints. The flag picks green or red for
 * every box.
 */
package com.dramerio.model.inspect.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;

import com.dramerio.model.thridpart.http.manager.inspect.entity.InspectZndjPicListEntity;
import com.dramerio.model.thridpart.utils.DPUtils;

import java.util.ArrayList;

public class InspectZoneView extends View {
	
	private int mWidth;
	private int mHeight;
	private Paint mPaint;
	public final int textsize = 12;
	public int defaultHeight = 250;
	/**
	 * Refilled on each setDatas call. Entries hold coordinates as strings, which are parsed while
	 * drawing.
	 */
	ArrayList<InspectZndjPicListEntity.PointXY> datas = new ArrayList<InspectZndjPicListEntity.PointXY>();
	/**
	 * Source image size in pixels. Both scaling formulas in onDraw divide by these, so setDatas
	 * must run before the boxes mean anything.
	 */
	int imgheight;
	int imgwidth;
	boolean ishege = false;

	public InspectZoneView(Context context) {
		this(context, null);
	}

	public InspectZoneView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setStyle(Paint.Style.FILL);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int mode = MeasureSpec.getMode(widthMeasureSpec);
		int size = MeasureSpec.getSize(widthMeasureSpec);
		if (mode == MeasureSpec.EXACTLY) {
			mWidth = size;
		} else {
			// Without an exact width, the view uses the screen width minus 15 dp of margin on each
			// side.
			mWidth = getScreenWidth(getContext()) - DPUtils.dp2px(getContext(), 15.0f) * 2;
		}
		int modev = MeasureSpec.getMode(heightMeasureSpec);
		int sizev = MeasureSpec.getSize(heightMeasureSpec);
		if (modev == MeasureSpec.EXACTLY) {
			mHeight = sizev;
		} else {
			// Height is three quarters of that padded width. For example, a padded width of 1000
			// px gives 1000 / 4 * 3 = 750 px.
			defaultHeight = (int) ((getScreenWidth(getContext()) - DPUtils.dp2px(getContext(), 15.0f) * 2) * 1.0f / 4 * 3);
			mHeight = defaultHeight;
		}
		setMeasuredDimension(mWidth, mHeight);

	}

	@Override
	protected void onDraw(Canvas canvas) {

		mPaint.setAntiAlias(true);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(3);
		mPaint.setAlpha(255);// 0---255
		// One color applies to all boxes: green when the flag is true, red otherwise.
		if (ishege) {
			mPaint.setColor(Color.parseColor("#00db70"));
		} else {
			mPaint.setColor(Color.parseColor("#fa3d3d"));
		}
		if (datas != null && !datas.isEmpty()) {
			for (InspectZndjPicListEntity.PointXY enty : datas) {
				if (enty != null) {
					float x = getFloat(enty.x);
					float y = getFloat(enty.y);
					float w = getFloat(enty.width);
					float h = getFloat(enty.height);
					// Boxes with zero or negative size are skipped, and so are size strings that
					// fail to parse, since those read as 0.
					if (w > 0 && h > 0) {
						// scale image coordinates to view coordinates
						float x1 = x * 1.0f / imgwidth * mWidth;
						// Each coordinate maps proportionally. For example, x = 100 in a 400 px
						// wide image on an 800 px wide view gives x1 = 100 / 400 * 800 = 200.
						float y1 = y * 1.0f / imgheight * mHeight;
						float x2 = x1 + w * 1.0f / imgwidth * mWidth;
						float y2 = y1 + h * 1.0f / imgheight * mHeight;
						canvas.drawRect(x1, y1, x2, y2, mPaint);// 绘制矩形轮廓
					}
				}
			}
		}

	}

	/**
	 * Returns 0 for a null or non-numeric string instead of throwing.
	 */
	private float getFloat(String s) {
		float value = 0.0f;
		try {
			value = Float.parseFloat(s);
		} catch (Exception e) {
			// unparseable values stay 0
		}
		return value;
	}

	public static int getScreenWidth(Context mContext) {
		WindowManager wm = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		return outMetrics.widthPixels;
	}

	public static int dp2px(Context context, float dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				context.getResources().getDisplayMetrics());
	}

	public void setDatas(ArrayList<InspectZndjPicListEntity.PointXY> in, int h,
			int w, boolean hege) {
		// Old boxes are cleared first, so a null or empty list leaves nothing drawn.
		datas.clear();
		imgheight = h;
		imgwidth = w;
		ishege = hege;
		if (in != null && in.size() > 0) {
			datas.addAll(in);
		}
		invalidate();
	}

}
