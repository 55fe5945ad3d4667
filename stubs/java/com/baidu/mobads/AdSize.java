// Stand-in for the Baidu mobads SDK's AdSize: the ad sizes an AdService is asked for.
package com.baidu.mobads;

public enum AdSize {
	Banner, Square
}
