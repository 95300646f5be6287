// Stand-in for a host class: keeps only the members this module calls.
package kd.bos.algo;

import java.util.Iterator;
import java.util.List;

/** The rows of a query; closing it releases nothing in the stand-in. */
public class DataSet implements Iterable<Row>, AutoCloseable {

    private final List<Row> rows;

    public DataSet(List<Row> rows) {
        this.rows = rows;
    }

    @Override
    public Iterator<Row> iterator() {
        return rows.iterator();
    }

    @Override
    public void close() {
    }
}
