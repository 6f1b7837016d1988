/*
 * Holds app-wide constants: server base URLs, folder names, SharedPreferences key names, request
 * codes and a fixed list of image URLs, along with a few mutable static fields. Its static helpers
 * read and write user fields in the default SharedPreferences of a Context, and return a fallback
 * when the Context is null. The service root built here is the prefix that DataService puts before
 * every request path.
 */
package com.zenriria.ghr.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import im.yixin.sdk.util.StringUtil;

public class Constfinal {
	public static final String WEBSERVICE_URL = "http://192.168.1.102:8005/Image/";
 	  /**
 	   * SERVER_URL is read once, at class load, from the system property weisport.server and falls
 	   * back to the built-in default. WEISPORT_SERVICE_URL then appends weisport/ to it.
 	   */
 	  public static final String SERVER_URL = System.getProperty("weisport.server", "http://203.0.113.10/");
 	  public static final String WEISPORT_SERVICE_URL =SERVER_URL + "weisport/";
 	 
	public static final String ImageFolder="/GHR/Image/";
	public static final String ThumbFolder="/GHR/Thumb/";
	
	/**
	 * These login fields are mutable statics shared by the whole process, so any assignment
	 * changes them for every reader.
	 */
	public static String currentUsername ="demo_user";
	public static String currentPassword = "YOUR_PASSWORD";
	/**
	 * Built from WEISPORT_SERVICE_URL at class load, so it follows whatever SERVER_URL resolved
	 * to.
	 */
	public static String currimage=WEISPORT_SERVICE_URL + "107.png";
		
/**
 * APP文件目录名
 */
	public static final String APP_DIR_NAME = "/weisport/";	    
	public static final String APP_IMAGE_DIR_NAME = "weisport/Image";
	
/**
 * 接口路径
 */
	public static final String _USERPATH="/GhrApp.asmx/";
	/**
	 * sendImageByPost joins this onto WEISPORT_SERVICE_URL. In the same way, sendDataByPost places
	 * _USERPATH between that URL and the method name.
	 */
	public static final String _IMAGEPATH="/content/Do.aspx";
	
	/**
	 * 用户常用放在中的项目
	 */
		public static final String mysp_userinfo="userinfo";
		public static final String mysp_push="mysp_push";
		
		public static final String UserNo="userno";
		/**
		 * UserID and Upic hold the same strings, u_id and u_pic, that the getters below pass
		 * literally to SharedPreferences.
		 */
		public static final String UserID="u_id";
		public static final String UserNickName="u_name";                   //昵称
		public static final String UserName="u_real_name";                  //真实姓名
		public static final String Upic="u_pic";                            //用户头像
		public static final String Usex="u_sex";                            //用户性别
		public static final String Uyears="u_years";                        //用户年龄
		public static final String Umous="u_mous";
		public static final String Udays="u_days";
		public static final String Uweight="u_weight";                          //用户体重
		public static final String Utel="u_tel";                            //用户电话
		public static final String UQQ="u_qq";                           //用户QQ
		public static final String Udesc="u_auto";   
		public static final String ULove="u_goodat_sport";   

		
		/**
		 * Reads u_id from the default SharedPreferences, not from a file named mysp_userinfo.
		 * Returns the empty string for a null context or when the key was never stored.
		 */
		public static String getMemberID(Context context) {
			if (context == null)
				return "";
			else
				return PreferenceManager.getDefaultSharedPreferences(context)
						.getString("u_id", "");
		}
		/**
		 * Same lookup as getMemberID, this time for the avatar value under u_pic.
		 */
		public static String getUserImage(Context context) {
			if (context == null)
				return "";
			else
				return PreferenceManager.getDefaultSharedPreferences(context)
						.getString("u_pic", "");
		}
		
