/*
 * Holds one transit route plan from the map SDK together with a readable summary of it. Line names
 * are shortened, deduplicated and joined with arrows. The start name keeps its first value, and
 * the walking distance adds up over repeated calls.
 */
package com.quadenix.bean;

import android.util.Log;

import com.baidu.mapapi.MKTransitRoutePlan;

import java.util.ArrayList;
import java.util.List;

/**
 * 封装了公交路线的一个类
 */
public class BusScheme {

	private MKTransitRoutePlan routePlan;// 包含了MKRoute 还有一个Transit类
	/**
	 * 整个线路的文字描述
	 */
	private List<String> lineNameList = new ArrayList<String>();
	private String dirString = "→";
	/**
	 * 起点、终点的名字
	 */
	private String startPointName;
	private String endPointName;
	/**
	 * 步行距离
	 */
	private int walkdistance;
	/**
	 * 线路的总距离
	 */
	private int distance;

	/**
	 * 将名字保存
	 * 
	 * @param lineName
	 */
	public void setLineName(String lineName) {
		// 截取“路”之前的部分
		String s=lineName.split("路")[0];
		Log.d("BusScheme  lineName", lineName);
		Log.d("BusScheme", s);
		// Keeps each shortened name once, in order of first appearance: "301路" and then "301路"
		// again store a single "301".
		if (!lineNameList.contains(s)) {
			lineNameList.add(s);
		}

	}

	public String getLineName() {
		StringBuffer sb = new StringBuffer();
		// For ["301","K5"] this yields "301→K5"; an empty list gives an empty string.
		for (int i = 0; i < lineNameList.size(); i++) {
			sb.append(lineNameList.get(i));
			if (i == lineNameList.size() - 1) {
				break;
			}
			sb.append(dirString);
		}
		return sb.toString();
	}

	public MKTransitRoutePlan getRoutePlan() {
		return routePlan;
	}

	public void setRoutePlan(MKTransitRoutePlan line) {
		this.routePlan = line;
	}

	public String getStartPointName() {
		return startPointName;
	}
	/**
	 * 第一次赋值
	 * @param startPointName
	 */
	public void setStartPointName(String startPointName) {
		// Only the first call takes effect; later names are ignored while a value is held.
		if(this.startPointName==null)
		this.startPointName = startPointName;
	}

	public String getEndPointName() {
		return endPointName;
	}

	public void setEndPointName(String endPointName) {
		this.endPointName = endPointName;
	}

	public int getWalkdistance() {
		return walkdistance;
	}

	public void setWalkdistance(int walkdistance) {
		// Adds to the running total instead of replacing it, so each walking segment is passed in
		// turn.
		this.walkdistance += walkdistance;
	}

	public int getDistance() {
		return distance;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

}
