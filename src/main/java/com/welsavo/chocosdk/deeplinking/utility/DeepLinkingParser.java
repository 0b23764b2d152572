package com.welsavo.chocosdk.deeplinking.utility;

import com.welsavo.chocosdk.deeplinking.pojo.ChocoAction;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class DeepLinkingParser<P extends Enum<P>, A extends Enum<A>> {

	public ChocoAction<P, A> UrlToAction(Class<P> pageEnum,
			Class<A> actionEnum, String url) throws JSONException,
			UnsupportedEncodingException {
		// Decoding comes first so the patterns see a literal "://", "?" and JSON braces; a
		// malformed escape makes URLDecoder throw IllegalArgumentException.
		url = URLDecoder.decode(url, "UTF-8");

		String appName = "";
		String pageName = "";
		String action = "";
		String keyword = "";

		Pattern pattern = Pattern
				.compile("^https?://s3.amazonaws.com/recommendation_system/iMusee.html\\?(.*)$");
		Matcher matcher = pattern.matcher(url);

		if (matcher.find()) {
			// Only the wrapper's query part is kept; it is split below and also stored as
			// deepLinkUrl.
			url = matcher.group(1);
		}

		pattern = Pattern.compile("(?is)(.*?)://(.*?)/(.*?)\\?keyword=(.*?)$"); // comparative
																				// match
		matcher = pattern.matcher(url);
		if (matcher.find()) { // matched

			appName = matcher.group(1);
			pageName = matcher.group(2);
			action = matcher.group(3);
			keyword = matcher.group(4);

		}
		ChocoAction<P, A> chocoAction = new ChocoAction<P, A>(pageEnum,
				actionEnum);
		JSONObject keyJson;

		// An empty or non-JSON keyword falls back to an empty object, so setKeyWord always
		// receives a JSONObject.
		try {
			keyJson = new JSONObject(keyword);
		} catch (JSONException e) {
			keyJson = new JSONObject("{}");
		}

		chocoAction.setAppName(appName).setPageName(pageName)
				.setAction(action).setKeyWord(keyJson).setDeepLinkUrl(url);

		return chocoAction;

	}
}
