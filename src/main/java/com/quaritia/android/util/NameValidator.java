/*
 * Validates person names and returns a user-facing error message, or an empty string when the name
 * passes. Each of the three public validators first folds its incoming mode into one of two branch
 * markers. It then runs ordered checks and returns at the first failure, so only one message is
 * reported. The checks lean on StringUtils character-class helpers and on getGbkLength, which
 * counts a name in GBK bytes so that a Chinese character weighs two. validatePersonName works from
 * a PersonModel, preferring its single userName and otherwise joining last, first and middle
 * names, and it formats its messages from Android string resources.
 */
package com.quaritia.android.util;

import android.content.Context;

import com.quaritia.android.R;
import com.quaritia.android.business.account.PersonModel;

import java.nio.charset.Charset;

public class NameValidator {
	/**
	 * TYPE_ and MODE_ constants share the values 0, 1 and 2, so a caller may pass either family
	 * and the comparisons below treat them alike.
	 */
	public static final int TYPE_DEFAULT = 0;
	public static final int TYPE_SINGLE = 1;
	public static final int TYPE_DOUBLE = 2;
	
	public static final int MODE_DEFAULT = 0;
	public static final int MODE_SINGLE = 1;
	public static final int MODE_DOUBLE = 2;
	
	/**
	 * Branch markers written back into mode after the remap; their values 11, 22 and 33 lie
	 * outside 0–2, so they cannot be confused with an incoming mode.
	 */
	public static final int ENGLISH_TYPE = 11;
	public static final int CHINESE_TYPE = 22;
	public static final int OTHER_TYPE = 33;

	/**
	 * 
	 * @param name
	 * 
	 *            中文姓名规则：<br />
	 *            1、姓名最少2个字符<br />
	 *            2、由中文和英文字符组成<br />
	 * 
	 * @return 错误提示，校验通过时为空字符串
	 */
	public static String validateChineseName(Context ctx, String name, int mode) {
		// Mode 1 or 2 selects the CHINESE_TYPE checks; 0 or any other value, including a negative
		// one, falls to ENGLISH_TYPE.
		if (mode != TYPE_DOUBLE && mode != TYPE_SINGLE) {
			mode = ENGLISH_TYPE;
		} else {
			mode = CHINESE_TYPE;
		}
		// The three leading checks form one else-if chain, so an empty, too-short or wrongly
		// charactered name yields exactly one message and skips the mode-specific rules.
		String strErrorMsg = "";

		if (StringUtils.isEmpty(name)) {
			strErrorMsg = "请输入中文名字";
		}else if (name.trim().length() < 2) {
			strErrorMsg = "姓名最少两个字符";
		}else if (!StringUtils.isChineseOrEnglishChars(name)) {
			strErrorMsg = "中文姓名只能由中,英文字符组成";
		}else {
			
			if(mode == ENGLISH_TYPE){
				// The limit is in GBK bytes, not characters: 27 Chinese characters give 54 bytes
				// and pass, while 28 give 56 and fail.
				if(getGbkLength(name.trim()) > 55)	{
					strErrorMsg = "乘客姓名长度过长，姓名最多27个字符";
					return strErrorMsg;
				}
				if(!StringUtils.isChineseOnly(name)){
					strErrorMsg = "中文姓名只能由中,英文字符组成";
					return strErrorMsg;
				}
				//判断从开始位置是否使用了英文字符 ，如果有，判断后续是否还包含中文字符，如果有，提示错误【后续不可再填写中文】
				int firstindex = StringUtils.indexOfFirstEnglishChar(name.trim());
				if(firstindex >= 0){
					if(StringUtils.containsChinese(name.substring(firstindex, name.trim().length()))){
						strErrorMsg = "英文之后不可再输入中文";return strErrorMsg;
					}
				}
				
			}else if(mode == CHINESE_TYPE){
				// Here the GBK limit is 30 bytes, for example 15 Chinese characters.
				if(getGbkLength(name.trim()) > 30)	{
					strErrorMsg = "乘客姓名长度过长，姓名最多30个字符";
					return strErrorMsg;
				}
				if (!StringUtils.isValidChineseName(name)) {
					strErrorMsg = "中文姓名只能由中,英文字符组成";
					return strErrorMsg;
				} 

			}

		}
		return strErrorMsg;
	}

