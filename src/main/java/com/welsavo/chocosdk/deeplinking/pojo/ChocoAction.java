/*
 * Holds one parsed deep link: app name, page and action as constants of caller-supplied enum
 * classes, a string keyword map, and the link text. Every setter except setDeepLinkUrl returns
 * this, so DeepLinkingParser can chain them; the String overloads resolve names through the enum
 * classes given to the constructor.
 */
package com.welsavo.chocosdk.deeplinking.pojo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class ChocoAction<P extends Enum<P>, A extends Enum<A>> implements
		Serializable {

	private static final long serialVersionUID = 1L;

	private String appName;
	private P pageName;
	private A action;
	private HashMap<String, String> keyWord;
	/**
	 * Used only by the String setters for Enum.valueOf, so they must be the same classes as the
	 * type parameters.
	 */
	private Class<P> pageEnum;
	private Class<A> actionEnum;
	private String deepLinkUrl;

	public ChocoAction(Class<P> pageEnum, Class<A> actionEnum) {
		this.pageEnum = pageEnum;
		this.actionEnum = actionEnum;
	}

	public String getDeepLinkUrl() {
		return deepLinkUrl;
	}

	public void setDeepLinkUrl(String deepLinkUrl) {
		this.deepLinkUrl = deepLinkUrl;
	}

	public String getAppName() {
		return appName;
	}

	public ChocoAction<P, A> setAppName(String appName) {
		this.appName = appName;
		return this;
	}

	public P getPageName() {
		return pageName;
	}

	/**
	 * Enum.valueOf needs the exact constant name: "HOME" sets HOME, but "home" or "" throws
	 * IllegalArgumentException, which is swallowed and leaves the previous value (null on a new
	 * object).
	 */
	public ChocoAction<P, A> setPageName(String pageName) {
		try {

			this.pageName = Enum.valueOf(pageEnum, pageName);

		} catch (IllegalArgumentException e) {
			// do nothing
		}

		return this;
	}

	public ChocoAction<P, A> setPageName(P pageName) {
		this.pageName = pageName;
		return this;
	}

	public A getAction() {
		return action;
	}

	/**
	 * Same lookup as setPageName(String): an unknown or empty name leaves action unchanged.
	 */
	public ChocoAction<P, A> setAction(String action) {
		try {

			this.action = Enum.valueOf(actionEnum, action);

		} catch (IllegalArgumentException e) {
			// do nothing
		}

		return this;
	}

	public ChocoAction<P, A> setAction(A action) {
		this.action = action;
		return this;
	}

	public HashMap<String, String> getKeyWord() {
		return keyWord;
	}

	/**
	 * The map is created on first add, so getKeyWord returns null until a keyword is added or set.
	 */
	public ChocoAction<P, A> addKeyWord(String k, String v) {
		if (this.keyWord == null) {
			this.keyWord = new HashMap<String, String>();
		}
		this.keyWord.put(k, v);
		return this;
	}

	public ChocoAction<P, A> setKeyWord(JSONObject jsonObject)
			throws JSONException {
		// Replaces any existing map instead of merging; an empty JSON object gives an empty map,
		// not null.
		this.keyWord = new HashMap<String, String>();

		Iterator<?> keys = jsonObject.keys();

		while (keys.hasNext()) {
			String key = (String) keys.next();
			String value = jsonObject.getString(key);
			this.keyWord.put(key, value);
		}
		return this;
	}

	/**
	 * Keeps the caller's map reference, so later changes made through either reference are shared.
	 */
	public ChocoAction<P, A> setKeyWord(HashMap<String, String> keyWord) {
		this.keyWord = keyWord;
		return this;
	}

}
