package com.quadenix.api;

/**
 * The three phases of a background request, as BaseActivity.RequestTask runs them: preExecute and
 * preResult on the UI thread, doBack on a worker thread.
 */
public interface AsynApi {

	/** 请求前（UI线程） */
	void preExecute();

	/** 后台请求，返回是否成功 */
	Boolean doBack(Integer... params);

	/** 请求结果（UI线程） */
	void preResult(Boolean result);
}
