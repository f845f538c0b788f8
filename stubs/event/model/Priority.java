package event.model;

/**
 * Stand-in for the transport library's event priority (the library isn't part of this build).
 */
public enum Priority {
    DEFAULT
}
