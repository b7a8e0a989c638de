/*
 * Wraps a fixed array of track groups by reference and exposes its length and indexed access; an
 * index outside the array throws.
 */
package source;

import tracks.TrackGroupInfo;

public class TrackGroupList {
    public final int length;
    private final TrackGroupInfo[] groups;

    public TrackGroupList(TrackGroupInfo[] groups) {
        this.groups = groups;
        this.length = groups.length;
    }

    public TrackGroupInfo get(int index) {
        return groups[index];
    }
}
