/*
 * Shows a list in a PopupWindow dropped below an anchor view, using the list in the popwindow_list
 * layout. The shop constructor inflates the list at once, while the technician constructor only
 * stores its data. showWindow builds the window on its first call, inflating the list again and
 * choosing its adapter by type. Later calls reuse that window and simply show it again.
 */
package com.quadenix.myview;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.quadenix.adapt.PopwindowAdapter;
import com.quadenix.bean.ArtificerInfo;
import com.quadenix.bean.ShopInfo;
import com.quadenix.dslr.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义PopupWindow，加载popwindow_list.xml布局
 */
public class MyPopView {

	private PopupWindow popupWindow;
	private View view;
	public ListView popListView;
	private Context mcontext;
	private List<ShopInfo> list;
	private List<ArtificerInfo> artificer;
	private AdapterView.OnItemClickListener mlistener;

	/**
	 * 显示店铺列表
	 * 
	 * @param context
	 * @param slist
	 * @param listener
	 */
	public MyPopView(Context context, List<ShopInfo> slist,
			AdapterView.OnItemClickListener listener) {
		this.mcontext = context;
		this.list = slist;
		this.mlistener = listener;
		view = ((LayoutInflater) mcontext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.popwindow_list, null);
		popListView = (ListView) view.findViewById(R.id.pop_listview);
		popListView.getBackground().setAlpha(150); // 设置PopUp窗口背景透明度
	}

	/**
	 * 显示技师列表
	 * 
	 * @param context
	 * @param artlist
	 * @param listener
	 */
	public MyPopView(Context context, ArrayList<ArtificerInfo> artlist,
			AdapterView.OnItemClickListener listener) {
		this.mcontext = context;
		this.artificer = artlist;
		this.mlistener = listener;

	}
	/**
	 *根据数据类型加载adapter并设置监听事件，在View的下方显示它。
	 * 0是店铺
	 * @param v
	 * @param type
	 */
	public void showWindow(View v ,int type) {
	
		// The window and its adapter are built once, so the type and anchor width of later calls
		// have no effect on them.
		if (popupWindow == null) {
			view = ((LayoutInflater) mcontext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.popwindow_list, null);
			popListView = (ListView) view.findViewById(R.id.pop_listview);
			popListView.getBackground().setAlpha(150);
			LoadAdapter(type);
			// The width matches the anchor view's width at the first call; the height wraps the
			// list.
			popupWindow = new PopupWindow(view, v.getWidth(),
					LayoutParams.WRAP_CONTENT);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
			popupWindow.update();
			popupWindow.setTouchable(true);
		}

		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());// 防止popwindow显示的位置发生误差

		popupWindow.showAsDropDown(v, 0, 0);
		// The item listener is attached after showing, on every call.
		popListView.setOnItemClickListener(mlistener);
	}

	public void dismiss() {
		popupWindow.dismiss();
	}

	/**
	 * 自定义类加载adapter
	 */
	public void LoadAdapter(int type) {
		switch (type) {
		case 0:
			// Reads the shop list, which only the shop constructor sets; no other type gets an
			// adapter.
			PopwindowAdapter popAdapter = new PopwindowAdapter(mcontext, list);
			popListView.setAdapter(popAdapter);
			break;
		default:
			break;
		}

	}
}
