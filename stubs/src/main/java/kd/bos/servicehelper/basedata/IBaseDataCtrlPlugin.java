// Stand-in for a host class: keeps only the members this module calls.
package kd.bos.servicehelper.basedata;

import kd.bos.orm.query.QFilter;

/** An entity's base-data control plug-in. */
public interface IBaseDataCtrlPlugin {

    QFilter getExtendOrgQFilter();
}
