package app.telephony;

/**
 * Receives the output of a command run by a service, e.g. the ping of the CDS utility screen.
 */
public interface OutputListener {
    /** The whole output so far; called from the service's worker thread. */
    void onOutput(String text);
}
