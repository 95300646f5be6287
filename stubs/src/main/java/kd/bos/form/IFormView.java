// Stand-in for a host class: keeps only the members this module calls.
package kd.bos.form;

import kd.bos.entity.datamodel.IDataModel;

/** A form on the user's screen; the stand-in's view (standin.FormView) records what is asked of it. */
public interface IFormView {

    IDataModel getModel();

    FormShowParameter getFormShowParameter();

    Object invokeOperation(String operationKey);

    <T> T getControl(String key);

    void setVisible(Boolean visible, String... keys);

    void showForm(FormShowParameter parameter);

    void showErrorNotification(String message);

    void showTipNotification(String message);

    void showMessage(String message);

    void sendFormAction(IFormView view);

    <T> T getService(Class<T> type);
}
