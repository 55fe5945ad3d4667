// Stand-in for the Aduu ad SDK's AdListener: the callbacks its AdView reports to.
package cn.aduu.android;

public interface AdListener {
	void onAdSwitch();

	void onDismissScreen();

	void onPresentScreen();

	void onReceiveFail(int errorCode);

	void onReceiveSuccess();
}
