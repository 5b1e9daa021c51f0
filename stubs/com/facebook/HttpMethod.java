// Stand-in for the Facebook SDK's HttpMethod: the Graph request methods used.
package com.facebook;

public enum HttpMethod {
    /**
     * Only GET, where the SDK also has POST and DELETE.
     */
    GET
}
