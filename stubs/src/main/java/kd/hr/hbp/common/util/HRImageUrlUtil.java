// Stand-in for a host class: keeps only the members this module calls.
package kd.hr.hbp.common.util;

import kd.bos.url.UrlService;

public class HRImageUrlUtil {

    /** An image's stored path as a full address on the server; a full address or null stays as it is. */
    public static String getImageFullUrl(String path) {
        if (path == null || path.isEmpty() || path.startsWith("http")) {
            return path;
        }
        return UrlService.getDomainContextUrl() + (path.startsWith("/") ? "" : "/") + path;
    }
}
