// Plain stand-in for the Baidu map SDK: a place search result; the stand-in never gives one.
package com.baidu.mapapi;

public class MKPoiResult {
}
