package pb;

/**
 * Listens to one cloud file transfer.
 */
public interface TransferListener {
}
