/*
 * Builds the API base URL by joining the APIConfig domain and version constants.
 */
package com.welsavo.app.kemana.api;

import com.welsavo.app.kemana.config.APIConfig;

public class ApiFormatUrl {

    public static String getDomainUrl () {
        return APIConfig.DOMAIN + APIConfig.V1;
    }

}
