package listener;

/**
 * Listens to one cloud file transfer.
 */
public interface TransferListener {
}
