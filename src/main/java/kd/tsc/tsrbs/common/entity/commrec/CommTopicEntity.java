/*
 * Holds a topic and its chosen option as five String fields with plain accessors and no checks, so
 * each field is null until set.
 */
package kd.tsc.tsrbs.common.entity.commrec;

/**
 * A topic of a record and the option chosen for it.
 */
public class CommTopicEntity {

    /**
     * The ids are Strings here, so numeric ids have to be turned into text by whoever fills this
     * object.
     */
    private String id;

    private String value;

    /**
     * The selected id and value are stored apart from id and value, and nothing keeps the selected
     * pair in step with each other.
     */
    private String selectedId;

    private String selectedValue;

    private String type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getSelectedId() {
        return selectedId;
    }

    public void setSelectedId(String selectedId) {
        this.selectedId = selectedId;
    }

    public String getSelectedValue() {
        return selectedValue;
    }

    public void setSelectedValue(String selectedValue) {
        this.selectedValue = selectedValue;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