		//修改头像
		public static void setUserImage(Context context, String user_image) {
			// A null context makes this a no-op; otherwise commit() writes u_pic synchronously,
			// and its success flag is ignored.
			if (context == null)
				return;
			else {
				SharedPreferences sp = PreferenceManager
						.getDefaultSharedPreferences(context);
				SharedPreferences.Editor e = sp.edit();
				e.putString("u_pic", user_image);
				e.commit();
			}
		}
		public static String getNickName(Context context) {
			// Returns the placeholder 昵称 for a null context and also when StringUtil.isBlank
			// judges the stored u_name blank, so callers get a placeholder instead of an empty
			// name.
			if (context == null)
				return "昵称";
			else {
				SharedPreferences sp = PreferenceManager
						.getDefaultSharedPreferences(context);
				if (StringUtil.isBlank(sp.getString("u_name", ""))) {
					return "昵称";
				} else {
					return sp.getString("u_name", "");
				}
				
			}
		}
		
		/**
		 * 其他用户信息键
		 */
		public static final String Sex="Sex";
		/**
		 * Further key names; none of the methods in this class reads them.
		 */
		public static final String UserLogin="userlogin";
		public static final String LangID="langid";
		public static final String StaffID="StaffId";
		public static final String CompanyID="CompanyID";
		public static final String Longitude="Longitude";
		public static final String Latitude="Latitude";
		public static final String RelationMan="RelationMan";
		public static final String RelationTel="RelationTel";
		public static final String StaffPhoto="StaffPhoto";
		public static final String Age="Age";
		public static final String MarriageType="MarriageType";
		public static final String TelExtend="TelExtend";
		public static final String Mobile="Mobile";
		public static final String HomeAdress="HomeAdress";
		public static final String Email="Email";
		public static final String Native="Native";
		public static final String HighSchool="HighSchool";
		public static final String ShangBang="shangbang";
		public static final String ImgeNameFaceImage="faceImage.jpg";
		public static final String ImgeNameBgImage="bgImage.jpg";
		
		//拍照摄影
		
	    public static final int PHOTO_PICKED_WITH_DATA = 3021;    
	    public static final int CAMERA_WITH_DATA = 3023;   
	
	/**
	 * Compile-time false constant, so any code branching on it is fixed at build time.
	 */
	public static final boolean MODE_DUG = false;
	/**
	 * Twenty-three image URLs numbered G0001 to G0023 in order, so index i holds photo number i+1.
	 */
	public static final String[] IMAGES = new String[] {
		"http://203.0.113.11:1001/Images/Photo/G0001.jpg",
		"http://203.0.113.11:1001/Images/Photo/G0002.jpg",
		"http://203.0.113.11:1001/Images/Photo/G0003.jpg",
		"http://203.0.113.11:1001/Images/Photo/G0004.jpg",
		"http://203.0.113.11:1001/Images/Photo/G0005.jpg",
		"http://203.0.113.11:1001/Images/Photo/G0006.jpg",
		"http://203.0.113.11:1001/Images/Photo/G0007.jpg",
		"http://203.0.113.11:1001/Images/Photo/G0008.jpg",
		"http://203.0.113.11:1001/Images/Photo/G0009.jpg",
		"http://203.0.113.11:1001/Images/Photo/G0010.jpg",
		"http://203.0.113.11:1001/Images/Photo/G0011.jpg",
		"http://203.0.113.11:1001/Images/Photo/G0012.jpg",
		"http://203.0.113.11:1001/Images/Photo/G0013.jpg",
		"http://203.0.113.11:1001/Images/Photo/G0014.jpg",
		"http://203.0.113.11:1001/Images/Photo/G0015.jpg",
		"http://203.0.113.11:1001/Images/Photo/G0016.jpg",
		"http://203.0.113.11:1001/Images/Photo/G0017.jpg",
		"http://203.0.113.11:1001/Images/Photo/G0018.jpg",
		"http://203.0.113.11:1001/Images/Photo/G0019.jpg",
		"http://203.0.113.11:1001/Images/Photo/G0020.jpg",
		"http://203.0.113.11:1001/Images/Photo/G0021.jpg",
		"http://203.0.113.11:1001/Images/Photo/G0022.jpg",
		"http://203.0.113.11:1001/Images/Photo/G0023.jpg"};
	
	
	//快速点击上次时间
    public static long LAST_CLICK_TIME = 0;
}
