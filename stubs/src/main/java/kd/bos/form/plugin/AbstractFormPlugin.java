// Stand-in for a host class: keeps only the members this module calls.
package kd.bos.form.plugin;

import kd.bos.form.IFormView;

/** A form's plug-in; the host's part hands it its view. */
public class AbstractFormPlugin {

    private IFormView view;

    public IFormView getView() {
        return view;
    }

    public void setView(IFormView view) {
        this.view = view;
    }
}
