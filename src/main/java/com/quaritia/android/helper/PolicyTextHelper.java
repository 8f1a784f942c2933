package com.quaritia.android.helper;

import android.content.Context;

import com.quaritia.android.R;
import com.quaritia.android.business.hotel.GetGuaranteePolicyResponse;
import com.quaritia.android.util.StringUtils;

/**
 * Texts of a room's policies.
 */
public class PolicyTextHelper {

	/**
	 * "无烟房" for a non-smoking room (1), "可吸烟" for a smoking one (2), "" when not known.
	 */
	public static String getSmokingText(Context context, int noSmoking) {
		if (noSmoking == 1) {
			return context.getString(R.string.hotel_no_smoking);
		} else if (noSmoking == 2) {
			return context.getString(R.string.hotel_smoking);
		}
		return "";
	}

	/**
	 * What the guarantee covers (the first night or every night), its amount, and until when the
	 * order can be cancelled free.
	 */
	public static String getGuaranteeRuleText(Context context, GetGuaranteePolicyResponse response) {
		// Without a decimal part the amount is cut to an int, e.g. 300.0 shows as "300".
		String amount = StringUtils.hasDecimal(response.amount) ? StringUtils.formatDecimal(response.amount)
				: String.valueOf((int) response.amount);
		// guaranteeType 1 is the first night; any other value reads as every night.
		return String.format(context.getString(R.string.guarantee_rule_text),
				context.getString(response.guaranteeType == 1 ? R.string.guarantee_first_night : R.string.guarantee_all_nights),
				amount, response.lastCancelTime);
	}
}
