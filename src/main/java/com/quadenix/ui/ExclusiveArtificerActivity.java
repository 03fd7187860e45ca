/*
 * Lists the technicians stored in the local "exclusive" table for the logged-in user. onCreate
 * opens the database, queries the rows whose userid matches MyApp.userInfo, copies each row's six
 * columns into an ExclusiveInfo and hands the list to ExclusiveInfoAdapter. The list is built only
 * once, so it does not refresh while the screen stays open.
 */
package com.quadenix.ui;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quadenix.adapt.ExclusiveInfoAdapter;
import com.quadenix.app.MyApp;
import com.quadenix.bean.ExclusiveInfo;
import com.quadenix.dao.DBUtil;
import com.quadenix.dslr.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的专属技师：当前用户收藏在本地数据库中的技师
 */
public class ExclusiveArtificerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_exclusive);
		View header = findViewById(R.id.exclusive_top);
		((TextView) header.findViewById(R.id.top_title)).setText("专属技师");
		header.findViewById(R.id.top_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		DBUtil.getInstant(this);
		DBUtil.openDB();
		// Needs MyApp.userInfo to be set before this screen opens. The order of this projection
		// fixes the indexes 0 to 5 read below, so adding or reordering a column means changing
		// those getString calls too.
		Cursor cursor = DBUtil.getInstant(this).query("exclusive",
				new String[] { "name", "lev", "imagepath", "specialize", "shopid", "shopname" }, "userid=?",
				new String[] { MyApp.userInfo.getUserid() }, null, null, null);
		List<ExclusiveInfo> list = new ArrayList<ExclusiveInfo>();
		while (cursor.moveToNext()) {
			ExclusiveInfo info = new ExclusiveInfo();
			info.setName(cursor.getString(0));
			info.setLev(cursor.getString(1));
			info.setImagePath(cursor.getString(2));
			info.setSpecialize(cursor.getString(3));
			info.setShopid(cursor.getString(4));
			info.setShopname(cursor.getString(5));
			list.add(info);
		}
		cursor.close();
		((ListView) findViewById(R.id.exclusive_list)).setAdapter(new ExclusiveInfoAdapter(this, list));
	}
}
