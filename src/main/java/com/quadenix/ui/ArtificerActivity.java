/*
 * Lists a shop's technicians and, on a tap, opens the detail screen with the chosen entry plus
 * four random recommendations. request() fills the app-wide MyApp.mlist on a worker thread and
 * posts a status code to mHandler. On the main thread, mHandler copies mlist into list, the
 * adapter's backing list, and reads the recommendation range from preferences. onResume repeats
 * the load when CommonConfig.DEFAULT_SHOPID differs from the shop id kept at the last load. The
 * dialog shown in onCreate is closed by the handler on the data, empty and REQURSE codes.
 */
package com.quadenix.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quadenix.adapt.ArtificerAdapter;
import com.quadenix.app.MyApp;
import com.quadenix.baseui.BaseActivity;
import com.quadenix.bean.ArtificerInfo;
import com.quadenix.dslr.R;
import com.quadenix.myview.MyDialog;
import com.quadenix.utils.CommonConfig;
import com.quadenix.utils.Constant;
import com.quadenix.utils.Request;
import com.quadenix.utils.Tools;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

/**
 * 美发师
 */
public class ArtificerActivity extends BaseActivity implements OnItemClickListener{

	private ListView listView;
	private View bottomView;
	private ArtificerAdapter adapter;
	private List<ArtificerInfo> list;
	private ArtificerInfo info;
	private int lastItem;
	private int count;
	private TextView tvView;
	private Handler mHandler;
	MyDialog dialog;
	String shopid;
	/**
	 * Paging values sent with each request, which asks for page 1 with up to 500 technicians.
	 */
	private   int pageIndex=1;
	private   int pagesize=500;
	/**
	 * Exclusive upper bound for the random recommendation indexes. It is 0 until a successful load
	 * sets it from the ArtificerCount preference.
	 */
	private   int datasize=0;
	/**
	 * Holds only the tapped technician and is cleared on every tap before it is sent as the
	 * artificer extra.
	 */
	ArrayList<ArtificerInfo> infos=new ArrayList<ArtificerInfo>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_artificer);
		dialog=new MyDialog(this);
		dialog.show();
		shopid=CommonConfig.DEFAULT_SHOPID;
		mHandler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Runs on the main thread, so the adapter and dialog are touched here rather than
				// in the worker thread of request().
				switch (msg.what) {
				case Constant.NETWORK_WRONG:
					Tools.getTools().toastShowMsg(ArtificerActivity.this, "网络异常，请检查网络状态", Toast.LENGTH_SHORT);
					break;
				case Constant.REQUEST_NULL:
					Tools.getTools().toastShowMsg(ArtificerActivity.this, "暂无数据！", Toast.LENGTH_SHORT);
					dialog.dismiss();
					break;
				case Constant.NETWORK_SUCCESS:
					// Rebuilds list from mlist field by field into new ArtificerInfo objects, then
					// notifies the adapter so the rows redraw.
					list.clear();
					for(int i=0;i<((MyApp)getApplication()).mlist.size();i++){
						ArtificerInfo info=new ArtificerInfo();
						info.setImagePath(((MyApp)getApplication()).mlist.get(i).getImagePath());
						info.setAddtime(((MyApp)getApplication()).mlist.get(i).getAddtime());
						info.setPhone(((MyApp)getApplication()).mlist.get(i).getPhone());
						info.setTitle(((MyApp)getApplication()).mlist.get(i).getTitle());
						info.setContent(((MyApp)getApplication()).mlist.get(i).getContent());
						info.setLev(((MyApp)getApplication()).mlist.get(i).getLev());
						info.setLid(((MyApp)getApplication()).mlist.get(i).getLid());
						info.setName(((MyApp)getApplication()).mlist.get(i).getName());
						info.setSex(((MyApp)getApplication()).mlist.get(i).getSex());
						info.setSpecialize(((MyApp)getApplication()).mlist.get(i).getSpecialize());
						info.setPracticing(((MyApp)getApplication()).mlist.get(i).getPracticing());
						list.add(info);
					}
					adapter.notifyDataSetChanged();
				
					// The pick range comes from the stored count, not from list.size().
					// onItemClick uses the drawn indexes on list, so the stored count must not
					// exceed the entries loaded here.
					datasize=MyApp.preferences.getInt("ArtificerCount", 0);
					listView.setSelection(0);
					dialog.dismiss();
					break;
				case Constant.REQURSE:
					// Builds a fresh empty list and adapter, so any rows shown before are dropped.
					initComponent();
					dialog.dismiss();
					break;
				case Constant.ARTIFICER_UPDATA:
					new RequestTask().execute();
					break;
				default:
					break;
				}
			}
			
		};
		
		// The request may finish early, but its message is handled only after onCreate returns, so
		// initComponent has set up list and adapter by then. mlist may still hold a list that the
		// booking form loaded, so it is cleared first.
		((MyApp)getApplication()).mlist.clear();
		request();
		initComponent();
	}
	/**
	 * Appends the technicians for the current default shop to MyApp.mlist on a new thread, then
	 * sends one status code to mHandler depending on the result's size. Callers clear mlist first,
	 * so entries from an earlier load are not kept.
	 */
	private void request() {
			new Thread(new Runnable() {
				@Override
				public void run() {
					((MyApp)getApplication()).mlist.addAll( Request.getTechnician(CommonConfig.DEFAULT_SHOPID,pageIndex,pagesize));
					if (((MyApp)getApplication()).mlist == null)
						mHandler.sendEmptyMessage(Constant.NETWORK_WRONG);
					else if (((MyApp)getApplication()).mlist.size() == 0)
						mHandler.sendEmptyMessage(Constant.REQUEST_NULL);
					else
						mHandler.sendEmptyMessage(Constant.NETWORK_SUCCESS);
				}
			}).start();
	}
	/*
	 * 初始化组建。
	 */
	private void initComponent() {
		listView=(ListView) findViewById(R.id.artificer_list);
		bottomView=findViewById(R.id.artificer_bottom);
		list = new ArrayList<ArtificerInfo>();
		adapter = new ArtificerAdapter(this, list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		

		// The chosen technician travels as a one-element list, which ArtificerInfoActivity reads
		// at index 0.
		infos.clear();
		infos.add(list.get(position));
		Intent intent=new Intent(this,ArtificerInfoActivity.class);
		intent.putExtra("artificer", infos);
		
		// A set keeps the picks distinct. With datasize 10 each draw is in 0..9, and the loop ends
		// once four different values (or all datasize of them, when fewer) are in the set.
		Set<Integer> set=new HashSet<Integer>();
		Random random=new Random();
		// 随机挑选四个技师用于推荐
		if(datasize>0){
			for(int i=0;set.size()<Math.min(4, datasize);i++){
				set.add(random.nextInt(datasize));
			}	
		}else{
			for(int i=0;set.size()<1;i++){
				set.add(0);
			}
		}
		
		// 不足四个时，空位重复前一个推荐
		Integer[] b=set.toArray(new Integer[4]);
		for(int i=1;i<b.length;i++) if(b[i]==null) b[i]=b[i-1];
		// Each of the four slots gives an image path and a name, sent as the extras iv1 to iv4 and
		// tv1 to tv4.
		String iv1=list.get(b[0]).getImagePath();
		String iv2=list.get(b[1]).getImagePath();
		String iv3=list.get(b[2]).getImagePath();
		String iv4=list.get(b[3]).getImagePath();
		String tv1=list.get(b[0]).getName();
		String tv2=list.get(b[1]).getName();
		String tv3=list.get(b[2]).getName();
		String tv4=list.get(b[3]).getName();
		
		intent.putExtra("iv1", iv1);
		intent.putExtra("iv2", iv2);
		intent.putExtra("iv3", iv3);
		intent.putExtra("iv4", iv4);
		intent.putExtra("tv1", tv1);
		intent.putExtra("tv2", tv2);
		intent.putExtra("tv3", tv3);
		intent.putExtra("tv4", tv4);
		startActivity(intent);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// shopid holds the id of the last load. If another screen changed the default shop
		// meanwhile, both lists are emptied before the new request, and the id is updated.
		if(!shopid.equals(CommonConfig.DEFAULT_SHOPID)){
			dialog.show();
			((MyApp)getApplication()).mlist.clear();
			list.clear();
			request();
			shopid=CommonConfig.DEFAULT_SHOPID;
		}
	}
}
