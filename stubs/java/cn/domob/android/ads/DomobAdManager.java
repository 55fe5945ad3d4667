// Stand-in for the Domob ad SDK's DomobAdManager: holds the error codes its ads report.
package cn.domob.android.ads;

public class DomobAdManager {
	public enum ErrorCode {
		INVALID_REQUEST
	}
}
