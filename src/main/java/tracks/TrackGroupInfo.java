/*
 * Declares an empty track group type that TrackGroupList stores by reference.
 */
package tracks;

public class TrackGroupInfo {
}
