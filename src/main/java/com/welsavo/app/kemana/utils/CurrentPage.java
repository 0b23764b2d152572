/*
 * Lists the app's page identifiers, one constant for each screen.
 */
package com.welsavo.app.kemana.utils;

public enum CurrentPage {
    HOME,ROUTE,BUSROUTEETA,STOPDETAIL,SEARCH,NAVIGATION,NAVIGATIONSEARCH,MAP,SUGGESTION,PROFILE,ABOUTUS
}
