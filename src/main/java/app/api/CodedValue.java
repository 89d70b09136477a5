/*
 * Pairs a value with an integer code in one mutable holder.
 */
package app.api;

public class CodedValue<T> {
    public int code;
    public T value;

    public CodedValue(T v,int c){
        value = v;
        code = c;
    }
}
