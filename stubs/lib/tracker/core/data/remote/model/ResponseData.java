// Stand-in for the tracker SDK's server reply (athena tracker core; no registry serves it).
package lib.tracker.core.data.remote.model;

public class ResponseData {
}
