// Plain stand-in for the Baidu map SDK: draws a plain background and its overlays, no map tiles.
package com.baidu.mapapi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ZoomControls;

import java.util.ArrayList;
import java.util.List;

public class MapView extends ViewGroup {
	private final MapController controller = new MapController(this);
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final TextView logo;
	private ZoomControls zoomControls;

	/**
	 * Child 0 is the logo (bottom left), child 1 the north mark (top left); the built-in zoom
	 * controls come in as child 2 (bottom right), zoom in as their child 0 and zoom out as 1.
	 */
	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		logo = new TextView(context);
		logo.setText("地图");
		addView(logo);
		TextView north = new TextView(context);
		north.setText("N");
		addView(north);
	}

	public void setBuiltInZoomControls(boolean on) {
		if (on && zoomControls == null) {
			zoomControls = new ZoomControls(getContext());
			zoomControls.setOnZoomInClickListener(v -> controller.setZoom(controller.getZoom() + 1));
			zoomControls.setOnZoomOutClickListener(v -> controller.setZoom(controller.getZoom() - 1));
			// 放大按钮在前（子视图0），缩小按钮在后（子视图1）
			View zoomIn = zoomControls.getChildAt(1);
			zoomControls.removeViewAt(1);
			zoomControls.addView(zoomIn, 0);
			addView(zoomControls);
		}
	}

	/** Zooming is instant here, so overlays are always drawn. */
	public void setDrawOverlayWhenZooming(boolean draw) {
	}

	public MapController getController() {
		return controller;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	/** Linear around the centre: 256 * 2^zoom pixels per 360 degrees. */
	PointF toScreen(GeoPoint point) {
		GeoPoint center = controller.getCenter();
		double scale = 256 * Math.pow(2, controller.getZoom()) / 360E6;
		return new PointF(
				(float) (getWidth() / 2 + (point.getLongitudeE6() - center.getLongitudeE6()) * scale),
				(float) (getHeight() / 2 - (point.getLatitudeE6() - center.getLatitudeE6()) * scale));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			int x = child == zoomControls ? r - l - w : 0;
			int y = child == zoomControls || child == logo ? b - t - h : 0;
			child.layout(x, y, x + w, y + h);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(0xFFEFEBE3);
		if (controller.getCenter() == null) {
			return;
		}
		for (Overlay overlay : overlays) {
			overlay.draw(canvas, this);
		}
	}
}
