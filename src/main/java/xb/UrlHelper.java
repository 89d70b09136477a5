package xb;

/**
 * Splits a stored cloud URL into the playable address and its fragment.
 */
public class UrlHelper {
    public String url;
    public String fragment;

    public static UrlHelper parse(String url) {
        UrlHelper u = new UrlHelper();
        int i = url.indexOf('#');
        u.url = i < 0 ? url : url.substring(0, i);
        u.fragment = i < 0 ? null : url.substring(i + 1);
        return u;
    }
}
