package util;

/**
 * A named thread whose work is vrun().
 */
public abstract class NamedTask extends Thread {
    public NamedTask(String name) {
        super(name);
    }

    @Override
    public void run() {
        vrun();
    }

    public abstract void vrun();
}
