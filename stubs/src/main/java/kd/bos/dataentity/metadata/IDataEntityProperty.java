// Stand-in for a host class: keeps only the members this module calls.
package kd.bos.dataentity.metadata;

public interface IDataEntityProperty {

    String getName();

    int getOrdinal();
}