	/**
	 * 
	 * @param name
	 * 
	 *            英文姓名规则：<br />
	 *            1、姓名最少2个字符<br />
	 *            2、LastName之后以空格或/分隔FirstName<br />
	 * 
	 * @return 错误提示，校验通过时为空字符串
	 */
	public static String validateEnglishName(String name, int mode) {
		// Because MODE_SINGLE and MODE_DOUBLE equal TYPE_SINGLE and TYPE_DOUBLE, this still
		// reduces to: 1 or 2 selects CHINESE_TYPE, anything else selects ENGLISH_TYPE.
		if (mode != TYPE_DOUBLE && mode != MODE_DOUBLE && mode != TYPE_SINGLE && mode != MODE_SINGLE) {
			mode = ENGLISH_TYPE;
		} else {
			mode = CHINESE_TYPE;
		}
		String strErrorMsg = "";

		if (StringUtils.isEmpty(name)) {
			strErrorMsg = "请输入英文姓名";
		}else if (name.trim().length() < 2) {
			strErrorMsg = "姓名最少两个字符";
		}
		// 英文姓名英文字符校验
		else if (!StringUtils.isChineseOrEnglishChars(name)) {
			strErrorMsg = "英文文姓名只能由英文字符组成";
		} else {
			
			if(mode == ENGLISH_TYPE){
				// The ENGLISH_TYPE branch requires the LastName/FirstName form, and the slash test
				// runs before the length and character checks.
				if(!name.trim().contains("/"))
				{
					strErrorMsg = "英文姓名请按LastName(姓)/FirstName(名) MiddleName(中间名)的格式输入";
					return strErrorMsg;
				}
				// Counted in characters of the trimmed name, so any name of up to 57 characters
				// passes this step.
				if(name.trim().length() > 57)	{
					strErrorMsg = "英文姓名长度过长，英文姓名最多55个字符";
					return strErrorMsg;
				}
				//英文姓名字符校验
				if (!StringUtils.isValidEnglishNameWithSlash(name)) {
					strErrorMsg = "英文姓名中只能输入英文字符，/和空格";
					return strErrorMsg;
				}
				//此时需要判断lastname不少于两个字符
				String strLastName = name.substring(0,name.indexOf("/"));
				if(strLastName.length() < 2)
				{
					strErrorMsg = "Lastname最少两个英文字符";
					return strErrorMsg;
				}
				else if(strLastName.contains(" "))
				{
					strErrorMsg = "Lastname中间不能有空格";
					return strErrorMsg;
				}
				
			}else if(mode == CHINESE_TYPE){
				// This branch expects space-separated parts instead of a slash. It caps the name
				// at 30 GBK bytes first, then at 28 trimmed characters further down.
				if(getGbkLength(name.trim()) > 30)	{
					strErrorMsg = "乘客姓名长度过长，姓名最多30个字符";
					return strErrorMsg;
				}
				if(!name.contains(" "))
				{
					strErrorMsg = "英文姓名请按LastName(姓) FirstName(名) MiddleName(中间名)的格式输入";
					return strErrorMsg;
				}
				else if (!StringUtils.isValidEnglishName(name)) {
					strErrorMsg = "英文姓名中只能包含英文字母,空格，“.”和“·”";
					return strErrorMsg;
				} else if(name.trim().length() > 28)
				{
					strErrorMsg = "英文姓名长度过长，英文姓名最多26个字符，请缩写";
					return strErrorMsg;
				}else {//此时需要判断lastname不少于两个字符
					// The last name is the text before the first space: "ZHANG SAN" gives "ZHANG".
					String strLastName = name.substring(0,name.indexOf(" "));
					if(strLastName.length() < 2)
					{
						strErrorMsg = "Lastname最少两个英文字符";
						return strErrorMsg;
					}
					else if(strLastName.contains(" "))
					{
						strErrorMsg = "Lastname中间不能有空格";
						return strErrorMsg;
					}
				}
			}
		}
		return strErrorMsg;
	}

