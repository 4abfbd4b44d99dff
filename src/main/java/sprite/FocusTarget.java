package sprite;

/** A child that takes a node's focus; while one is set, the node's own drawing is left to it. */
public interface FocusTarget {
}
