package im.yixin.sdk.util;

/** Stand-in for the messaging SDK's string helper, which no registry serves. */
public class StringUtil {
	public static boolean isBlank(String s) {
		return s == null || s.trim().length() == 0;
	}
}
