package util;

/**
 * Cuts the fragment off a stored cloud URL, leaving the playable address.
 */
public class UrlHelper {
    public String url;

    public static UrlHelper parse(String url) {
        UrlHelper u = new UrlHelper();
        int i = url.indexOf('#');
        u.url = i < 0 ? url : url.substring(0, i);
        return u;
    }
}
