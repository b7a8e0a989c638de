/*
 * Holds its children, a count of the children still unprepared, and the merged track groups, which
 * stay null until set.
 */
package merging;

import source.LoaderCallback;
import source.SequenceableLoader;
import source.TrackGroupList;

/** Merges the track groups of its child periods once every child is prepared. */
public class MergingPeriod implements SequenceableLoader {
    public final Callback callback;
    public final ChildPeriod[] periods;
    public int pendingPreparation;
    public TrackGroupList trackGroups;

    public MergingPeriod(Callback callback, ChildPeriod... periods) {
        this.callback = callback;
        this.periods = periods;
        // The count starts at the number of children, so a period with no children starts at zero.
        this.pendingPreparation = periods.length;
    }

    public interface Callback extends LoaderCallback {
        void onPrepared(MergingPeriod period);
    }
}
