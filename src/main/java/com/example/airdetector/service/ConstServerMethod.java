/*
 * Keeps the app's login session, profile, location, cached chart data and a few integer UI
 * settings as keyed entries in one app-private preferences file, so they survive restarts and can
 * be read from any screen. Every method first makes sure the shared static wrapper exists,
 * creating it from the Context it was handed if no earlier call did, and then does exactly one
 * read or one write through it. Setters commit before returning, so a getter called right
 * afterwards sees the new value. A getter on a key that was never written returns null for strings
 * and 0 for ints.
 */
package com.example.airdetector.service;

import android.content.Context;

import com.example.airdetector.utils.SharedPreferencesVideo;

public class ConstServerMethod {
	/**
	 * Created by whichever method runs first and then kept for the life of the process; once it is
	 * set, the Context passed to later calls is not used.
	 */
	private static SharedPreferencesVideo mPrefs;
	/**
	 * 设置一个用户ID
	 * @param mContext
	 * @param userId
	 */
	public static void setUserId(Context mContext,String userId) {
		// Every method repeats this null check because any getter or setter may be the first call
		// made; without it, that call would dereference a null wrapper.
		if (mPrefs == null) {
			mPrefs = new SharedPreferencesVideo(mContext);
		}
		// Written with a synchronous commit; on Android a null value removes the key, so getUserId
		// then returns null again.
		mPrefs.sharedSaveString("userId", userId);
	}
	
	/**
	 * 得到用户ID
	 * @param mContext
	 */
	public static String getUserId(Context mContext) {
		if (mPrefs == null) {
			mPrefs = new SharedPreferencesVideo(mContext);
		}
		// Null until setUserId has stored a value, so callers need a null check.
		return mPrefs.sharedGetString("userId");
	}
	/**
	 * 设置token
	 * @param mContext
	 * @param token
	 */
	public static void setToken(Context mContext,String token) {
		if (mPrefs == null) {
			mPrefs = new SharedPreferencesVideo(mContext);
		}
		// The key text must match the one in getToken exactly; renaming it on one side only would
		// make the getter return null for values saved earlier.
		mPrefs.sharedSaveString("token", token);
	}
	
	/**
	 * 得到token
	 * @param mContext
	 */
	public static String getToken(Context mContext) {
		if (mPrefs == null) {
			mPrefs = new SharedPreferencesVideo(mContext);
		}
		// Returns null if no token was ever saved or if it was last set to null.
		return mPrefs.sharedGetString("token");
	}
	/**
	 * 设置地址
	 * @param mContext
	 * @param address
	 */
	public static void setAddress(Context mContext,String address) {
		if (mPrefs == null) {
			mPrefs = new SharedPreferencesVideo(mContext);
		}
		mPrefs.sharedSaveString("address", address);
	}
	
	/**
	 * 得到地址
	 * @param mContext
	 */
	public static String getAddress(Context mContext) {
		if (mPrefs == null) {
			mPrefs = new SharedPreferencesVideo(mContext);
		}
		// Returns the address string as last saved; nothing here checks or formats it.
		return mPrefs.sharedGetString("address");
	}
	/**
	 * 设置关系
	 * @param mContext
	 * @param relationName
	 */
	public static void setRelationName(Context mContext,String relationName) {
		if (mPrefs == null) {
			mPrefs = new SharedPreferencesVideo(mContext);
		}
		mPrefs.sharedSaveString("relationName", relationName);
	}
	
	/**
	 * 得到关系
	 * @param mContext
	 */
	public static String getRelationName(Context mContext) {
		if (mPrefs == null) {
			mPrefs = new SharedPreferencesVideo(mContext);
		}
		return mPrefs.sharedGetString("relationName");
	}
	/**
	 * 设置是否登录
	 * @param mContext
	 * @param islogin
	 */
	public static void setIslogin(Context mContext,String islogin) {
		if (mPrefs == null) {
			mPrefs = new SharedPreferencesVideo(mContext);
		}
		// The login state is stored as text, not a boolean, so callers compare strings; before the
		// first save the getter returns null rather than any false-like value.
		mPrefs.sharedSaveString("islogin", islogin);
	}
	
	/**
	 * 得到是否登录
	 * @param mContext
	 */
	public static String getIslogin(Context mContext) {
		if (mPrefs == null) {
			mPrefs = new SharedPreferencesVideo(mContext);
		}
		return mPrefs.sharedGetString("islogin");
	}
	/**
	 * 设置用户名
	 * @param mContext
	 * @param username
	 */
	public static void setName(Context mContext,String username) {
		if (mPrefs == null) {
			mPrefs = new SharedPreferencesVideo(mContext);
		}
		mPrefs.sharedSaveString("name", username);
	}
	
