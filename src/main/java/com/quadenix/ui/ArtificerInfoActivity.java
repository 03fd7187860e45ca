/*
 * Shows one technician's details and lets the user book or save that technician. The technician
 * arrives as a list in the artificer extra, and only element 0 is used. Four recommended names and
 * image paths arrive as separate string extras, and AsynTask shows them after the main fields are
 * set. Both buttons need MyApp.isLogined() and otherwise open LoginActivity with this screen's
 * action string. Saving writes a row to the local exclusive table, after checking for an existing
 * row with the same name, user id and shop id.
 */
package com.quadenix.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadenix.app.MyApp;
import com.quadenix.bean.ArtificerInfo;
import com.quadenix.bean.ExclusiveInfo;
import com.quadenix.dao.DBUtil;
import com.quadenix.dslr.R;
import com.quadenix.utils.CommonConfig;
import com.quadenix.utils.ImageDownloader;
import com.quadenix.utils.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * 技师详细信息
 */
public class ArtificerInfoActivity extends Activity {

	/**
	 * Read from the artificer extra; every handler here uses only index 0.
	 */
	List<ArtificerInfo> arrayList;
	private View view;
	private TextView tvTitle, tvContent, tvLev, tvSex, tvPracticing, tvTel,
			tvTopTitle,tvIview,tv1,tv2,tv3,tv4;
	private Button btnOrder, btnSet;
	private ImageView backView, photo,iView1,iView2,iView3,iView4;
	/**
	 * Name of the shown technician, used as the lookup key when checking for an existing saved
	 * row.
	 */
	private String name;
	ArrayList<ExclusiveInfo> list;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);// 显示界面
		setContentView(R.layout.ui_artificerinfo);
		initComponent();
		registerListener();
	}

	/**
	 * 加载事件监听器
	 */
	private void registerListener() {
		// 返回事件
		backView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 返回上一界面
				finish();
			}
		});
		// 点击预约事件
		btnOrder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only a logged-in user reaches the booking screen, which gets the technician's
				// name and lid from element 0.
				if (MyApp.isLogined()) {
					Intent intent = new Intent(ArtificerInfoActivity.this,
							ArtificerOrderActivity.class);
					intent.putExtra("order",true);
					intent.putExtra("orderSelect", arrayList.get(0).getName());
					intent.putExtra("orderLid", arrayList.get(0).getLid());
					startActivity(intent);
				}else{
					Intent intent=new Intent(ArtificerInfoActivity.this,LoginActivity.class);
					intent.putExtra("action", getResources().getString(R.string.action_ArtificerInfo));
					startActivity(intent);
				}
			}
		});
		// 收藏事件
		btnSet.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(MyApp.isLogined()){
					// The shared DBUtil instance is opened before the query. It is closed again
					// when the technician is already saved and after the insert.
					DBUtil.getInstant(ArtificerInfoActivity.this);
					DBUtil.openDB();
					DBUtil db = DBUtil.getInstant(ArtificerInfoActivity.this);
					// Both column names sit in one array element. The query only tests whether a
					// row exists, and no column is read from the cursor.
					String[] from = { "name,shopname" };
					// A row matches only when name, the current user id and the current shop id
					// all match, so this path saves a technician once per user and shop.
					Cursor cursor = db.query("exclusive", from,
							"name=? "+" and userid=? and shopid=? ", new String[] { name,MyApp.userInfo.getUserid(),CommonConfig.DEFAULT_SHOPID },
							null, null, null);
					// A null cursor skips both the toast and the insert.
					if (cursor != null) {
						if (cursor.moveToFirst()) {
							Tools.getTools().toastShowMsg(ArtificerInfoActivity.this, "该技师已经收藏", 1000);
							DBUtil.getInstant(ArtificerInfoActivity.this).closeDB();
						} else {
							// Copies every field of element 0 plus the current shop id and name
							// into a new row. The shop id written must be the one used in the
							// lookup above, or the duplicate check would miss this row.
							ContentValues values = new ContentValues();
							values.put("userid", MyApp.userInfo.getUserid());
							values.put("name", arrayList.get(0).getName());
							values.put("lev", arrayList.get(0).getLev());
							values.put("content", arrayList.get(0).getContent());
							values.put("practicing",
									arrayList.get(0).getPracticing());
							values.put("sex", arrayList.get(0).getSex());
							values.put("imagepath",
									arrayList.get(0).getImagePath());
							values.put("addtime",
									arrayList.get(0).getAddtime());
							values.put("lid", arrayList.get(0).getLid());
							values.put("phone", arrayList.get(0).getPhone());
							values.put("specialize",
									arrayList.get(0).getSpecialize());
							
							values.put("shopid", CommonConfig.DEFAULT_SHOPID);
							values.put("shopname", CommonConfig.DEFAULT_SHOPNAME);
							// A result above 0 counts as success and opens the saved-technicians
							// screen. The shared connection is closed in both outcomes.
							if (DBUtil.getInstant(ArtificerInfoActivity.this).insert(
									"exclusive", values) > 0) {
								Tools.getTools().toastShowMsg(ArtificerInfoActivity.this, "添加成功!", 1000);
								Intent intent = new Intent(
										ArtificerInfoActivity.this,
										ExclusiveArtificerActivity.class);
								startActivity(intent);
								DBUtil.getInstant(ArtificerInfoActivity.this).closeDB();
							} else {
								Tools.getTools().toastShowMsg(ArtificerInfoActivity.this, "添加失败!", 1000);
								DBUtil.getInstant(ArtificerInfoActivity.this).closeDB();
							}
						}
						cursor.close();
					}
				} else {
					Intent intent=new Intent(ArtificerInfoActivity.this,LoginActivity.class);
					intent.putExtra("action", getResources().getString(R.string.action_ArtificerInfo));
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * 初始化组建
	 */
	private void initComponent() {
		view = findViewById(R.id.info_top);
		tvTopTitle = (TextView) view.findViewById(R.id.top_title);
		backView = (ImageView) view.findViewById(R.id.top_back);
		tvTopTitle.setText("技师详细信息");

		// Unchecked cast of the serialized extra. A missing extra or an empty list makes get(0)
		// fail, so the opening screen must pass at least one entry.
		arrayList = (List<ArtificerInfo>) getIntent()
				.getSerializableExtra("artificer");
		name = arrayList.get(0).getName();

		photo = (ImageView) findViewById(R.id.artificerinfo_photo);
		tvTitle = (TextView) findViewById(R.id.artificerinfo_name);
		tvContent = (TextView) findViewById(R.id.artificerinfo_introduce);
		tvLev = (TextView) findViewById(R.id.artificerinfo_lev);
		tvSex = (TextView) findViewById(R.id.artificerinfo_sexcontent);
		tvPracticing = (TextView) findViewById(R.id.artificerinfo_zlcontent);
		tvTel = (TextView) findViewById(R.id.artificerinfo_tel);
		
		// Loads the photo from the technician's image path into the view, passing the default head
		// drawable to the downloader.
		ImageDownloader.getInstance().download(arrayList.get(0).getImagePath(), photo, getResources().getDrawable(R.drawable.ic_person_head));
		System.out.println(photo);
		photo.setScaleType(ImageView.ScaleType.FIT_XY);
		tvTitle.setText(arrayList.get(0).getName());
		tvLev.setText(arrayList.get(0).getLev());
		tvContent.setText(arrayList.get(0).getContent());
		tvSex.setText(arrayList.get(0).getSex());
		tvPracticing.setText(arrayList.get(0).getPracticing());
		tvTel.setText(arrayList.get(0).getPhone());
		
		iView1=(ImageView) findViewById(R.id.artificerinfo_iv1);
		iView2=(ImageView) findViewById(R.id.artificerinfo_iv2);
		iView3=(ImageView) findViewById(R.id.artificerinfo_iv3);
		iView4=(ImageView) findViewById(R.id.artificerinfo_iv4);
		tv1=(TextView) findViewById(R.id.artificerinfo_tv1);
		tv2=(TextView) findViewById(R.id.artificerinfo_tv2);
		tv3=(TextView) findViewById(R.id.artificerinfo_tv3);
		tv4=(TextView) findViewById(R.id.artificerinfo_tv4);

		btnOrder = (Button) findViewById(R.id.artificerinfo_order);
		btnSet = (Button) findViewById(R.id.artificerinfo_set);
		// Started only after the four recommendation views are found, since onPostExecute writes
		// into them.
		new AsynTask().execute();
		
		
		
	}
	
	/**
	 * Reads the eight recommendation extras into its own fields on a worker thread. onPostExecute
	 * then runs on the main thread and fills the four image views and name views from those
	 * fields. An extra that was not sent comes back null and is passed on to the downloader and
	 * setText unchanged.
	 */
	class AsynTask extends AsyncTask<Void, Void, Void>{
		String iv1,iv2,iv3,iv4,tvName1,tvName2,tvName3,tvName4;
		@Override
		protected Void doInBackground(Void... params) {
			iv1=getIntent().getStringExtra("iv1");
			iv2=getIntent().getStringExtra("iv2");
			iv3=getIntent().getStringExtra("iv3");
			iv4=getIntent().getStringExtra("iv4");
			tvName1=getIntent().getStringExtra("tv1");
			tvName2=getIntent().getStringExtra("tv2");
			tvName3=getIntent().getStringExtra("tv3");
			tvName4=getIntent().getStringExtra("tv4");
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			ImageDownloader.getInstance().download(iv1, iView1, getResources().getDrawable(R.drawable.ic_person_head));
			ImageDownloader.getInstance().download(iv2, iView2, getResources().getDrawable(R.drawable.ic_person_head));
			ImageDownloader.getInstance().download(iv3, iView3, getResources().getDrawable(R.drawable.ic_person_head));
			ImageDownloader.getInstance().download(iv4, iView4, getResources().getDrawable(R.drawable.ic_person_head));
			tv1.setText(tvName1);
			tv2.setText(tvName2);
			tv3.setText(tvName3);
			tv4.setText(tvName4);
			// FIT_XY stretches each recommendation image to fill its view, the same scaling the
			// main photo uses.
			iView1.setScaleType(ImageView.ScaleType.FIT_XY);
			iView2.setScaleType(ImageView.ScaleType.FIT_XY);
			iView3.setScaleType(ImageView.ScaleType.FIT_XY);
			iView4.setScaleType(ImageView.ScaleType.FIT_XY);
			super.onPostExecute(result);
		}
		
	}
}
