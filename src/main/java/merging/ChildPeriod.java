/*
 * assertPrepared throws IllegalStateException while trackGroups is still null, guarding reads that
 * need a prepared period.
 */
package merging;

import source.SequenceableLoader;
import source.TrackGroupList;

/** A period whose track groups are set when it is prepared. */
public class ChildPeriod implements SequenceableLoader {
    public TrackGroupList trackGroups;

    public void assertPrepared() {
        if (trackGroups == null) {
            throw new IllegalStateException("Period is not prepared");
        }
    }
}
