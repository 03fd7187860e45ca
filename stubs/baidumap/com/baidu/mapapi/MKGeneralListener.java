// Plain stand-in for the Baidu map SDK: the listener BMapManager.init takes.
package com.baidu.mapapi;

public interface MKGeneralListener {
	void onGetNetworkState(int iError);

	void onGetPermissionState(int iError);
}
