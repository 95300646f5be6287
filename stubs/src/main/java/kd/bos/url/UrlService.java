// Stand-in for a host class: keeps only the members this module calls.
package kd.bos.url;

/** The server's address: the system property standin.url, by default a localhost address. */
public class UrlService {

    public static String getDomainContextUrl() {
        return System.getProperty("standin.url", "http://localhost:8080/ierp");
    }
}
