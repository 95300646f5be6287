// Part of the host stand-in: a form view that records what the module asks of it.
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.datamodel.AbstractFormDataModel;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.form.control.Control;

/**
 * The host's part creates it over a record and a show parameter and adds the controls and services
 * the form has; afterwards it reads back the forms shown, notifications, operations and visibility.
 */
public class FormView implements IFormView {

    private final IDataModel model;
    private final FormShowParameter showParameter;
    private final Map<String, Control> controls = new HashMap<>();
    private final Map<Class<?>, Object> services = new HashMap<>();
    public final List<FormShowParameter> shownForms = new ArrayList<>();
    public final List<String> notifications = new ArrayList<>();
    public final List<String> operations = new ArrayList<>();
    public final Map<String, Boolean> visible = new HashMap<>();
    public final List<IFormView> formActions = new ArrayList<>();

    public FormView(DynamicObject dataEntity, FormShowParameter showParameter) {
        this.model = new AbstractFormDataModel(dataEntity);
        this.showParameter = showParameter;
    }

    public FormView addControl(Control control) {
        controls.put(control.getKey(), control);
        return this;
    }

    public <T> FormView addService(Class<T> type, T service) {
        services.put(type, service);
        return this;
    }

    @Override
    public IDataModel getModel() {
        return model;
    }

    @Override
    public FormShowParameter getFormShowParameter() {
        return showParameter;
    }

    /**
     * Only records the operation key and returns null; the platform's view runs the operation and
     * returns its result.
     */
    @Override
    public Object invokeOperation(String operationKey) {
        operations.add(operationKey);
        return null;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getControl(String key) {
        return (T) controls.get(key);
    }

    @Override
    public void setVisible(Boolean isVisible, String... keys) {
        for (String key : keys) {
            visible.put(key, isVisible);
        }
    }

    /**
     * Only records the parameter, giving it a random page id when it has none; no form is opened.
     */
    @Override
    public void showForm(FormShowParameter parameter) {
        if (parameter.getPageId() == null) {
            parameter.setPageId(java.util.UUID.randomUUID().toString());
        }
        shownForms.add(parameter);
    }

    @Override
    public void showErrorNotification(String message) {
        notifications.add(message);
    }

    @Override
    public void showTipNotification(String message) {
        notifications.add(message);
    }

    @Override
    public void showMessage(String message) {
        notifications.add(message);
    }

    @Override
    public void sendFormAction(IFormView view) {
        formActions.add(view);
    }

    @Override
    public <T> T getService(Class<T> type) {
        return type.cast(services.get(type));
    }
}
