/*
 * Builds a recommendation_page request from the current user info, fetches it as JSON through
 * HttpUtility, and turns the response's deep_link string into a ChocoAction typed by the caller's
 * page and action enums. getAction drives the flow: setRecommendationInfo appends the query
 * parameters, HttpUtility.getJSONObject prefixes the server base URL and runs a blocking GET, and
 * DeepLinkingParser splits the link. Network and JSON errors go straight to the caller.
 */
package com.welsavo.chocosdk.deeplinking.http;

import com.welsavo.chocosdk.account.UserInfoManager;
import com.welsavo.chocosdk.deeplinking.pojo.ChocoAction;
import com.welsavo.chocosdk.deeplinking.utility.DeepLinkingParser;

import java.io.IOException;

import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommendationPage<P extends Enum<P>, A extends Enum<A>> {
	private Class<P> pageEnum;
	private Class<A> actionEnum;

	public RecommendationPage(Class<P> pageEnum, Class<A> actionEnum) {
		this.pageEnum = pageEnum;
		this.actionEnum = actionEnum;
	}

	public ChocoAction<P, A> getAction() throws ClientProtocolException,
			IOException, ParseException, JSONException {
		// prepare url for HttpUtilty
		String recommendationPage = "recommendation_page/?";
		// The path already ends in "?", so the first parameter is appended without a separator.
		recommendationPage = setRecommendationInfo(recommendationPage);
		// send request to Server and get JSONObject
		JSONObject recommendationObject = HttpUtility
				.getJSONObject(recommendationPage);

		// getJSONObject returns null only when execute yields no response object; no action is
		// built then.
		if (recommendationObject == null) {
			return null;
		} else {

			// get information from JSONObject and parse to ChocoAction
			String actionInfomation = recommendationObject
					.getString("deep_link");
			// A response without deep_link makes getString throw JSONException first, so the
			// parser is reached only with a string.
			DeepLinkingParser<P, A> deepLinkingParser = new DeepLinkingParser<P, A>();
			ChocoAction<P, A> chocoAction = deepLinkingParser.UrlToAction(
					pageEnum, actionEnum, actionInfomation);
			return chocoAction;
		}

	}

	/**
	 * Appends five parameters in fixed order, each read fresh from UserInfoManager.getUserInfo(),
	 * values as-is, e.g. "recommendation_page/?app_id=A&device_id=D&fid=F&os=O&device_type=T".
	 */
	private String setRecommendationInfo(String recommendationPage) {
		// app_id
		recommendationPage += "app_id="
				+ UserInfoManager.getUserInfo().getAppID();
		// device_id
		recommendationPage += "&device_id="
				+ UserInfoManager.getUserInfo().getDeviceID();
		// fid
		recommendationPage += "&fid="
				+ UserInfoManager.getUserInfo().getFID();
		// os
		recommendationPage += "&os="
				+ UserInfoManager.getUserInfo().getOS();
		// device_type
		recommendationPage += "&device_type="
				+ UserInfoManager.getUserInfo().getDeviceType();
		// return prepared url
		return recommendationPage;

	}

}