	/**
	 * 得到用户名
	 * @param mContext
	 */
	public static String getName(Context mContext) {
		if (mPrefs == null) {
			mPrefs = new SharedPreferencesVideo(mContext);
		}
		// Returns null when no name has been saved.
		return mPrefs.sharedGetString("name");
	}
	/**
	 * 设置密码
	 * @param mContext
	 * @param pas
	 */
	public static void setPas(Context mContext,String pas) {
		if (mPrefs == null) {
			mPrefs = new SharedPreferencesVideo(mContext);
		}
		mPrefs.sharedSaveString("pas", pas);
	}
	
	/**
	 * 得到密码
	 * @param mContext
	 */
	public static String getPas(Context mContext) {
		if (mPrefs == null) {
			mPrefs = new SharedPreferencesVideo(mContext);
		}
		return mPrefs.sharedGetString("pas");
	}
	/**
	 * 设置每天的数据
	 * @param mContext
	 * @param dayvalbean
	 */
	public static void setdayvalbean(Context mContext,String dayvalbean) {
		if (mPrefs == null) {
			mPrefs = new SharedPreferencesVideo(mContext);
		}
		// The daily data is kept as a single string, so the caller must turn its data into text
		// before saving and parse it again after getdayvalbean; each save replaces the previous
		// text whole.
		mPrefs.sharedSaveString("dayvalbean", dayvalbean);
	}
	
	/**
	 * 得到每天的数据
	 * @param mContext
	 */
	public static String getdayvalbean(Context mContext) {
		if (mPrefs == null) {
			mPrefs = new SharedPreferencesVideo(mContext);
		}
		return mPrefs.sharedGetString("dayvalbean");
	}
	/**
	 * 设置每周的数据
	 * @param mContext
	 * @param weekvalbean
	 */
	public static void setweekvalbean(Context mContext,String weekvalbean) {
		if (mPrefs == null) {
			mPrefs = new SharedPreferencesVideo(mContext);
		}
		// Like the day data, the week and month entries each hold one string that the next save
		// overwrites.
		mPrefs.sharedSaveString("weekvalbean", weekvalbean);
	}
	
	/**
	 * 得到每周的数据
	 * @param mContext
	 */
	public static String getweekvalbean(Context mContext) {
		if (mPrefs == null) {
			mPrefs = new SharedPreferencesVideo(mContext);
		}
		return mPrefs.sharedGetString("weekvalbean");
	}
	/**
	 * 设置关系
	 * @param mContext
	 * @param relation
	 */
	public static void setRelation(Context mContext,String relation) {
		if (mPrefs == null) {
			mPrefs = new SharedPreferencesVideo(mContext);
		}
		// Uses the key relation, which is separate from relationName, so setRelation and
		// setRelationName hold two independent values.
		mPrefs.sharedSaveString("relation", relation);
	}
	
	/**
	 * 得到关系
	 * @param mContext
	 */
	public static String getRelation(Context mContext) {
		if (mPrefs == null) {
			mPrefs = new SharedPreferencesVideo(mContext);
		}
		return mPrefs.sharedGetString("relation");
	}
	/**
	 * 设置每月的数据
	 * @param mContext
	 * @param monthvalbean
	 */
	public static void setmonthvalbean(Context mContext,String monthvalbean) {
		if (mPrefs == null) {
			mPrefs = new SharedPreferencesVideo(mContext);
		}
		mPrefs.sharedSaveString("monthvalbean", monthvalbean);
	}
	
	/**
	 * 得到每月的数据
	 * @param mContext
	 */
	public static String getmonthvalbean(Context mContext) {
		if (mPrefs == null) {
			mPrefs = new SharedPreferencesVideo(mContext);
		}
		return mPrefs.sharedGetString("monthvalbean");
	}
	/**
	 * 是否成功
	 * @param mContext
	 * @param successfully
	 */
	public static void setSuccessfully(Context mContext,String successfully) {
		if (mPrefs == null) {
			mPrefs = new SharedPreferencesVideo(mContext);
		}
		// Stored under successfully and read back by getsuccessfully.
		mPrefs.sharedSaveString("successfully", successfully);
	}
	
	/**
	 * 得到成功
	 * @param mContext
	 */
	public static String getsuccessfully(Context mContext) {
		if (mPrefs == null) {
			mPrefs = new SharedPreferencesVideo(mContext);
		}
		return mPrefs.sharedGetString("successfully");
	}
	/**
	 * 城市
	 * @param mContext
	 * @param city
	 */
	public static void setCity(Context mContext,String city) {
		if (mPrefs == null) {
			mPrefs = new SharedPreferencesVideo(mContext);
		}
		mPrefs.sharedSaveString("city", city);
	}
	
