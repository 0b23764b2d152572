/*
 * Exposes the API domain and version path as constants, each read once from string resources
 * through findStringById when the class loads.
 */
package com.welsavo.app.kemana.config;

import com.welsavo.app.kemana.R;

public class APIConfig extends BaseConfig {

    public static final String DOMAIN = findStringById(R.string.domain);

    public static final String V1 = findStringById(R.string.V1);
}
