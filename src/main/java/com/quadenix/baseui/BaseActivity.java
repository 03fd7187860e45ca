/*
 * Base activity that runs background work through RequestTask, whose three AsyncTask callbacks
 * forward to the AsynApi hooks below; here the hooks do nothing and doBack reports true, so
 * subclasses override them and start a RequestTask.
 */
package com.quadenix.baseui;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadenix.api.AsynApi;

public class BaseActivity extends Activity  implements AsynApi {
	private static final String TAG = "BaseActivity";
	public View view;

	public ImageView im_back;// 左上角返回图标
	public TextView tv_title;	// 标题


	public class RequestTask extends AsyncTask<Integer, Void, Boolean> {

		@Override
		protected void onPostExecute(Boolean result) {
			preResult(result);
		}

		@Override
		protected void onPreExecute() {
			preExecute();
		}

		@Override
		protected Boolean doInBackground(Integer... params) {
			// Runs off the main thread, so doBack must not touch views; its result reaches
			// preResult on the main thread.
			return doBack(params);
		}
	}


	@Override
	public void preExecute() {

	}

	@Override
	public Boolean doBack(Integer... params) {
		return true;
	}

	@Override
	public void preResult(Boolean result) {

	}

}
