// Stand-in for the tracker SDK's event record (athena tracker core; no registry serves it).
package lib.tracker.core.event;

public class Event {
}
