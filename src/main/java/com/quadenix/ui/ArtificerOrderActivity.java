/*
 * Runs the technician booking form. The user picks a shop, a date, a technician and a free time
 * slot, then submits a reservation. Technician and slot lists are fetched on worker threads into
 * the shared lists on MyApp. Those threads then signal the UI handler with codes 1 and 2, which
 * build and show single-choice pickers from the lists. Submitting runs Request.AddReservation on a
 * worker thread and returns its integer result as message 3. Order matters: a slot can only be
 * picked once lid holds a technician, and changing the shop resets technician, slot and date.
 */
package com.quadenix.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.quadenix.adapt.BusinessAdapter;
import com.quadenix.app.MyApp;
import com.quadenix.bean.ArtificerInfo;
import com.quadenix.dslr.R;
import com.quadenix.myview.MyDatePickerDialog;
import com.quadenix.myview.MyDialog;
import com.quadenix.myview.MyPopView;
import com.quadenix.utils.CommonConfig;
import com.quadenix.utils.Request;
import com.quadenix.utils.Tools;

import java.util.ArrayList;

public class ArtificerOrderActivity extends Activity implements View.OnClickListener{
	private Button btn;
	private EditText etDate ,etName,etPhone,etShop,etSelect,etTime;
	private TextView tvTitle;
	private ImageView iView;
	private View view;
	private MyDialog dialog;
	private EditText etRemark;
	/**
	 * time holds the slot text last confirmed in the slot picker; submission reads etTime rather
	 * than this field.
	 */
	String id=null,time=null;
	Handler handler;
	Spinner spinner_shop,spinner_select,spinner_time;
	private int ShopSelectId=0;
	BusinessAdapter shopadapter;
	String [] shopnameStrings,shopidStrings;
	String shopid;
	/**
	 * The chosen technician's id; it is null until a technician is confirmed or passed in by
	 * intent, and the time field refuses to open while it is null.
	 */
	String lid;
	/**
	 * Parallel arrays rebuilt on each picker opening: index i of artificerName and artificerLid
	 * describe one technician, and index i of timerStrings and state describe one slot.
	 */
	String [] artificerLid,artificerName,timerStrings,state;
	ArtificerInfo [] artificer;
	/**
	 * Row indexes kept across dialog openings as the pre-checked row; both return to 0 when the
	 * shop is changed.
	 */
	private int ArtificerSelectIndex=0;
	private int TimerSelectIndex=0;
	ListView artificerListView;
	ArrayList<ArtificerInfo> timerList;
	private MyPopView popView;
	private MyPopView selectView,timeView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_order);
		dialog=new MyDialog(this);
		// Created on the main thread, so its messages run there; worker threads report through it
		// because only this thread may touch the views. Codes: 1 technicians loaded, 2 slots
		// loaded, 3 submit result in obj, 4 incomplete form.
		handler = new Handler(){
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:
					dialog.dismiss();
					// Snapshots MyApp.mlist, filled by the thread started from the technician
					// field, into arrays the dialog can show.
					artificerName=new String[((MyApp)getApplication()).mlist.size()];
					artificerLid=new String[((MyApp)getApplication()).mlist.size()];
					for (int i = 0; i < ((MyApp)getApplication()).mlist.size(); i++) {
						artificerName[i]=((MyApp)getApplication()).mlist.get(i).getName();
						artificerLid[i]=((MyApp)getApplication()).mlist.get(i).getLid();
					}
					if (artificerName.length>0) {
						new AlertDialog.Builder(ArtificerOrderActivity.this)
						.setTitle("技师选择")
						.setIcon(R.drawable.ic_launcher)
						.setSingleChoiceItems(artificerName, 
								ArtificerSelectIndex, 
								new DialogInterface.OnClickListener() {
								@Override
									public void onClick(DialogInterface dialog, int which) {
										ArtificerSelectIndex=which;
									}
								}
								)
						.setPositiveButton("确认", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// ArtificerSelectIndex keeps its value between openings.
									// Confirming without tapping a row commits the earlier choice,
									// or row 0 on first use. Another technician's slots differ, so
									// the time is chosen again.
									etSelect.setText(artificerName[ArtificerSelectIndex]);
									// Example: with lid "A" from an earlier choice, confirming a
									// row whose lid is "B" clears the time; confirming "A" again
									// keeps it.
									if (!artificerLid[ArtificerSelectIndex].equals(lid)) {
										etTime.setText("");
										TimerSelectIndex=0;
									}
									lid=artificerLid[ArtificerSelectIndex];
								}
								})
								.setNegativeButton("取消",new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
								}
								}).show();
							} else {
								// With no technicians the field is emptied and a toast shown
								// instead of an empty dialog.
								etSelect.setText("");
								Tools.getTools().toastShowMsg(ArtificerOrderActivity.this, "暂无数据", 1000);
							}
					break;
				case 2:
					dialog.dismiss();
					// Built from MyApp.timerList, which the time-field thread has just reloaded
					// for lid; a state of "0" marks a taken slot.
					timerStrings=new String[((MyApp)getApplication()).timerList.size()];
					state=new String[((MyApp)getApplication()).timerList.size()];
					for (int i = 0; i < ((MyApp)getApplication()).timerList.size(); i++) {
						timerStrings[i]=((MyApp)getApplication()).timerList.get(i).getRostering();
						state[i]=((MyApp)getApplication()).timerList.get(i).getState();
					}
					if (timerStrings.length>0) {
						new AlertDialog.Builder(ArtificerOrderActivity.this)
						.setTitle("时间选择选择")
						.setIcon(R.drawable.ic_launcher)
						.setSingleChoiceItems(timerStrings, 
								TimerSelectIndex, 
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										// A slot whose state is "0" is refused with a toast and
										// TimerSelectIndex keeps its last value. Confirm then
										// commits that slot, not the highlighted row, unless it is
										// taken too.
										if (state[which].equals("0")) {
											Tools.getTools().toastShowMsg(ArtificerOrderActivity.this, "该时间已被占！", 1000);
										}else {
											TimerSelectIndex=which;
										}
									}
								}
								)
						.setPositiveButton("确认", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// Rechecks at confirm time because the pre-checked
									// TimerSelectIndex can itself be taken, e.g. a row kept from
									// an earlier opening whose state is now "0"; the dialog still
									// closes but nothing is set.
									if (state[TimerSelectIndex].equals("0")) {
										Tools.getTools().toastShowMsg(ArtificerOrderActivity.this, "该时间已被占！", 1000);
										return;
									}
									time=timerStrings[TimerSelectIndex];
									etTime.setText(timerStrings[TimerSelectIndex]);
								}
								})
								.setNegativeButton("取消",new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
								}
								}).show();
							} else {
								etTime.setText("");
								Tools.getTools().toastShowMsg(ArtificerOrderActivity.this, "暂无数据", 1000);
							}
					break;
					
				case 3:
					// obj carries the Integer from Request.AddReservation: -1 shows a network
					// error, 0 a failed submit, and 1 a success that also closes the form.
					int result=(Integer) msg.obj;
					switch (result) {
					case -1:
						dialog.dismiss();
						Tools.getTools().toastShowMsg(ArtificerOrderActivity.this, "网络异常", 1000);
						break;
					case 0:
						dialog.dismiss();
						Tools.getTools().toastShowMsg(ArtificerOrderActivity.this, "提交失败", 1000);
						break;
					case 1:
						dialog.dismiss();
						Tools.getTools().toastShowMsg(ArtificerOrderActivity.this, "提交成功", 1000);
						finish();
						break;

					default:
						break;
					}
					break;
				case 4:
					Tools.getTools().toastShowMsg(ArtificerOrderActivity.this, "还有选项未填写", 1000);
					break;
				default:
					break;
				}
			};
		};
		initComponent();
		registerListener();
	} 

	/**
	 * Binds the views and fills the form. Shop names and ids are copied from MyApp.shopInfos into
	 * parallel arrays, and the shop matching CommonConfig.DEFAULT_SHOPID is preselected. Name and
	 * phone come from MyApp.userInfo, which must be set.
	 */
	private void initComponent() {
		view=findViewById(R.id.order_view);
		tvTitle=(TextView) view.findViewById(R.id.top_title);
		tvTitle.setText("技师预约");
		iView=(ImageView) view.findViewById(R.id.top_back);
		btn=(Button) findViewById(R.id.order_btn);
		etName=(EditText) findViewById(R.id.order_et2);
		etPhone=(EditText) findViewById(R.id.order_et3);
		etDate=(EditText) findViewById(R.id.order_et4);
		etRemark=(EditText) findViewById(R.id.order_remark);
		etShop=(EditText) findViewById(R.id.order_et1);
		etShop.setOnClickListener(this);
		shopnameStrings=new String[MyApp.shopInfos.size()];
		shopidStrings=new String[MyApp.shopInfos.size()];
		for (int i = 0; i < shopnameStrings.length; i++) {
			shopidStrings[i]=MyApp.shopInfos.get(i).getShopid();
			shopnameStrings[i]=MyApp.shopInfos.get(i).getShopname();
			// No match leaves index 0; with duplicate ids the last match wins.
			if (shopidStrings[i].equals(CommonConfig.DEFAULT_SHOPID)) {
				ShopSelectId=i;
			}
		}
		// The form starts on the chosen shop. MyApp.shopInfos must hold at least one shop, or
		// get throws here and below.
		shopid=MyApp.shopInfos.get(ShopSelectId).getShopid();
		//选择技师
		etSelect=(EditText) findViewById(R.id.order_et5);
		etTime=(EditText) findViewById(R.id.order_et6);
		// TYPE_NULL keeps the soft keyboard away, so these fields act only as tap targets that
		// open the pickers.
		etSelect.setInputType(InputType.TYPE_NULL);
		etTime.setInputType(InputType.TYPE_NULL);
		timerList=new ArrayList<ArtificerInfo>();
		boolean isorder=getIntent().getBooleanExtra("order", false);
		// A caller that already knows the technician passes its name and lid, so the time field
		// can be opened without the technician picker.
		if (isorder) {
			String nameString=getIntent().getStringExtra("orderSelect");
			lid=getIntent().getStringExtra("orderLid");
			etSelect.setText(nameString);
		}
		etShop.setText(MyApp.shopInfos.get(ShopSelectId).getShopname());
		etName.setText(MyApp.userInfo.getRelname());
		etPhone.setText(MyApp.userInfo.getPhone());
	}

	private void registerListener() {
		iView.setOnClickListener(this);
		btn.setOnClickListener(this);
		etDate.setOnClickListener(this);
		etShop.setOnClickListener(this);
		etSelect.setOnClickListener(this);
		etTime.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		case R.id.order_btn:
			// All five fields must be filled and the phone must have at least 8 characters; e.g. a
			// 7-digit phone falls to the else branch.
			if (!etName.getText().toString().equals("")&&etPhone.getText().toString().length()>=8&&!etDate.getText().toString().equals("")&&!etTime.getText().toString().equals("")&&!etSelect.getText().toString().equals("")) {
				dialog.show();
				// The network call blocks, so it runs off the main thread and reports back as
				// message 3.
				new Thread(new Runnable() {
					@Override
					public void run() {
						int result=Request.AddReservation(shopid, MyApp.userInfo.getUserid(), lid, etTime.getText().toString(), "2",
								etDate.getText().toString(), etPhone.getText().toString(), etName.getText().toString(), 
								etTime.getText().toString(),"", "", "", 
								etRemark.getText().toString());
						Message  msg=new Message();
						msg.what=3;
						msg.obj=result;
						handler.sendMessage(msg);
					}
				}).start();
			}else {
				// Each failing check shows its own toast, so several can queue; name and phone are
				// judged here by the Tools format rules, not by the non-empty and length test
				// above.
				if (!Tools.getTools().relNameCheckFormat(etName.getText().toString())) {
					Tools.getTools().toastShowMsg(this, "姓名格式错误", 1000);
				}
				if (!Tools.getTools().phonenumCheckFormat(etPhone.getText().toString())) {
					Tools.getTools().toastShowMsg(this, "电话格式错误", 1000);
				}
				if (etDate.getText().toString().equals("")) {
					Tools.getTools().toastShowMsg(this, "日期未选择", 1000);
				}
				if (etSelect.getText().toString().equals("")) {
					Tools.getTools().toastShowMsg(this, "技师未选择", 1000);
				}
				if (etTime.getText().toString().equals("")) {
					Tools.getTools().toastShowMsg(this, "时间未选择", 1000);
				}
			}
			break;
		case R.id.order_et4://日历选择
			// The picker is given etDate and writes the chosen date into it.
			MyDatePickerDialog datePicker= new MyDatePickerDialog(this, etDate);
			datePicker.showdate();
			break;
		case R.id.order_et1:
			// Rows follow the order of MyApp.shopInfos, the same as shopnameStrings, so
			// ShopSelectId indexes the shop directly.
			new AlertDialog.Builder(this)
			.setTitle("分店选择")
			.setIcon(R.drawable.ic_launcher)
			.setSingleChoiceItems(shopnameStrings, 
					ShopSelectId, 
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							ShopSelectId=which;
						}
					}
					)
					.setPositiveButton("确认", new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							// Date, time and technician (with their picker rows) belong to the
							// previous shop, so they are cleared.
							shopid=MyApp.shopInfos.get(ShopSelectId).getShopid();
							etShop.setText(MyApp.shopInfos.get(ShopSelectId).getShopname());
							etTime.setText("");
							etSelect.setText("");
							etDate.setText("");
							lid=null;
							ArtificerSelectIndex=0;
							TimerSelectIndex=0;
						}

					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
						}
					}).show();
					break;
		case R.id.order_et5://选择技师
			// The progress dialog stays up until message 1 dismisses it.
			dialog.show();
			// mlist may hold another shop's technicians, so it is cleared and fetched again for
			// shopid (page 1, 500 rows) before message 1.
			((MyApp)getApplication()).mlist.clear();
			new Thread(new Runnable() {
				@Override
				public void run() {
					((MyApp)getApplication()).mlist.addAll(Request.getTechnician(shopid, 1, 500));
					handler.sendEmptyMessage(1);
				}
			}).start();
			break;
		case R.id.order_et6:
			// Slots are fetched per technician, so a lid is required first.
			if (lid==null) {
				Tools.getTools().toastShowMsg(this, "请先选择技师", 1000);
			}else {
				
				dialog.show();
				// Both branches end with timerList holding only lid's slots; a non-empty list is
				// cleared first, inside the worker thread.
				if(((MyApp)getApplication()).timerList.size()>0){
					new Thread(new Runnable() {
						@Override
						public void run() {
							((MyApp)getApplication()).timerList.clear();
							((MyApp)getApplication()).timerList.addAll(Request.getRostering(lid, 1, 500));
							handler.sendEmptyMessage(2);
						}
					}).start();
				}else {
					new Thread(new Runnable() {
						@Override
						public void run() {
							((MyApp)getApplication()).timerList.addAll(Request.getRostering(lid, 1, 500));
							handler.sendEmptyMessage(2);
						}
					}).start();
				}
			}
			break;
		default:
			break;
		}
	}

}
