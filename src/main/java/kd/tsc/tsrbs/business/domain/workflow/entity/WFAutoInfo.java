/*
 * Models an automatic workflow node that holds only a localized name and a list of extension
 * interface strings; setters return this for chaining.
 */
package kd.tsc.tsrbs.business.domain.workflow.entity;

import java.util.List;

import kd.bos.dataentity.entity.LocaleString;

/**
 * 自动节点模型
 */
public class WFAutoInfo extends Model{

    private static final long serialVersionUID = 1L;

    protected LocaleString name;

    protected List<String> extItf;

    public List<String> getExtItf() {
        return extItf;
    }

    public WFAutoInfo setExtItf(List<String> extItf) {
        this.extItf = extItf;
        return this;
    }

    public LocaleString getName() {
        return name;
    }

    public WFAutoInfo setName(LocaleString name) {
        this.name = name;
        return this;
    }

    @Override
    public Object convert(Object value, Class target, Object context) {
        // Identity conversion: every copied value is returned as is.
        return value;
    }

}
