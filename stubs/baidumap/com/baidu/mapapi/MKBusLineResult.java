// Plain stand-in for the Baidu map SDK: a bus line detail result; the stand-in never gives one.
package com.baidu.mapapi;

public class MKBusLineResult {
}
