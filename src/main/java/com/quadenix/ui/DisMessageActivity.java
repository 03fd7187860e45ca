/*
 * Lists discount messages for the default shop beneath an auto-advancing advert pager. Worker
 * threads and the timer report back only through mhandler's message codes, so views change on the
 * main thread. onCreate queues the fixed first advert page via fasten, then two threads fill
 * MyApp's shared advertList and list. REQURSE copies up to ten cached messages into the shown
 * list, each scroll to the bottom copies ten more, and REQURSE_ADVERT builds the pages and dots.
 * onResume reloads everything when shopid no longer equals CommonConfig.DEFAULT_SHOPID.
 */
package com.quadenix.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.quadenix.adapt.ListViewAdapter;
import com.quadenix.adapt.myPagerAdapter;
import com.quadenix.app.MyApp;
import com.quadenix.baseui.BaseActivity;
import com.quadenix.bean.DisMessage;
import com.quadenix.dslr.R;
import com.quadenix.myview.MyDialog;
import com.quadenix.utils.CommonConfig;
import com.quadenix.utils.Constant;
import com.quadenix.utils.ImageDownloader;
import com.quadenix.utils.Request;
import com.quadenix.utils.Tools;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;


public class DisMessageActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
	/**
	 * Pager page the next VIEWPAGER tick shows; onPageSelected resets it to the page the user
	 * lands on.
	 */
	int index = 0;
	public static ArrayList<View> imageList;
	public static ListViewAdapter listAdapter;
	Handler mhandler;
	Timer timer;
	/**
	 * True once auto-play has run past the last page; MyTask then stops posting until
	 * onPageSelected or onPause sets it back to false.
	 */
	boolean isRun = false;
	boolean isLoading = false;
	/**
	 * Page number sent with both requests; nothing in this class changes it from 1.
	 */
	int pageIndex = 1;
	/**
	 * Total message count read from preferences under DisMessageCount; it caps how many cached
	 * rows are copied into list.
	 */
	private int datasize = 0;

	private int lastItem;
	private int count;
	/**
	 * onCreate and onResume set it to the current default shop id; a mismatch seen in onResume
	 * triggers a full reload.
	 */
	public static String shopid;

	/**
	 * Rows shown by listAdapter: copies of the first entries of MyApp's list, in the same order,
	 * holding only image path, title and content.
	 */
	public static List<DisMessage> list;
	ViewGroup group;
	ViewPager viewPager;
	List<ImageView> point;
	ListView listView;

	PagerAdapter pagerAdapter;
	MyDialog dialog;
	/**
	 * Most advert pages taken from advertList, and the number of placeholder pages when there are
	 * none.
	 */
	int pagerNum = 2;
	ImageView imageView, iv1, iv2, image;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ui_dismessage);

		shopid = CommonConfig.DEFAULT_SHOPID;
		
		dialog = new MyDialog(DisMessageActivity.this);
		dialog.show();
		mhandler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case Constant.DISMESSAGE_UPDATA:
					// The rows are cached in MyApp.list, so they are added here on the main thread,
					// right before the adapter is told.
					preResult(doBack());
					break;
				case Constant.VIEWPAGER:
					// Example with three pages: ticks show pages 0, 1 and 2 while index climbs to
					// 3; a later tick finds index no longer below the size and sets isRun, after
					// which MyTask posts nothing.
					viewPager.setCurrentItem(index);
					if (index < imageList.size()) {
						index++;
					} else {
						isRun = true;
					}
					break;
				case Constant.NODATA:
					Toast.makeText(DisMessageActivity.this, "暂无数据",
							Toast.LENGTH_SHORT).show();
					dialog.dismiss();
					break;
				// fasten posts this before either worker thread starts, so the fixed advert is
				// queued ahead of REQURSE_ADVERT and ends up as page 0.
				case -2:
					ImageDownloader.getInstance().download(
							"http://www.ads.example/ad/ad.png", image,
							getResources().getDrawable(R.drawable.test));
					image.setScaleType(ImageView.ScaleType.FIT_XY);
					imageList.add(image);

					break;
				case Constant.DATA_ERROR:
					Toast.makeText(DisMessageActivity.this, "网络错误",
							Toast.LENGTH_SHORT).show();
					// The timer is started here as well, so auto-play does not depend on the
					// request succeeding.
					startTimer();
					dialog.dismiss();
					break;
				case Constant.REQURSE:
					initData();
					startTimer();
					dialog.dismiss();
					break;
				case Constant.REQURSE_ADVERT:
					initViewPager();
					startTimer();
					break;
				default:
					break;
				}
			}
		};
		initComponent();
		
		fasten();
		requestAdvertData();
		requestListData();
	}

	// Adds the fixed first page of the advert pager
	public void fasten() {
		image = new ImageView(this);
		mhandler.sendEmptyMessage(-2);
	}

	public void requestListData() {
		new Thread(new Runnable() {
			// Runs on a worker thread: appends the result of Request.getDisMessagesList for the
			// default shop to MyApp's list, then reports through mhandler, NODATA when the list is
			// empty and REQURSE otherwise.
			public void run() {
				((MyApp) getApplication()).list.addAll(Request
						.getDisMessagesList(CommonConfig.DEFAULT_SHOPID,
								pageIndex, 500));
				if (((MyApp) getApplication()).list == null) {
					mhandler.sendEmptyMessage(Constant.DATA_ERROR);
				} else if (((MyApp) getApplication()).list.size() == 0) {
					mhandler.sendEmptyMessage(Constant.NODATA);
				} else {
					mhandler.sendEmptyMessage(Constant.REQURSE);
				}
			}
		}).start();
	}

	public void requestAdvertData() {
		new Thread(new Runnable() {
			// Same pattern for adverts: results go into MyApp's advertList, and REQURSE_ADVERT
			// builds the pager from them on the main thread.
			public void run() {
				((MyApp) getApplication()).advertList.addAll(Request
						.getAdvert(CommonConfig.DEFAULT_SHOPID, pageIndex, 20));
				if (((MyApp) getApplication()).advertList == null) {
					mhandler.sendEmptyMessage(Constant.DATA_ERROR);
				} else {
					mhandler.sendEmptyMessage(Constant.REQURSE_ADVERT);
				}
			}
		}).start();
	}

	private void initComponent() {
		listView = (ListView) findViewById(R.id.Home_ListView);
		list = new ArrayList<DisMessage>();
		listAdapter = new ListViewAdapter(this, list);
		listView.setAdapter(listAdapter);
		listView.setSelection(0);
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(this);
		count = list.size();

		imageList = new ArrayList<View>();
		group = (ViewGroup) findViewById(R.id.viewGroup);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		point = new ArrayList<ImageView>();
	}

	private void initData() {
		datasize = MyApp.preferences.getInt("DisMessageCount",0);
		list.clear();
		// Copies min(10, datasize) rows, e.g. 10 for a datasize of 25 and 4 for a datasize of 4;
		// rows are read by index from MyApp's list, so it must hold at least that many.
		for (int i = 0; i < (10 < datasize ? 10 : datasize); i++) {
			DisMessage dis = new DisMessage();
			dis.setImagePath(((MyApp) getApplication()).list.get(i)
					.getImagePath());
			dis.setTitle(((MyApp) getApplication()).list.get(i).getTitle());
			dis.setContent(((MyApp) getApplication()).list.get(i).getContent());
			list.add(dis);
		}
		count = list.size();
		listAdapter.notifyDataSetChanged();
	}

	private void initViewPager() {
		// Three cases: at least pagerNum adverts uses the first pagerNum; fewer but some uses them
		// all; none adds pagerNum placeholder pages showing the test drawable.
		if (((MyApp) getApplication()).advertList.size() >= pagerNum) {
			for (int i = 0; i < pagerNum; i++) {
				ImageView iv = new ImageView(this);
				ImageDownloader.getInstance().download(
						((MyApp) getApplication()).advertList.get(i).getImagePath(), iv, 
						getResources().getDrawable(R.drawable.test));
				iv.setScaleType(ImageView.ScaleType.FIT_XY);
				imageList.add(iv);
			}
			// One dot per page plus one for the fixed page 0 from fasten, e.g. 5 adverts give 2
			// advert pages, 3 pages in all and 3 dots; dot 0 starts selected.
			for (int i = 0; i < pagerNum + 1; i++) {
				imageView = new ImageView(this);
				imageView.setLayoutParams(new ViewGroup.LayoutParams(10, 10));
				imageView.setPadding(30, 0, 0, 0);
				point.add(imageView);
				if (i == 0) {
					point.get(i).setBackgroundResource(R.drawable.circle_2);
				} else {
					point.get(i).setBackgroundResource(R.drawable.circle_1);
				}
				group.addView(getView(point.get(i)));
			}
		} else if (((MyApp) getApplication()).advertList.size() > 0) {
			for (int i = 0; i < ((MyApp) getApplication()).advertList.size(); i++) {
				ImageView iv = new ImageView(this);
				ImageDownloader.getInstance().download(((MyApp) getApplication()).advertList.get(i).getImagePath(),
						iv, getResources().getDrawable(R.drawable.test));
				iv.setScaleType(ImageView.ScaleType.FIT_XY);
				imageList.add(iv);
			}
			for (int i = 0; i < ((MyApp) getApplication()).advertList.size() + 1; i++) {
				imageView = new ImageView(this);
				imageView.setLayoutParams(new ViewGroup.LayoutParams(10, 10));
				imageView.setPadding(30, 0, 0, 0);
				point.add(imageView);
				if (i == 0) {
					point.get(i).setBackgroundResource(R.drawable.circle_2);
				} else {
					point.get(i).setBackgroundResource(R.drawable.circle_1);
				}
				group.addView(getView(point.get(i)));
			}
		} else {
			for (int i = 0; i < pagerNum; i++) {
				ImageView iv = new ImageView(this);
				iv.setBackgroundDrawable(getResources().getDrawable(R.drawable.test));
				iv.setScaleType(ImageView.ScaleType.FIT_XY);
				imageList.add(iv);
			}
			for (int i = 0; i < pagerNum + 1; i++) {
				imageView = new ImageView(this);
				imageView.setLayoutParams(new ViewGroup.LayoutParams(10, 10));
				imageView.setPadding(30, 0, 0, 0);
				point.add(imageView);
				if (i == 0) {
					point.get(i).setBackgroundResource(R.drawable.circle_2);
				} else {
					point.get(i).setBackgroundResource(R.drawable.circle_1);
				}
				group.addView(getView(point.get(i)));
			}
		}
		// imageList already holds the fixed page added by the -2 message, so the adapter sees it
		// first.
		pagerAdapter = new myPagerAdapter(imageList);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);
		viewPager.setCurrentItem(0);
		// 第一页已显示，不会再收到选中回调，这里直接挂上点击
		onPageSelected(0);
	}

	private View getView(View view) {
		LinearLayout linerLayout = new LinearLayout(this);
		LinearLayout.LayoutParams linerLayoutParames = new LinearLayout.LayoutParams(
				10, 10, 1);
		linerLayout.setPadding(10, 0, 10, 0);
		linerLayout.addView(view, linerLayoutParames);
		return linerLayout;
	}

	void startTimer() {
		// 只留一个计时器：新的替换旧的
		if (timer != null) {
			timer.cancel();
		}
		// A cancelled Timer cannot schedule again, so each start needs a new one.
		timer = new Timer();
		// Ticks every 2000 ms starting immediately; onPause cancels it and onResume starts it again.
		timer.scheduleAtFixedRate(new MyTask(), 0, 2000);
	}

	// Advances the advert pager while auto-play is running
	private class MyTask extends TimerTask {
		public void run() {
			if (!isRun) {
				mhandler.sendEmptyMessage(Constant.VIEWPAGER);
			}
		}
	}

	public void onPageScrollStateChanged(int state) {
	}

	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	public void onPageSelected(final int position) {
		// Setting index lets the next tick continue from the page the user swiped to, and clearing
		// isRun restarts auto-play that had stopped at the end.
		index = position;
		isRun = false;
		for (int i = 0; i < point.size(); i++) {
			point.get(i).setBackgroundResource(R.drawable.circle_1);
			if (position == i) {
				point.get(i).setBackgroundResource(R.drawable.circle_2);
			}
		}

		imageList.get(position).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (position == 0) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("http://www.ads.example/ad/ad.htm"));
					startActivity(intent);
				} else if (((MyApp) getApplication()).advertList.size() > 0) {
					// An empty adsurl opens the advert's details in DisMessageContentActivity;
					// otherwise the adsurl is opened with ACTION_VIEW.
					if (((MyApp) getApplication()).advertList.get(position - 1)
							.getAdsurl().equals("")) {
						Intent intent = new Intent(DisMessageActivity.this,
								DisMessageContentActivity.class);
						intent.putExtra("title",
								((MyApp) getApplication()).advertList
										.get(position - 1).getTitle());
						intent.putExtra("addtime",
								((MyApp) getApplication()).advertList
										.get(position - 1).getAddTime());
						intent.putExtra("image",
								((MyApp) getApplication()).advertList
										.get(position - 1).getContentImage());
						intent.putExtra("content",
								((MyApp) getApplication()).advertList
										.get(position - 1).getContent());
						startActivity(intent);
					} else {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri
										.parse(((MyApp) getApplication()).advertList
												.get(position - 1).getAdsurl()));
						startActivity(intent);
					}
				} else {
					Tools.getTools().toastShowMsg(DisMessageActivity.this,"无广告页信息",1000);
				}
			}
		});
	}

	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		lastItem = firstVisibleItem + visibleItemCount;
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Fires when scrolling stops with the last copied row visible. Example with datasize 25:
		// at 10 rows, DISMESSAGE_UPDATA adds rows 10 to 19, then rows 20 to 24, and at 25 rows a
		// toast shows instead.
		if (lastItem == count && scrollState == SCROLL_STATE_IDLE) {
			dialog.show();
			if (lastItem == datasize) {
				dialog.dismiss();
				Toast.makeText(DisMessageActivity.this, "暂无数据！", Toast.LENGTH_SHORT).show();
			} else {
				mhandler.sendEmptyMessage(Constant.DISMESSAGE_UPDATA);
			}
		}
	}

	public ListViewAdapter getListAdapter() {
		return listAdapter;
	}

	@Override
	public void preExecute() {
		super.preExecute();
	}

	@Override
	public void preResult(Boolean result) {
		if (result) {
			listAdapter.notifyDataSetChanged();
			dialog.dismiss();
		}
	}

	// Loads the next ten cached messages into the list
	@Override
	public Boolean doBack(Integer... params) {
		// Starts from the adapter's current row count, so each call appends the next block; count
		// is refreshed afterwards for the scroll check.
		count = listAdapter.getCount();
		for (int i = count; i < (count + 10 < datasize ? count + 10
				: datasize); i++) {
			DisMessage dis = new DisMessage();
			dis.setImagePath(((MyApp) getApplication()).list.get(i)
					.getImagePath());
			dis.setTitle(((MyApp) getApplication()).list.get(i).getTitle());
			dis.setContent(((MyApp) getApplication()).list.get(i).getContent());
			list.add(dis);
		}
		count = list.size();
		return true;
	}

	public void onItemClick(AdapterView<?> parent, View view, int index, long id) { 
		// index matches MyApp's list because the shown rows copy it from entry 0 in order; the
		// full record supplies add time and content image, which the copies lack.
		Intent intent = new Intent(DisMessageActivity.this,	DisMessageContentActivity.class);
		intent.putExtra("title", ((MyApp) getApplication()).list.get(index).getTitle());
		intent.putExtra("addtime", ((MyApp) getApplication()).list.get(index).getAddTime());
		intent.putExtra("image", ((MyApp) getApplication()).list.get(index).getContentImage());
		intent.putExtra("content", ((MyApp) getApplication()).list.get(index).getContent());
		startActivity(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onPause停掉的轮播重新开始
		if (timer != null) {
			startTimer();
		}
		// A shop change drops both caches, the dots and the pages, then refetches in the same
		// order onCreate uses.
		if (!shopid.equals(CommonConfig.DEFAULT_SHOPID)) {
			dialog.show();
			((MyApp) getApplication()).list.clear();
			((MyApp)getApplication()).advertList.clear();
			point.clear();
			group.removeAllViews();
			
			list.clear();
			imageList.clear();
			viewPager.removeAllViews();
			
			fasten();
			requestAdvertData();
			requestListData();

			index = 0;
			viewPager.setCurrentItem(index);
			pagerAdapter.notifyDataSetChanged();		
			listAdapter.notifyDataSetChanged();
			shopid = CommonConfig.DEFAULT_SHOPID;
			dialog.dismiss();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (timer != null) {
			timer.cancel();
		}
		isRun = false;
	}
	

}
