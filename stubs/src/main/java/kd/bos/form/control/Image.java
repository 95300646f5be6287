// Stand-in for a host class: keeps only the members this module calls.
package kd.bos.form.control;

/** A picture; records its address. */
public class Image extends Control {

    private String url;

    public Image(String key) {
        super(key);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
