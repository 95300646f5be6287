// Stand-in for a host class: keeps only the members this module calls.
package kd.bos.dataentity.resource;

/** Resource texts: the stand-in has one language and returns each text as given. */
public class ResManager {

    public static String loadKDString(String text, String resourceId, String project, Object... args) {
        return text;
    }
}