	/**
	 * 得到城市
	 * @param mContext
	 */
	public static String getCity(Context mContext) {
		if (mPrefs == null) {
			mPrefs = new SharedPreferencesVideo(mContext);
		}
		return mPrefs.sharedGetString("city");
	}
	/**
	 * 精确位置
	 * @param mContext
	 * @param road
	 */
	public static void setRoad(Context mContext, String road) {

		if (mPrefs == null) {
			mPrefs = new SharedPreferencesVideo(mContext);
		}
		// Road and city are separate keys, so updating one leaves the other unchanged.
		mPrefs.sharedSaveString("road", road);
	}

	/**
	 * 得到精确位置
	 * 
	 * @param mContext
	 */
	public static String getRoad(Context mContext) {
		if (mPrefs == null) {
			mPrefs = new SharedPreferencesVideo(mContext);
		}
		return mPrefs.sharedGetString("road");
	}

	/**
	 * 区域编码
	 * @param mContext
	 * @param adcode
	 */
	public static void setAdcode(Context mContext, String adcode) {

		if (mPrefs == null) {
			mPrefs = new SharedPreferencesVideo(mContext);
		}
		// The area code is kept as text, exactly as passed in.
		mPrefs.sharedSaveString("adcode", adcode);
	}

	/**
	 * 得到区域编码
	 * 
	 * @param mContext
	 */
	public static String getAdcode(Context mContext) {
		if (mPrefs == null) {
			mPrefs = new SharedPreferencesVideo(mContext);
		}
		return mPrefs.sharedGetString("adcode");
	}
	
	/**
	 * 手机号
	 * @param mContext
	 * @param phone
	 */
	public static void setPhone(Context mContext,String phone) {
		if (mPrefs == null) {
			mPrefs = new SharedPreferencesVideo(mContext);
		}
		mPrefs.sharedSaveString("phone", phone);
	}
	
	/**
	 * 得到手机号
	 * @param mContext
	 */
	public static String getPhone(Context mContext) {
		if (mPrefs == null) {
			mPrefs = new SharedPreferencesVideo(mContext);
		}
		return mPrefs.sharedGetString("phone");
	}
	/**
	 * 邮箱
	 * @param mContext
	 * @param email
	 */
	public static void setEmail(Context mContext,String email) {
		if (mPrefs == null) {
			mPrefs = new SharedPreferencesVideo(mContext);
		}
		mPrefs.sharedSaveString("email", email);
	}
	
	/**
	 * 得到邮箱
	 * @param mContext
	 */
	public static String getEmail(Context mContext) {
		if (mPrefs == null) {
			mPrefs = new SharedPreferencesVideo(mContext);
		}
		return mPrefs.sharedGetString("email");
	}
	/**
	 * 设置frangment
	 * @param mContext
	 * @param frangment
	 */
	public static void setFrangment(Context mContext,int frangment) {
		if (mPrefs == null) {
			mPrefs = new SharedPreferencesVideo(mContext);
		}
		// This key and the checkbox and bg keys hold int entries; on Android, reading any of them
		// through a string getter would throw ClassCastException.
		mPrefs.sharedSaveInt("frangment", frangment);
	}
	
	/**
	 * 得到frangment
	 * @param mContext
	 */
	public static int getFrangment(Context mContext) {
		if (mPrefs == null) {
			mPrefs = new SharedPreferencesVideo(mContext);
		}
		// Returns 0 when nothing was saved, so a stored 0 and an unset value look the same.
		return mPrefs.sharedGetInt("frangment");
	}
	/**
	 * 设置checkbox的状态
	 * @param mContext
	 * @param checkbox
	 */
	public static void setCheckBox(Context mContext,int checkbox) {
		if (mPrefs == null) {
			mPrefs = new SharedPreferencesVideo(mContext);
		}
		mPrefs.sharedSaveInt("checkbox", checkbox);
	}
	
	/**
	 * 得到checkbox的状态
	 * @param mContext
	 */
	public static int getCheckBox(Context mContext) {
		if (mPrefs == null) {
			mPrefs = new SharedPreferencesVideo(mContext);
		}
		// The checkbox state reads 0 on a fresh install until setCheckBox runs.
		return mPrefs.sharedGetInt("checkbox");
	}
	/**
	 * 设置背景
	 * @param mContext
	 * @param bg
	 */
	public static void setBg(Context mContext,int bg) {
		if (mPrefs == null) {
			mPrefs = new SharedPreferencesVideo(mContext);
		}
		mPrefs.sharedSaveInt("bg", bg);
	}
	
	/**
	 * 得到背景
	 * @param mContext
	 */
	public static int getBg(Context mContext) {
		if (mPrefs == null) {
			mPrefs = new SharedPreferencesVideo(mContext);
		}
		// The background also defaults to 0 when unset, like the other int getters.
		return mPrefs.sharedGetInt("bg");
	}
}
