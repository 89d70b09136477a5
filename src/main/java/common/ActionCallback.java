package common;

/**
 * 操作回调: gets the action's input, returns its output
 */
public interface ActionCallback {
    Object onAction(Object input);
}
