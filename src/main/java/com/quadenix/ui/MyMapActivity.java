/*
 * Shows a map, follows the device location and plans driving, transit or walking routes from that
 * location to a chosen shop. bMapStart sets up the map manager shared through MyApp, the location
 * listener, the map view and the MKSearch object. Each location fix recenters the map and starts a
 * reverse geocode, whose result sets myCity. A click in onClick builds the start and end nodes and
 * starts a search. Results come back to MyMKSearchListener, which draws a single route, or for
 * transit fills lineList and opens a plan list whose item clicks draw the chosen plan.
 */
package com.quadenix.ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.LocationListener;
import com.baidu.mapapi.MKAddrInfo;
import com.baidu.mapapi.MKBusLineResult;
import com.baidu.mapapi.MKDrivingRouteResult;
import com.baidu.mapapi.MKLine;
import com.baidu.mapapi.MKPlanNode;
import com.baidu.mapapi.MKPoiInfo;
import com.baidu.mapapi.MKPoiResult;
import com.baidu.mapapi.MKRoute;
import com.baidu.mapapi.MKSearch;
import com.baidu.mapapi.MKSearchListener;
import com.baidu.mapapi.MKTransitRoutePlan;
import com.baidu.mapapi.MKTransitRouteResult;
import com.baidu.mapapi.MKWalkingRouteResult;
import com.baidu.mapapi.MapActivity;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.MyLocationOverlay;
import com.baidu.mapapi.RouteOverlay;
import com.baidu.mapapi.TransitOverlay;
import com.quadenix.adapt.MapPopwindowAdapter;
import com.quadenix.app.MyApp;
import com.quadenix.bean.BusScheme;
import com.quadenix.bean.ShopInfo;
import com.quadenix.dslr.R;
import com.quadenix.myview.MyPopView;
import com.quadenix.utils.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图界面
 * 
 * 
 */
public class MyMapActivity extends MapActivity implements View.OnClickListener {
	MapView mapView;
	MyLocationOverlay myLocationOverlay;
	MKSearch mMKSearch;
	/**
	 * Set only by onGetAddrResult and passed as the city to every route search, so it stays null
	 * until the first reverse geocode succeeds.
	 */
	String myCity;// 当前位置的城市
	/**
	 * Starting zoom level applied once in bMapStart.
	 */
	private int MinZoom = 15;
	/**
	 * Rebuilt on each transit result; its indexes match the rows of the plan popup, which
	 * MyOnItemClickListener relies on.
	 */
	private List<BusScheme> lineList;// 换乘方案集合
	MyMKSearchListener mMKSearchListener;
	private ListView popListView;
	/**
	 * Created on the first showWindow call and reused afterwards.
	 */
	private PopupWindow popupWindow;
	/**
	 * The last clicked view, kept because transit results arrive later and need an anchor for the
	 * popup.
	 */
	private View parentView;

	MyLocationListener mLocationListener;
	/**
	 * Last non-null fix; onClick uses it as the route start when present.
	 */
	Location mlocation;
	/**
	 * Point the map was last centered on, written both by location fixes and by the shop picker.
	 */
	GeoPoint gp;// 定位坐标

	MyApp myApp;

	/**
	 * Reused builder whose whole content is overwritten on each successful address result.
	 */
	private StringBuilder adress = new StringBuilder();

