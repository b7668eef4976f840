/*
 * Holds the start and end ByKey that bound a key-range search; the one-key constructor uses the
 * same key for both ends, selecting a single key value.
 */
package rte.bl.dataaccess.search;

public class Where {

    private ByKey start;
    private ByKey end;

    public Where() {
    }

    public Where(ByKey k) {
        this.start = k;
        this.end = k;
    }

    public Where(ByKey s, ByKey e) {
        this.start = s;
        this.end = e;
    }

    public ByKey getStart() {
        return start;
    }

    public void setStart(ByKey start) {
        this.start = start;
    }

    public ByKey getEnd() {
        return end;
    }

    public void setEnd(ByKey end) {
        this.end = end;
    }

}