	/**
	 * 校验姓名是否合法
	 * 
	 * @return 错误提示，校验通过时为空字符串
	 */
	public static String validatePersonName(Context ctx, PersonModel personInfo, int mode, boolean nine){
		// The remap sends 1 or 2 to CHINESE_TYPE, since MODE_SINGLE repeats the value 1; every
		// other mode goes to ENGLISH_TYPE.
		if (mode != TYPE_DOUBLE && mode != TYPE_SINGLE && mode != MODE_SINGLE) {
			mode = ENGLISH_TYPE;
		} else {
			mode = CHINESE_TYPE;
		}
		String strErrorMsg = "";

		 // A null model yields the empty string, the same result as a name that passes.
		 if (personInfo == null)
			strErrorMsg = "";
		 else if(!StringUtils.isEmpty(personInfo.userName)){
			 String strChinese = personInfo.userName;
			 // 最少2个字符
			 if(strChinese.length() < 2){
				 // Each resource template receives the offending name as its format argument.
				 strErrorMsg = String.format(ctx.getString(R.string.name_length_error1),strChinese);
				 return strErrorMsg;
				 
			 }
			 if(mode == CHINESE_TYPE){
				 //中文姓名包含中文字符校验
				 if(!StringUtils.containsChinese(strChinese)){
					 strErrorMsg = String.format(ctx.getString(R.string.name_contain_chinese),strChinese);
					 return strErrorMsg;
				 }
				 //中文姓名字符校验
				 if (!StringUtils.isValidChineseName(strChinese)) {
					 strErrorMsg = String.format(ctx.getString(R.string.name_form_error),strChinese);
					 return strErrorMsg;
				 }
				//字节长度校验
				 if(getGbkLength(strChinese.trim()) > 30)	{
					 strErrorMsg = String.format(ctx.getString(R.string.name_length_error),strChinese);
					 return strErrorMsg;
				 }
			 }else{
				 //字符组合有效性校验
				 if(!StringUtils.isChineseOnly(strChinese)){
					 strErrorMsg = String.format(ctx.getString(R.string.name_form_error),strChinese);
					 return strErrorMsg;
				 }
				 //判断从开始位置是否使用了英文字符 ，如果有，判断后续是否还包含中文字符，如果有，提示错误【后续不可再填写中文】
				 int firstindex = StringUtils.indexOfFirstEnglishChar(strChinese);
				 if(firstindex >= 0){
					 if(StringUtils.containsChinese(strChinese.substring(firstindex, strChinese.length()))){
						 strErrorMsg = String.format(ctx.getString(R.string.name_error_CN_EN_CN),strChinese);
						 return strErrorMsg;
					 }
				 }
			 }
		 }
		 else{
			 String strEnglish = "";
			 if(mode == ENGLISH_TYPE){
				 // Joined as last/first, plus a space and the middle name when present: ZHANG and
				 // SAN with no middle name give "ZHANG/SAN".
				 strEnglish = personInfo.lastName + "/"+personInfo.firstName + (StringUtils.isEmpty(personInfo.middleName) ? "" : " " + personInfo.middleName);
				 
				 // 英文姓名英文字符校验
				 if(!StringUtils.isValidEnglishNameWithSlash(strEnglish)){
					 strErrorMsg = String.format(ctx.getString(R.string.name_EN_name_error1),strEnglish);
					 return strErrorMsg;
				 }
				 // 英文姓名长度校验
				 if(strEnglish.length() > 28){
					 strErrorMsg = String.format(ctx.getString(R.string.name_length_error2),strEnglish);
					 return strErrorMsg;
				 }
			 }else{
				 // Other modes join the parts with spaces and allow up to 32 characters, for
				 // example "ZHANG SAN LEI".
				 strEnglish = personInfo.lastName +" "+personInfo.firstName + (StringUtils.isEmpty(personInfo.middleName) ? "" : " " + personInfo.middleName);
			 
				 // 英文姓名英文字符校验
				 if(!StringUtils.isValidEnglishName(strEnglish)){
					 strErrorMsg = String.format(ctx.getString(R.string.name_EN_name_error2),strEnglish);
					 return strErrorMsg;
				 }
			 
				 // 英文姓名长度校验
				 if(strEnglish.length() > 32){
					 strErrorMsg = String.format(ctx.getString(R.string.name_length_error),strEnglish);
					 return strErrorMsg;
				 }
			 
			 }

			 //判断是否符合lastname规则
			 //最少两个字母
			 String strLastName = personInfo.lastName;
			 String strFirstName = personInfo.firstName;
			 if(strLastName.length() < 2)
			 {
				 strErrorMsg = String.format(ctx.getString(R.string.lastname_length_error),strEnglish);
				 return strErrorMsg;
			 }
			 //判断lastname中间是否包含空格
			 else if(strLastName.contains(" "))
			 {
				 strErrorMsg = String.format(ctx.getString(R.string.lastname_form_error),strEnglish);
				 return strErrorMsg;
			 }
			 //判断firstname中间是否包含空格
			 else if(strFirstName.contains(" "))
			 {
				 strErrorMsg = String.format(ctx.getString(R.string.firstname_form_error),strEnglish);
				 return strErrorMsg;
			 }
			 //判断middlename中间是否包含空格
			 else if(!StringUtils.isEmpty(personInfo.middleName) && personInfo.middleName.contains(" "))
			 {
				 strErrorMsg = String.format(ctx.getString(R.string.middlename_form_error),strEnglish);
				 return strErrorMsg;
			 }
		 }
		 
		 return strErrorMsg;
	}
	
	// 按GBK编码计算长度，中文字符计为两个
	public static int getGbkLength(String name) {
		// If encoding or decoding throws, including on a null name, this one-space value is kept
		// and the result is 1.
		String needCheckName = " ";
		try {
			needCheckName = new String(name.getBytes(Charset.forName("GBK")), "ISO8859_1");
		} catch (Exception e) {
		}

		return needCheckName.length();
	}
}
