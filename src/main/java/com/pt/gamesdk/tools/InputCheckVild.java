/*
 * Checks user-entered text with regular expressions. checkValid picks a pattern from a PTSDKCode
 * input-type code, isNumberOrLetter checks user names, and isPassword applies a pattern fetched at
 * runtime through GameTool.getRegex.
 */
package com.pt.gamesdk.tools;

import com.pt.gamesdk.PTGameSDK;
import com.pt.gamesdk.common.GameTool;

import java.util.regex.Pattern;

public class InputCheckVild {
	private static final String TAG="InputCheckVild";
	/**
	 * Each listed type needs a whole-string match. An unlisted type returns true without reading
	 * str, while a listed type given a null str throws from Pattern.matcher.
	 */
	public static boolean checkValid(String str, int input_type) {
		boolean result=false;
		switch (input_type){
		case PTSDKCode.CHECK_NAME://check username
			result = Pattern.compile("^[a-zA-Z0-9]{6,15}$").matcher(str) .matches();
			if(result){
			return true;	
			}
			break;
		case PTSDKCode.CHECK_PASSWORD://checkpassword
			result = Pattern.compile("^[a-zA-Z0-9]{6,15}$").matcher(str) .matches();
			if(result){
			return true;	
			}
			break;
		case PTSDKCode.CHECK_MONEY://check number
			// Accepts an integer with no leading zero, or 0, optionally followed by one decimal
			// digit: "12.5" and "0.5" pass, "012" and "1.25" fail.
			String regex = "(([1-9]{1}\\d*)|([0]{1}))(\\.(\\d){1,1})?$";
			result = Pattern.compile(regex).matcher(str).matches();
			if(result){
				return true;	
			}
			break;
		case PTSDKCode.CHECK_CARD_NUMBER:
			result = Pattern.compile("^\\d{8,20}$").matcher(str).matches();
			if(result){
				return true;	
			}
			break;
		case PTSDKCode.CHECK_CARD_PASSWORD:
			result = Pattern.compile("^\\d{8,20}$").matcher(str).matches();
			if(result){
				return true;	
			}
			break;
		case PTSDKCode.CHECK_PHONE_NUMBER:
			result = Pattern.compile("^\\d{8,20}$").matcher(str).matches();
			if(result){
				return true;	
			}
			break;
		case 1008:
			// Digits only, with at least one non-zero digit: "007" passes, "000" and "" fail.
			result = Pattern.compile("^[0-9]*[1-9][0-9]*$").matcher(str).matches();
			if(result){
				return true;	
			}
			break;
		default:
			return true;
		}
		return false;
	}
	
	/**
	 * 用户名只能输入6至18个字符，可包含数字与字母和下划线(_)
	 * 
	 * @param str
	 *            用户名
	 * @return
	 */
	public static boolean isNumberOrLetter(String str) {
		// The lookaheads reject a leading or trailing underscore: "ab_cdef" passes, "_abcdef"
		// fails.
		String regex = "^(?!_)(?!.*?_$)[a-zA-Z0-9_]{6,18}$";
		return str.matches(regex);

	}
	
	public static boolean isPassword(String str) {
		boolean isPassword=true;
		String reg_charset=GameTool.getRegex(PTGameSDK.activity);
		// An empty pattern lets every password pass; otherwise the pattern is compiled on each
		// call and must match the whole string.
		if(!"".equals(reg_charset)){
			LogUtil.e(TAG, "返回正则式:"+reg_charset);
			Pattern pattern=Pattern.compile(reg_charset);
			isPassword=pattern.matcher(str).matches();
		}
		return isPassword;
	}

}
