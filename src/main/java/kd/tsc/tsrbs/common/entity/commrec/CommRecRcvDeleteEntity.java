package kd.tsc.tsrbs.common.entity.commrec;

/**
 * The record (dataType "theme") or reply (any other dataType) to delete or check.
 */
public class CommRecRcvDeleteEntity {

    private Long id;

    private String dataType;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }
}
