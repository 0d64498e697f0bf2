/*
 * Holds app-wide constants: ad unit ids, JSON keys for server replies and push payloads, a click
 * limit with its preference key, a notification hour and device registration settings.
 */
package utilities;

public class Constants {
	public static final String BANNER_ID = "ca-app-pub-0000000000000000/0000000000";
	public static final String INTERSTITIAL_ID = "ca-app-pub-0000000000000000/1111111111";
	// constants used for data from server volley
	public static final String DATA_KEYWORD = "data";
	public static final String VAL_KEYWORD = "val";
	public static final String LINK_KEYWORD = "link";
	public static final int MAX_CLICK_COUNTER = 2;
	public static final String CLICK_COUNTER = "clickTag";
	public static final int NOTIFICATION_TIME_IN_A_DAY = 9;
	public static final String IMG_KEYWORD = "img";
	public static final String TITLE_KEYWORD = "title";
	public static final String DESC_KEYWORD = "desc";
	public static final String SUCCESS_KEYWORD = "Successfully Registered your Device";
	public static final String DEVELOPER_NAME = "Alex Example";
	public static final String PROJECT_NUMBER = "000000000000";
	/**
	 * The sender id is the same value as the project number.
	 */
	public static final String SENDER_ID = PROJECT_NUMBER;
	public static final String SERVER_URL = "http://register.example/rashifol/register.php";

	

}
