package com.welsavo.chocosdk.deeplinking;

import com.welsavo.chocosdk.deeplinking.http.RecommendationPage;
import com.welsavo.chocosdk.deeplinking.pojo.ChocoAction;

import java.io.IOException;

import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

public class DeepLinkingManager<P extends Enum<P>, A extends Enum<A>> {
	private Class<A> actionEnum;
	private Class<P> pageEnum;

	/**
	 * new an instance of DeepLinkingManager component
	 * 
	 * @param pageEnum
	 *            - page name
	 * @param actionEnum
	 *            - action name
	 */
	public DeepLinkingManager(Class<P> pageEnum, Class<A> actionEnum) {
		this.setPageEnum(pageEnum);
		this.setActionEnum(actionEnum);
	}

	/**
	 * set Page Enum Class
	 * 
	 * @param pageEnum
	 *            - name of pageEnum in your project
	 */
	public void setPageEnum(Class<P> pageEnum) {
		this.pageEnum = pageEnum;
	}

	/**
	 * set Action Enum Class
	 * 
	 * @param actionEnum
	 *            - name of actionEnum in your project
	 */
	public void setActionEnum(Class<A> actionEnum) {
		this.actionEnum = actionEnum;
	}

	/**
	 * get Page Enum
	 * 
	 * @return pageEnum - name of pageEnum in your project
	 */
	public Class<P> getPageEnum() {
		if (pageEnum == null)
			throw new NullPointerException("pageEnum = null");
		return pageEnum;
	}

	/**
	 * get Action Enum
	 * 
	 * @return actionEnum - name of actionEnum in your project
	 */

	public Class<A> getActionEnum() {
		if (actionEnum == null)
			throw new NullPointerException("actionEnum = null");
		return actionEnum;
	}

	/**
	 * get the action of recommendation
	 */
	public ChocoAction<P, A> getRecommendAction() throws ClientProtocolException, ParseException, IOException, JSONException {

		RecommendationPage<P, A> recommendationPage = new RecommendationPage<P, A>(this.pageEnum, this.actionEnum);

		return recommendationPage.getAction();

	}

}