	private EditText edt_map_head;
	private MyPopView headPopw;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.ui_map);
		// Map setup runs first so mapView and mMKSearch exist before initCompenent wires the
		// buttons that use them.
		bMapStart();
		initCompenent();
	}

	/**
	 * 初始化组件
	 */
	private void initCompenent() {
		edt_map_head = (EditText) findViewById(R.id.map_head).findViewById(
				R.id.edt_map_head);
		edt_map_head.setOnClickListener(this);
		// Shows the first shop by default, so MyApp.shopInfos must be non-empty here or get(0)
		// throws.
		edt_map_head.setText(MyApp.shopInfos.get(0).getShopname());

		View view = findViewById(R.id.map_bottom);

		ImageButton btn_drive = (ImageButton) view
				.findViewById(R.id.btn_drive);
		ImageButton btn_bus = (ImageButton) view.findViewById(R.id.btn_bus);
		ImageButton btn_walk = (ImageButton) view.findViewById(R.id.btn_work);

		btn_bus.setOnClickListener(this);
		btn_drive.setOnClickListener(this);
		btn_walk.setOnClickListener(this);

	}

	/**
	 * 启动地图服务
	 */
	private void bMapStart() {
		myApp = (MyApp) this.getApplication();
		// The manager lives on the application object, so it is created and initialised only once
		// and reused by later map screens.
		if (myApp.mBMapMan == null) {
			myApp.mBMapMan = new BMapManager(getApplication());

			myApp.mBMapMan.init(myApp.myKey, new MyApp.MyGeneralListener());

		}

		// Registers the shared manager with this activity before the MapView is looked up below.
		super.initMapActivity(myApp.mBMapMan);
		// Registration happens once per activity instance; onDestroy removes the same listener
		// from the shared manager.
		if (mLocationListener == null) {
			mLocationListener = new MyLocationListener();

			myApp.mBMapMan.getLocationManager().enableProvider(0);
			myApp.mBMapMan.getLocationManager().enableProvider(1);

			myApp.mBMapMan.getLocationManager().requestLocationUpdates(
					mLocationListener);
		}
		mapView = (MapView) findViewById(R.id.bmapView);
		mapView.setBuiltInZoomControls(true);
		mapView.getController().setZoom(MinZoom);// 缩放级别
		// 获取内置的缩放控制控件的引用
		ZoomControls controls = (ZoomControls) mapView.getChildAt(2);
		// 缩放控制控件的显示方式
		mapView.removeViewAt(1);
		controls.setOrientation(LinearLayout.VERTICAL);
		// 内置缩放控件float
		controls.setPadding(0, 0, 0, 80);
		((ImageView) controls.getChildAt(0))
				.setImageResource(R.drawable.map_zoomin_selector);
		((ImageView) controls.getChildAt(0))
				.setBackgroundResource(R.drawable.map_zoom_bg_selector);
		((ImageView) controls.getChildAt(0)).setPadding(2, 0, 0, 0);

		((ImageView) controls.getChildAt(1))
				.setImageResource(R.drawable.map_zoomout_selector);
		((ImageView) controls.getChildAt(1))
				.setBackgroundResource(R.drawable.map_zoom_bg_selector);
		((ImageView) controls.getChildAt(1)).setPadding(2, 0, 0, 0);

		mapView.setDrawOverlayWhenZooming(true);

		// 定位图层初始化
		myLocationOverlay = new MyLocationOverlay(this, mapView);
		// 添加定位图层
		mapView.getOverlays().add(myLocationOverlay);
		// 构造搜索对象
		mMKSearch = new MKSearch();
		// Every search result, including reverse geocoding, is delivered to this one listener.
		mMKSearchListener = new MyMKSearchListener();
		// 设置公交换乘策略
		mMKSearch.setTransitPolicy(3);
		mMKSearch.init(myApp.mBMapMan, mMKSearchListener);

	}

	@Override
	protected void onResume() {
		super.onResume();
		MyApp app = (MyApp) getApplication();

		// Paired with removeUpdates in onPause so the overlay only receives fixes while the screen
		// is visible.
		app.mBMapMan.getLocationManager().requestLocationUpdates(
				myLocationOverlay);
		// 启动定位图层
		myLocationOverlay.enableMyLocation();
		myLocationOverlay.enableCompass();

		// Started here and stopped in onPause, matching the activity's visible lifetime.
		app.mBMapMan.start();

	}

	@Override
	protected void onPause() {

		MyApp app = (MyApp) getApplication();
		app.mBMapMan.getLocationManager().removeUpdates(myLocationOverlay);
		// 关闭定位图层
		myLocationOverlay.disableMyLocation();
		myLocationOverlay.disableCompass();

		app.mBMapMan.stop();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// 注销定位监听，共享的manager不再回调已关闭的页面
		myApp.mBMapMan.getLocationManager().removeUpdates(mLocationListener);
		super.onDestroy();
	}

	@Override
	protected boolean isRouteDisplayed() {

		return false;
	}

	@Override
	public void onClick(View v) {
		// Stored so the transit callback can anchor its popup to the button that started the
		// search.
		parentView = v;
		ShopInfo info = null;
		// The tag is set when a shop is picked from the header popup; without a pick the first
		// shop is the destination.
		if (edt_map_head.getTag() != null) {
			info = (ShopInfo) edt_map_head.getTag();
		} else {

			info = MyApp.shopInfos.get(0);
		}

		MKPlanNode stNode = new MKPlanNode();
		// With no fix yet, a fixed fallback point is used as the route start.
		if (mlocation != null) {

			// Degrees become integer microdegrees: a latitude of 39.9 gives 39900000, and the cast
			// truncates any fraction.
			stNode.pt = new GeoPoint(
					(int) (mlocation.getLatitude() * 1E6),
					(int) (mlocation.getLongitude() * 1E6));
		} else {

			stNode.pt = new GeoPoint(26091054, 119305788);
		}

		MKPlanNode enNode = new MKPlanNode();

		enNode.pt = new GeoPoint((int) (info.getLatitude() * 1E6),
				(int) (info.getLongitude() * 1E6));

		switch (v.getId()) {
		case R.id.btn_drive:
			// If no address result has arrived yet, myCity is still null when passed here.
			mMKSearch.drivingSearch(myCity, stNode, myCity, enNode);

			break;
		case R.id.btn_bus:

			// The result goes to onGetTransitRouteResult, which opens the plan list instead of
			// drawing directly.
			mMKSearch.transitSearch(myCity, stNode, enNode);

			break;
		case R.id.btn_work:

			mMKSearch.walkingSearch(myCity, stNode, myCity, enNode);

			break;

		case R.id.edt_map_head:

			// A new picker is built on each click of the header field, listing every shop in
			// MyApp.shopInfos.
			headPopw = new MyPopView(this, MyApp.shopInfos,

			new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					Toast.makeText(MyMapActivity.this,
							MyApp.shopInfos.get(position).getShopname(),
							Toast.LENGTH_SHORT)
							.show();
					edt_map_head.setText(MyApp.shopInfos.get(position)
							.getShopname());
					// The tag makes later route searches target this shop instead of the first
					// one.
					edt_map_head.setTag(MyApp.shopInfos.get(position));

					if (headPopw != null) {
						headPopw.dismiss();
					}

					// Recenters on the picked shop; the next location fix moves the map back,
					// since onLocationChanged recenters on every update.
					gp = new GeoPoint((int) (MyApp.shopInfos.get(position)
							.getLatitude() * 1E6),
							(int) (MyApp.shopInfos.get(position)
									.getLongitude() * 1E6));
					mapView.getController().setCenter(gp);
					mapView.getController().animateTo(gp);

				}
			});
			headPopw.showWindow(v, 0);

			break;

		default:
			break;
		}

	}

	/**
	 * 显示换乘方案窗口
	 * 
	 * @param parent
	 */
	public void showWindow(View parent, List<BusScheme> list) {
		// The window and list view are built only on the first call; later calls reuse them.
		if (popupWindow == null) {
			LayoutInflater layoutInflater = (LayoutInflater) this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = layoutInflater.inflate(R.layout.map_line_list, null,
					false);

			popListView = (ListView) view.findViewById(R.id.bus_line_lv);

			// Alpha 150 out of 255 leaves the list background partly transparent over the map.
			popListView.getBackground().setAlpha(150);

			// Width follows content while height is a fixed 500 pixels.
			popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, 500);

			popupWindow.setOutsideTouchable(true);
			popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
			popupWindow.update();
			popupWindow.setTouchable(true);
		}
		// The list shows the plans of the current search.
		MapPopwindowAdapter popAdapter = new MapPopwindowAdapter(this,
				list, R.layout.map_listview_item);
		popListView.setAdapter(popAdapter);

		// Focusable with a background drawable set, the popup closes on outside touches and on the
		// back key.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// 设置背景
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		// 设置popupWindow到屏幕中间
		popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
		// The listener reads lineList when a row is tapped; the only caller passes lineList as
		// list, so positions line up.
		MyOnItemClickListener mlistener = new MyOnItemClickListener();
		popListView.setOnItemClickListener(mlistener);
	}

	/**
	 * listview点击事件监听
	 * 
	 * 
	 */
	private class MyOnItemClickListener implements AdapterView.OnItemClickListener {

		/**
		 * Draws the chosen transit plan, clearing every overlay first, the location overlay
		 * included, so only this plan remains on the map.
		 */
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {

			// 关闭窗口
			if (popupWindow != null) {
				popupWindow.dismiss();
			}

			TransitOverlay transitOverlay = new TransitOverlay(
					MyMapActivity.this, mapView);

			transitOverlay.setData(lineList.get(position).getRoutePlan());// 设置换乘路线数据
			// 清除其他图层
			mapView.getOverlays().clear();
			// 添加换乘路线图层
			mapView.getOverlays().add(transitOverlay);

			// 执行刷新使生效
			mapView.invalidate();
			// 移动到起点
			mapView.getController().animateTo(
					lineList.get(position).getRoutePlan().getStart());

		}
	}

	/**
	 * 定位监听类
	 * 
	 * 
	 */
	private class MyLocationListener implements LocationListener {

		@Override
		public void onLocationChanged(Location location) {

			// A null fix still moves the map to the fixed fallback point, so the geocode below
			// always has a point.
			if (location != null) {
				mlocation = location;
				Log.d("mlocation", "mlocation：" + mlocation);

				gp = new GeoPoint((int) (location.getLatitude() * 1E6),
						(int) (location.getLongitude() * 1E6));
				mapView.getController().setCenter(gp);
				mapView.getController().animateTo(gp);
			} else {
				gp = new GeoPoint(26091054, 119305788);
				mapView.getController().setCenter(gp);
				mapView.getController().animateTo(gp);

			}
			// Every fix triggers a reverse geocode; its result lands in onGetAddrResult and
			// refreshes myCity and adress.
			mMKSearch.reverseGeocode(gp);
		}

	}

	/**
	 * 地图搜索监听类
	 * 
	 * 
	 */
	private class MyMKSearchListener implements MKSearchListener {

		@Override
		public void onGetAddrResult(MKAddrInfo result, int iError) {

			// On failure myCity and adress keep their previous values, and the toast below still
			// shows them.
			if (iError != 0 || result == null) {

				Toast.makeText(MyMapActivity.this, "获取地理信息失败",
						Toast.LENGTH_LONG).show();

			} else {

				myCity = result.addressComponents.city;
				// The first result appends into the empty builder, and later ones replace its
				// whole content; both give district, street and number run together.
				if (TextUtils.isEmpty(adress.toString())) {
					adress.append(result.addressComponents.district)
							.append(result.addressComponents.street)
							.append(result.addressComponents.streetNumber);
				} else {
					adress.replace(0, adress.length(), result.addressComponents.district
							+ result.addressComponents.street + result.addressComponents.streetNumber);
				}

			}

			// Runs on both paths, so a failed lookup still shows the last known city and address.
			Tools.getTools().toastShowMsg(MyMapActivity.this,
					myCity + " " + adress.toString(), Toast.LENGTH_SHORT);

		}

		@Override
		public void onGetBusDetailResult(MKBusLineResult result, int iError) {

		}

		@Override
		public void onGetDrivingRouteResult(MKDrivingRouteResult result,
				int iError) {

			// The null check on result comes before getPlan(0), so a missing result never reaches
			// that call.
			if (iError != 0 || result == null || result.getPlan(0) == null) {

				Toast.makeText(MyMapActivity.this, "抱歉，未找到结果",
						Toast.LENGTH_SHORT).show();

				return;
			}

			// Only the first route of the first plan is drawn, replacing all other overlays.
			RouteOverlay routeOverlay = new RouteOverlay(MyMapActivity.this,
					mapView);
			// 此处仅展示一个方案作为示例
			routeOverlay.setData(result.getPlan(0).getRoute(0));
			// 清除其他图层
			mapView.getOverlays().clear();
			// 添加路线图层
			mapView.getOverlays().add(routeOverlay);
			// 执行刷新使生效
			mapView.invalidate();
			// 使地图移动到开始位置
			mapView.getController().animateTo(result.getStart().pt);
		}

		@Override
		public void onGetPoiResult(MKPoiResult result, int totalPoiNum,
				int iError) {

		}

		@Override
		public void onGetTransitRouteResult(MKTransitRouteResult result,
				int iError) {

			if (iError != 0 || result == null || result.getPlan(0) == null) {

				Toast.makeText(MyMapActivity.this, "抱歉，未找到结果",
						Toast.LENGTH_SHORT).show();
				return;
			}

			Log.d("map", "公交换乘方案数：" + result.getNumPlan());
			// A fresh list per result discards the previous search's plans, so popup rows always
			// match the latest result.
			lineList = new ArrayList<BusScheme>();// 公交换乘方案列表

			// 遍历方案
			for (int i = 0; i < result.getNumPlan(); i++) {
				BusScheme scheme = new BusScheme();

				MKTransitRoutePlan routePlan = result.getPlan(i);
				int lineNum = routePlan.getNumLines();

				// 一个方案中的路线集合
				for (int j = 0; j < lineNum; j++) {

					MKRoute mkRoute = routePlan.getRoute(j);
					// 步行距离
					int walkdistance = mkRoute.getDistance();

					MKLine mkLine = routePlan.getLine(j);
					MKPoiInfo onstopInfo = mkLine.getGetOnStop();
					MKPoiInfo offstopInfo = mkLine.getGetOffStop();

					String lineName = mkLine.getTitle();// 路线名
					String startPointName = onstopInfo.name;// 起点名
					String endPointName = offstopInfo.name;// 终点名

					if (j == 0) {

						scheme.setStartPointName(startPointName);
						scheme.setEndPointName(endPointName);
					} else if (j == lineNum - 1) {
						scheme.setEndPointName(endPointName);
					}
					scheme.setLineName(lineName);// 路线名
					scheme.setWalkdistance(walkdistance);
				}
				// The whole plan is kept so a tap in the popup can draw it with a TransitOverlay.
				scheme.setRoutePlan(routePlan);
				scheme.setDistance(routePlan.getDistance());// 距离
				lineList.add(scheme);
			}

			// Anchored to the button that started the transit search.
			showWindow(parentView, lineList);

		}

		@Override
		public void onGetWalkingRouteResult(MKWalkingRouteResult result,
				int iError) {

			// Handled the same way as driving: first route of the first plan, with the map moved
			// to the start point.
			if (iError != 0 || result == null || result.getPlan(0) == null) {

				Toast.makeText(MyMapActivity.this, "抱歉，未找到结果",
						Toast.LENGTH_SHORT).show();

				return;
			}

			RouteOverlay routeOverlay = new RouteOverlay(MyMapActivity.this,
					mapView);
			// 此处仅展示一个方案作为示例
			routeOverlay.setData(result.getPlan(0).getRoute(0));
			// 清除其他图层
			mapView.getOverlays().clear();
			// 添加路线图层
			mapView.getOverlays().add(routeOverlay);
			// 执行刷新使生效
			mapView.invalidate();
			// 使地图移动到开始位置
			mapView.getController().animateTo(result.getStart().pt);

		}

	}

}
