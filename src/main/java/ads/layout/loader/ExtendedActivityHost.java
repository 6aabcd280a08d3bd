/*
 * Extends ActivityHost without adding members, so implementers provide only getActivity and
 * bindView.
 */
package ads.layout.loader;

public interface ExtendedActivityHost extends ActivityHost {
}
